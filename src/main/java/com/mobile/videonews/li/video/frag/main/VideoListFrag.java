/*
 * Shows a pull-to-refresh list of videos and drives one shared player controller that plays one
 * list item at a time. initData wires the views, adapter, listeners and screen bounds, then
 * fetchList requests the list from dataUrl. onResume refetches when the application-wide reload
 * flag is set. playCurrent plays the item at playingIndex, requests a recommendation for it and
 * gives the controller the following item as its next hint; playNext advances the index, and
 * showRecommend inserts a pending recommendation after the playing item. The flags playing,
 * miniShown, landscape, squareVideo and hostVisible are shared by these methods and by
 * updatePlayerPosition, which places the player over the playing row's video area or hides it.
 */
package com.mobile.videonews.li.video.frag.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.b.a_2;
import com.chanven.lib.cptr.loadmore.i;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.main.VideoListAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.controller.VideoPlayController;
import com.mobile.videonews.li.video.db.bean.DownloadRecord;
import com.mobile.videonews.li.video.db.dao.DownloadDao;
import com.mobile.videonews.li.video.frag.base.BaseRefreshFragment;
import com.mobile.videonews.li.video.statistics.AreaIds;
import com.mobile.videonews.li.video.statistics.ExposureLogger;
import com.mobile.videonews.li.video.statistics.PageIds;
import com.mobile.videonews.li.video.net.http.api.VideoApi;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NextInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.videolist.VideoListListContInfo;
import com.mobile.videonews.li.video.net.http.request.HttpRequest;
import com.mobile.videonews.li.video.player.model.PlayModel;
import com.mobile.videonews.li.video.player.model.PlayShareInfo;
import com.mobile.videonews.li.video.util.ActivityResultUtils;
import com.mobile.videonews.li.video.util.LikeModeUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.ListHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoListFrag extends BaseRefreshFragment {

    String pageName;
    String pageSource;
    ListHelper listHelper;
    /**
     * Recommendation waiting to be inserted after the playing item; playCurrent clears it on each
     * call, and showRecommend inserts it.
     */
    VideoListListContInfo pendingRecommend;
    RecyclerView recyclerView;

    private a_2 wrapperAdapter;
    VideoListAdapter adapter;
    LinearLayoutManager layoutManager;
    VideoPlayController playerController;

    /**
     * Request path used by fetchList; an empty value makes setDataUrl turn off refresh and
     * load-more.
     */
    String dataUrl;
    boolean hasLoaded;
    HttpRequest loadTask;
    private CustomTitleBar2 titleBar;
    HttpRequest clickTask;
    HttpRequest thirdTask;
    private boolean showLikeButton = true;
    private HttpRequest recommendTask;

    /**
     * Adapter position of the playing item, or -1 when none; playNext increments it, and values
     * past the data stop playback.
     */
    int playingIndex = -1;
    /**
     * True while the controller shows the player over a list row; updatePlayerPosition uses it to
     * choose between showing and moving the player.
     */
    boolean miniShown = false;
    boolean playing = false;
    private boolean landscape = false;
    /**
     * Set when the playing item has aspect ratio "1"; such items skip list placement and next-item
     * hints.
     */
    boolean squareVideo = false;
    /**
     * Window y range that counts as on screen, filled once in initData: below the toolbar padding
     * plus 54.5dp, and above the bottom tab bar height plus 0.5dp.
     */
    private int topBound;
    private int bottomBound;
    private int screenWidth;
    /**
     * Height of a 16:9 video at full screen width using integer division, e.g. 1080 px wide gives
     * 1080 * 9 / 16 = 607 px.
     */
    private int videoHeight;
    /**
     * When true, updatePlayerPosition hides the player instead of placing it; onTabUnselected sets
     * it true, and the tab-select and scroll methods set it false.
     */
    private boolean hostVisible = true;

    public static VideoListFrag newInstance() {
        VideoListFrag fragment = new VideoListFrag();
        return fragment;
    }

    public void setPlayerController(VideoPlayController controller) {
        playerController = controller;
    }


    // 视频区域上沿或下沿落在可视范围内时返回1
    public float getVisibleRatio(View view) {
        if (view != null) {
            View video = view.findViewById(R.id.rl_item_video_list_video);
            if (video != null) {
                int[] location = new int[2];
                video.getLocationInWindow(location);
                // Only the two edges are tested. Example: topBound 150, bottomBound 1800,
                // videoHeight 607; a top at 1300 puts the bottom at 1907, but the top is inside
                // the range, so the result is 1.
                if ((topBound <= location[1] && location[1] <= bottomBound) || (topBound <= location[1] + videoHeight && location[1] + videoHeight <= bottomBound)) {
                    return 1f;
                } else {
                    return 0f;
                }
            }
        }
        return 0f;
    }

    //曝光上报
    final void reportExposure() {
        // Covers positions from layoutManager.p() to layoutManager.r(); both must be non-negative,
        // and the loop also stops at getDataCount, so positions past the data items are never
        // cast.
        int firstVisible = layoutManager.p();
        int lastVisible = layoutManager.r();
        if (firstVisible >= 0 && lastVisible >= 0) {
            List<ExpItemsInfo> expItemsInfoList = new ArrayList<>();
            List<ItemInfo> itemInfoList;
            for (int i = firstVisible; i <= lastVisible && i < adapter.getDataCount(); i++) {
                VideoListListContInfo videoListListContInfo = (VideoListListContInfo) adapter.getItem(i);
                // Items are grouped by request id: there is one ExpItemsInfo per distinct req id,
                // and each holds its items in visit order.
                ExpItemsInfo areaInfo = findAreaInfo(expItemsInfoList, videoListListContInfo.getReqId());
                if (areaInfo == null) {
                    itemInfoList = new ArrayList<>();
                    areaInfo = new ExpItemsInfo(new AreaInfo(videoListListContInfo.getReqId(), AreaIds.VIDEO_LIST), itemInfoList);
                    expItemsInfoList.add(areaInfo);
                } else {
                    itemInfoList = areaInfo.getItemInfoList();
                }
                // Position info carries the total data count and the 1-based index, e.g. the item
                // at i = 2 in a 20-item list logs "20" and "3".
                itemInfoList.add(new ItemInfo(videoListListContInfo.getReqId(), videoListListContInfo.getContId(), "1001",
                        new ItemPositionInfo(adapter.getDataCount() + "", (i + 1) + "")));
            }
            // Nothing is logged when no item was visited.
            if (expItemsInfoList.size() != 0) {
                ExposureLogger.logExposure(pageName, pageSource, PageIds.VIDEO_LIST, expItemsInfoList);
            }
        }
    }

    /**
     * Linear search by req id that returns null for an empty list or no match; equals is called on
     * each stored id, so stored ids must be non-null.
     */
    private ExpItemsInfo findAreaInfo(List<ExpItemsInfo> list, String req_id) {
        if (list.size() != 0) {
            for (ExpItemsInfo info : list) {
                if (info.getAreaInfo().getReq_id().equals(req_id)) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        // playCurrent only plays while this flag is true and otherwise resets state.
        resumed = true;
        // Like-button visibility follows the global like-mode setting on every resume; the field
        // is kept for an adapter that is created later in initData.
        if (LikeModeUtils.isLikeModeOff()) {
            showLikeButton = false;
            if (adapter != null) {
                adapter.setShowLike(false);
            }
        } else {
            showLikeButton = true;
            if (adapter != null) {
                adapter.setShowLike(true);
            }
        }
        // Reload path: cancel the pending list request, stop any playback, empty the adapter,
        // rebuild dataUrl from lastLikeIds, hide the refresh layout and refetch. The flag is
        // cleared at the end, so the reload runs once per request.
        if (MelsaNorApplication.needReloadVideoList) {
            if (loadTask != null) {
                loadTask.cancel();
                loadTask = null;
            }
            if (playing) {
                playingIndex = -1;
                if (playerController != null) {
                    playerController.stopPlay();
                }
            }
            if (adapter != null) {
                adapter.clear();
                adapter.notifyDataChanged();
            }
            // With empty lastLikeIds the query parameter is left out of the url.
            if (TextUtils.isEmpty(lastLikeIds)) {
                dataUrl = "/clt/jsp/v2/getVodConts.jsp";
            } else {
                dataUrl = "/clt/jsp/v2/getVodConts.jsp?lastLikeIds=" + lastLikeIds;
            }
            refreshLayout.setVisibility(View.GONE);
            recyclerView.a(0);
            stopRefresh();
            fetchList();
            MelsaNorApplication.needReloadVideoList = false;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels every outstanding request the fragment holds and drops the references before the
        // superclass teardown.
        playingIndex = -1;
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        if (clickTask != null) {
            clickTask.cancel();
            clickTask = null;
        }
        if (thirdTask != null) {
            thirdTask.cancel();
            thirdTask = null;
        }
        if (recommendTask != null) {
            recommendTask.cancel();
            recommendTask = null;
        }
        super.onDestroy();
    }

    private i loadMoreListener = new VideoListLoadMoreListener(this);

    @Override
    public RelativeLayout getContainer() {
        return (RelativeLayout) findView(R.id.rl_frag_video_list);
    }

    ViewGroup rootLayout;
    PtrClassicFrameLayout refreshLayout;

    @Override
    public void initView() {
        // The main title view belongs to the activity; it is hidden while views are looked up and
        // shown again at the end of initData.
        getActivity().findViewById(R.id.rl_main_frag_title).setVisibility(View.GONE);
        rootLayout = (ViewGroup) findView(R.id.rl_frag_video_list);
        titleBar = (CustomTitleBar2) getActivity().findViewById(R.id.title_bar_frag_video_list);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_video_list_recycler);
        recyclerView = (RecyclerView) findView(R.id.recycler_video_list);
    }

    @Override
    public void initData() {
        titleBar.setTitleText(R.string.interest_page);
        titleBar.setRightText(R.string.interest_model);
        titleBar.setRightTextClick(new VideoListTitleClickListener(this));
        getActivity().findViewById(R.id.rl_main_frag_title).setVisibility(View.VISIBLE);

        // The first url uses the application's last like ids, while the reload in onResume uses
        // the lastLikeIds field instead.
        dataUrl = "/clt/jsp/v2/getVodConts.jsp?lastLikeIds=" + MelsaNorApplication.getInstance().getLastLikeIds();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        hasLoaded = true;
        refreshLayout.setPtrHandler(new VideoListRefreshHandler(this));
        refreshLayout.b(true);
        adapter = new VideoListAdapter(getContext(), this);
        if (showLikeButton) {
            adapter.setShowLike(true);
        } else {
            adapter.setShowLike(false);
        }
        // The RecyclerView is given the wrapper, while item lookups and counts in this class go
        // through the inner adapter.
        wrapperAdapter = new a_2(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        adapter.setItemListener(new VideoListItemListener(this));

        refreshLayout.setmHeaderChangeInterface(new VideoListHeaderChangeListener(this));
        recyclerView.a(new VideoListScrollListener(this));


        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);

        // Bounds are computed once here, and getVisibleRatio and updatePlayerPosition rely on them
        // being set before any scroll.
        topBound = (int) (MelsaNorApplication.getInstance().getResources().getDimension(R.dimen.toolbar_padding_top) + ScreenUtils.dpToPx(54.5f));
        bottomBound = ScreenUtils.getScreenHeight() - (int) (MelsaNorApplication.getAppContext().getResources().getDimension(R.dimen.main_tab_aty_tabibar_height)) - (int) (ScreenUtils.dpToPx(0.5f));
        screenWidth = ScreenUtils.getScreenWidth();
        videoHeight = ScreenUtils.getScreenWidth() * 9 / 16;
        setReloadClick(new VideoListReloadListener(this));
        // stopRefresh runs before the first fetch, in the same order as the reload in onResume.
        stopRefresh();
        fetchList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().findViewById(R.id.rl_main_frag_title).setVisibility(View.VISIBLE);
        }
    }

    private boolean resumed;

    /**
     * Running offset read by the scroll animation listener; it is reset to 0 before each animated
     * scroll.
     */
    int scrollOffset;
    /**
     * Set when smoothScrollToPosition has to jump first because the target lies after the last
     * visible index.
     */
    boolean pendingScroll;

    final void smoothScrollToPosition(int p) {
        try {
            int start = layoutManager.p();
            int end = layoutManager.r();
            // Three cases, comparing target p with the first (start) and last (end) indices: at or
            // before start, within the range, or after end.
            if (p <= start) {
                recyclerView.b(p);//直接
            } else if (p <= end) { // 一块显示
                // The child index is p - start, so with start 4 and p 6 the third child's top
                // gives the distance, which is animated from 0 over 500 ms.
                int top = recyclerView.getChildAt(p - start).getTop();
                scrollOffset = 0;
                ValueAnimator anim = ObjectAnimator.ofInt(0, top);
                anim.setDuration(500);
                anim.addUpdateListener(new VideoListScrollAnimListener(this));
                anim.addListener(new VideoListScrollAnimEndListener(this));
                anim.start();
            } else { //较远，先跳转
                recyclerView.a(p);
                pendingScroll = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispatchTouch(MotionEvent event) {
        refreshLayout.dispatchTouchEvent(event);
    }

    /**
     * Plays the item at playingIndex when resumed; scrollTopRecycler chooses between scrolling the
     * list to the item and placing the player right away.
     */
    private void playCurrent(boolean scrollTopRecycler) {
        if (!resumed) {
            resetState();
        } else {
            // When the last data item starts, refreshLayout.n() is called if refreshLayout.q()
            // returns true.
            if (playingIndex == adapter.getDataCount() - 1) {
                if (refreshLayout.q()) {
                    refreshLayout.n();
                }
            }
            // An index past the data stops playback and clears the index.
            if (playingIndex > adapter.getDataCount() - 1) {
                if (playerController != null) {
                    playerController.stopPlay();
                }
                playingIndex = -1;
            } else {
                VideoListListContInfo cont = (VideoListListContInfo) adapter.getItem(playingIndex);
                // The item's next marker is cleared and any earlier recommendation is dropped
                // before a new one is requested.
                cont.setShowNext(false);
                adapter.notifyDataChanged();
                pendingRecommend = null;

                // Only items not already shown as recommendations request one, and a running
                // recommendation request is cancelled before the new one starts.
                if (!cont.isShowRecomment()) { //不是推荐
                    if (recommendTask != null) {
                        recommendTask.cancel();
                    }
                    recommendTask = VideoApi.requestRecommend(cont.getContId(), new RecommendCallback(this));
                }
                PlayModel playModel = buildPlayModel(playingIndex, cont);

                playing = true;
                if (scrollTopRecycler) {
                    smoothScrollToPosition(playingIndex);
                }
                if (playerController != null) {
                    playerController.setPlayType(3);
                    playerController.play(playModel, 1);
                }
                // Aspect ratio "1" takes the square path, with no next-item hint and no list
                // placement.
                if (cont.getAspectRatio().equals("1")) {//方屏
                    miniShown = false;
                    landscape = false;
                    squareVideo = true;
                    if (playerController != null) {
                        playerController.enterSquareMode();
                    }
                } else {
                    squareVideo = false;
                    // The following item becomes the controller's next hint only when it exists
                    // and is not square.
                    if (playingIndex + 1 < adapter.getDataCount()) {
                        VideoListListContInfo newInfo = (VideoListListContInfo) adapter.getItem(playingIndex + 1);
                        if (!newInfo.getAspectRatio().equals("1")) {
                            NextInfo nextInfo = new NextInfo();
                            nextInfo.setName(newInfo.getName());
                            nextInfo.setContId(newInfo.getContId());
                            if (playerController != null) {
                                playerController.setNextInfo(nextInfo);
                            }
                        }
                    }
                    // The player is placed here only when the list is not being scrolled to the
                    // item.
                    if (!scrollTopRecycler) {
                        updatePlayerPosition();
                    }
                }
                // A landscape session stays full screen for the new item.
                if (landscape) {
                    if (playerController != null) {
                        playerController.enterFullScreen();
                    }
                }
            }
        }
    }

    /**
     * When a downloaded copy of the item exists, all remote video entries are replaced by one
     * entry tagged "local" that points at the stored path. Log and share info reuse the item's req
     * id with the list and share area ids.
     */
    private PlayModel buildPlayModel(int position, VideoListListContInfo cont) {
        DownloadRecord localVideo = DownloadDao.getInstance().findByContId(cont.getContId());
        PlayModel playModel = new PlayModel(cont);
        if (localVideo != null) {
            playModel.getVideoList().clear();
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setFormat("");
            videoInfo.setVideoId(localVideo.videoId);
            videoInfo.setTag("local");
            videoInfo.setUrl(localVideo.getLocalPath());
            playModel.getVideoList().add(videoInfo);
        }
        playModel.setLogInfo(cont.getReqId(), pageSource, PageIds.VIDEO_LIST, new AreaInfo(cont.getReqId(), AreaIds.VIDEO_LIST),
                new ItemInfo(cont.getReqId(), cont.getContId(), "1001", new ItemPositionInfo(adapter.getDataCount() + "", (position + 1) + "")));
        PlayShareInfo miniInfo = new PlayShareInfo();
        miniInfo.setName(cont.getName());
        miniInfo.setSummary(cont.getSummary());
        miniInfo.setSharePic(cont.getSharePic());
        miniInfo.setShareUrl(cont.getShareUrl());
        miniInfo.setAreaInfo(new AreaInfo(cont.getReqId(), AreaIds.SHARE));
        playModel.setShareInfo(miniInfo);
        return playModel;
    }


    /**
     * Clears every playback flag and the index, and resets the adapter's play state when an
     * adapter exists.
     */
    public void resetState() {
        miniShown = false;
        playing = false;
        landscape = false;
        squareVideo = false;
        playingIndex = -1;
        if (adapter != null) adapter.resetPlayState();
    }


    public void playNext() {
        // Past the end, playback stops and the index becomes -1. A square next item, or a square
        // current video, stops playback without playing on and leaves the index advanced.
        playingIndex++;
        if (playingIndex >= adapter.getDataCount()) {
            if (playerController != null) {
                playerController.stopPlay();
            }
            playingIndex = -1;
        } else if (((ListContInfo) adapter.getItem(playingIndex)).getAspectRatio().equals("1") || squareVideo) {
            if (playerController != null) {
                playerController.stopPlay(); //到方屏没有推荐
            }
        } else {
            if (playerController != null) {
                playerController.prepareNext(true);
            }
            boolean visible;
            // visible is passed as scrollTopRecycler: a row that is on screen, or has no video
            // area, is scrolled to; an off-screen row is not scrolled, so the placement in
            // playCurrent then hides the player.
            if (!miniShown && !landscape) {
                int offset = playingIndex - layoutManager.p();
                if (offset < 0) {
                    visible = false;
                } else if (layoutManager.h(offset) == null) {
                    visible = false;
                } else {
                    View videoBox = layoutManager.h(offset);
                    if (videoBox.findViewById(R.id.rl_item_video_list_video) == null || getVisibleRatio(videoBox) > 0) {
                        visible = true;
                    } else {
                        visible = false;
                    }
                }
                playCurrent(visible);
            } else {
                // When the player was shown over the list or was in landscape, the flags are
                // cleared and the list is scrolled to the new item.
                miniShown = false;
                squareVideo = false;
                playCurrent(true);
            }
        }
    }


    public void showRecommend() { //显示推荐
        // Runs only when a recommendation with a content id is pending, something is playing and
        // the player is shown over the list.
        if (pendingRecommend != null && !TextUtils.isEmpty(pendingRecommend.getContId()) && playingIndex != -1 && miniShown) {
            VideoListListContInfo cont = (VideoListListContInfo) adapter.getItem(playingIndex);
            cont.setShowRecomment(true);
            pendingRecommend.setShowNext(true);
            // The insert animates only when playingIndex + 1 is not past layoutManager.r(), e.g.
            // playing index 7 with r() = 7 gives 8 > 7, so there is no animation.
            if (playingIndex + 1 > layoutManager.r()) {
                pendingRecommend.setShowNextAnim(false);
            } else {
                pendingRecommend.setShowNextAnim(true);
            }
            adapter.addItem(playingIndex + 1, pendingRecommend);
            adapter.notifyDataChanged();
            VideoListListContInfo newInfo = pendingRecommend;
            // A square recommendation clears the controller's next hint instead of setting it.
            if (!newInfo.getAspectRatio().equals("1")) {
                NextInfo nextInfo = new NextInfo();
                nextInfo.setName(newInfo.getName());
                nextInfo.setContId(newInfo.getContId());
                if (playerController != null) {
                    playerController.setNextInfo(nextInfo);
                }
            } else {
                if (playerController != null) {
                    playerController.setNextInfo(null);
                }
            }
        }
    }


    final void fetchList() {
        // Only one list request runs at a time: the previous one is cancelled before the new
        // request to dataUrl.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        loadTask = VideoApi.requestVideoList(dataUrl, new VideoListCallback(this));
    }


    public void setDataUrl(String dataUrl1) {
        dataUrl = dataUrl1;

        // An empty url turns off pull-to-refresh and load-more and marks the adapter as having no
        // more data; a non-empty url turns them back on. Both refreshLayout and adapter must
        // already exist.
        if (TextUtils.isEmpty(dataUrl)) {
            refreshLayout.setEnablePullToRefresh(false);
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.setLoadMoreVisible(false);
            refreshLayout.c(false);
            adapter.setNoMore(true);
        } else {
            refreshLayout.setEnablePullToRefresh(true);
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.setLoadMoreVisible(true);
            refreshLayout.c(true);
            adapter.setNoMore(false);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_video_list;
    }

    @Override
    public void onTabSelected() {
        // Clearing hostVisible lets updatePlayerPosition place the player; the player is then
        // shown on the list only if the playing row's video area is on screen, and a null row
        // gives ratio 0.
        hostVisible = false;
        if (playing && getVisibleRatio(layoutManager.h(playingIndex - layoutManager.p())) > 0 && playerController != null) {
            updatePlayerPosition();
            playerController.setListVisible(true);
        }
    }


    public void scrollToPlaying() {
        hostVisible = false;
        if (playing) {
            // Jumps to the playing item, then registers PlayingLayoutListener on the view tree.
            recyclerView.a(playingIndex);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new PlayingLayoutListener(this));
        }
    }


    public void scrollToTop() {
        hostVisible = false;
        if (adapter != null && adapter.getDataCount() != 0) {
            // When layoutManager.e of the row at index 0 is above 5, the list jumps to position 5
            // before b(0) is called.
            if (layoutManager.e(layoutManager.h(0)) > 5) {
                recyclerView.a(5);
            }
            recyclerView.b(0);
        }
    }

    @Override
    public void onTabUnselected() {
        // With hostVisible true, later updatePlayerPosition calls hide the player.
        hostVisible = true;
        if (!playing || playerController == null) {
            return;
        }
        playerController.hidePlayer();
        miniShown = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!playing) {
            return;
        }
        // In landscape, a player shown over the list goes full screen and the tab bar and title
        // are hidden. In portrait, full screen is exited, the bars are restored unless the video
        // is square, and the player is placed again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            if (playerController != null && miniShown) {
                playerController.enterFullScreen();
                getActivity().findViewById(R.id.ll_main_tab_bottom).setVisibility(View.INVISIBLE);
                getActivity().findViewById(R.id.rl_main_frag_title).setVisibility(View.INVISIBLE);
                miniShown = false;
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
            if (!squareVideo) {
                getActivity().findViewById(R.id.ll_main_tab_bottom).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.rl_main_frag_title).setVisibility(View.VISIBLE);
            }
            if (playerController != null) {
                playerController.exitFullScreen();
            }
            updatePlayerPosition();
        }

    }

    public void updatePlayerPosition() {
        // No placement in landscape, for a square video, when nothing plays, or when there is no
        // index.
        if (landscape || squareVideo || !playing || playingIndex == -1) {
            return;
        }
        if (hostVisible) {
            playerController.hidePlayer();
            miniShown = false;
        } else if (playerController != null) {
            // The playing row is found by its offset from layoutManager.p(); a missing row or an
            // off-screen video area hides the player.
            int offset = playingIndex - layoutManager.p();
            if (offset < 0 || layoutManager.h(offset) == null) {
                playerController.hidePlayer();
                miniShown = false;
                return;
            }

            View videoBox = layoutManager.h(offset);
            View videoView = videoBox.findViewById(R.id.rl_item_video_list_video);
            if (videoView == null || getVisibleRatio(videoBox) <= 0) {
                playerController.hidePlayer();
                miniShown = false;
                return;
            }
            int[] location = new int[2];
            videoView.getLocationInWindow(location);
            // The player is first shown with showPlayerAt and afterwards moved with movePlayerTo
            // while miniShown stays true; both calls use full screen width by videoHeight.
            if (miniShown) {
                playerController.movePlayerTo(location[0], location[1], screenWidth, videoHeight);
            } else {
                playerController.showPlayerAt(location[0], location[1], screenWidth, videoHeight);
                miniShown = true;
            }

        }
    }

    /**
     * Appended to the list url when onResume reloads.
     */
    String lastLikeIds;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result handling is passed to ActivityResultUtils before the superclass call.
        ActivityResultUtils.onActivityResult(getActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
