/*
 * Shows a live-detail page whose data and playback come from the DetailPlayerController of the
 * hosting LiveDetailActivity; the host is finished when that controller, its protocol or its
 * content is missing. initViews, initListeners and initData must run in that order: initViews
 * reads the cover URL and card size from the arguments, initListeners fetches the controller and
 * finds the views, and initData builds the helpers and calls initContent. initContent turns the
 * live and post HTML into htmlUrls, builds up to two ViewPager tabs (live web page, comments),
 * loads the header and then either starts playback or shows the cover. Bottom toolbar taps drive
 * like, share, comment and collect. The DetailActionView callbacks keep the collect button and the
 * follow state in step.
 */
package com.mobile.videonews.li.video.frag.detail;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.LiveDetailActivity;
import com.mobile.videonews.li.video.act.detail.action.DetailActionPresenter;
import com.mobile.videonews.li.video.act.detail.action.DetailActionView;
import com.mobile.videonews.li.video.act.detail.action.DetailReporter;
import com.mobile.videonews.li.video.act.detail.action.SharePresenter;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.adapter.detail.ViewPageAdapter;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.DetailPlayerController;
import com.mobile.videonews.li.video.widget.V3BottomToolBar;
import com.mobile.videonews.li.video.widget.PopupCallback;
import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip2;
import com.mobile.videonews.li.video.widget.slidingTabStrip.TabClickListener;

import java.util.ArrayList;
import java.util.List;

public class LivePageFrag extends V4BasePlayFragment implements DetailActionView {

    /**
     * Set in initData from the protocol content; passed to the comment tab and used as the item id
     * in stat logs.
     */
    private String contId;
    /**
     * Stays null unless liveHtml is non-empty when setupTabs runs; commentFragment likewise stays
     * null unless hasComment() is true.
     */
    private LiveDetailFragment detailFragment = null;
    private LiveCommentFragment commentFragment = null;

    private PagerSlidingTabStrip2 tabStrip;
    private ViewPager viewPager;
    /**
     * Index shared by fragments and htmlUrls; it starts at 0 and only onPageSelected changes it.
     */
    private int currentPage = 0;
    /**
     * Appended to postHtml only when there is no liveHtml, so the post page is the first URL.
     */
    private final String roomIdSuffix = "&roomId=0";

    private DetailPlayerController pageController;
    private DetailActionPresenter collectHelper;
    private SharePresenter shareHelper;
    private DetailReporter presenter;

    /**
     * Set from outside through setMediaPlayerView; initContent reads its visibility when the
     * controller allows video sharing, so it has to be set before initData.
     */
    private BaseLiMediaPlayerView mediaPlayerView;

    private V3BottomToolBar bottomToolBar;
    private ViewPageAdapter pagerAdapter;
    /**
     * Always sized 2; a slot stays null when only one tab is built.
     */
    private String[] tabTitles;
    private List<Fragment> fragments;
    private String topPicUrl = "";
    private int cardSize = 0;
    /**
     * Rebuilt by initContent: the live URL first if present, then the post URL.
     */
    private List<String> htmlUrls;
    private String liveHtml;
    private String postHtml;

    public LivePageFrag() {
        super();
    }

    /**
     * Returns null for any host other than LiveDetailActivity, which makes initListeners finish
     * the host.
     */
    private DetailPlayerController getPageController() {
        if (getContext() instanceof LiveDetailActivity) {
            return ((LiveDetailActivity) getContext()).getPresenter();
        }
        return null;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return null;
    }

    @Override
    public void initViews() {
        super.initViews();

        // Without arguments the host is finished and topPicUrl and cardSize keep their defaults
        // ("" and 0).
        Bundle arguments = getArguments();
        if (arguments == null) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            return;
        }
        topPicUrl = arguments.getString("topPicUrl");
        cardSize = arguments.getInt("cardSize");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Fetched here rather than in initViews; initData repeats the same null check and returns
        // early, so no later step touches missing content.
        pageController = getPageController();

        if (pageController == null || pageController.getDetailProtocol() == null || pageController.getDetailProtocol().getContent() == null) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            return;
        }
        pageController.bindTopPicHolder(findView(R.id.include_top_pic));

        tabStrip = (PagerSlidingTabStrip2) findView(R.id.layout_tab);
        viewPager = (ViewPager) findView(R.id.vp_detail);
        bottomToolBar = (V3BottomToolBar) findView(R.id.bottom_tool_bar);
    }

    @Override
    public void initData() {
        super.initData();
        if (pageController == null || pageController.getDetailProtocol() == null || pageController.getDetailProtocol().getContent() == null) {
            return;
        }
        // Both the reporter and contId are taken only after the guard above, so they stay null
        // when the page has no content.
        presenter = pageController.getDetailReporter();
        contId = pageController.getDetailProtocol().getContent().getContId();

        // The inherited listener is later cast to ContentActionPresenter by the DetailActionView
        // callbacks; its progress and toasts attach to layout_root.
        listener = new DefaultActionPresenter(getContext(), null) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) findView(R.id.layout_root);
            }
        };
        bottomToolBar.showMenu("MENU_LIVE");
        bottomToolBar.setOnToolBarItemEvent(toolBarListener);
        bottomToolBar.updateLikeIcon();

        collectHelper = new DetailActionPresenter(this);

        // The measured width of one tab title, at text size 14.
        int tabAndBottomWidth = (int) ScreenUtils.getTextWidth("直播厅评论", 14);// 一个tab的宽度

        // Width is screen − (screen − tab)/3 with integer division, e.g. screen 1080 and tab 200
        // give 1080 − 880/3 = 1080 − 293 = 787 px; the height is 44 dp.
        ViewUtils.setSize(tabStrip, ScreenUtils.getScreenWidth() - (ScreenUtils.getScreenWidth() - tabAndBottomWidth) / 3, ScreenUtils.dp2px(44));

        // playerListener is handed over so that the share popup's show and dismiss callbacks can
        // pause and resume the player controls.
        shareHelper = new SharePresenter(this, playerListener);

        initContent();
    }

    /**
     * 刷新当前内容
     */
    public void refreshCurrentFragment() {
        // Needs initContent to have run, since fragments is null before that. A live tab reloads
        // its URL from htmlUrls at the same index, and the comment tab reloads by postId.
        if (fragments.get(currentPage) instanceof LiveDetailFragment) {// 图文
            ((LiveDetailFragment) fragments.get(currentPage)).loadLiveUrl(htmlUrls.get(currentPage));
        } else if (fragments.get(currentPage) instanceof LiveCommentFragment) {// 评论
            ((LiveCommentFragment) fragments.get(currentPage)).loadComments(null, pageController.getDetailProtocol().getPostInfo().getPostId());
        }
    }

    /**
     * 跳转到评论tab页，并展示新的评论
     */
    public void showComment(CommentInfo commentInfo) {
        // If the comment tab exists but is not showing, the live tab is showing, so both tabs
        // exist and the comment tab is at index 1.
        if (!(fragments.get(currentPage) instanceof LiveCommentFragment)) {
            viewPager.setCurrentItem(1);
        }
        // Without a comment tab the new comment is dropped.
        if (commentFragment != null) {
            commentFragment.addNewComment(commentInfo);
        }

    }

    /**
     * 收藏当前直播
     */
    public void collectLive() {
        // Does nothing before initData has created collectHelper.
        if (collectHelper != null && pageController.getDetailProtocol() != null) {
            collectHelper.toggleFollow(getActivity(), pageController.getDetailProtocol(), false);
        }
    }

    /**
     * 设置底部按钮的显示和隐藏
     */
    public void setToolBarVisible(boolean isShow) {
        // bottomToolBar is null until initListeners has found it.
        if (bottomToolBar == null) {
            return;
        }
        if (isShow) {
            bottomToolBar.setVisibility(View.VISIBLE);
        } else {
            bottomToolBar.setVisibility(View.GONE);
        }
    }

    public VerRecyclerItemBean getCommentItem() {
        // Returns null when no comment tab was built.
        if (commentFragment != null) {
            return commentFragment.getCurrentBean();
        }
        return null;
    }

    private void initContent() {
        liveHtml = pageController.getDetailProtocol().getContent().getLiveHtml();
        postHtml = pageController.getDetailProtocol().getContent().getPostHtml();

        // Cleared rather than recreated, so a repeated initContent never appends duplicate URLs.
        if (htmlUrls == null) {
            htmlUrls = new ArrayList<>();
        }
        htmlUrls.clear();

        if (!TextUtils.isEmpty(liveHtml)) {
            htmlUrls.add(liveHtml);
        }
        // An empty list here means liveHtml was empty. For example, with both pages the list is
        // [live, post]; with only a post page it is [post + "&roomId=0"]. The postHtml field
        // itself keeps the suffix.
        if (!TextUtils.isEmpty(postHtml)) {
            if (htmlUrls.size() == 1) {
                htmlUrls.add(postHtml);
            } else {
                postHtml += roomIdSuffix;
                htmlUrls.add(postHtml);
            }
        }
        // The item passed to the controller's showItem or showItemPlaying together with topPicUrl
        // and cardSize.
        final VerRecyclerItemBean item = new VerRecyclerItemBean(presenter);
        item.setContId(contId);
        item.setType(10000);

        // Tabs must exist before updateHeader, which loads the current tab's URL from fragments.
        setupTabs();
        updateHeader(true);

        // When video sharing is allowed and the player is hidden, playback is tried after 300 ms.
        // If it starts, the header shows the playing item; otherwise it shows the static item, as
        // the else branch does at once.
        if (pageController.canShareVideo() && mediaPlayerView.getVisibility() != View.VISIBLE) {
            mediaPlayerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean play = playVideo(true);
                    if (play) {
                        pageController.showItemPlaying(item, topPicUrl, cardSize, true);
                    } else {
                        pageController.showItem(item, topPicUrl, cardSize);
                    }
                }
            }, 300);
        } else {
            pageController.showItem(item, topPicUrl, cardSize);
        }
        updateCollectButton();
        // Only the value "1" hides the share or like button; any other value leaves it as showMenu
        // set it.
        if (pageController.getDetailProtocol() != null && pageController.getDetailProtocol().getContent() != null) {
            // 关闭分享
            if ("1".equals(pageController.getDetailProtocol().getContent().getCloseShare())) {
                bottomToolBar.setButtonVisible("BUTTON_SHARE", false);
            }
            // 关闭点赞
            if ("1".equals(pageController.getDetailProtocol().getContent().getClosePraise())) {
                bottomToolBar.setButtonVisible("BUTTON_LIKE", false);
            }
        }
    }

    /**
     * 开始播放<br>
     * 如果有视频，顺便上报相关信息
     */
    private boolean startPlayback() {
        // Passes resumePlay = false, unlike the delayed start in initContent, which passes true.
        return playVideo(false);
    }

    /**
     * Builds PlayData from the protocol and, when a reporter exists, attaches page, area and item
     * stats. The item id is the content contId, or the "contId" argument if that is empty. Returns
     * the controller's startPlayback result.
     */
    private boolean playVideo(boolean resumePlay) {
        PlayData playData = PlayerDataConverter.fromDetailProtocol(pageController.getDetailProtocol());
        if (presenter != null) {
            String itemId;
            if (pageController.getDetailProtocol() != null
                    && pageController.getDetailProtocol().getContent() != null
                    && !TextUtils.isEmpty(pageController.getDetailProtocol().getContent().getContId())) {
                itemId = pageController.getDetailProtocol().getContent().getContId();
            } else {
                itemId = getArguments().getString("contId");
            }
            playData.setPageAreaItem(presenter.getPageInfo(), new AreaInfo(presenter.getReqId(), StatCode.CODE_201001), new ItemInfo(presenter.getReqId(), itemId, "1001", null));
        }
        // Vertical fullscreen is checked first, so it wins when both fullscreen states are set.
        PlayerConstants.PlayMode playMode = PlayerConstants.PlayMode.NORMAL;
        if (pageController.isVerticalFullscreen()) {
            playMode = PlayerConstants.PlayMode.VERTICAL;
        } else if (pageController.isFullscreenActive()) {
            playMode = PlayerConstants.PlayMode.FULLSCREEN;
        }
        return pageController.startPlayback(playData, playMode, false, resumePlay, false);
    }

    /**
     * 如果正在播放全屏视频，恢复播放
     */
    private void restartPlayback() {
        // Plays again only if fullscreen play was in progress and a resume is pending.
        if (pageController.isFullscreenPlay() && pageController.isPendingResume()) {
            startPlayback();
        }
    }

    /**
     * 刷新视图的顶部区域内容<br>
     * 视频、图片等
     *
     * @param firstSet 第一次加载
     */
    private void updateHeader(boolean firstSet) {
        // The page-start report is sent before anything else on each header update.
        if (presenter != null) {
            presenter.startPage(contId, "1001");
        }
        // On the first load a cover URL from the arguments is kept. Otherwise, e.g. first load
        // with an empty topPicUrl, the content's pic replaces it and is loaded at cardSize.
        if (firstSet && !TextUtils.isEmpty(topPicUrl)) {
            // do nothing
        } else {
            topPicUrl = pageController.getDetailProtocol().getContent().getPic();
            pageController.loadCoverImage(cardSize, topPicUrl);
        }
        // Only a live tab reloads its URL here; an index error between fragments and htmlUrls is
        // caught and printed.
        if (fragments != null && !fragments.isEmpty()) {
            try {
                if (fragments.get(currentPage) instanceof LiveDetailFragment) {
                    ((LiveDetailFragment) fragments.get(currentPage)).loadLiveUrl(htmlUrls.get(currentPage));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void setupTabs() {
        tabTitles = new String[2];// 假设一定有两个
        fragments = new ArrayList<>();

        // Incremented only after the live tab, so the comment title lands at index 0 when it is
        // alone and at 1 after the live tab.
        int adapterTabIndex = 0;
        if (!TextUtils.isEmpty(liveHtml)) {
            Bundle detailBundle = new Bundle();
            detailBundle.putInt("flag", 0);// 直播，展示直播页面
            detailBundle.putString("url", liveHtml);
            detailFragment = new LiveDetailFragment();
            detailFragment.setArguments(detailBundle);
            detailFragment.setVideoDetail(pageController);
            detailFragment.setPushDialogListener(playerListener);
            fragments.add(detailFragment);
            tabTitles[adapterTabIndex++] = CommonUtils.getStringRes(R.string.live_tab_liv);// 直播
        }

        if (hasComment()) {
            commentFragment = new LiveCommentFragment();
            Bundle commentBundle = new Bundle();
            commentBundle.putString("contId", contId);
            commentBundle.putSerializable("PostInfo", pageController.getDetailProtocol().getPostInfo());
            commentFragment.setArguments(commentBundle);
            commentFragment.setDetailHost(pageController);
            fragments.add(commentFragment);
            tabTitles[adapterTabIndex] = CommonUtils.getStringRes(R.string.live_tab_com);// 评论
        }

        viewPager.setVisibility(View.VISIBLE);
        tabStrip.setVisibility(View.VISIBLE);
        findView(R.id.line_tab).setVisibility(View.VISIBLE);

        // With one tab the indicator is made transparent, since there is nothing to switch
        // between.
        if (fragments.size() == 1) {
            tabStrip.setIndicatorColorResource(R.color.transparent);
        }
        // Together these branches enable the toolbar comment entry exactly when a comment tab was
        // built: only-live and no-tab both pass false.
        if (fragments.size() == 1 && !TextUtils.isEmpty(liveHtml)) {
            bottomToolBar.updateCommentState(false, "");
        } else if (fragments.isEmpty()) {
            bottomToolBar.updateCommentState(false, "");
        } else {
            bottomToolBar.updateCommentState(true, "");
        }
        // 设置适配器,初始化化ViewPager
        pagerAdapter = new ViewPageAdapter(getChildFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // This listener keeps currentPage and the live tab's URL in step with swipes.
        viewPager.addOnPageChangeListener(pageChangeListener);

        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        // Tapping the tab already shown scrolls it to the top; tapping another tab switches the
        // page, which then goes through onPageSelected.
        tabStrip.setTitleTabClick(new TabClickListener() {
            @Override
            public void onTabClick(int position) {
                if (currentPage == position) {
                    try {
                        if (fragments.get(position) instanceof LiveDetailFragment) {
                            ((LiveDetailFragment) fragments.get(position)).scrollToTop();
                        } else if (fragments.get(position) instanceof LiveCommentFragment) {
                            ((LiveCommentFragment) fragments.get(position)).scrollToTop();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    viewPager.setCurrentItem(position);
                }
            }
        });
    }

    // 是否有评论
    private boolean hasComment() {
        // A comment tab needs PostInfo with a non-empty postId.
        return pageController.getPostInfo() != null && !TextUtils.isEmpty(pageController.getPostInfo().getPostId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_live_page;
    }

    @Override
    public void onOrientationChanged(Configuration newConfig) {
        super.onOrientationChanged(newConfig);
        // Landscape hides the toolbar. Portrait restores the window, resumes any pending
        // fullscreen play and shows the toolbar, except in vertical fullscreen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            pageController.onScreenOn();
            // 隐藏底部控制底栏
            bottomToolBar.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            pageController.onWindowChanged(true);
            restartPlayback();
            if (!pageController.isVerticalFullscreen()) {
                bottomToolBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Deactivates the player and its controller UI while a popup shows, and reactivates them on
     * dismiss, only if media is playing or paused.
     */
    private PopupCallback playerListener = new PopupCallback() {
        @Override
        public void onBeforeShow() {
            pageController.setPlayerActive(false);
            pageController.setRotating(true);
            pageController.onResumed();
            if (mediaPlayerView instanceof LiMediaPlayerView) {
                ((LiMediaPlayerView) mediaPlayerView).setControllerActive(false);
            }
        }

        @Override
        public void onDismissed() {

            if (pageController.isPlayingOrPaused() && !pageController.isPlayerActive()) {
                pageController.setPlayerActive(true);
            }
            // Rotation is re-enabled and the player resumed on every dismiss, whether or not the
            // player was reactivated above.
            pageController.setRotating(false);
            pageController.resumePlayer();
            if (mediaPlayerView instanceof LiMediaPlayerView) {
                ((LiMediaPlayerView) mediaPlayerView).setControllerActive(true);
            }
        }
    };

    /**
     * viewPager滑动监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Exposure is reported before currentPage moves to the new position.
            presenter.reportExposureOnly();
            currentPage = position;
            // The live tab reloads its URL on every selection, not only the first.
            if (fragments.get(position) instanceof LiveDetailFragment) {// 图文
                ((LiveDetailFragment) fragments.get(position)).loadLiveUrl(htmlUrls.get(position));
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // do nothing
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // do nothing
        }
    };
    private V3BottomToolBar.OnToolBarItemListener toolBarListener = new V3BottomToolBar.OnToolBarItemListener() {

        @Override
        public void onToolBarItem(String tag) {
            if ("BUTTON_BAR_BACK".equals(tag)) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            } else if ("BUTTON_LIKE".equals(tag)) {// 点赞
                // The like is reported before the protocol check, so it is logged even when there
                // is no protocol.
                if (presenter != null) {
                    presenter.reportLikeContent();
                }
                if (pageController.getDetailProtocol() == null) {
                    return;
                }
                if (getContext() instanceof LiveDetailActivity) {
                    ((LiveDetailActivity) getContext()).updatePraiseLayout(2);
                }
            } else if ("BUTTON_SHARE".equals(tag)) {// 分享
                if (shareHelper != null) {
                    // Shares the detail protocol with viewPager as the anchor view and the
                    // reporter's page info for logging.
                    shareHelper.showDetailShare(getActivity(), pageController.getDetailProtocol(), null, viewPager, presenter.getPageInfo());
                }
            } else if ("BUTTON_SPEECH".equals(tag)) {// 发表评论
                if (pageController.getDetailProtocol() == null) {
                    return;
                }

                // Logs the comment-post action and tags the page info with area CODE_201004,
                // semantic "comment" and the postId before the input opens.
                if (presenter != null) {
                    presenter.reportCommentPost(pageController.getDetailProtocol().getPostInfo().getPostId(), StatCode.CODE_201004);
                }

                PageInfo pageInfo = presenter.getPageInfo();
                AreaInfo areaInfo = new AreaInfo(presenter.getReqId(), StatCode.CODE_201004);
                pageInfo.setAreaInfo(areaInfo);

                pageInfo.setActSemantic("comment");
                pageInfo.setExtrainfo(new Extrainfo(pageController.getDetailProtocol().getPostInfo().getPostId()));

                // Back is disabled before the input fragment is shown.
                pageController.setBackEnabled(false);

                // The draft comment carries only the postId; showInputFragment receives it with
                // the page, area and item info.
                CommentInfo comment = new CommentInfo();
                comment.setPostId(pageController.getPostInfo().getPostId());
                if (getContext() instanceof LiveDetailActivity) {
                    ((LiveDetailActivity) getContext()).showInputFragment(1, comment, presenter.getPageInfo(),
                            new AreaInfo(presenter.getPageInfo().getReq_id(), StatCode.CODE_201004),
                            new ItemInfo(presenter.getPageInfo().getReq_id(), pageController.getPostInfo().getPostId(), "2001",null));
                }
            } else if ("BUTTON_COLLECT".equals(tag)) {// 收藏
                if (pageController.getDetailProtocol() == null) {
                    return;
                }
                if (pageController.getDetailProtocol() != null) {
                    // A true result from toggleCollect means the toggle was handled; it is
                    // reported and the click log below is skipped.
                    if (collectHelper.toggleCollect(getActivity(), pageController.getDetailProtocol(), 1)) {
                        if (presenter != null) {
                            presenter.reportCollectToggle();
                        }
                        return;
                    }
                }
                // Reached only when toggleCollect returns false; it logs a plain click on the
                // content item.
                ActionLogHelper.buildClickLog(presenter.getPageInfo(), "", new AreaInfo(presenter.getReqId(), StatCode.CODE_201004), new ItemInfo(presenter.getReqId(), contId, "1001", null));

            }
        }
    };

    // ------------------------------ detail action ------------------------------

    /**
     * 提交完成后，可用状态
     */
    @Override
    public void setActionDone(boolean enable) {
        ((ContentActionPresenter) listener).setActionEnabled(enable);
    }

    /**
     * Hides the progress and re-reads the favourite flag into the collect button.
     */
    @Override
    public void resetActionState() {
        ((ContentActionPresenter) listener).hideProgress();
        updateCollectButton();
    }

    @Override
    public void showResultToast(int resid) {
        // When no toast may be shown, the progress is still hidden so the page does not stay busy.
        if (CommonUtils.canShowToast(getContext(), resid)) {
            ((ContentActionPresenter) listener).showResultToast(resid);
        } else {
            ((ContentActionPresenter) listener).hideProgress();
        }
    }

    @Override
    public void onCollectFinished() {
        updateCollectButton();
    }

    @Override
    public void showErrorToast(int resid) {
        showToastRes(resid);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void showSubscribeUsers(List<UserInfo> lisUserInfos) {
        // do nothing
    }

    /**
     * Sends the result only to a live tab at index 0; the comment tab is not told of follow
     * changes. It returns early with no user info or no tabs.
     */
    @Override
    public void onFollowFinished() {
        UserInfo userInfo = pageController.getDetailProtocol().getContent().getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        if (fragments.get(0) instanceof LiveDetailFragment) {
            String isFollowed = "0".equals(userInfo.getIsFollow()) ? "2" : "1";// 设置订阅状态所以0：已订阅  其他：未订阅
            ((LiveDetailFragment) fragments.get(0)).sendSubColumnResult(isFollowed, true);
        }
    }

    /**
     * The page became visible again: the collect button follows the current state.
     */
    public void refreshActionState() {
        // The same guard as initData, so this does nothing on a page that never loaded content.
        if (pageController == null || pageController.getDetailProtocol() == null || pageController.getDetailProtocol().getContent() == null) {
            return;
        }
        updateCollectButton();
    }

    /**
     * 更新收藏按钮
     */
    private void updateCollectButton() {
        // Values other than "0" and "1" leave the button's checked state unchanged. This assumes
        // the protocol content exists.
        if ("0".equals(pageController.getDetailProtocol().getContent().getIsFavorited())) {
            bottomToolBar.setButtonChecked("BUTTON_COLLECT", false);
        } else if ("1".equals(pageController.getDetailProtocol().getContent().getIsFavorited())) {
            bottomToolBar.setButtonChecked("BUTTON_COLLECT", true);
        }
    }

    /**
     * Must be called before initData when video sharing is allowed, since initContent then reads
     * this view.
     */
    public void setMediaPlayerView(BaseLiMediaPlayerView playerView) {
        this.mediaPlayerView = playerView;
    }
}
