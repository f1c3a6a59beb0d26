/*
 * Runs the tag page: it reads a tag and a content id from the launching intent, hosts one
 * V4TagPageFrag in layout_content, and draws a top bar with the tag title and a collect button.
 * The fragment's presenter owns the live TagInfo, so share, collect and refreshCollectState all
 * read it there and do nothing while it is missing. Player callbacks from the base class are
 * passed on to the fragment. The share presenter's popups pause and resume playback. handleIntent
 * must run before initView, because bindTitle reads the tag from the intent.
 */
package com.mobile.videonews.li.video.act.tag;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.li.libaseplayer.base.PlayDetailData;
import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.StatusBarUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.act.detail.action.DetailActionView;
import com.mobile.videonews.li.video.act.detail.action.SharePresenter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.frag.tag.V4TagPageFrag;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.widget.PopupCallback;

import java.util.ArrayList;
import java.util.List;

public class V4TagPageAty extends ListPlayAty implements DetailActionView {

    /**
     * Created last in initListener with visibilityListener, so each share popup pauses playback
     * while it shows and resumes it when dismissed.
     */
    private SharePresenter shareManager;
    /**
     * The page's menu bar (share) and bottom bar (back), built in initListener.
     */
    private DefaultActionPresenter actionPresenter;
    /**
     * Tag from the intent; used only for the fragment's tag id and the first title, while collect
     * and share use the presenter's own TagInfo.
     */
    private TagInfo tagInfo;
    private String contId;
    /**
     * Header holding the title and collect button; a tap scrolls the list to the top, and it is
     * also the anchor view handed to shareTag.
     */
    private View topBar;
    /**
     * Stays null until addTagFragment runs from initListener, which is why every use below checks
     * it first.
     */
    private V4TagPageFrag tagPageFrag = null;
    private TextView collectButton;

    private TextView titleView;

    @Override
    public void handleIntent(Intent intent) {
        // The extra must be present, since invalidate is called on it with no null check.
        tagInfo = (TagInfo) intent.getSerializableExtra("tagInfo");
        contId = intent.getStringExtra("contId");
        tagInfo.invalidate();
    }

    @Override
    public void initView() {
        collectButton = findViewById(R.id.bt_collect_tag);
        titleView = findViewById(R.id.tv_top_tag_title);
        topBar = findViewById(R.id.include_top);
        // Reads tagInfo, so this relies on handleIntent having already filled it.
        bindTitle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tag_page_review;
    }

    @Override
    public void initListener() {
        actionPresenter = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) V4TagPageAty.this.findViewById(R.id.layout_root);
            }

            @Override
            public List<String> getMenuItems() {
                List<String> list = new ArrayList<>();
                list.add("MENU_ITEM_SHARE_TAG");
                return list;
            }

            @Override
            public void onMenuItemClick(String menuItem) {
                if ("MENU_ITEM_SHARE_TAG".equals(menuItem)) {
                    // Sharing does nothing until the fragment's presenter exists and has loaded
                    // its TagInfo.
                    if (tagPageFrag == null || tagPageFrag.getPresenter() == null) {
                        return;
                    }
                    if (tagPageFrag.getPresenter() == null) {
                        return;
                    }
                    if (tagPageFrag.getPresenter().getTagInfo() == null) {
                        return;
                    }
                    TagInfo tagInfo = tagPageFrag.getPresenter().getTagInfo();
                    List<String> tabList = tagPageFrag.getPresenter().getTagNames();
                    ListContInfo listContInfo = tagPageFrag.getPresenter().getTopCont();
                    // When the top content item has a picture, it becomes the shared tag's
                    // background image, written onto the presenter's TagInfo before sharing.
                    if (listContInfo != null && !TextUtils.isEmpty(listContInfo.getPic())) {
                        tagInfo.setBackgroundImg(listContInfo.getPic());
                    }
                    shareManager.shareTag(V4TagPageAty.this, tagInfo, tabList, topBar, tagPageFrag.getPresenter().getPageInfo());
                }
                if ("MENU_ITEM_CLOSE_TAG".equals(menuItem)) {
                    V4TagPageAty.this.onBackPressed();
                }
            }
        };
        ViewUtils.setPaddingTopWithStatusBar(topBar, 0.0F);
        // The bar grows by the status bar height on KitKat and later, since the line above pads
        // its top by that height; at density 3 with a 72px status bar this gives 150 + 72 = 222px.
        int topHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? StatusBarUtils.getStatusBarHeight(MelsaNorApplication.getInstance()) : 0;
        ViewUtils.setSize(topBar, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(50) + topHeight);
        // The bottom menu gets a share item with the yellow selector, which calls the same
        // onMenuItemClick as the menu bar.
        actionPresenter.getBottomMenu().setContainerVisible(true);
        actionPresenter.getBottomMenu().addItem("MENU_ITEM_SHARE_TAG");
        actionPresenter.getBottomMenu().setItemBackground("MENU_ITEM_SHARE_TAG", R.drawable.btn_menu_share_yellow_selector);
        addTagFragment();
        initViews();
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });

        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagPageFrag != null) {
                    tagPageFrag.scrollToTop();
                }
            }
        });
        shareManager = new SharePresenter(this, visibilityListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * The fragment is created and added only once. Later calls just show it again and call
     * lazyLoad().
     */
    private void addTagFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (tagPageFrag == null) {
            tagPageFrag = V4TagPageFrag.newInstance(tagInfo.getTagId(), contId);
            tagPageFrag.setListener(this);
            ft.add(R.id.layout_content, tagPageFrag);
        }
        ft.show(tagPageFrag);
        tagPageFrag.lazyLoad();
        ft.commit();
    }

    /**
     * Needs a logged-in user; when the check fails, onActivityResult's request code 200 calls this
     * again after login.
     */
    private void toggleCollect() {
        PageInfo pageInfo = new PageInfo("", "", ReportCodes.TAG_PAGE);
        // Logs with the presenter's page info when there is one, else with a plain TAG_PAGE page
        // info.
        if (!IntentNavigator.checkLoginWithLogForResult(V4TagPageAty.this, "", tagPageFrag != null && tagPageFrag.getPresenter() != null ? tagPageFrag.getPresenter().getPageInfo() : pageInfo, null, true)) {
            return;
        }
        String isCollect;
        if (tagPageFrag == null || tagPageFrag.getPresenter() == null || tagPageFrag.getPresenter().getTagInfo() == null) {
            return;
        }
        // The request value comes from the current flag: favorited "1" sends "2", and any other
        // value, empty included, sends "1".
        if ("1".equals(tagPageFrag.getPresenter().getTagInfo().getIsFavorited())) {
            isCollect = "2";
        } else {
            isCollect = "1";
        }
        DataCallback callback = new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                // The local flag is flipped only after the server succeeds, from "1" to "0" or
                // from anything else to "1", and then the button is redrawn.
                if ("1".equals(tagPageFrag.getPresenter().getTagInfo().getIsFavorited())) {
                    tagPageFrag.getPresenter().getTagInfo().setIsFavorited("0");
                    actionPresenter.showToastRes(R.string.collect_un_success);
                } else {
                    tagPageFrag.getPresenter().getTagInfo().setIsFavorited("1");
                    actionPresenter.showToastRes(R.string.collect_success);
                }
                refreshCollectState();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The flag is still unchanged here, so it tells whether the failed request was an
                // uncollect or a collect.
                if ("1".equals(tagPageFrag.getPresenter().getTagInfo().getIsFavorited())) {
                    showToastRes(R.string.collect_un_error);
                } else {
                    showToastRes(R.string.collect_error);
                }
                actionPresenter.dismissProgress();
            }

            @Override
            public void onStart() {

            }
        };
        if (tagPageFrag != null && tagPageFrag.getPresenter() != null) {
            // The request goes through the fragment presenter with its own tag id and TagInfo, and
            // the callback above edits that same TagInfo.
            tagPageFrag.getPresenter().collectTag(tagPageFrag.getPresenter().getTagInfo().getTagId(), isCollect, tagPageFrag.getPresenter().getTagInfo(), callback);
        }
    }

    /**
     * The button shows "collected" and is selected only when the presenter's flag is exactly "1";
     * null, empty or any other value shows "collect". It then makes the button visible and
     * replaces the intent title with the presenter's tag name when that name is not empty.
     */
    public void refreshCollectState() {
        if (tagPageFrag == null || tagPageFrag.getPresenter() == null) {
            return;
        }
        if (tagPageFrag.getPresenter().getTagInfo() == null) {
            return;
        }
        if (tagPageFrag == null || tagPageFrag.getPresenter() == null || tagPageFrag.getPresenter().getTagInfo() == null || TextUtils.isEmpty(tagPageFrag.getPresenter().getTagInfo().getIsFavorited())
                || !"1".equals(tagPageFrag.getPresenter().getTagInfo().getIsFavorited())
                ) {
            collectButton.setText(R.string.collect);
            collectButton.setSelected(false);
        } else {
            collectButton.setText(R.string.collected);
            collectButton.setSelected(true);
        }
        collectButton.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(tagPageFrag.getPresenter().getTagInfo().getName())) {
            titleView.setText(tagPageFrag.getPresenter().getTagInfo().getName());
        }
    }

    /**
     * The list has stopped scrolling, so the player inside it has a new place on screen; the
     * swipe-back touch area is set from it again, as after every other player move.
     */
    public void onListScrollIdle() {
        com.jude.swipbackhelper.f_2.b(V4TagPageAty.this, playerView);
    }

    /**
     * First state before the presenter loads: unselected "collect" and the intent's tag name;
     * refreshCollectState later overrides both.
     */
    private void bindTitle() {
        collectButton.setText(R.string.collect);
        collectButton.setSelected(false);

        titleView.setText(tagInfo.getName());
    }


    @Override
    public void resumeWork() {
        // The status bar style differs while the player is fullscreen or vertical.
        if (playerView != null && (PlayerConstants.PlayMode.FULLSCREEN.equals(playerView.getPlayMode())
                || PlayerConstants.PlayMode.VERTICAL.equals(playerView.getPlayMode()))) {
            ScreenUtils.setStatusBarStyle(V4TagPageAty.this, true, false);
        } else {
            ScreenUtils.setStatusBarStyle(V4TagPageAty.this, true, true);
        }
        // While the detail fragment is visible, the base resume and swipeEnabled are left
        // untouched, and pauseWork does the same.
        if (null != detailFragment && detailFragment.isVisible()) {
            return;
        }
        super.resumeWork();
        // Selections are accepted again only after a full resume; onVideoSelected drops them while
        // this is false.
        swipeEnabled = true;
    }

    @Override
    public void pauseWork() {
        if (null != detailFragment && detailFragment.isVisible()) {
            return;
        }
        super.pauseWork();
        // From here until the next full resume, for example while a share popup shows, video
        // selections are ignored.
        swipeEnabled = false;

    }

    @Override
    public void destroyWork() {
        super.destroyWork();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCompleted() {
        // The fragment resets its play state before the base class handles completion.
        if (tagPageFrag != null) {
            tagPageFrag.resetPlay();
        }
        super.onCompleted();
        com.jude.swipbackhelper.f_2.b(V4TagPageAty.this, playerView);
        if (playerView.getParent() == null) {
            try {
                // Any exception from this call is swallowed, so completion still goes on to
                // restore the bars.
                com.jude.swipbackhelper.c_2.b(V4TagPageAty.this).a(playerView.getId(), 0, 0);
            } catch (Exception e) {
            }
        }

        // After playback ends, the top bar comes back and the bottom menu hides, but its back
        // button stays visible.
        topBar.setVisibility(View.VISIBLE);
        actionPresenter.setBottomMenuVisible(false);
        actionPresenter.getBottomMenu().getRootView().findViewById(R.id.btn_bottom_back).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSeek(int targetTime) {
        // Seek and onStop3 both advance the list through playNext and differ only in the flag they
        // pass.
        if (tagPageFrag != null) {
            tagPageFrag.playNext(true);
        }
    }

    @Override
    public void onStop3() {
        if (tagPageFrag != null) {
            tagPageFrag.playNext(false);
        }
    }

    @Override
    public void onVideoSelected(PlayDetailData data, int currentPosition) {
        if (!swipeEnabled) {
            return;
        }
        super.onVideoSelected(data, currentPosition);
        com.jude.swipbackhelper.f_2.b(V4TagPageAty.this, playerView);
    }

    @Override
    public void onRotatedToLandscape() {
        super.onRotatedToLandscape();
        // Landscape shows the bottom menu, while onLayoutChanged hides it on every layout change.
        actionPresenter.setBottomMenuVisible(true);
    }

    @Override
    public void onLayoutChanged(ViewGroup fullscreenContainer, int fromMode, int toMode) {
        super.onLayoutChanged(fullscreenContainer, fromMode, toMode);
        actionPresenter.setBottomMenuVisible(false);
        com.jude.swipbackhelper.f_2.b(V4TagPageAty.this, playerView);
    }

    @Override
    protected RelativeLayout getRootContainer() {
        return (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        if (null != detailFragment && detailFragment.isVisible()) {
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onUrlResult(String type, final String url, boolean isLiving) {
        super.onUrlResult(type, url, isLiving);
        actionPresenter.setBottomMenuVisible(true);
        com.jude.swipbackhelper.c_2.b(V4TagPageAty.this).c(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share helper sees every result first, before the base class and the request-code
        // switch.
        ShareUtils.handleActivityResult(V4TagPageAty.this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                // retry collecting once the user has logged in
                if (MelsaNorApplication.getInstance().isLoggedIn()) {
                    toggleCollect();
                }
                break;
        }
    }

    /**
     * Despite the names, these three map share progress onto the action presenter: a toast, a
     * progress indicator, and dismissing it.
     */
    public void setShareMenuState(int resourceId) {
        actionPresenter.showToastRes(resourceId);
    }

    public void setShareMenuEnabled(boolean enabled) {
        actionPresenter.showProgress(enabled);
    }


    public void hideShareMenu() {
        actionPresenter.dismissProgress();
    }

    @Override
    public void setActionDone(boolean mode) {
        // DetailActionView callbacks go through the share-menu methods above; the error toasts
        // below skip the presenter and use CommonUtils.
        setShareMenuEnabled(mode);
    }

    @Override
    public void resetActionState() {
        hideShareMenu();
    }

    @Override
    public void onCollectFinished() {
    }

    @Override
    public void showResultToast(int msg) {
        setShareMenuState(msg);
    }

    @Override
    public void showErrorToast(int msgId) {
        CommonUtils.toastRes(msgId);
    }

    @Override
    public void showErrorMessage(String msg) {
        CommonUtils.toastText(msg);
    }

    @Override
    public void showSubscribeUsers(List<UserInfo> allFollowInfos) {

    }

    @Override
    public void onFollowFinished() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // An empty result array is ignored, and only a denied first permission shows the
                // storage explanation dialog.
                if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    CommonUtils.showPermissionDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
                }
                break;
        }
    }

    @Override
    public void onPlaybackReady() {
        super.onPlaybackReady();
        // Each of these three player callbacks runs the base handling first, then refreshes the
        // fragment's list.
        if (tagPageFrag != null) {
            tagPageFrag.refreshCurrentFollow();
        }
    }

    @Override
    public void onScreenLock() {
        super.onScreenLock();
        if (tagPageFrag != null) {
            tagPageFrag.notifyDataRefreshed();
        }
    }

    @Override
    public void onBrightnessChanged() {
        super.onBrightnessChanged();
        if (tagPageFrag != null) {
            tagPageFrag.notifyDataChanged();
        }
    }

    @Override
    public void startWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void stopWork() {

    }

    /**
     * Starts true; resumeWork sets it and pauseWork clears it, except while the detail fragment is
     * visible.
     */
    private boolean swipeEnabled = true;


    PopupCallback visibilityListener = new PopupCallback() {
        @Override
        public void onBeforeShow() {
            // The popup flag is set before pausing and cleared before resuming, so the base class
            // sees the popup state during both calls.
            setPopupShowing(true);
            pauseWork();
        }

        @Override
        public void onDismissed() {
            setPopupShowing(false);
            resumeWork();
        }
    };
}
