/*
 * Plays the user's completed downloads one per page of a ViewPager, with one extra empty page
 * after the last video. A single player view is shared by all pages. While a page scrolls, the
 * player is moved over the current fragment. Once scrolling settles on a page, loadItem loads that
 * page's video and logs it. The pager callbacks and loadItem share videoList, currentIndex,
 * currentFragment and lastItemId. loadDelayedContent must measure the screen and set topOffset
 * before initPager builds the pager and loads page 0.
 */
package com.mobile.videonews.li.video.act.noflowvideo;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.VideoDownloadManager;
import com.mobile.videonews.li.video.act.detail.BaseVideoDetailAcy;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.frag.noflowvideo.NoFlowVideoFrag;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoFlowVideoAty extends BaseVideoDetailAcy implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private ImageButton backButton;
    private NoFlowPagerAdapter pagerAdapter;
    private List<DownloadVideo> videoList;
    private DownloadVideo currentVideo;
    private String sourceId;
    /**
     * Id of the video last handed to the player; loadItem skips reloading when the selected page
     * has this same id.
     */
    private String lastItemId = "";
    private String pageCode;
    private String pageId;

    private int currentIndex = 0;
    private NoFlowVideoFrag currentFragment;
    private View topBar;
    /**
     * Vertical position of a landscape-shaped player, set to 24% of the screen height in
     * loadDelayedContent.
     */
    private int topOffset = 0;

    /**
     * Set when the pager starts dragging or settling, so that the next idle state loads the page
     * it stopped on.
     */
    boolean scrolling = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_no_flow_video;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    public List<String> getMenuItems() {
        return null;
    }

    @Override
    public void onMenuItemClick(String tag) {

    }

    @Override
    public void loadDelayedContent() {
        super.loadDelayedContent();
        sourceId = "";
        pageId = ExpPage.NO_FLOW_VIDEO;
        pageCode = BehaviorLogger.newPageId(pageId);
        BehaviorLogger.logPageView(sourceId, pageCode, pageId);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        // For example, a screen height of 2000 px gives a topOffset of 480 px.
        topOffset = (int) (screenHeight * 0.24f);
        initPager();
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        topBar = findViewById(R.id.include_top);
        backButton = (ImageButton) topBar.findViewById(R.id.btn_top_back);
        viewPager = (ViewPager) findViewById(R.id.vp_detail);

    }

    @Override
    public void initData() {
        super.initData();
        if (playerHelper != null)
            playerHelper.setEnabled(true);
        // backButton is only assigned in initViews, so initViews has to run before this.
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onPrepareToPlay() {
        if (currentVideo != null) {
            PlayData model = currentPlayModel;
            model.setContent(currentVideo.contName);
            model.setCoverPic(currentVideo.pic);
            // The local file is already the model's only stream (DownloadVideo.toPlayerContent).
            model.setAreaInfo(new AreaInfo("", AreaConstants.AREA_NO_FLOW_PLAYER));
        }
    }

    @Override
    protected void enterFullScreen() {
        // 横版视频且当前不是横屏时 不需要进行
        if ("0".equals(currentVideo.aspectRatio) && !isLandscape())
            return;
        super.enterFullScreen();
    }

    @Override
    public void handleResume() {
        super.handleResume();
    }

    @Override
    public void handlePause() {
        super.handlePause();
    }

    @Override
    public void handleDestroy() {
        super.handleDestroy();
    }

    @Override
    public void handleRestart() {
    }

    @Override
    public void handleStop() {
        super.handleStop();
    }

    @Override
    public void handleStart() {
        super.handleStart();
    }

    @Override
    public void handleBackPressed() {
        super.handleBackPressed();
    }

    @Override
    protected SimpleDraweeView createCoverView() {
        return null;
    }

    @Override
    protected LiMediaPlayerView createPlayerView() {
        return (LiMediaPlayerView) findViewById(R.id.video_player);
    }

    private void initPager() {
        // With three completed downloads the list becomes four entries once the empty page is
        // added, so the pager shows four pages.
        videoList = VideoDownloadManager.getCompletedTasks();
        locked = true;
        started = true;
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        // 末尾追加一个空页
        videoList.add(new DownloadVideo());
        pagerAdapter = new NoFlowPagerAdapter(getSupportFragmentManager());
        viewPager.setPageMargin(ScreenUtils.dp2px(5));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Loads the first page straight away, because no scroll-idle event fires for the initial
        // page.
        loadItem(0, false);
    }

    /**
     * Moves the pager one page back or forward from currentIndex. The video itself is loaded
     * later, when the pager reports the idle state.
     */
    public void turnPage(boolean isBack) {
        hidePlayerAndShowCover();
        if (isBack) {
            viewPager.setCurrentItem(currentIndex - 1);
        } else {
            viewPager.setCurrentItem(currentIndex + 1);
        }
    }

    /**
     * Runs on the main thread when an event with this tag is posted. It leaves only the trailing
     * empty page and replaces the adapter so the pager rebuilds its pages.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD,
            tags = {@Tag("ACTION_FLOW_VIDEO_CLEAR")})
    public void clearViewPage(DownloadVideo localVideoRecord) {
        hidePlayerAndShowCover();
        videoList = new ArrayList<>();
        videoList.add(new DownloadVideo());
        pagerAdapter = new NoFlowPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        currentIndex = 0;
    }

    /**
     * Logs one exposure for currentVideo. size and index are sent as strings, so callers pass the
     * list size including the empty page and a 0-based index.
     */
    private void reportItemPosition(int size, int index) {
        List<ExpItemsInfo> expItemsInfos = new ArrayList<ExpItemsInfo>();
        AreaInfo areaInfo = new AreaInfo(sourceId, AreaConstants.AREA_NO_FLOW_LIST);
        List<ItemInfo> itemInfos = new ArrayList<ItemInfo>();
        itemInfos.add(new ItemInfo(sourceId, currentVideo.contId,
                "1001", new ItemPositionInfo(size + "", index + "")));
        expItemsInfos.add(new ExpItemsInfo(areaInfo, itemInfos));
        BehaviorLogger.logExposure(sourceId, pageCode, pageId, expItemsInfos);
    }

    public void reloadCurrent(boolean resumeInFlow) {
        loadItem(currentIndex, resumeInFlow);
    }

    /**
     * Loads the video at pos into the shared player. If the id equals lastItemId and resumeInFlow
     * is false, it does nothing. An entry with a null or empty contId, such as the trailing page,
     * clears lastItemId and hides the player instead of playing.
     */
    private void loadItem(int pos, boolean resumeInFlow) {
        currentVideo = videoList.get(pos);
        if (!lastItemId.equals(currentVideo.contId) || resumeInFlow) {
            if (TextUtils.isEmpty(currentVideo.contId)) {
                lastItemId = "";
                hidePlayerAndShowCover();
            } else {
                lastItemId = currentVideo.contId;
                playerView.refreshView();
                PlayData model = currentVideo.toPlayerContent();
                // Attaches page, area and item info to the model before it plays. With three
                // videos plus the empty page, page 1 is recorded as total "4", position "1".
                model.setPageAreaItem(BehaviorLogger.getPageInfo(sourceId, pageCode, pageId), new AreaInfo(sourceId, AreaConstants.AREA_NO_FLOW_LIST),
                        new ItemInfo(sourceId, model.getContId(),
                                "1001", new ItemPositionInfo(videoList.size() + "", pos + "")));
                reportItemPosition(videoList.size(), pos);
                // The fragment may not be set yet during the first load, because setPrimaryItem
                // assigns it.
                if (currentFragment != null)
                    currentFragment.setLogInfo(sourceId, pageCode, pageId);
                ApiRequests.visitCont(model.getContId());
                playVideo(model, playerView.getPlayMode());
            }
        }
    }

    @Override
    protected void onPlayerPrepared() {
        super.onPlayerPrepared();
        restorePortrait();
    }

    @Override
    protected boolean isVerticalVideo() {
        return currentVideo != null && "1".equals(currentVideo.aspectRatio);
    }

    @Override
    protected boolean isAutoRestart() {
        return false;
    }

    @Override
    protected void adjustPlayerLayout(boolean resumeInFlow) {
        super.adjustPlayerLayout(resumeInFlow);
        // A landscape-shaped video gets a full-width 16:9 box at topOffset. On a 1080 px wide
        // screen that is 1080 x 607 (607.5 truncated).
        if (playerView != null && !resumeInFlow && !isVerticalVideo())
            LayoutUtils.setLayout(playerView, (int) screenWidth, (int) (screenWidth / 16f * 9), 0, topOffset);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Keeps the shared player placed over the current fragment's page while it slides.
        if (currentFragment != null)
            currentFragment.layoutPlayer(playerView);
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 2 is ViewPager's settling state. It marks a scroll as in progress, just as a drag does.
        if (state == 2) {
            scrolling = true;
        }
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            scrolling = true;
            updatePlayerVisibility(false);
        }
        if (state == ViewPager.SCROLL_STATE_IDLE && scrolling) {
            loadItem(currentIndex, false);
            scrolling = false;
            // The last index is the empty page, so the player stays hidden there and no replay
            // happens.
            if (currentIndex == videoList.size() - 1) {
                updatePlayerVisibility(false);
            } else {
                replayCurrent();
            }
        }
    }

    /**
     * Hides the player and pauses playback if it is playing.
     */
    public void ensureTempImageView() {
        updatePlayerVisibility(false);
        pausePlayerIfPlaying();
    }

    public void goOnPlay() {
        // A video that is playing or has finished is replayed first. Then, if the player is
        // paused, playback resumes.
        if (isPlayingOrFinished())
            replayCurrent();
        resumePlayerIfPaused();
    }

    @Override
    protected void onLandscape() {
        super.onLandscape();
        if (topBar != null)
            topBar.setVisibility(View.GONE);
    }

    @Override
    protected void onPortrait() {
        super.onPortrait();
        if (topBar != null)
            topBar.setVisibility(View.VISIBLE);
        // Returning to portrait also leaves full screen.
        exitFullScreen();
    }

    public void setFullscreen(boolean fullscreen) {
        setFullScreen(fullscreen);
    }

    public void changeOrientation(int orientation) {
        onOrientationChanged(orientation);
    }

    public void stopPlayback() {
        setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_back:
                handleBackPressed();
                break;
        }
    }

    /**
     * Builds one NoFlowVideoFrag per entry in videoList, the trailing empty entry included, and
     * tracks which fragment is currently shown.
     */
    private class NoFlowPagerAdapter extends FragmentStatePagerAdapter {

        NoFlowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // currentFragment is what onPageScrolled and loadItem use to place the player and pass
            // logging info.
            currentFragment = (NoFlowVideoFrag) object;
        }

        @Override
        public Fragment getItem(int position) {
            NoFlowVideoFrag noFlowVideoFrag = new NoFlowVideoFrag();
            Bundle bundle = new Bundle();
            bundle.putSerializable("DownLoadVideoModal", (Serializable) videoList.get(position));
            // ModalTotal leaves out the empty page and ModalNum is 1-based. With three videos,
            // page 0 gets 1 of 3 and the empty page gets 4 of 3.
            bundle.putInt("ModalTotal", videoList.size() - 1);
            bundle.putInt("ModalNum", position + 1);
            noFlowVideoFrag.setArguments(bundle);
            noFlowVideoFrag.setLogInfo(sourceId, pageCode, pageId);
            return noFlowVideoFrag;
        }

        @Override
        public int getCount() {
            return videoList.size();
        }

    }
}
