/*
 * Runs a live-broadcast detail screen: a video player on top, a pager of up to two tabs (a live
 * web page and a comment list), a bottom toolbar for like, share, comment and collect, and a
 * comment-input overlay. initListener builds the DetailPlayerController, requests content by the
 * intent's "contId" and reads the launch extras. Two readiness flags gate loading: tabReady is set
 * once setupLayout runs (directly or after the entry animation), liveTabReady once
 * onProtocolLoaded arrives, and loadContent builds the tabs and shows or plays the item only after
 * both. Failures set errorShown, and login results from the comment input are settled on the next
 * resumeWork.
 */
package com.mobile.videonews.li.video.act.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jude.swipbackhelper.f_2;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.http.HttpRequest;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.MelsaNorAcy;
import com.mobile.videonews.li.video.act.base.MelsaNorCoverAty;
import com.mobile.videonews.li.video.act.detail.action.DetailActionPresenter;
import com.mobile.videonews.li.video.act.detail.action.DetailActionView;
import com.mobile.videonews.li.video.act.detail.action.DetailReporter;
import com.mobile.videonews.li.video.act.detail.action.SharePresenter;
import com.mobile.videonews.li.video.adapter.detail.ViewPageAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.HeadAnimBean;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.frag.detail.LiveCommentFragment;
import com.mobile.videonews.li.video.frag.detail.LiveDetailFragment;
import com.mobile.videonews.li.video.frag.input.InputNoPicFrag;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.mobile.videonews.li.video.player.view.MediaPlayerView;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.DetailPlayerController;
import com.mobile.videonews.li.video.util.LiveStatusUtil;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.widget.DetailAnimView;
import com.mobile.videonews.li.video.widget.LiPhotoBaseView;
import com.mobile.videonews.li.video.widget.PopupCallback;
import com.mobile.videonews.li.video.widget.V3BottomToolBar;
import com.mobile.videonews.li.video.widget.praise.PeriscopeLayout;
import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip2;
import com.mobile.videonews.li.video.widget.slidingTabStrip.TabClickListener;
import com.li.libaseplayer.base.PlayerConstants.PlayMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播详情
 */
@Deprecated
public class V3LiveDetailActivity extends MelsaNorAcy implements ViewPager.OnPageChangeListener, DetailActionView, DetailPlayerController.DetailPlayerCallback {

    /**
     * Passed to DetailActionPresenter.toggleCollect as its type argument when the collect button
     * is tapped.
     */
    private final int typeOne = 1;
    protected String contType;
    protected String pageUrl;
    private final int typeTwo = 2;
    /**
     * Appended to the post page URL in loadContent, but only when there is no live page URL before
     * it in htmlList.
     */
    private final String roomIdSuffix = "&roomId=0";

    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private PagerSlidingTabStrip2 tabStrip;
    private RelativeLayout contentLayout2;
    private LiPhotoBaseView loadView;
    private LiMediaPlayerView mediaPlayerView;
    private ViewPageAdapter pageAdapter;
    private V3BottomToolBar bottomToolBar;

    private String liveHtml;
    private String postHtml;
    private String[] tabTitles;
    private int currentTab = 0; //默认选中第一个Tab
    private List<Fragment> fragments;
    /**
     * Built by loadContent with the live URL first when present, so index 0 lines up with the
     * LiveDetailFragment, which buildTabs also always puts first; code indexes it by tab position
     * on that basis.
     */
    private List<String> htmlList;
    private DetailReporter commentPresenter;
    private DetailAnimView rectAnimView;
    private LiveDetailFragment liveDetailFragment = null;
    private LiveCommentFragment liveCommentFragment = null;
    private DetailPlayerController presenter;
    private ContentActionPresenter actionPresenter;
    private DetailActionPresenter collectHelper;
    private SharePresenter shareHelper;
    private String defaultContId = "1001278";  //默认直播间cont_id
    private String contId = ""; //当前直播间直播cont_id
    private boolean pendingEntry = false;
    private boolean visibleOnStart = true;
    private String topPicUrl = "";
    private String initialTopPicUrl = "";
    private int cardSize = 0;
    /**
     * Set from the "animTag" extra; any value other than -1 makes readArguments run the entry card
     * animation instead of calling setupLayout directly.
     */
    private int animTag = -1;
    private InputNoPicFrag inputFragment;
    private FrameLayout overlayLayout;
    private Button shareButton;
    private Button praiseButton;
    private boolean pendingLogin;
    private boolean pendingCommentLogin;
    /**
     * True once setupLayout has run; until then shouldInterceptBack swallows every back press and
     * loadContent will not build tabs.
     */
    private boolean tabReady = false;
    /**
     * True once a detail protocol has loaded; loadContent does nothing until it is set, and the
     * reload button uses it to choose between reloading a tab and re-requesting content.
     */
    private boolean liveTabReady = false;
    /**
     * Set by onRequestFailed and cleared by a later protocol load; while set, network-change
     * broadcasts are ignored and applyLiveState may hide the tabs.
     */
    private boolean errorShown = false;

    /**
     * Set when a new item must replace the current one (onItemSelected, or playback completing on
     * a non-live item); it lets loadContent run the refresh path and start playback, then is
     * cleared there.
     */
    private boolean needsRefresh = false;
    /**
     * Records a finger lift that arrived while the shrink animation was still running, so the
     * shrink's end listener starts the bounce-back instead of the touch handler.
     */
    private boolean touchPending = false;
    /**
     * pressAnimIn shrinks the praise button on press and pressAnimOut bounces it back; both are
     * built once by setupPressAnimators.
     */
    private AnimatorSet pressAnimIn = null;
    private AnimatorSet pressAnimOut = null;
    private PeriscopeLayout periscopeLayout;//简单的点赞特效
    /**
     * Dispatches bottom toolbar buttons by name; most branches need the detail protocol, so they
     * return early until onProtocolLoaded has stored it.
     */
    private V3BottomToolBar.OnToolBarItemListener toolBarListener = new V3BottomToolBar.OnToolBarItemListener() {
        @Override
        public void onToolBarItem(String btnName) {
            if ("BUTTON_BAR_BACK".equals(btnName)) {
                onBackPressed();

            } else if ("BUTTON_LIKE".equals(btnName)) {
                // The like is reported even before content has loaded; only the floating praise
                // animation waits for the protocol.
                if (commentPresenter != null) {
                    commentPresenter.reportLikeContent();
                }

                // A null protocol means content is still loading or has failed, so there is
                // nothing to animate a like for yet.
                if (presenter.getDetailProtocol() == null) {
                    return;
                }
                updatePeriscope(2);

            } else if ("BUTTON_SHARE".equals(btnName)) {
                // Relies on commentPresenter already existing, which holds once onRequestFinished
                // has run.
                if (shareHelper != null) {
                    shareHelper.showDetailShare(V3LiveDetailActivity.this, presenter.getDetailProtocol(),
                            null, loadView,
                            commentPresenter.getPageInfo());
                }

            } else if ("BUTTON_SPEECH".equals(btnName)) {
                if (presenter.getDetailProtocol() == null) {
                    return;
                }
                if (commentPresenter != null) {
                    commentPresenter.reportCommentPost(presenter.getDetailProtocol().getPostInfo().getPostId(), StatCode.DETAIL_COMMENT);
                }


                // Tags the shared page info with the comment area, the "comment" semantic and the
                // post id before the input is opened, so the logs written while commenting carry
                // them.
                PageInfo pageInfo = commentPresenter.getPageInfo();
                pageInfo.setAreaInfo(new AreaInfo(commentPresenter.getReqId(), StatCode.DETAIL_COMMENT));
                pageInfo.setActSemantic("comment");  //评论内容语义标识
                pageInfo.setExtrainfo(new Extrainfo(presenter.getDetailProtocol().getPostInfo().getPostId()));


                // Back handling by the controller is turned off while the input overlay opens;
                // resumeWork turns it on again.
                presenter.setBackEnabled(false);
                // A fresh CommentInfo holding only the post id; type 1 passed below is treated by
                // inputCallback.onBeforeSend as a new top-level comment rather than a reply.
                CommentInfo replyComment = new CommentInfo();
                replyComment.setPostId(presenter.getPostInfo().getPostId());

                showInputFragment(1, replyComment, commentPresenter.getPageInfo(),
                        new AreaInfo(commentPresenter.getPageInfo().getReq_id(), StatCode.DETAIL_COMMENT),
                        new ItemInfo(commentPresenter.getPageInfo().getReq_id(),
                                presenter.getPostInfo().getPostId(), "2001", null));

            } else if ("BUTTON_COLLECT".equals(btnName)) {
                if (presenter.getDetailProtocol() == null) {
                    return;
                }

                // When toggleCollect returns true the collect toggle is reported; when it returns
                // false only a click log is written.
                if (presenter.getDetailProtocol() != null
                        && collectHelper.toggleCollect(V3LiveDetailActivity.this, presenter.getDetailProtocol(), typeOne)) {
                    if (commentPresenter != null) {
                        commentPresenter.reportCollectToggle();
                    }
                } else {
                    ActionLogHelper.buildClickLog(commentPresenter.getPageInfo(),
                            "", new AreaInfo(commentPresenter.getReqId(), StatCode.DETAIL_COMMENT),
                            new ItemInfo(commentPresenter.getReqId(), contId, "1001", null));
                }
            }
        }
    };

    /**
     * 启动其他页面的时候，如果当前是全屏播放状态，全屏退出来
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Leaving for another screen while landscape drops out of fullscreen first, so the player
        // is not left in fullscreen behind the new screen.
        if (presenter != null && isLandscape() && presenter.isBackEnabled()) {
            exitFullscreen();
            presenter.setBackEnabled(true);
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        super.initData();
    }

    public void loadData() {

    }

    @Override
    public RelativeLayout getContainer() {
        return (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_detail;
    }

    protected boolean hasTitleBar() {
        return false;
    }

    public void setupData() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is first handed to the player-view tracking and the swipe helper, then
        // dispatched as usual.
        trackTouch(ev, mediaPlayerView);
        f_2.a(this, ev, viewPager);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void animateCollapse(final View targetView, int targetId, int scrollId, final float alpha) {
        // The base collapse animation is used once playback has started (or without a controller);
        // before that a custom card animation runs and ends by calling handleBack.
        if (presenter == null || presenter.isPlayStarted()) {
            super.animateCollapse(targetView, targetId, scrollId, alpha);
        } else {
            startCustomVerticalAnim(targetView);
        }
    }

    @Override
    protected RelativeLayout getRootContainer() {
        return (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The shared player view is hidden, set to normal mode and moved from wherever it sits
        // into rootLayout, since a view can only have one parent.
        playerView.setVisibility(View.GONE);
        playerView.setPlayMode(PlayMode.NORMAL);
        if (playerView.getParent() != null) {
            ((ViewGroup)playerView.getParent()).removeView(playerView);
        }
        rootLayout.addView(playerView);
        // The cast assumes the inherited player view is always a LiMediaPlayerView; later code
        // uses this typed reference.
        mediaPlayerView = (LiMediaPlayerView) playerView;
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.praise);
        // The praise effect layer is moved to the end of the root container so it is drawn on top
        // of the player and tabs.
        if (periscopeLayout != null && periscopeLayout.getParent() != null) {
            ((ViewGroup) periscopeLayout.getParent()).removeView(periscopeLayout);
            getRootContainer().addView(periscopeLayout);
        }
    }

    @Override
    public void initView() {
        loadView = (LiPhotoBaseView) findViewById(R.id.view_base_load);
        appBarLayout = (AppBarLayout) findViewById(R.id.layout_appbar);
        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.layout_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_detail);
        contentLayout2 = (RelativeLayout) findViewById(R.id.layout_content);
        praiseButton = (Button) findViewById(R.id.btn_bottom_full_praise);
        shareButton = (Button) findViewById(R.id.btn_bottom_full_share);
        bottomToolBar = (V3BottomToolBar) findViewById(R.id.bottom_tool_bar);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Registers the annotated ACTION_LEAVE_ACTIVITY and ACTION_INTO_ACTIVITY handlers;
        // destroyWork unregisters them.
        RxBus.get().register(this);

        actionPresenter = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return V3LiveDetailActivity.this.getContainer();
            }
        };

        // initViews must run before the controller is built below, because the controller takes
        // mediaPlayerView, which initViews assigns.
        initViews();

        // Paired with unregisterNetChangeReceiver in destroyWork; the receiver re-shows the item
        // after a connectivity change.
        MelsaNorApplication.registerNetChangeReceiver(networkReceiver);

        // The two bounds passed are the screen height minus 48 dp and the screen height plus the
        // navigation bar; e.g. a 1920 px screen at density 3 gives 1776 and 1920 plus the bar
        // height.
        float maxEdgeDistance = ScreenUtils.getScreenHeight();
        com.jude.swipbackhelper.c_2.b(this).a((int) (maxEdgeDistance - ScreenUtils.dp2px(48)), (int) maxEdgeDistance + ScreenUtils.getNavigationBarHeight());
        collectHelper = new DetailActionPresenter(this);
        bottomToolBar.setMenuType("MENU_LIVE");
        bottomToolBar.setOnToolBarItemEvent(toolBarListener);
        bottomToolBar.showMenu("MENU_LIVE");

        // The controller drives playback, header display and content requests and reports back
        // through this activity's DetailPlayerCallback methods.
        presenter = new DetailPlayerController(this, mediaPlayerView, this.orientationHelper);
        presenter.setCallback(this);
        presenter.bindTopPicHolder(findViewById(R.id.include_top_pic));

        // The intent must carry extras with a "contId"; both this request and readArguments below
        // read them without a null check.
        presenter.requestContent(getIntent().getExtras().getString("contId"));

        // readArguments needs the controller built above, since it loads the cover image and may
        // start the entry animation.
        readArguments(getIntent().getExtras());

        // Tapping the fullscreen share button only pauses the player view.
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaPlayerView != null) {
                    mediaPlayerView.onPause();
                }

            }
        });

        // 初始化弹跳动画
        setupPressAnimators(praiseButton);
        // Runs the press animations and reports a like on every lift or cancel; it returns false
        // so the button's own touch handling still runs.
        praiseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        cancelPressAnim();
                        if (pressAnimIn != null) {
                            pressAnimIn.start();
                        }
                        break;
                    // If the shrink is still running, the bounce-back is deferred to its end
                    // listener through touchPending, so the two animations never overlap.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if ((pressAnimIn != null) && (pressAnimOut != null)) {
                            if (pressAnimIn.isRunning()) {
                                touchPending = true;
                            } else {
                                pressAnimOut.start();
                            }
                        }

                        // A cancelled touch counts as a like too, because ACTION_CANCEL falls into
                        // the same branch.
                        if (commentPresenter != null) {
                            commentPresenter.reportLikeContent();
                        }
                        updatePeriscope(2);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void destroyWork() {
        // Undoes in reverse the registrations from initListener, then releases the player through
        // the controller and stops the orientation helper's thread.
        RxBus.get().unregister(this);
        MelsaNorApplication.unregisterNetChangeReceiver(networkReceiver);
        if (presenter != null) {
            presenter.finishOrExit();
        }
        if (orientationHelper != null) {
            orientationHelper.quitThread();
        }
    }

    @Override
    public void resumeWork() {
        super.resumeWork();

        // While a popup is shown the controller is marked rotating (see scrollListener), and
        // resume work is skipped entirely, login handling included.
        if (presenter.isRotating()) {
            return;
        }

        if (mediaPlayerView != null) {
            mediaPlayerView.setControllerActive(true);
        }

        // The start-finish animation and player activation are restored only when the video has
        // not started yet and the item is playing or paused and not a square video.
        presenter.setOverlayVisible(true);
        if (mediaPlayerView != null && !presenter.isVideoStarted()) {
            mediaPlayerView.setStartFinishAnim(true);
            if ((presenter.isPlayingOrPaused() || presenter.isPlayingNow()) && !presenter.isSquareVideo()) {
                presenter.setPlayerActive(true);
            }
        }

        // resumePlayback always runs; onResumeNotify is called only when the controller asks for a
        // resume.
        resumePlayback();
        if (presenter.shouldResumePlay()) {
            onResumeNotify();
        }

        presenter.setBackEnabled(true);
        // Settles a login or phone-binding prompt raised by the comment input; it runs here
        // because those flows return to this screen through onResume.
        handleLoginResult();
    }

    @Override
    public void pauseWork() {
        // Only fullscreen playback goes through the pause flow; rendering and controller activity
        // are stopped in every case.
        if (presenter.isFullscreenPlay()) {
            pausePlayback();
        }

        if (mediaPlayerView != null) {
            mediaPlayerView.pauseRender();
            mediaPlayerView.setStartFinishAnim(false);
        }

        presenter.setPlayerActive(false);
        if (mediaPlayerView != null) {
            mediaPlayerView.setControllerActive(false);
        }
    }

    @Override
    public void handleBack() {
        // Back is consumed by the first step that claims it: not-ready tabs or open player
        // overlays, then the controller, then the comment input, then the controller's finish
        // handling; only if none claims it does the activity finish.
        if (shouldInterceptBack()) {
            return;
        }

        if (presenter.handleBackPress()) {
            return;
        }

        if (handleBackInput()) {
            return;
        }

        if (presenter.onActivityFinish()) {
            return;
        }

        finish();
    }

    @Override
    public void onSpeedChanged() {
        super.onSpeedChanged();
    }


    /**
     * Closes the comment input if it is visible and returns true; while a comment is being sent
     * the press is swallowed so the send is not cut off.
     */
    private boolean handleBackInput() {
        if (inputFragment != null && inputFragment.isVisible()) {
            if (inputFragment.isSendingComment()) {
                return true;
            }
            // Tear-down mirrors showInputFragment: the fragment is removed, the shared isResumed
            // flag reset, the keyboard hidden, live-shown cleared and the player re-activated if
            // visible.
            presenter.refreshPlayer();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(inputFragment);
            transaction.commit();
            MelsaNorCoverAty.isResumed = false;
            inputFragment = null;
            SystemUtils.hideSoftInputForView(this, overlayLayout);
            presenter.setLiveShown(false);
            if (mediaPlayerView != null) {
                mediaPlayerView.setStartFinishAnim(true);
                if (mediaPlayerView.getVisibility() == View.VISIBLE) {
                    presenter.setPlayerActive(true);
                }
            }

            // Swipe mode is switched back on here after showInputFragment switched it off.
            setFullscreenMode(true);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 with exactly one result is handled; a denied result shows the
        // storage permission explanation dialog.
        if (requestCode == 2) {
            if (grantResults.length != 1) {
                return;
            }

            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                CommonUtils.showLocationDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
            }
        }
    }

    @Override
    protected boolean shouldInterceptBack() {
        // Swallows back until setupLayout has run, e.g. while the entry animation plays; after
        // that open overlays on a MediaPlayerView are closed first.
        if (!tabReady) {
            return true;
        }

        if (playerView instanceof MediaPlayerView) {
            return ((MediaPlayerView)playerView).closeOverlaysIfShown();
        }

        return false;
    }

    /**
     * Entering fullscreen hides the bottom toolbar and may show the floating praise and share
     * buttons; leaving does the reverse, and the cover is toggled either way.
     */
    @Override
    public void onFullscreenChanged3(boolean entered) {
        if (bottomToolBar != null) {
            if (entered) {
                updatePraiseButtons(true);
                bottomToolBar.setVisibility(View.GONE);
            } else {
                updatePraiseButtons(false);
                bottomToolBar.setVisibility(View.VISIBLE);
            }
        }
        toggleCover(entered, mediaPlayerView);
    }

    // ==========================================
    //            HELPER METHODS
    // ==========================================

    private boolean hasPostId() {
        // True only when the controller has post info with a non-empty post id; buildTabs adds the
        // comment tab only then.
        return presenter.getPostInfo() != null && !TextUtils.isEmpty(presenter.getPostInfo().getPostId());
    }

    /**
     * Runs only when the player view exists and a protocol has loaded, and additionally either the
     * layout is ready or a refresh is pending; the second of setupLayout and onProtocolLoaded to
     * arrive is the one that gets through.
     */
    private void loadContent() {
        if (mediaPlayerView == null || !liveTabReady) {
            return;
        }
        if (!tabReady && !needsRefresh) {
            return;
        }

        // Both page URLs come from the loaded protocol; buildTabs reads liveHtml afterwards to
        // decide whether a live tab exists.
        liveHtml = presenter.getDetailProtocol().getContent().getLiveHtml();
        postHtml = presenter.getDetailProtocol().getContent().getPostHtml();

        if (htmlList == null) {
            htmlList = new ArrayList<>();
        }

        htmlList.clear();

        // Example: live "L" and post "P" give ["L", "P"]; no live URL and post "P" give
        // ["P&roomId=0"], since the suffix is added only when the list is still empty.
        if (!TextUtils.isEmpty(liveHtml)) {
            htmlList.add(liveHtml);
        }

        if (!TextUtils.isEmpty(postHtml)) {
            if (htmlList.size() != 1) {
                postHtml = postHtml + roomIdSuffix;
            }
            htmlList.add(postHtml);
        }

        // Type 10000 with the current contId is the item bean passed to the controller's showItem
        // and showItemDetail below.
        final VerRecyclerItemBean bean = new VerRecyclerItemBean(commentPresenter);
        bean.setContId(contId);
        bean.setType(10000);

        // A first load with the layout ready builds the tabs; a pending refresh reuses the
        // existing tabs and reloads their content, clearing needsRefresh only after
        // refreshTabContent has used it to request playback.
        if (!tabReady || needsRefresh) {
            refreshTabContent(false);
            needsRefresh = false;
        } else {
            initTabsSafely();
        }

        // When the video can be shared and the player is not yet visible, playback is tried after
        // 300 ms; a successful start shows the item detail, otherwise only the item card is shown.
        if (presenter.canShareVideo() && mediaPlayerView.getVisibility() != View.VISIBLE) {
            mediaPlayerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (startPlayback(true)) {
                        presenter.showItemDetail(bean, topPicUrl, cardSize, true);
                    } else {
                        presenter.showItem(bean, topPicUrl, cardSize);
                    }
                }
            }, 300);
        } else {
            presenter.showItem(bean, topPicUrl, cardSize);
        }
        // Sets the collect button from the protocol and clears any action progress once content is
        // on screen.
        updateCollectState();
        actionPresenter.hideProgress();
    }

    private void applyLiveState() {
        // Acts only when the layout is ready and a request failed; onRequestFailed and
        // updateLoadState both call it, so whichever comes second does the work.
        if (!tabReady || !errorShown) {
            return;
        }

        tabStrip.setVisibility(View.GONE);
        contentLayout2.setVisibility(View.GONE);

        // Content type "5" restarts the screen's work; any other type shows pageUrl as a toast.
        if ("5".equals(contType)) {
            restartWork();
        } else {
            showToast(pageUrl);
        }
    }

    /**
     * The first flag marks the layout ready and the second marks content loaded; each calls
     * loadContent, which stays a no-op until both conditions hold.
     */
    private void updateLoadState(boolean tabsLoaded, boolean liveIsLive) {
        if (tabsLoaded) {
            tabReady = true;
            loadContent();
            applyLiveState();
        }
        if (liveIsLive) {
            liveTabReady = true;
            errorShown = false;
            loadContent();
        }
    }

    @Override
    public void onRequestFinished(String s) {
        // A new DetailReporter is made for every finished request, including refreshes, and handed
        // to the controller; onProtocolLoaded uses it without a null check, so this callback must
        // come first.
        contId = s;
        commentPresenter = new DetailReporter(getChannelId());
        presenter.setDetailReporter(commentPresenter);
        loadView.hideView();
        if (tabReady) {
            showLoadingState();
        }
    }

    @Override
    public void onProtocolLoaded(BaseProtocol protocol) {
        // Stores the protocol in both the reporter and the controller, fires the ad monitor URL if
        // it has one, then marks content loaded so loadContent can run.
        String monitorUrl = null;
        if (protocol instanceof DetailProtocol) {
            commentPresenter.setDetailProtocol((DetailProtocol) protocol);
            presenter.setDetailProtocol((DetailProtocol) protocol);
            monitorUrl = ((DetailProtocol) protocol).getContent().getAdMonitorUrl();
        }

        presenter.setDetailReporter(commentPresenter);
        if (!TextUtils.isEmpty(monitorUrl) && !"http://".equals(monitorUrl)) {
            String url = SystemUtils.replaceMacros(monitorUrl);
            Logger.e("*****", "第三方监控url: " + url);
            HttpRequest.sendGet(url, new HashMap<String, String>());
        }
        loadView.hideView();
        actionPresenter.hideProgress();
        updateLoadState(false, true);
    }

    @Override
    public void onRequestFailed(String contType2, String pageUrl2) {
        // Keeps the failure's content type and page URL for applyLiveState, which uses them once
        // the layout is ready.
        errorShown = true;
        contType = contType2;
        pageUrl = pageUrl2;
        showErrorState();
        applyLiveState();
    }

    @Override
    public void onPlayerShown() {
        // The floating buttons appear only in active fullscreen, for a live item, and when
        // fullscreen play is not set.
        if (presenter != null && presenter.isFullscreenActive() && isLiveNow() && !presenter.isFullscreenPlay()) {
            praiseButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTrackEvent(int eventType) {
        // Event 10002 refreshes the collect button and event 10004 updates the follow state in the
        // live tab.
        if (10002 == eventType) {
            onCollectFinished();
        } else if (10004 == eventType) {
            onFollowFinished();
        }
    }

    @Override
    public void onPlayAction(int event, boolean error) {
        // Event 4 sizes the player to the screen height plus the navigation bar, event 3 to a
        // height clamped by screen width, and any other event to 16:9 of the width, e.g. 1080 px
        // wide gives 1080 * 9 / 16 = 607 px.
        if (event == 4) {
            int mediaPlayerViewHeight = ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight();
            LayoutUtils.setSize(mediaPlayerView, ScreenUtils.getScreenWidth(), mediaPlayerViewHeight);
            mediaPlayerView.setVideoSize(ScreenUtils.getScreenWidth(), mediaPlayerViewHeight);
        } else if (event == 3) {
            float fullHeight = ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight();
            float width = ScreenUtils.getScreenWidth();
            float clampedHeight = com.mobile.videonews.li.video.util.ScreenUtils.clampToAspectRatio(fullHeight, width);
            LayoutUtils.setSizeWithMargins(mediaPlayerView, (int) clampedHeight, (int) width, 0, 0);
        } else {
            int height = ScreenUtils.getScreenWidth() * 9 / 16;
            LayoutUtils.setSize(mediaPlayerView, ScreenUtils.getScreenWidth(), height);
            mediaPlayerView.setVideoSize(ScreenUtils.getScreenWidth(), height);
        }
    }

    @Override
    public void onItemSelected() {
        // The refresh itself happens on the next loadContent call, after the new content loads.
        needsRefresh = true;
    }

    @Override
    public void onCoverShown() {
        if (rectAnimView != null) {
            rectAnimView.hideCard();
        }
    }

    public void showErrorState() {
        loadView.showClickToLoad();
        actionPresenter.hideProgress();
    }

    public void showLoadingState() {
        loadView.hideView();
        actionPresenter.setActionEnabled(false);
    }

    /**
     * Reads the launch extras: card size and cover URL are stored, the cover is loaded at once,
     * and either the entry card animation runs (setupLayout is then called from headAnimCallback)
     * or setupLayout runs directly.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            animTag = bundle.getInt("animTag");
            topPicUrl = bundle.getString("topPicUrl");
            cardSize = bundle.getInt("cardSize");
            // A second copy of the launch cover URL is kept because topPicUrl may later be
            // replaced by the protocol's picture in refreshTabContent.
            initialTopPicUrl = bundle.getString("topPicUrl");
            presenter.loadCoverImage(cardSize, initialTopPicUrl);
            if (animTag != -1) {
                rectAnimView = new DetailAnimView(this, cardSize,
                        (RectBean) bundle.getSerializable("mRectBean"), topPicUrl);
                getContainer().addView(rectAnimView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                rectAnimView.startAnim(headAnimCallback);
            } else {
                setupLayout(null);
            }
        }
    }

    private String getChannelId() {
        return ReportCodes.DETAIL_PAGE;
    }

    protected void setupLayout(HeadAnimBean headAnimBean) {
        // The loading state is shown only while content has neither loaded nor failed.
        if (!liveTabReady && !errorShown) {
            showLoadingState();
        }

        presenter.setCardInfo(cardSize, topPicUrl);

        presenter.showHeadAnim(headAnimBean);

        // 设置tab宽度
        int liveTextWidth = (int) ScreenUtils.measureTextWidth("直播厅评论", 14);
        // The tab strip width is the screen width minus a third of the space left beside the
        // measured label; e.g. a 1080 px screen and a 200 px label give 1080 - 880 / 3 = 787 px.
        LayoutUtils.setSize(tabStrip, ScreenUtils.getScreenWidth() - (ScreenUtils.getScreenWidth() - liveTextWidth) / 3, ScreenUtils.dp2px(44));
        shareHelper = new SharePresenter(V3LiveDetailActivity.this, scrollListener);
        appBarLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout2.setVisibility(View.VISIBLE);
        // Reload retries the current tab when content is already loaded (live URL or comment
        // list), and otherwise requests the content again by the intent's contId.
        loadView.setLiReloadClick(new LiPhotoBaseView.ReloadListener() {
            @Override
            public void onReload() {
                if (liveTabReady) {
                    if (fragments.get(currentTab) instanceof LiveDetailFragment) {
                        ((LiveDetailFragment) fragments.get(currentTab)).loadLiveUrl(htmlList.get(currentTab));
                    } else if (fragments.get(currentTab) instanceof LiveCommentFragment) {
                        ((LiveCommentFragment) fragments.get(currentTab)).loadComments(null, presenter.getDetailProtocol().getPostInfo().getPostId());
                    }
                } else {
                    presenter.requestContent(getIntent().getExtras().getString("contId"));
                }
            }
        });
        // Marking the layout ready must come last, because it may call loadContent, which relies
        // on shareHelper and the tab views set up above.
        updateLoadState(true, false);

    }

    /**
     * Any exception while building or filling the tabs is printed and ignored, leaving whatever
     * views were set up before it.
     */
    private void initTabsSafely() {
        try {
            buildTabs();
            refreshTabContent(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restarts the reporter's page, and replaces the cover URL with the protocol's picture on
     * refresh, or on first build when no launch cover was given.
     */
    private void refreshTabContent(boolean reloadFragmentUrl) {
        if (commentPresenter != null) {
            commentPresenter.startPage(contId, "1001");
        }
        if (!reloadFragmentUrl || TextUtils.isEmpty(topPicUrl)) {
            topPicUrl = presenter.getDetailProtocol().getContent().getPic();
            presenter.setCardInfo(cardSize, topPicUrl);
        }

        // needsRefresh is still set at this point on the refresh path because loadContent clears
        // it only after this call.
        if (needsRefresh) {
            requestPlayback();
        }

        // Returns before touching a tab when no tabs were built, e.g. when the protocol had
        // neither a live URL nor a post id.
        if (fragments == null || fragments.isEmpty()) {
            return;
        }

        // Only a live tab needs reloading here, using the URL at the same index in htmlList.
        try {
            if (fragments.get(currentTab) instanceof LiveDetailFragment) {
                ((LiveDetailFragment) fragments.get(currentTab)).loadLiveUrl(htmlList.get(currentTab));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void buildTabs() {
        // Two title slots for at most two tabs: the live tab when a live URL exists, then the
        // comment tab when a post id exists.
        tabTitles = new String[2];
        fragments = new ArrayList<>();

        // The live fragment receives the controller and the popup callback so it can drive
        // playback and pause the player around its dialogs.
        if (!TextUtils.isEmpty(liveHtml)) {
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 0);
            bundle.putString("url", liveHtml);
            liveDetailFragment = new LiveDetailFragment();
            liveDetailFragment.setArguments(bundle);
            liveDetailFragment.setVideoDetail(presenter);
            liveDetailFragment.setPushDialogListener(scrollListener);
            fragments.add(liveDetailFragment);
            tabTitles[0] = CommonUtils.getStringRes(R.string.live_tab_liv);
        }
        if (hasPostId()) {
            liveCommentFragment = new LiveCommentFragment();
            Bundle b2 = new Bundle();
            b2.putString("contId", contId);
            b2.putSerializable("PostInfo", presenter.getDetailProtocol().getPostInfo());
            liveCommentFragment.setArguments(b2);
            liveCommentFragment.setDetailHost(presenter);
            fragments.add(liveCommentFragment);
            // The comment title goes into the slot after the fragments already added, so it lands
            // in slot 0 when there is no live tab.
            tabTitles[fragments.size() - 1] = CommonUtils.getStringRes(R.string.live_tab_com);
        } else {
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = 2;
            messageHandler.sendMessage(msg);
        }
        contentLayout2.setVisibility(View.VISIBLE);
        tabStrip.setVisibility(View.VISIBLE);
        findViewById(R.id.line_tab).setVisibility(View.VISIBLE);

        // With a single tab the indicator is made transparent.
        if (fragments.size() == 1) {
            tabStrip.setIndicatorColorResource(R.color.transparent);
        }

        // The toolbar's comment entry is enabled exactly when the comment tab exists: disabled for
        // a lone live tab or no tabs, enabled otherwise.
        if (fragments.size() == 1 && !TextUtils.isEmpty(liveHtml)) {
            bottomToolBar.updateCommentState(false, "");
        } else if (fragments.isEmpty()) {
            bottomToolBar.updateCommentState(false, "");
        } else {
            bottomToolBar.updateCommentState(true, "");
        }

        pageAdapter = new ViewPageAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(this);
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        // Tapping the selected tab scrolls its fragment to the top; tapping another tab switches
        // the pager to it.
        tabStrip.setTitleTabClick(new TabClickListener() {
            @Override
            public void onTabClick(int position) {
                if (currentTab == position) {
                    try {
                        if (fragments.get(position) instanceof LiveDetailFragment) {
                            ((LiveDetailFragment) fragments.get(position)).scrollToTop();
                        } else if (fragments.get(position) instanceof LiveCommentFragment) {
                            ((LiveCommentFragment) fragments.get(position)).scrollToTop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    viewPager.setCurrentItem(position);
                }
            }
        });
    }

    private boolean playMedia() {
        return startPlayback(false);
    }

    /**
     * Builds play data from the protocol, adds log info when a reporter exists, and picks the
     * mode: vertical when the controller is in vertical fullscreen, fullscreen when landscape,
     * else normal.
     */
    private boolean startPlayback(boolean resume) {
        PlayData data = PlayerDataConverter.fromDetailProtocol(presenter.getDetailProtocol());
        if (commentPresenter != null) {
            String contId2;
            // The content id in the log item falls back to the intent's contId when the protocol
            // has none.
            if (presenter.getDetailProtocol() != null && presenter.getDetailProtocol().getContent() != null && !TextUtils.isEmpty(presenter.getDetailProtocol().getContent().getContId())) {
                contId2 = presenter.getDetailProtocol().getContent().getContId();
            } else {
                contId2 = getIntent().getExtras().getString("contId");
            }
            data.setPageAreaItem(commentPresenter.getPageInfo(), new AreaInfo(commentPresenter.getReqId(), StatCode.DETAIL_PLAYER),
                    new ItemInfo(commentPresenter.getReqId(), contId2, "1001", null));
        }

        PlayMode defMode = PlayMode.NORMAL;
        if (presenter.isVerticalFullscreen()) {
            defMode = PlayMode.VERTICAL;
        } else if (isLandscape()) {
            defMode = PlayMode.FULLSCREEN;
        }

        return presenter.startPlayback(data, defMode, false, resume, false);
    }

    /**
     * No-op until a protocol has loaded; otherwise asks the controller to play the loaded detail.
     */
    private void requestPlayback() {
        if (presenter.getDetailProtocol() == null) {
            return;
        }
        presenter.playDetail(false, false, true);
    }

    @Override
    public void onPlayComplete() {
        super.onPlayComplete();

        // A live item is played again when it ends; any other item loads the next one, and
        // needsRefresh makes the new content reuse the current tabs.
        if (LiveStatusUtil.hasLiveStatus(presenter.getDetailProtocol())) {
            requestPlayback();
        } else {
            needsRefresh = true;
            presenter.requestContent(presenter.getDetailProtocol().getNextInfo().getContId());
        }
    }


    protected void stopPlayback(final int type) {
        presenter.stopPlayback(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are handled first, and the player is refreshed afterwards since returning
        // from another screen may have disturbed it.
        ShareUtils.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.refreshPlayer();
        }
    }

    /**
     * True only when the controller, its protocol and content all exist and the live info reports
     * a live state.
     */
    private boolean isLiveNow() {
        return (presenter != null) && (presenter.getDetailProtocol() != null) &&
                (presenter.getDetailProtocol().getContent() != null) &&
                LiveStatusUtil.isLiving(presenter.getDetailProtocol().getContent().getLiveInfo());

    }

    /**
     * 更新点赞分享按键显示
     */
    private void updatePraiseButtons(boolean visible) {
        // Hiding is unconditional; showing also requires a live item and fullscreen play not set,
        // and then places both buttons by navigation bar and orientation.
        if (!visible) {
            praiseButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        } else {
            if (isLiveNow() && !presenter.isFullscreenPlay()) {
                int rightMargin = ScreenUtils.dp2px(15);
                int bottomMargin = ScreenUtils.dp2px(20);
                int shareBottomMargin;
                // Example: landscape with a navigation bar puts both buttons 15 dp plus the bar
                // from the right edge and 20 dp up; portrait uses 10 dp from the right with the
                // share button 140 dp up on long screens and 80 dp otherwise.
                if (ScreenUtils.hasNavigationBar()) {
                    if (isLandscape()) {
                        rightMargin += ScreenUtils.getNavigationBarHeight();
                        shareBottomMargin = bottomMargin;
                    } else {
                        rightMargin = ScreenUtils.dp2px(10);
                        if (ScreenUtils.isLongScreen()) {
                            shareBottomMargin = ScreenUtils.dp2px(140);
                        } else {
                            shareBottomMargin = ScreenUtils.dp2px(80);
                        }
                    }
                } else {
                    if (isLandscape()) {
                        shareBottomMargin = bottomMargin;
                    } else {
                        rightMargin = ScreenUtils.dp2px(10);
                        if (ScreenUtils.isLongScreen()) {
                            shareBottomMargin = ScreenUtils.dp2px(140);
                        } else {
                            shareBottomMargin = ScreenUtils.dp2px(80);
                        }
                    }
                }

                // The praise button always sits 20 dp from the bottom; only the share button's
                // bottom margin varies.
                LayoutUtils.setSizeAndMargins(praiseButton, -1, -1, 0, 0, rightMargin, bottomMargin);
                LayoutUtils.setSizeAndMargins(shareButton, -1, -1, 0, 0, rightMargin, shareBottomMargin);

                praiseButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The current resource configuration decides orientation: landscape hides the toolbar and
        // may show the floating buttons, portrait hides them and shows the toolbar unless vertical
        // fullscreen is on.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter.onScreenOn();

            updatePraiseButtons(true);
            bottomToolBar.setVisibility(View.GONE);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            presenter.onWindowChanged(true);
            updateTabBarState();

            praiseButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            if (!presenter.isVerticalFullscreen()) {
                bottomToolBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateTabBarState() {
        // Playback is restarted on return to portrait only when fullscreen play is set and a
        // resume is pending.
        if (presenter.isFullscreenPlay() && presenter.isPendingResume()) {
            playMedia();
        }
    }

    private void updateCollectState() {
        // "0" unchecks and "1" checks the collect button; any other value leaves it as it is.
        if ("0".equals(presenter.getDetailProtocol().getContent().getIsFavorited())) {
            bottomToolBar.setButtonChecked("BUTTON_COLLECT", false);
        } else if ("1".equals(presenter.getDetailProtocol().getContent().getIsFavorited())) {
            bottomToolBar.setButtonChecked("BUTTON_COLLECT", true);
        }
    }

    public void toggleCollect() {
        if (collectHelper != null && presenter.getDetailProtocol() != null) {
            collectHelper.toggleFollow(this, presenter.getDetailProtocol(), false);
        }
    }
    
    /**
     * Places a praise animation by player state: 50 dp and 100 dp in active fullscreen (plus the
     * navigation bar width on x when present), 40 dp and 160 dp in vertical fullscreen, else 40 dp
     * and 60 dp.
     */
    private void updatePeriscope(int refreshCount) {
        if (periscopeLayout != null) {
            int marginX;
            int marginY;
            if (presenter.isFullscreenActive()) {
                marginX = ScreenUtils.dp2px(50);
                marginY = ScreenUtils.dp2px(100);
                if (ScreenUtils.hasNavigationBar()) {
                    marginX += ScreenUtils.getNavigationBarHeight();
                }
            } else if (presenter.isVerticalFullscreen()) {
                marginX = ScreenUtils.dp2px(40);
                marginY = ScreenUtils.dp2px(160);
            } else {
                marginX = ScreenUtils.dp2px(40);
                marginY = ScreenUtils.dp2px(60);
            }

            periscopeLayout.showPraise(refreshCount, marginX, marginY);
        }
    }

    /**
     * Null data asks the controller to play the loaded detail itself; otherwise the given data is
     * played in the given mode.
     */
    public void startPlaybackWithData(PlayData data, PlayMode mode, boolean autoplay, boolean retry) {
        if (presenter == null) {
            return;
        }

        if (data == null) {
            presenter.playDetail(autoplay, retry, false);
        } else {
            presenter.startPlayback(data, mode, autoplay, retry, false);
        }
    }

    @Override
    public void onStop3() {
        if (presenter != null) {
            presenter.stopPlayback(true);
        }
    }

    /**
     * 自定义关闭动画
     */
    public void startCustomVerticalAnim(View animView) {
        // The animation starts from the view's current rectangle and calls handleBack when it
        // ends.
        DetailAnimView detailAnimView = new DetailAnimView(this, new RectBean(animView));
        detailAnimView.startPositionAnim(animView, new DetailAnimView.DetailAnimCallback() {
            @Override
            public void onEnd(HeadAnimBean headAnimBean) {
                handleBack();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 暂停播放的流程
     */
    protected void pausePlayback() {
        // Called from pauseWork only during fullscreen play; it clears the controller's
        // suppress-auto flag before running pauseFlow.
        if (presenter == null) {
            return;
        }

        presenter.setSuppressAuto(false);
        pauseFlow();

    }

    /**
     * 恢复播放的流程
     */
    protected void resumePlayback() {
        // Called from every resumeWork; it sets the suppress-auto flag before resuming the player.
        if (presenter == null) {
            return;
        }

        presenter.setSuppressAuto(true);
        resumeFlow();


    }

    /**
     * 恢复播放
     */
    protected void resumeFlow() {
        if (presenter == null) {
            return;
        }

        presenter.resumePlayer();

    }

    /**
     * 暂停播放
     */
    protected void pauseFlow() {
        if (presenter == null) {
            return;
        }

        presenter.onResumed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Assumes the reporter exists, which holds because tabs are built only after
        // onRequestFinished; the live tab's URL is reloaded on every selection.
        commentPresenter.reportExposureOnly();
        currentTab = position;
        Fragment fragment = fragments.get(position);
        if (fragment instanceof LiveDetailFragment) {
            ((LiveDetailFragment) fragment).loadLiveUrl(htmlList.get(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setActionDone(boolean result) {
        // A false result disables the action presenter, as showLoadingState also does.
        actionPresenter.setActionEnabled(result);
    }

    @Override
    public void resetActionState() {
        actionPresenter.hideProgress();
        updateCollectState();
    }

    @Override
    public void showSubscribeUsers(List<UserInfo> users) {

    }

    @Override
    public void showResultToast(int action) {
        // The result toast is shown only when the login check for the action passes; otherwise the
        // progress is simply hidden.
        if (CommonUtils.checkLoginForAction(this, action)) {
            actionPresenter.showResultToast(action);
        } else {
            actionPresenter.hideProgress();
        }
    }

    @Override
    public void onCollectFinished() {
        updateCollectState();
    }

    @Override
    public void showErrorToast(int errorRes) {
        showToastRes(errorRes);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void onFollowFinished() {
        // The live tab, always at index 0 when present, gets "2" when the author's follow flag is
        // "0" and "1" otherwise.
        UserInfo userInfo = presenter.getDetailProtocol().getContent().getUserInfo();
        if (userInfo != null && fragments != null && !fragments.isEmpty()) {
            if (fragments.get(0) instanceof LiveDetailFragment) {
                ((LiveDetailFragment) fragments.get(0)).sendSubColumnResult("0".equals(userInfo.getIsFollow()) ? "2" : "1", true);
            }
        }
    }

    /**
     * Only message 1 does anything: it shows one praise, except for a non-live item in active
     * fullscreen, where it returns false; every other message is consumed with no action.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // 非直播且全屏时不显示点赞动画
                if (!isLiveNow() && presenter.isFullscreenActive()) {
                    return false;
                }
                updatePeriscope(1);
            }
            return true;
        }
    });

    /**
     * 离开详情页
     */
    @Subscribe(tags = {
            @Tag("ACTION_LEAVE_ACTIVITY")}, thread = EventThread.MAIN_THREAD)
    public void leaveVideoActivity(PostInfo postInfo) {
        // Paired with intoVideoActivity, which sets the flag back and resumes the player.
        presenter.setSuppressAuto(false);
        presenter.pausePlayer();
    }

    /**
     * 进入详情页
     */
    @Subscribe(tags = {
            @Tag("ACTION_INTO_ACTIVITY")}, thread = EventThread.MAIN_THREAD)
    public void intoVideoActivity(PostInfo postInfo) {
        presenter.setSuppressAuto(true);
        presenter.resumePlayer();
    }

    /**
     * Receives the entry animation's end state and passes it to setupLayout, which shows the
     * header from it.
     */
    DetailAnimView.DetailAnimCallback headAnimCallback = new DetailAnimView.DetailAnimCallback() {
        @Override
        public void onEnd(HeadAnimBean headAnimBean) {
            setupLayout(headAnimBean);
        }

        @Override
        public void onStart() {

        }
    };


    // ==========================================
    //            DIALOG / POPUP
    // ==========================================

    private PopupCallback scrollListener = new PopupCallback() {
        // Before a popup shows, the player is deactivated and the controller marked rotating,
        // which makes resumeWork return early until the popup closes.
        @Override
        public void onBeforeShow() {
            presenter.setPlayerActive(false);
            presenter.setRotating(true);
            presenter.onResumed();
            if (mediaPlayerView != null) {
                mediaPlayerView.setControllerActive(false);
            }
        }

        @Override
        public void onDismissed() {
            // On dismiss the player is re-activated only for a playing or paused non-square video,
            // then the rotating mark is cleared and playback resumed.
            if (presenter.isPlayingOrPaused() && !presenter.isSquareVideo()) {
                presenter.setPlayerActive(true);
            }
            presenter.setRotating(false);
            presenter.resumePlayer();
            if (mediaPlayerView != null) {
                mediaPlayerView.setControllerActive(true);
            }
        }
    };

    /**
     * After a network change, unless the last request failed, the current item card is shown again
     * with card size 0.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (errorShown) {
                return;
            }
            VerRecyclerItemBean bean = new VerRecyclerItemBean(commentPresenter);
            bean.setContId(contId);
            bean.setType(10000);
            presenter.showItem(bean, topPicUrl, 0);
        }
    };

    /**
     * Shrink is 80 ms to 0.8 scale; bounce-back grows to 1.2 then returns to 1.0, and setDuration
     * gives each of its two stages 120 ms, about 240 ms in all.
     */
    private void setupPressAnimators(final View targetView) {
        pressAnimIn = new AnimatorSet();
        pressAnimIn.playTogether(
                ObjectAnimator.ofFloat(targetView, "scaleX", 0.8f),
                ObjectAnimator.ofFloat(targetView, "scaleY", 0.8f));
        pressAnimIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs a bounce-back deferred by the touch handler and clears touchPending whether
                // or not it was set.
                if (pressAnimOut != null && touchPending) {
                    pressAnimOut.start();
                }
                touchPending = false;
            }
        });
        pressAnimIn.setDuration(80);
        pressAnimOut = new AnimatorSet();
        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.playTogether(
                ObjectAnimator.ofFloat(targetView, "scaleX", 1.2f),
                ObjectAnimator.ofFloat(targetView, "scaleY", 1.2f));
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(
                ObjectAnimator.ofFloat(targetView, "scaleX", 1.0f),
                ObjectAnimator.ofFloat(targetView, "scaleY", 1.0f));
        pressAnimOut.play(scaleUp).before(scaleDown);
        pressAnimOut.setDuration(120);
        pressAnimOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The scale is set to exactly 1.0 at the end so the button keeps its normal size
                // after the bounce.
                if (praiseButton != null) {
                    praiseButton.setScaleX(1.0f);
                    praiseButton.setScaleY(1.0f);
                }
            }
        });
    }

    /**
     * Called on every press before the shrink starts.
     */
    private void cancelPressAnim() {
        if (praiseButton != null) {
            praiseButton.clearAnimation();
        }
    }


    @Override
    public void handleIntent(Intent intent) {
        return;
    }

    @Override
    public void onPlayerClosed() {
        return;
    }

    /** The player's bars were redrawn without closing it; this page keeps its buttons as they are. */
    @Override
    public void onPlayerHidden() {
    }

    public void onResumeNotify() {
        return;
    }

    @Override
    public boolean shouldPausePlayer() {
        return false;
    }

    public void onCountChanged(int count) {

    }

    public void onDetailRefresh() {

    }


    // ==========================================
    //          收到底部栏评论回复
    // ==========================================

    private final int overlayId = 1001;
    /**
     * Callbacks from the comment input: a posted comment is shown in the comment tab, login and
     * phone-binding needs are remembered for handleLoginResult, and each send is reported by its
     * comment type.
     */
    private InputNoPicFrag.InputListener inputCallback = new InputNoPicFrag.InputListener() {
        @Override
        public void onCommentPosted(CommentInfo commentInfo) {
            // The pager is moved to index 1 only when the current tab is not the comment list;
            // with a lone comment tab it is already current at index 0.
            if (!(fragments.get(currentTab) instanceof LiveCommentFragment)) {
                viewPager.setCurrentItem(1);
            }
            if (liveCommentFragment != null) {
                liveCommentFragment.addNewComment(commentInfo);
            }
        }

        @Override
        public void onNeedLogin() {
            // Both flags are resolved on the next resumeWork, after the login or binding screen
            // returns.
            pendingLogin = true;
        }

        @Override
        public void onNeedVerify() {
            pendingCommentLogin = true;
        }

        @Override
        public void onBeforeSend() {
            if (inputFragment == null) {
                return;
            }

            // Type 1 reports a new comment on the post; type 2 reports a reply to the comment
            // currently chosen in the comment tab, and is skipped when the reporter, the tab or
            // that comment is missing.
            if (inputFragment.getCommentType() == 1) {
                commentPresenter.reportCommentPost(presenter.getPostInfo().getPostId(), StatCode.DETAIL_COMMENT);

            } else if (inputFragment.getCommentType() == 2) {
                if (commentPresenter == null) {
                    return;
                }
                if (liveCommentFragment == null) {
                    return;
                }

                VerRecyclerItemBean bean = liveCommentFragment.getCurrentBean();
                if (bean == null || bean.getCommentInfo() == null) {
                    return;
                }
                CommentInfo replys = bean.getCommentInfo();
                commentPresenter.reportCommentReplyTo(replys.getPostId(), bean.getCommentInfo());
            }
        }

        @Override
        public boolean shouldIntercept(String text) {
            return false;
        }

        @Override
        public void onKeyboardHeightChanged(int height) {

        }
    };

    public void showInputFragment(int type, CommentInfo replyComment, PageInfo pageInfo, AreaInfo areaInfo, ItemInfo item) {
        // Returns without opening anything when the player view is missing or detached from the
        // layout.
        if (mediaPlayerView == null || mediaPlayerView.getParent() == null) {
            return;
        }
        mediaPlayerView.pauseRender();
        // The overlay container is created and added once, with the fixed id that fragment
        // transactions target.
        if (overlayLayout == null) {
            overlayLayout = new FrameLayout(this);
            overlayLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            overlayLayout.setId(overlayId);
            getContainer().addView(overlayLayout);
        }
        mediaPlayerView.setStartFinishAnim(false);
        presenter.setPlayerActive(false);
        presenter.setLiveShown(true);
        // Swipe mode is turned off and the shared isResumed flag set while the input is up;
        // handleBackInput restores both when it closes.
        setFullscreenMode(false);
        MelsaNorCoverAty.isResumed = true;
        // A new input fragment is added only when none is visible, so repeated taps do not stack
        // inputs.
        if (inputFragment == null || !inputFragment.isVisible()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            inputFragment = new InputNoPicFrag();
            inputFragment.setLogInfo(pageInfo, areaInfo, item);
            inputFragment.setListener(inputCallback);
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            // An empty at-id is normalised to "" before the comment is put into the arguments.
            if (TextUtils.isEmpty(replyComment.getAtId())) {
                replyComment.setAtId("");
            }
            bundle.putSerializable("commentInfo", replyComment);
            inputFragment.setArguments(bundle);
            ft.add(overlayLayout.getId(), inputFragment);
            ft.show(inputFragment);
            inputFragment.lazyLoad();
            ft.commit();
        }
    }

    /**
     * Example: after a login prompt, if the user is still not logged in the pending send is
     * cancelled and the method returns, leaving any phone-binding flag for a later resume; if
     * every pending check passes, the visible input retries its send.
     */
    private void handleLoginResult() {
        boolean verified = false;
        if (pendingLogin) {
            pendingLogin = false;
            if (!MelsaNorApplication.getInstance().isLoggedIn()) {
                if (inputFragment != null && inputFragment.isVisible()) {
                    if (presenter != null) {
                        presenter.setPlayerActive(false);
                    }
                    inputFragment.cancelSend();
                }
                return;
            }
            verified = true;
        }
        if (pendingCommentLogin) {
            pendingCommentLogin = false;
            if (!MelsaNorApplication.getInstance().hasMobileBound()) {
                if (inputFragment != null && inputFragment.isVisible()) {
                    if (presenter != null) {
                        presenter.setPlayerActive(false);
                    }
                    inputFragment.cancelSend();
                }
                return;
            }
            verified = true;
        }
        // With no pending prompt there is nothing to retry.
        if (!verified) {
            return;
        }

        if (inputFragment != null && inputFragment.isVisible()) {
            inputFragment.retrySend();
        }
    }

    /**
     * Called with false while the comment input is shown and true once it closes; does nothing
     * while swipeBackHelper is null.
     */
    private void setFullscreenMode(boolean fullscreen) {
        if (swipeBackHelper == null) {
            return;
        }
        swipeBackHelper.c(fullscreen);
    }

}
