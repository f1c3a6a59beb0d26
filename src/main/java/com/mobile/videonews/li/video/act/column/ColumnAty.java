/*
 * Shows one column: a header with logo, background, name, description, a subscribe button and a
 * community link, above a two-tab pager of ColumnFrag lists. Setup runs in steps that depend on
 * each other: handleIntent works out the header size, initViews binds views and sizes the header,
 * and initData reads the column id and name from the intent, builds both fragments and wires up
 * the tabs, drag layout and share menu. Full column details arrive later through bindNodeInfo,
 * which stores the NodeInfo. The share, subscribe and community actions do nothing until that has
 * happened. Tab, subscribe, community and share actions are logged through BehaviorLogger with the
 * stored reqId and refId.
 */
package com.mobile.videonews.li.video.act.column;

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
import android.widget.ImageView;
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
import com.mobile.videonews.li.video.frag.column.ColumnFrag;
import com.mobile.videonews.li.video.helper.AccountUtils;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.NodeInfo;
import com.mobile.videonews.li.video.widget.VideoListHelper;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.List;

public class ColumnAty extends BaseDetailReviewAcy implements View.OnClickListener {

    DragTopLayout dragTopLayout;
    private VideoListHelper shareDialog;

    private SimpleDraweeView backgroundImage;
    SimpleDraweeView logoImage;

    TextView nameView;
    TextView descView;

    Button subscribeButton;

    TextView enterView;
    ImageView enterImage;

    private PagerSlidingTabStrip2 tabStrip;
    ViewPager viewPager;

    private int screenWidth;
    int topImageHeight;
    int dragMinHeight;

    List<ColumnFrag> columnFrags;
    private ColumnTabAdapter tabAdapter;

    HttpRequestHandle subscribeRequest;
    private String nodeId;
    NodeInfo nodeInfo;
    private String columnName;

    private String reqId;
    private String refId;

    int statusBarHeight;
    int titleBarHeight;
    int tabHeight;
    int dragOffset;
    int minOffset;
    int maxOffset;

    @Override
    public void handleIntent(Intent intent) {
        screenWidth = ScreenUtils.getScreenWidth();
        // Gives the header a 16:9 shape based on screen width. For example, a width of 1080 gives
        // 1080 / 16 * 9 = 607.5, which is truncated to 607.
        topImageHeight = (int) (screenWidth / (float) 16 * 9);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_colunm;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) findViewById(R.id.rl_activity_column);
    }

    @Override
    public void initViews() {
        dragTopLayout = (DragTopLayout) findViewById(R.id.drag_top_layout);

        backgroundImage = (SimpleDraweeView) findViewById(R.id.iv_activity_column_top_background);
        logoImage = (SimpleDraweeView) findViewById(R.id.iv_activity_column_top_log);

        nameView = (TextView) findViewById(R.id.tv_activity_column_top_name);
        descView = (TextView) findViewById(R.id.tv_activity_column_top_desc);

        subscribeButton = (Button) findViewById(R.id.btn_activity_column_top_subscribe);

        enterView = (TextView) findViewById(R.id.tv_activity_column_top_enter);
        enterImage = (ImageView) findViewById(R.id.iv_activity_column_top_enter);

        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.tab_layout_activity_column_content);
        viewPager = (ViewPager) findViewById(R.id.view_pager_activity_column_content);

        // Relies on screenWidth and topImageHeight having been set by handleIntent; if they were
        // still zero, the header would be sized 0 by 0.
        LayoutUtils.setSize(findViewById(R.id.rl_activity_column_top), screenWidth, topImageHeight);
        // The result is negative whenever the header is taller than 74dp. For example, at density
        // 3, 222 - 607 = -385. Each ColumnFrag receives this value in initData.
        dragMinHeight = ScreenUtils.dp2px(74) - topImageHeight;
    }

    @Override
    public void initData() {
        ScreenUtils.adjustStatusBar((Activity) this, findViewById(R.id.rl_activity_column), false);
        // nodeId and columnName stay null if there is no intent, and the fragments below are then
        // created with a null id.
        if (getIntent() != null) {
            nodeId = getIntent().getStringExtra("nodeId");
            columnName = getIntent().getStringExtra("name");
            nameView.setText(columnName);
        }
        ImageUtils.loadLogoImage(logoImage, "");
        ImageUtils.loadBackgroundImage(backgroundImage, "");

        // The header value dragMinHeight must already be computed by initViews, because the
        // fragments created below take it as an argument.
        logoImage.getViewTreeObserver().addOnPreDrawListener(new LogoPreDrawListener(this));

        subscribeButton.setOnClickListener(this);
        enterView.setOnClickListener(this);

        columnFrags = new ArrayList<ColumnFrag>();
        // The second argument to newInstance is the tab index. trackTabClick maps index 0 to the
        // new list and index 1 to the hot list.
        columnFrags.add(ColumnFrag.newInstance(nodeId, dragMinHeight, 0));
        columnFrags.add(ColumnFrag.newInstance(nodeId, dragMinHeight, 1));

        tabAdapter = new ColumnTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabStrip.setTitleTabClick(new TitleTabClickListener(this));
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);

        tabStrip.setOnPageChangeListener(new ColumnPageChangeListener(this));

        // Passes the same 74dp value that was subtracted when computing dragMinHeight.
        dragTopLayout.e(false).d(ScreenUtils.dp2px(74)).a(new DragPanelListener(this));

        setBottomClickListener(new ColumnBottomClickListener(this));
        // The tag must match the one returned by getMenuItems and checked in onMenuItemClick, or
        // the share button gets no icon or does nothing.
        setMenuMessage("MENU_ITEM_SHARE_TAG", R.drawable.btn_menu_share_yellow_selector);
    }

    /**
     * Any position other than 0 or 1 is logged with an empty behavior string. Item type "1004" is
     * the same value used for subscribe and share logging.
     */
    void trackTabClick(int position) {
        String behavior = "";
        if (position == 0) {
            behavior = "check_new_list";
        } else if (position == 1) {
            behavior = "check_hot_list";
        }
        AreaInfo areaInfo = new AreaInfo(reqId, AreaConstants.COLUMN_TOP);
        BehaviorLogger.logClick(reqId, refId, ExpPage.COLUMN, behavior, areaInfo,
                new ItemInfo(reqId, nodeId, "1004", null));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Asks the drag layout to measure and lay itself out again after the configuration change.
        dragTopLayout.requestLayout();
    }

    /**
     * nodeInfo must not be null, because getReqId is called on it right away. Storing it first is
     * what turns on sharing, subscribing and the community link.
     */
    public void bindNodeInfo(NodeInfo nodeInfo, String refId) {
        this.nodeInfo = nodeInfo;
        this.refId = refId;
        reqId = this.nodeInfo.getReqId();
        ImageUtils.loadLogoImage(logoImage, nodeInfo.getLogoImg());
        ImageUtils.loadBackgroundImage(backgroundImage, nodeInfo.getBackgroundImg());
        nameView.setText(nodeInfo.getName());
        descView.setText(nodeInfo.getDesc());
        updateSubscribeState();
    }

    /**
     * Needs nodeInfo to be set and the button background to be a GradientDrawable, or it throws.
     * An isOrder of "1" gives a filled, borderless "subscribed" style. Any other value, including
     * null, gives a transparent fill with a 1dp outline.
     */
    public void updateSubscribeState() {
        GradientDrawable gradientDrawable = (GradientDrawable) subscribeButton.getBackground();
        if ("1".equals(nodeInfo.getIsOrder())) {
            subscribeButton.setTextColor(getResources().getColor(R.color.li_common_text_color));
            subscribeButton.setText(R.string.category_subscribed);
            gradientDrawable.setColor(getResources().getColor(R.color.li_common_yellow_color));
            gradientDrawable.setStroke(0, getResources().getColor(R.color.li_common_line_color));
        } else {
            subscribeButton.setTextColor(getResources().getColor(R.color.li_common_white));
            subscribeButton.setText(R.string.category_sub);
            gradientDrawable.setColor(Color.parseColor("#00000000"));
            gradientDrawable.setStroke(ScreenUtils.dp2px(1), getResources().getColor(R.color.li_common_line_color));
        }
    }

    @Override
    public void handleResume() {
    }

    @Override
    public void handlePause() {
    }

    @Override
    public void handleDestroy() {
        // Drops any subscribe request that is still held, so nothing is left pending once the
        // screen is destroyed.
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
        // Closes the screen directly rather than handing back navigation to the base class.
        finish();
    }

    @Override
    public void loadDelayedContent() {
    }

    @Override
    public List<String> getMenuItems() {
        ArrayList<String> items = new ArrayList<String>();
        items.add("MENU_ITEM_SHARE_TAG");
        return items;
    }

    @Override
    public void onMenuItemClick(String tag) {

        // The share menu item does nothing until bindNodeInfo has supplied node data.
        if ("MENU_ITEM_SHARE_TAG".equals(tag)
                && nodeInfo != null) {

            // The dialog is built only once and then reused. Its log info and listener are set
            // again on each open so they carry the current reqId and refId.
            if (shareDialog == null) {
                shareDialog = new VideoListHelper(this);
                shareDialog.setType(3);
                shareDialog.setStyle(5);
            }
            AreaInfo areaInfo = new AreaInfo(reqId, AreaConstants.COLUMN_TOP);
            shareDialog.setLogInfo(reqId, refId, ExpPage.COLUMN, areaInfo,
                    new ItemInfo(reqId, nodeId, "1004", null));
            shareDialog.setShareListener(new ShareListener(this));
            shareDialog.show(tabStrip, nodeInfo.getName(), nodeInfo.getDesc(),
                    nodeInfo.getSharePic(), (nodeInfo.getShareUrl()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_column_top_subscribe:// 订阅
                // Does nothing unless the user is logged in and node data has been bound.
                if (AccountUtils.checkLogin((Context) this) && nodeInfo != null) {
                    // Cancels any earlier request first, so only the most recent subscribe call is
                    // kept in subscribeRequest.
                    if (subscribeRequest != null) {
                        subscribeRequest.cancel();
                        subscribeRequest = null;
                    }
                    // Sends the current isOrder value together with the node id. SubscribeCallback
                    // receives the outcome.
                    subscribeRequest = AuthorRequests.subscribe(nodeInfo.getNodeId(), nodeInfo.getIsOrder(),
                            new SubscribeCallback(this));

                    // The logged action comes from the button's current label: "subscribe" when it
                    // matches column_order_cha, otherwise "unsubscribe".
                    String behavior = subscribeButton.getText().toString()
                            .equals(ImageUtils.getString(R.string.column_order_cha)) ? "subscribe" : "unsubscribe";
                    AreaInfo areaInfo = new AreaInfo(reqId, AreaConstants.COLUMN_TOP);
                    BehaviorLogger.logClick(reqId, refId, ExpPage.COLUMN, behavior, areaInfo,
                            new ItemInfo(reqId, nodeId, "1004", null));
                }
                break;
            case R.id.tv_activity_column_top_enter:// 进入社区
                // Like the subscribe button, this link does nothing before bindNodeInfo. The log
                // uses the community area and item type "2002".
                if (nodeInfo != null) {
                    AreaInfo areaInfo = new AreaInfo(reqId, AreaConstants.COLUMN_COMMUNITY);
                    BehaviorLogger.logClick(reqId, refId, ExpPage.COLUMN, "check_new_list", areaInfo,
                            new ItemInfo(reqId, nodeId, "2002", null));
                    AccountUtils.startCommunity(this, nodeInfo.getCommunityId(), columnName);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results to ShareUtils before the base class handles them.
        ShareUtils.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pages are the prebuilt fragments in columnFrags. Titles come from the column_page string
     * array.
     */
    public class ColumnTabAdapter extends FragmentStatePagerAdapter {
        private String[] titles;

        public ColumnTabAdapter(FragmentManager fm) {
            super(fm);
            // Titles are read once, here. getPageTitle indexes into this array, so it needs at
            // least as many entries as columnFrags, which is two.
            titles = MelsaNorApplication.getInstance().getResources().getStringArray(R.array.column_page);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same stored instance for a position each time it is called, rather than
            // creating a new fragment.
            return columnFrags.get(position);
        }

        @Override
        public int getCount() {
            // Reports zero pages while columnFrags is still null.
            return (columnFrags == null ? 0 : columnFrags.size());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

}
