/*
 * Shows one community's page: a 16:9 header with logo, name, description and follow button, above
 * a two-tab pager of GroupFrag lists, all inside a DragTopLayout. handleIntent reads the community
 * id and name and sizes the header. initViews finds the views and applies that size, and initData
 * fills in the name, builds the tabs and registers the listeners. bindCommunity later fills the
 * header from a CommunityInfo and stores the reqId, communityId and refPage that every
 * BehaviorLogger call here reuses. Following and posting both need a logged-in user and a bound
 * CommunityInfo, and a post opened from the menu marks the first tab for a refresh on the next
 * resume.
 */
package com.mobile.videonews.li.video.act.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDetailReviewAcy;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.frag.group.GroupFrag;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.CommunityInfo;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目页
 **/
public class GroupAty extends BaseDetailReviewAcy implements View.OnClickListener {

    /**
     * Screen width in pixels, captured in handleIntent; the header's width and, through
     * imageHeight, its height derive from it.
     */
    private int screenWidth;

    private SimpleDraweeView backgroundImage;
    SimpleDraweeView logoImage;
    TextView nameText;
    TextView descText;
    Button subscribeButton;
    private PagerSlidingTabStrip2 tabStrip;
    DragTopLayout dragTopLayout;
    ViewPager viewPager;
    List<GroupFrag> fragments;
    private ColumnTabAdapter tabAdapter;
    HttpRequestHandle subscribeRequest;
    CommunityInfo communityInfo;
    private String intentCommunityId;
    private String groupName;

    /**
     * Set when the menu opens the post editor; onResume refreshes the first tab once and clears
     * it.
     */
    private boolean pendingCommentRefresh = false;
    /**
     * These stay null until bindCommunity runs, so any event logged earlier carries nulls.
     */
    private String reqId;
    private String communityId;
    private String refPage;

    @Override
    public void handleIntent(Intent intent) {
        // initViews and initData read the values set here, so this must run before both.
        screenWidth = ScreenUtils.getScreenWidth();
        // The header height is a 16:9 share of the width: a 1080 px screen gives 1080 / 16 * 9 =
        // 607.5, truncated to 607.
        imageHeight = (int) ((float) screenWidth / 16 * 9);
        // A missing extra yields null, which initData passes on to the name text and to both
        // fragments.
        intentCommunityId = intent.getStringExtra("communityId");
        groupName = intent.getStringExtra("name");
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_group;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) findViewById(R.id.rl_activity_group);
    }

    @Override
    public void initViews() {
        ScreenUtils.setStatusBarPadding((Activity) this, findViewById(R.id.rl_activity_group), false);

        dragTopLayout = (DragTopLayout) findViewById(R.id.drag_top_layout);
        backgroundImage = (SimpleDraweeView) findViewById(R.id.iv_activity_group_top_background);
        logoImage = (SimpleDraweeView) findViewById(R.id.iv_activity_group_top_log);
        nameText = (TextView) findViewById(R.id.tv_activity_group_top_name);
        descText = (TextView) findViewById(R.id.tv_activity_group_top_desc);
        subscribeButton = (Button) findViewById(R.id.btn_activity_group_top_subscribe);
        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.tab_layout_activity_group_content);
        viewPager = (ViewPager) findViewById(R.id.view_pager_activity_group_content);

        // Fixes the top area to the full screen width and the 16:9 height computed in
        // handleIntent.
        LayoutUtils.setViewSize(findViewById(R.id.rl_activity_group_top), screenWidth, imageHeight);
        // This is negative whenever the header is taller than 64 dp: at 3x density with the 607 px
        // header, 192 - 607 = -415. Each GroupFrag receives this value.
        contentHeight = ScreenUtils.dpToPx(64) - imageHeight;
    }

    @Override
    public void initData() {
        nameText.setText(groupName);

        ImageUtils.loadLogo(logoImage, "");
        ImageUtils.loadBackground(backgroundImage, "");

        subscribeButton.setOnClickListener(this);

        // Both fragments load the same community and differ only in the last argument, 0 or 1,
        // matching the positions logTabSwitch logs as new and hot. The list must exist before
        // setAdapter, because the adapter's count and items read it.
        fragments = new ArrayList<GroupFrag>();
        fragments.add(GroupFrag.newInstance(intentCommunityId, contentHeight, 0));
        fragments.add(GroupFrag.newInstance(intentCommunityId, contentHeight, 1));
        tabAdapter = new ColumnTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabStrip.setTitleTabClick(new TabTitleClickListener(this));
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
        dragTopLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
        dragTopLayout.e(false).d(ScreenUtils.dpToPx(64)).a(new DragStateListener(this));
        setReloadListener(new ReadyCallback(this));
    }

    // Logs switching between the "new" (0) and "hot" (1) tabs
    void logTabSwitch(int position) {
        // Positions other than 0 or 1 keep the empty action, but the event is still logged.
        String action = "";
        if (position == 0) {
            action = "check_new_list";
        } else if (position == 1) {
            action = "check_hot_list";
        }
        AreaInfo areaInfo = new AreaInfo(reqId, AreaConstants.GROUP_HEADER);
        BehaviorLogger.logEvent(reqId, refPage, ExpPage.GROUP, action, areaInfo,
                new ItemInfo(reqId, communityId, "2002", null));
    }

    public void bindCommunity(CommunityInfo communityInfo, String refPage) {
        this.communityInfo = communityInfo;
        this.refPage = refPage;
        // These ids feed every later log event and the editor call in onMenuItemClick.
        this.reqId = this.communityInfo.getReqId();
        this.communityId = this.communityInfo.getCommunityId();
        ImageUtils.loadLogo(logoImage, communityInfo.getLogoImg());
        ImageUtils.loadBackground(backgroundImage, communityInfo.getBackgroundImg());
        nameText.setText(communityInfo.getName());
        descText.setText(communityInfo.getDesc());
        nameText.postInvalidate();
        // While scrollRatio is still its initial 1.0 nothing is posted; otherwise CollapseRunnable
        // is queued on the name view to run on the UI thread after this method returns.
        if (this.scrollRatio != 1) {
            nameText.post(new CollapseRunnable(this));
        }
        updateFollowButton();
    }

    /**
     * Restyles the button from getIsFollow(): "1" gives the followed label on a yellow fill with
     * no stroke, and any other value, null included, gives the follow prompt on a transparent fill
     * with a 1 dp outline. The background is edited in place and must be a GradientDrawable, or
     * the cast throws ClassCastException; communityInfo must already be bound.
     */
    final void updateFollowButton() {
        GradientDrawable drawable = (GradientDrawable) subscribeButton.getBackground();
        if ("1".equals(communityInfo.getIsFollow())) {
            subscribeButton.setTextColor(getResources().getColor(R.color.li_common_text_color));
            subscribeButton.setText(R.string.group_isfollowed);
            drawable.setColor(getResources().getColor(R.color.li_common_yellow_color));
            drawable.setStroke(0, getResources().getColor(R.color.li_common_line_color));
        } else {
            subscribeButton.setTextColor(getResources().getColor(R.color.li_common_white));
            subscribeButton.setText(R.string.group_follow_please);
            drawable.setColor(Color.parseColor("#00000000"));
            drawable.setStroke(ScreenUtils.dpToPx(1), getResources().getColor(R.color.li_common_line_color));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Asks the drag layout to measure and lay out again under the new configuration.
        dragTopLayout.requestLayout();
    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleDestroy() {
        // Cancels any follow request still held and drops the handle when the activity is
        // destroyed.
        if (subscribeRequest != null) {
            subscribeRequest.cancel();
            subscribeRequest = null;
        }
    }

    @Override
    public void handleRestart() {

    }

    @Override
    public void handleStop() {

    }

    @Override
    public void handleStart() {

    }

    @Override
    public void handleBackPressed() {
        finish();
    }

    @Override
    public void loadDelayedContent() {

    }

    @Override
    public List<String> getMenuItems() {
        ArrayList<String> items = new ArrayList<String>();
        // The only tag offered; onMenuItemClick compares against this same string.
        items.add("MENU_ITEM_COMMENT_TAG");
        return items;
    }

    @Override
    public void onMenuItemClick(String menuTag) {
        // The click is logged with a null action before the login and community checks, so it is
        // recorded even when nothing else happens.
        AreaInfo areaInfo = new AreaInfo(reqId, AreaConstants.GROUP_HEADER);
        BehaviorLogger.logEvent(reqId, refPage, ExpPage.GROUP, null, areaInfo, new ItemInfo(reqId, communityId, "2002", null));

        if (IntentNavigator.checkLogin((Context) this) && communityInfo != null) {
            // An isOpenPost of "0" blocks posting and shows a tip; any other value, null included,
            // lets the comment tag open the editor.
            if ("0".equals(communityInfo.getIsOpenPost())) {
                showToastRes(R.string.group_post_tip);
            } else if ("MENU_ITEM_COMMENT_TAG".equals(menuTag)) {
                IntentNavigator.openRichTextForCommunity(this, communityId, null);
                pendingCommentRefresh = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_group_top_subscribe:
                if (IntentNavigator.checkLogin((Context) this)) {
                    if (communityInfo == null) {
                        return;
                    }
                    // Cancelling the previous request first means at most one follow request is
                    // held, so a quick second tap replaces the first.
                    if (subscribeRequest != null) {
                        subscribeRequest.cancel();
                        subscribeRequest = null;
                    }
                    // The current isFollow value is sent with the request; the button is not
                    // restyled in this method.
                    subscribeRequest = AuthorRequests.followCommunity(communityInfo.getCommunityId(), communityInfo.getIsFollow(), new SubscribeCallback(this));

                    String action = "";
                    // The logged action is read from the button label: the follow prompt means
                    // this tap subscribes, and any other label means it unsubscribes.
                    if (subscribeButton.getText().toString().equals(ImageUtils.getString(R.string.group_follow_please))) {
                        action = "subscribe";
                    } else {
                        action = "unsubscribe";
                    }
                    AreaInfo areaInfo = new AreaInfo(reqId, AreaConstants.GROUP_HEADER);
                    BehaviorLogger.logEvent(reqId, refPage, ExpPage.GROUP, action, areaInfo, new ItemInfo(reqId, communityId, "2002", null));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume but acts only after the menu opened the editor; clearing the flag
        // keeps later resumes from refreshing again.
        if (pendingCommentRefresh) {
            fragments.get(0).refreshData();
            pendingCommentRefresh = false;
        }
    }

    public class ColumnTabAdapter extends FragmentStatePagerAdapter {

        /**
         * Titles come from a string array indexed by position, so it must hold at least as many
         * entries as the fragment list, which is two here.
         */
        private String[] pageTitles = MelsaNorApplication.getInstance().getResources().getStringArray(R.array.group_page);

        public ColumnTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Returns 0 before initData creates the list.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    /**
     * Lets the head be dragged open (true) or keeps it where it is while a list scrolls.
     */
    public void setHeadDraggable(boolean draggable) {
        dragTopLayout.c(draggable);
    }

    public void showFirstTab() {
        // After setCurrentItem(0) the current item is 0, so it is the first tab's list that is
        // scrolled to the top.
        viewPager.setCurrentItem(0);
        fragments.get(viewPager.getCurrentItem()).scrollToTop();
    }

    int contentHeight;

    int imageHeight;

    int topOffset;

    int maxScroll;
    int minScroll;

    int collapsedHeight;
    int expandedHeight;

    /**
     * Starts at 1.0, the value for which bindCommunity skips posting CollapseRunnable.
     */
    float scrollRatio = 1.0f;

    int tabHeight;

}
