/*
 * Shows one live item in a grid that cannot scroll, and drives a player supplied by the host over
 * it, together with a cover view for comments, praise bursts, view counts, hints and share panels.
 * initData binds the DetailProtocol from the arguments as the only list item. After a delay it
 * either shows a status hint or starts playback through playCurrent, which sets currentPosition to
 * 0 and calls the superclass's playItemAt. While resumed, an MQTT subscription on the content id
 * sends comment, praise, view-count and host messages to the cover, and a Handler loop shows
 * pending praise one burst at a time. A LiveStatusPresenter reports status through
 * liveInfoListener, and onLiveInfoLoaded then chooses to play, show a finish or cancel hint, or
 * show a share-finish overlay.
 */
package com.mobile.videonews.li.video.frag.detail;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.BaseListPlayAty;
import com.li.libaseplayer.base.PlayDetailData;
import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.act.detail.LiveDetailActivity;
import com.mobile.videonews.li.video.act.detail.action.DetailReporter;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.MqttTopicManager;
import com.mobile.videonews.li.video.adapter.detail.LiveVerticalAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.bean.LiSocketMessage;
import com.mobile.videonews.li.video.bean.NetChangeBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.live.LiveStatusPresenter;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LiveInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.im.MqttMsgProtocol;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.model.PlaySceneInfo;
import com.mobile.videonews.li.video.player.control.PlaybackProgressListener;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.player.control.PlayerStateListener;
import com.mobile.videonews.li.video.player.view.LiPlayShareContainer;
import com.mobile.videonews.li.video.player.view.LiPlayShareFinishVerticalView;
import com.mobile.videonews.li.video.player.view.vertical.VerticalCoverView;
import com.mobile.videonews.li.video.player.view.vertical.VerticalMediaPlayView;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.ActivityUtils;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.LiveStatusUtil;
import com.mobile.videonews.li.video.util.NetworkUtils;
import com.mobile.videonews.li.video.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveVerticalFrag extends V4BasePlayFragment {

    /**
     * Source of the page type; buildPlayerInfo reads it to choose the stat area id, so setCategory
     * has to run before any play info is built.
     */
    private DetailReporter category;

    /**
     * Full-size share panel that the listener's onPause adds to the root view and its isPlaying
     * removes; null whenever the panel is not shown.
     */
    private LiPlayShareContainer shareContainer;

    /**
     * Overlay for a live that has finished or not started; showShareFinish creates it and
     * onStartRequested removes it and clears this reference.
     */
    private LiPlayShareFinishVerticalView shareFinishView;

    /**
     * Optional host listener; after launching a share, the share handlers call onBufferingStart on
     * it, and onStopRequested resets the destroyed status only when it is set.
     */
    private PlaybackProgressListener callback;

    @Override
    public LinearLayoutManager createLayoutManager() {
        // A grid manager that refuses vertical scrolling, so the user cannot scroll the single
        // live item away.
        return createGridLayoutManager();
    }

    public void setCallback(PlaybackProgressListener callback) {
        this.callback = callback;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The list is looked up by id here, after the base listeners are set up.
        recyclerView = (RecyclerView) findView(R.id.recycler_list);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new LiveVerticalAdapter();
    }

    /**
     * Protocol of the item last started by playCurrent; scheduleLiveRefresh and showShareFinish
     * read it.
     */
    private DetailProtocol detailProtocol;
    /**
     * Content id from the arguments; it is the only MQTT topic subscribed to, and it is also used
     * to filter incoming messages.
     */
    private String contId;
    /**
     * Play data last built by buildPlayerInfo; the share handlers read its scene info, and onPause
     * and showShareFinish build it from the current item if it is still null.
     */
    private PlayData playInfo;

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments nothing is bound and no presenter is created.
        if (bundle == null) {
            return;
        }
        contId = bundle.getString("contId");

        DetailProtocol protocol = (DetailProtocol) bundle.getSerializable("DetailProtocol");
        // The presenter puts its status views in layout_root and reports results to
        // liveInfoListener.
        listener = new LiveStatusPresenter(getContext(), null) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) findView(R.id.layout_root);
            }
        };
        ((LiveStatusPresenter) listener).setLiveListener(liveInfoListener);
        // Binding comes last, after the presenter exists, because the delayed start in bindDetail
        // can lead to playback and status checks.
        bindDetail(protocol);
    }

    /**
     * 订阅的消息处理
     */
    private MqttTopicManager.MessageListener socketListener;

    @Override
    public void onResume() {
        super.onResume();
        // One topic per resume; onPause unsubscribes this same listener object, so subscriptions
        // follow the resume/pause pairs.
        List<String> topics = new ArrayList<>();
        topics.add(contId);
        MqttTopicManager.getInstance().subscribe(socketListener = new MqttTopicManager.MessageListener() {
            @Override
            public void onMessage(String topic, MqttMsgProtocol message) {
                // Messages for any other topic are ignored.
                if (!contId.equals(topic)) {
                    return;
                }
                // Dispatch on the message type; a type that matches none of the four branches has
                // no effect.
                if ("comment".equals(message.getMsg_type())) {
                    CommentInfo comment = LiSocketMessage.parsingComment(message.getData());
                    if (comment == null) {
                        return;
                    }
                    showComment(comment);
                } else if ("praise".equals(message.getMsg_type())) {
                    // The queued burst is cancelled before the new count is added, so only one
                    // burst loop runs; startPraiseTimer restarts it at a level recomputed from the
                    // whole backlog.
                    handler.removeMessages(1);
                    int count = LiSocketMessage.parsingPraise(message.getData());
                    // Example: with 3 bursts still pending and 15 arriving, the backlog becomes
                    // 18, which selects level 1.
                    pendingPraiseCount += count;
                    // If the backlog is zero or less after adding, the burst loop stays stopped.
                    if (pendingPraiseCount > 0) {
                        startPraiseTimer();
                    }
                } else if ("pv".equals(message.getMsg_type())) {
                    String count = LiSocketMessage.parsingPV(message.getData());
                    showPv(count);
                } else if ("host_msg".equals(message.getMsg_type())) {
                    Map<String, String> extras = LiSocketMessage.parsingHostMsg(message.getData());
                    showHostMessage(extras);
                }
            }
        }, topics);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribe only when onResume has registered a listener.
        if (socketListener != null) {
            MqttTopicManager.getInstance().unsubscribe(socketListener);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_live_vertical;
    }

    @Override
    public void onDestroy() {
        // Drop queued praise bursts so the handler loop does not outlive the fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onItemEvent(int eventId, int dataPosition, int listPosition, View view) {
        super.onItemEvent(eventId, dataPosition, listPosition, view);
    }

    public GridLayoutManager createGridLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), getSpanCount()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        return gridLayoutManager;
    }


    /**
     * Adapter position of the playing item, -1 before the first playCurrent; while it is -1,
     * getCurrentItem and getChildViewAt use the first visible item.
     */
    private int currentPosition = -1;

    public void playCurrent() {
        // The list is bound with a single item in bindDetail, so position 0 is that item.
        currentPosition = 0;
        Object obj = adapter.getItem(toDataPosition(currentPosition));
        // Anything other than an ItemDataBean wrapping a DetailProtocol is not played.
        if (!(obj instanceof ItemDataBean)) {
            return;
        }
        ItemDataBean bean = (ItemDataBean) obj;
        if (!(bean.getObject() instanceof DetailProtocol)) {
            return;
        }
        detailProtocol = (DetailProtocol) bean.getObject();
        // Hide the flow tips, then give the player this item's view as its parent and tell it
        // whether the live is on air, before the superclass starts the item.
        setCoverVisible(false);
        ((VerticalMediaPlayView) playerView).setVideoPlusParent((ViewGroup) getChildViewAt(currentPosition));
        ((VerticalMediaPlayView) playerView).setVideoPlusLive(LiveStatusUtil.isLiving(detailProtocol.getContent().getLiveInfo()));
        playItemAt(0, currentPosition);
        // The host is told that the item's player layout fills the whole screen.
        if (playerHost != null) {
            View child = layoutManager.getChildAt(currentPosition);
            ViewGroup layout = (ViewGroup) child.findViewById(R.id.layout_player);
            playerHost.onLayoutChanged(layout, ScreenUtils.getScreenWidth(),
                    ScreenUtils.getScreenHeight());
        }
        // The cover's top title starts as the video title; pv messages later replace it through
        // showPv.
        VerticalCoverView coverView = getCoverView();
        if (coverView != null) {
            coverView.setTopTitle(playerView.getVideo().getTitle());
        }
    }

    @Override
    protected void startPlay(int position, int smallPlayPosition, boolean isAutoPlay, boolean isFirstPlay, boolean allowPlay) {
        // A fragment that is not resumed does not start playback; the player is reset instead.
        if (!resumed) {
            resetPlay();
            return;
        }
        ActivityUtils.closeOtherActivities(getActivity());
        // Record the played position and clear the pending flags before building play info.
        playingPosition = smallPlayPosition;
        itemShown = false;
        requestPending = false;
        if (playerHost != null) {
            playerHost.onFullscreenChanged(allowPlay);
        }

        //重新创建播放信息
        PlayDetailData playInfo = createPlayInfo(position, smallPlayPosition, isAutoPlay, isFirstPlay, allowPlay);
        // No play info means the item at that position is not an ItemDataBean, and nothing starts.
        if (playInfo == null) {
            return;
        }
        // In this class onPlayInfoLoaded hands the info to the host and shows the cover controls;
        // it does not use the URL or the autoplay flag.
        String videoUrl = playInfo.getVideoUrl();
        onPlayInfoLoaded(playInfo, videoUrl, isAutoPlay);
    }

    @Override
    public PlayDetailData createPlayInfo(int position, int smallPlayPosition, boolean isAutoPlay, boolean isFirstPlay,
                                         boolean allowPlay) {
        // Play info comes from the adapter item at the small-play position, converted by
        // buildPlayerInfo.
        Object obj = adapter.getItem(toDataPosition(smallPlayPosition));
        if (obj instanceof ItemDataBean) {
            PlayData info = buildPlayerInfo((ItemDataBean) obj);
            // The cover URL is cleared, and the player's live mode is set from the built data.
            info.setCoverUrl("");
            ((VerticalMediaPlayView) playerView).setLive(info.isLive());
            return info;
        }
        return null;
    }

    @Override
    protected void onPlayInfoLoaded(PlayDetailData info, String videoUrl, boolean isAutoPlay) {
        // The host player receives the info together with the target position; this fragment does
        // not play it itself.
        if (playerHost != null) {
            playerHost.onVideoSelected(info, getTargetPosition());
        }
        setCoverControls(true);
    }

    @Override
    protected PlayData buildPlayerInfo(ItemDataBean bean) {
        // Items that do not wrap a DetailProtocol yield null.
        if (!(bean.getObject() instanceof DetailProtocol)) {
            return null;
        }
        PlayData info = PlayerDataConverter.fromDetailProtocol((DetailProtocol) bean.getObject());
        // The area id depends on the page type: codeO selects the vertical live area, and any
        // other type selects the detail area.
        String areaId = ReportCodes.codeO.equals(category.getPageType()) ?
                StatCode.LIVE_VERTICAL_AREA : StatCode.LIVE_DETAIL_AREA;
        // The share calls pass pageId, areaId, contentId and itemId in that order, so they receive
        // the content's name, summary, share picture and share URL set here.
        PlaySceneInfo sceneInfo = new PlaySceneInfo();
        sceneInfo.setPageId(((DetailProtocol) bean.getObject()).getContent().getName());
        sceneInfo.setAreaId(((DetailProtocol) bean.getObject()).getContent().getSummary());
        sceneInfo.setItemId(((DetailProtocol) bean.getObject()).getContent().getShareUrl());
        sceneInfo.setContentId(((DetailProtocol) bean.getObject()).getContent().getSharePic());
        // The area info pairs the protocol's request id with the chosen area id, and the click
        // logs read it.
        sceneInfo.setAreaInfo(new AreaInfo(((DetailProtocol) bean.getObject()).getReqId(), areaId));
        info.setSceneInfo(sceneInfo);
        // The result is cached in this field; the share handlers read it instead of rebuilding it.
        playInfo = info;
        return info;
    }

    private void bindDetail(DetailProtocol protocol) {
        ArrayList<Object> dataList = new ArrayList<>();
        // The protocol is wrapped as a single card of type 16 and added to the adapter.
        ItemDataBean item = new ItemDataBean();
        item.setCardType(16);
        item.setObject(protocol);
        dataList.add(item);
        adapter.addAllItems(dataList);
        adapter.notifyDataSetChanged();
        // Item events come back to this fragment, and player and cover events go to
        // playContainerListener.
        adapter.setItemEventListener(this);
        ((LiveVerticalAdapter) adapter).setPlayerCallback(playContainerListener);
        // The start check runs 300 ms later, posted on the player view, so setPlayerView must run
        // before initData.
        playerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ItemDataBean bean = getCurrentItem();
                // If there are no videos, show a hint for a live that has not started, has
                // finished or was cancelled, and do not play; any other status shows no hint.
                if (LiveStatusUtil.getVideoList(((DetailProtocol) bean.getObject())).isEmpty()) {
                    DetailProtocol detail = (DetailProtocol) bean.getObject();
                    if (LiveStatusUtil.isNotStarted(detail.getContent().getLiveInfo())) {
                        showCoverHint(CommonUtils.getStringRes(R.string.live_no_start));
                    } else if (LiveStatusUtil.isLiveReplay(detail.getContent().getLiveInfo())) {
                        showCoverHint(CommonUtils.getStringRes(R.string.live_finish));
                    } else if (LiveStatusUtil.isLiveCancelled(detail.getContent().getLiveInfo())) {
                        showCoverHint(CommonUtils.getStringRes(R.string.live_cancel));
                    }
                    return;
                }
                // Play when autoplay is allowed and the player is not yet visible; in every other
                // case, show the flow tips if Wi-Fi is not connected.
                if (checkLogin() && playerView.getVisibility() != View.VISIBLE) {
                    playCurrent();
                } else {
                    if (!NetworkUtils.isWifiConnected(getContext())) {
                        setCoverVisible(true);
                    }
                }
            }
        }, 300);

    }

    private boolean checkLogin() {
        // Returns the AppSettings autoplay decision for this context; bindDetail uses it to choose
        // between playing and showing flow tips.
        return AppSettings.getInstance().shouldAutoPlay(getContext(), false);
    }


    private ItemDataBean getCurrentItem() {
        // Uses the first visible item while nothing has been played.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int position = currentPosition != -1 ? currentPosition : firstVisiblePosition;
        return (ItemDataBean) adapter.getItem(position);
    }

    private VerticalCoverView getCoverView() {
        // The cover is looked up inside the current item's view; the result is null when that view
        // is missing or not a ViewGroup, and every cover helper below then does nothing.
        View child = getChildViewAt(currentPosition);
        if (child instanceof ViewGroup) {
            return (VerticalCoverView) child.findViewById(R.id.cover_player);
        }
        return null;
    }

    private View getChildViewAt(int currentPosition) {
        // An empty adapter has no child view.
        if (adapter.getItemCount() <= 0) {
            return null;
        }
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // Converts the adapter position to a child index of the layout manager: with the first
        // visible item at 0 and currentPosition 0, child 0 is returned.
        int position = currentPosition == -1 ? firstVisibleItem : currentPosition;
        return layoutManager.getChildAt(position - firstVisibleItem);
    }

    public void setPlayState(PlayerConstants.PlayState playState) {
        // Entering PLAY clears the centre hint.
        if (PlayerConstants.PlayState.PLAY.equals(playState)) {
            showCoverHint("");
        }
        VerticalCoverView coverView = getCoverView();
        if (coverView != null) {
            coverView.setPlayState(playState);
        }
    }

    public void updateProgress(long currentTime, long duration, int percent) {
        // Progress is stored on the item at currentPosition, and the item is notified with a
        // payload, which RecyclerView hands to the adapter's bind call.
        ItemDataBean bean = (ItemDataBean) adapter.getItem(currentPosition);
        bean.setCurrentTime(currentTime);
        bean.setTotalTime(duration);
        bean.setLoadProgress(percent);
        adapter.notifyItemChanged(currentPosition, "1");
    }

    public void setCoverVisible(boolean visible) {
        VerticalCoverView coverView = getCoverView();
        if (coverView != null) {
            // Shows or hides the cover's flow tips, which bindDetail shows when Wi-Fi is not
            // connected and onNetChanged toggles.
            coverView.showFlowTips(visible);
        }
    }

    public void showCoverMessage(String msg) {
        VerticalCoverView coverView = getCoverView();
        if (coverView != null) {
            coverView.setCommentText(msg);
        }
    }

    public void showComment(CommentInfo comment) {
        VerticalCoverView coverView = getCoverView();
        if (coverView != null) {
            coverView.addComment(comment);
        }
    }

    public void showHostMessage(Map<String, String> extras) {
        VerticalCoverView coverView = getCoverView();
        if (coverView != null) {
            coverView.setCommentExtras(extras);
        }
    }

    public void showPv(String pv) {
        VerticalCoverView coverView = getCoverView();
        if (coverView != null) {
            // View counts from pv messages replace the cover's top title, which playCurrent set to
            // the video title.
            coverView.setTopTitle(pv);
        }
    }

    public void setCategory(DetailReporter category) {
        this.category = category;
    }

    public void onPlayPrepared() {

    }

    /**
     * The host's player went on (or resumed): the flow tips over the cover go away.
     */
    public void onPlayStarted() {
        setCoverVisible(false);
    }

    /**
     * The host's player failed: the cover controls come back so the user can start again.
     */
    public void onPlayError() {
        setCoverControls(true);
    }

    public void showCoverHint(String aty_live) {
        VerticalCoverView coverView = getCoverView();
        if (coverView != null) {
            // setPlayState passes an empty string here on PLAY to clear the hint.
            coverView.setCenterText(aty_live);
        }
    }

    public void showPraiseBurst() {
        VerticalCoverView coverView = getCoverView();
        if (coverView != null) {
            coverView.playPraiseAnim();
        }
    }

    public void setCoverProgress(int percent) {
        VerticalCoverView coverView = getCoverView();
        if (coverView != null) {
            coverView.updateCommentCount(percent);
        }
    }

    public void setCoverControls(boolean show) {
        VerticalCoverView coverView = getCoverView();
        if (coverView != null) {
            coverView.setOverlayVisible(show);
        }
    }

    public void onNetChanged(NetChangeBean netChangeBean) {
        // Status 2 hides the flow tips. Status 1 repeats bindDetail's no-video hint check and,
        // when videos exist and the player reports status 0, shows the flow tips.
        if (netChangeBean.getCurrentStatus() == 2) {
            setCoverVisible(false);
        } else if (netChangeBean.getCurrentStatus() == 1) {
            ItemDataBean bean = getCurrentItem();
            if (LiveStatusUtil.getVideoList((DetailProtocol) bean.getObject()).isEmpty()) {
                DetailProtocol detail = (DetailProtocol) bean.getObject();
                if (LiveStatusUtil.isNotStarted(detail.getContent().getLiveInfo())) {
                    showCoverHint(CommonUtils.getStringRes(R.string.live_no_start));
                } else if (LiveStatusUtil.isLiveReplay(detail.getContent().getLiveInfo())) {
                    showCoverHint(CommonUtils.getStringRes(R.string.live_finish));
                } else if (LiveStatusUtil.isLiveCancelled(detail.getContent().getLiveInfo())) {
                    showCoverHint(CommonUtils.getStringRes(R.string.live_cancel));
                }
                return;
            }
            if (playerView != null && playerView.getPlayStatus() == 0) {
                setCoverVisible(true);
            }
        }

    }

    /**
     * Receives cover and panel events from the adapter, the share container and the share-finish
     * view; several callbacks are left empty.
     */
    private PlayerEventListener playContainerListener = new PlayerStateListener() {
        @Override
        public void onStartRequested() {
            ViewGroup parent;
            // Remove the share-finish overlay, then restart playback and show the controls again.
            if (shareFinishView != null && shareFinishView.getParent() != null) {
                parent = (ViewGroup) shareFinishView.getParent();
                parent.removeView(shareFinishView);
            }
            shareFinishView = null;
            playCurrent();
            setCoverControls(true);
        }

        @Override
        public void onNextRequested() {
            // Moving on leaves the screen through the activity's back handling.
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }

        @Override
        public void onStopRequested() {
            // Resume rendering; when a host callback is set and the player's destroyed status is
            // 3, reset it to 0 and reapply the network play state.
            playerView.resumeRender();
            if (callback != null) {
                if (playerView.getDestroyedStatus() == 3) {
                    playerView.setDestroyStatus(0);
                    ((VerticalMediaPlayView) playerView).applyNetworkPlayState();
                }
            }
        }

        @Override
        public void onItemStop(PlayerConstants.PlayItem item, int position) {
            if (playerView != null) {
                playerView.stopItem(item, position);
            }
        }

        @Override
        public void onPauseRequested() {
            if (playerView != null) {
                // Status 3 or 4 toggles pause on the player; any other status starts the item
                // again through playCurrent.
                if (playerView.getPlayStatus() == 3 || playerView.getPlayStatus() == 4) {
                    playerView.togglePause();
                } else {
                    playCurrent();
                }
            }
        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onFullScreenChanged() {

        }

        @Override
        public void onError3() {

        }

        @Override
        public void onShareToWechat() {
            // isPlaying is called first to close the share panel, restore the overlay and unlock
            // orientation.
            isPlaying();
            // Share only when WeChat is installed and scene info exists: log a click with share
            // type 1, start the share, tell the host that buffering began, and return.
            if (CommonUtils.isWeChatInstalled(MelsaNorApplication.getInstance())) {
                if (playInfo.getSceneInfo() != null) {
                    Extrainfo info = new Extrainfo();
                    info.setShare_type("1");
                    ActionLogHelper.buildClickLog(playInfo.getPageInfo(), "share", playInfo
                            .getSceneInfo().getAreaInfo(), playInfo.getItemInfo(), info);
                    ShareUtils.shareByType((Activity) getContext(), 1,
                            playInfo.getSceneInfo().getPageId(), playInfo.getSceneInfo().getAreaId(), playInfo
                                    .getSceneInfo().getContentId(), playInfo.getSceneInfo().getItemId(),
                            shareCallback);
                    if (callback != null) {
                        callback.onBufferingStart();
                    }
                    return;
                }
            }
            // Otherwise show the failure toast and, unless playback has completed, resume
            // rendering.
            shareCallback.onFailure();
            if (!playerView.completed) {
                onStopRequested();
            }
        }

        @Override
        public void onShareToQq() {
            isPlaying();
            // The same flow as WeChat sharing, but it checks for QQ and uses share type 5.
            if (CommonUtils.isQqInstalled(MelsaNorApplication.getInstance())) {
                if (playInfo.getSceneInfo() != null) {
                    Extrainfo info = new Extrainfo();
                    info.setShare_type("5");
                    ActionLogHelper.buildClickLog(playInfo.getPageInfo(), "share", playInfo
                            .getSceneInfo().getAreaInfo(), playInfo.getItemInfo(), info);
                    ShareUtils.shareByType((Activity) getContext(), 5,
                            playInfo.getSceneInfo().getPageId(), playInfo.getSceneInfo().getAreaId(),
                            playInfo.getSceneInfo().getContentId(), playInfo.getSceneInfo().getItemId(),
                            shareCallback);
                    if (callback != null) {
                        callback.onBufferingStart();
                    }
                    return;
                }
            }
            shareCallback.onFailure();
            if (!playerView.completed) {
                onStopRequested();
            }

        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onItemClick(PlayerConstants.PlayItem item, int position) {

        }

        @Override
        public int getState() {
            // Reports 0 when no player is set.
            return playerView != null ? playerView.getPlayStatus() : 0;
        }

        @Override
        public void onPageChanged(int position) {

        }

        @Override
        public void onPositionChanged(int position) {

        }

        @Override
        public void onStop() {
            isPlaying();
            // The same flow as onShareToWechat, with the WeChat check and share type 2.
            if (CommonUtils.isWeChatInstalled(MelsaNorApplication.getInstance())) {
                if (playInfo.getSceneInfo() != null) {
                    Extrainfo info = new Extrainfo();
                    info.setShare_type("2");
                    ActionLogHelper.buildClickLog(playInfo.getPageInfo(), "share", playInfo
                            .getSceneInfo().getAreaInfo(), playInfo.getItemInfo(), info);
                    ShareUtils.shareByType((Activity) getContext(), 2,
                            playInfo.getSceneInfo().getPageId(), playInfo.getSceneInfo().getAreaId(),
                            playInfo.getSceneInfo().getContentId(), playInfo.getSceneInfo().getItemId(),
                            shareCallback);
                    if (callback != null) {
                        callback.onBufferingStart();
                    }
                    return;
                }
            }
            shareCallback.onFailure();
            if (!playerView.completed) {
                onStopRequested();
            }

        }

        @Override
        public void onStatusChanged(int event) {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onReplay() {
            isPlaying();
            // Share type 3 does not check for an installed app; without scene info only the
            // failure toast is shown, and rendering is not resumed.
            if (playInfo.getSceneInfo() != null) {
                Extrainfo info = new Extrainfo();
                info.setShare_type("3");
                ActionLogHelper.buildClickLog(playInfo.getPageInfo(), "share", playInfo
                        .getSceneInfo().getAreaInfo(), playInfo.getItemInfo(), info);
                ShareUtils.shareByType((Activity) getContext(), 3,
                        playInfo.getSceneInfo().getPageId(), playInfo.getSceneInfo().getAreaId(),
                        playInfo.getSceneInfo().getContentId(), playInfo.getSceneInfo().getItemId(),
                        shareCallback);
                if (callback != null) {
                    callback.onBufferingStart();
                }
                return;
            }
            shareCallback.onFailure();
        }

        @Override
        public void onPause() {
            // Opens the share panel: rendering pauses, and the container is created once and added
            // over the whole root view.
            playerView.pauseRender();
            if (shareContainer == null) {
                shareContainer = new LiPlayShareContainer(getContext());
                if (shareContainer.getParent() == null) {
                    ((ViewGroup) rootView).addView(shareContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                            .LayoutParams.MATCH_PARENT);
                }
            }
            // Hide the activity's floating view while the panel is up; isPlaying shows it again.
            if (getContext() instanceof LiveDetailActivity) {
                ((LiveDetailActivity) getContext()).setFloatingVisible(false);
            }
            // playInfo can still be null when nothing has played yet, so it is built from the
            // current item.
            if (playInfo == null) {
                playInfo = buildPlayerInfo(getCurrentItem());
            }
            shareContainer.setShareName(playInfo.getShareContent(), PlayerConstants.PlayMode.VERTICAL);
            shareContainer.setLiPlayContainerInterface(playContainerListener);
            VerticalCoverView coverView = getCoverView();
            if (coverView != null) {
                // Toggle the overlay; isPlaying toggles it back when it removes the panel, so the
                // two calls stay paired.
                coverView.toggleOverlay();
            }
            // Lock orientation while sharing; isPlaying unlocks it.
            if (getContext() instanceof BaseListPlayAty) {
                ((BaseListPlayAty) getContext()).setOrientationLocked(true);
            }

        }

        @Override
        public void onCommentReceived(int position, CommentInfo commentBean) {
            // A comment tap opens the activity's input fragment for that position.
            if (getContext() instanceof LiveDetailActivity) {
                ((LiveDetailActivity) getContext()).showInputFragment(position, commentBean, null, null, null);
            }

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onRetry() {

        }

        @Override
        public void onLoading() {

        }

        @Override
        public void onPreviousRequested() {

        }

        @Override
        public void onRetryRequested() {

        }

        @Override
        public boolean isPlaying() {
            // Returns true only when an attached share panel was removed, and only in that case
            // restores the overlay and floating view; the container reference and the orientation
            // lock are cleared either way.
            boolean viewRemoved = false;
            if (shareContainer != null && shareContainer.getParent() != null) {
                ((ViewGroup) shareContainer.getParent()).removeView(shareContainer);
                VerticalCoverView coverView = getCoverView();
                if (coverView != null) {
                    coverView.toggleOverlay();
                }
                if (getContext() instanceof LiveDetailActivity) {
                    ((LiveDetailActivity) getContext()).setFloatingVisible(true);
                }
                viewRemoved = true;
            }
            shareContainer = null;
            if (getContext() instanceof BaseListPlayAty) {
                ((BaseListPlayAty) getContext()).setOrientationLocked(false);
            }
            return viewRemoved;
        }
    };
    /**
     * Praise bursts still to show; praise messages add to it and each handler tick subtracts one.
     */
    private int pendingPraiseCount;

    /**
     * Used by every share path; cancel and failure show the same toast.
     */
    private ShareUtils.ShareCallback shareCallback = new ShareUtils.ShareCallback() {

        @Override
        public void onSuccess() {
            CommonUtils.showToastRes(R.string.share_success);

        }

        @Override
        public void onCancel() {
            CommonUtils.showToastRes(R.string.share_fail);
        }

        @Override
        public void onFailure() {
            CommonUtils.showToastRes(R.string.share_fail);
        }
    };

    /**
     * Set by checkLiveStatus and cleared by resetCover and onLiveRefresh; the live and replay
     * branches of onLiveInfoLoaded react only while it is set.
     */
    private boolean pendingLiveRefresh = false;

    private LiveStatusPresenter.LiveStatusListener liveInfoListener = new LiveStatusPresenter.LiveStatusListener() {
        @Override
        public void onLiveStatus(boolean refresh, LiveInfo liveInfo) {
            // The new status is written into the current item's content, and the list is redrawn
            // before the next step is chosen.
            DetailProtocol detailProtocol = (DetailProtocol) ((ItemDataBean) adapter.getItem(currentPosition)).getObject();
            detailProtocol.getContent().setLiveInfo(liveInfo);
            adapter.notifyDataChanged();
            // A stream error on a non-refresh result reinitialises the player and shows a status
            // toast; exceptions there are only printed.
            if (!refresh && LiveStatusUtil.isStreamError(detailProtocol.getContent().getLiveInfo())) {
                try {
                    playerView.initPlayer();
                    LiveStatusUtil.showLiveStatusToast(getContext(), detailProtocol.getContent().getLiveInfo(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!refresh || !LiveStatusUtil.isLiving(detailProtocol.getContent().getLiveInfo())) {
                // Otherwise onLiveInfoLoaded runs, except when this is a refresh of a live still
                // on air, which leaves playback as it is.
                onLiveInfoLoaded(refresh);
            }
        }
    };
    /**
     * Burst level set by startPraiseTimer from the backlog at that moment; it stays the same until
     * the next praise message, even as the backlog shrinks.
     */
    private int praiseLevel;

    public void onPlayPrepareStopped() {

    }

    public void resetCover() {
        // Clearing the pending flag stops a later status result from taking the pending branches.
        pendingLiveRefresh = false;
        VerticalCoverView coverView = getCoverView();
        if (coverView != null) {
            coverView.hideControls();
        }
    }

    public void onLiveRefresh(boolean isPreParing) {
        pendingLiveRefresh = false;
    }

    public void scheduleLiveRefresh() {
        try {
            // Only a live on air schedules a request, 3 s later, with refresh set to true, and the
            // result arrives in liveInfoListener; exceptions while reading the status are printed
            // and nothing is scheduled.
            if (LiveStatusUtil.isLiving(detailProtocol.getContent().getLiveInfo())) {
                playerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LiveStatusPresenter) listener).requestLiveStatus(detailProtocol.getContent().getContId(), true, true);
                    }
                }, 3000);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void checkLiveStatus() {
        // Nothing to check without items.
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        DetailProtocol detail = (DetailProtocol) ((ItemDataBean) adapter.getItem(currentPosition)).getObject();
        // Without live status, or for a replay, show the share-finish overlay instead of
        // requesting status.
        if (!LiveStatusUtil.hasLiveStatus(detail) || LiveStatusUtil.isLiveReplay(detail.getContent().getLiveInfo())) {
            showShareFinish();
            return;
        }
        // Marks the request as pending, so onLiveInfoLoaded may restart playback or show the
        // finish overlay.
        pendingLiveRefresh = true;
        // A live on air is requested again after 3 s; any other status is requested at once with
        // the last flag false.
        if (LiveStatusUtil.isLiving(detail.getContent().getLiveInfo())) {
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((LiveStatusPresenter) listener).requestLiveStatus(detail.getContent().getContId(), false, true);
                }
            }, 3000);
        } else {
            ((LiveStatusPresenter) listener).requestLiveStatus(detail.getContent().getContId(), false, false);
        }
    }

    public void onLiveInfoLoaded(boolean isPreParing) {
        // Chooses the next step from the status now stored on the current item. Because && binds
        // tighter than ||, the second branch runs for a pending replay or for a preparing result
        // whose live has no videos; it drops the videos, shows the finish hint and tells a
        // ListPlayAty host that playback completed.
        DetailProtocol info = (DetailProtocol) ((ItemDataBean) adapter.getItem(currentPosition)).getObject();
        if (pendingLiveRefresh && LiveStatusUtil.isLiving(info.getContent().getLiveInfo())) {
            showToastRes(R.string.live_living);
            playCurrent();
        } else if (pendingLiveRefresh && LiveStatusUtil.isLiveReplay(info.getContent().getLiveInfo())
                || isPreParing && LiveStatusUtil.isLiveWithoutVideos(info.getContent().getLiveInfo(), info.getContent().getLiveInfo().getVideos())) {
            info.getContent().setVideos(null);
            showCoverHint(CommonUtils.getStringRes(R.string.live_finish));
            if (getActivity() instanceof ListPlayAty) {
                ((ListPlayAty) getActivity()).onCompleted();
            }
        } else if (LiveStatusUtil.isLiveCancelled(info.getContent().getLiveInfo())) {
            showToastRes(R.string.live_cancel);
            showCoverHint(CommonUtils.getStringRes(R.string.live_cancel));
            if (getActivity() instanceof ListPlayAty) {
                ((ListPlayAty) getActivity()).onCompleted();
            }
        } else if (LiveStatusUtil.isNotStarted(info.getContent().getLiveInfo()) && pendingLiveRefresh) {
            // 显示分享
            showShareFinish();
        } else {
            // Every remaining case, such as a non-pending live or replay, starts playback again.
            playCurrent();
        }

    }

    private void showShareFinish() {
        // Created and attached once; later calls only refresh its data.
        if (shareFinishView == null) {
            shareFinishView = new LiPlayShareFinishVerticalView(getContext());
            shareFinishView.setBackgroundColor(Color.parseColor("#BF000000"));
            if (shareFinishView.getParent() == null) {
                ((ViewGroup) rootView).addView(shareFinishView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.MATCH_PARENT);
            }
        }
        if (playInfo == null) {
            playInfo = buildPlayerInfo(getCurrentItem());
        }
        // Hide the cover controls while the overlay is shown.
        setCoverControls(false);
        PlayData info = new PlayData();
        info.setContent(((PlayData) playerView.getVideo()).getContent());
        // If the content's closeShare equals "1", the overlay gets no scene info; otherwise it
        // reuses the player's scene info.
        if (detailProtocol != null && "1".equals(detailProtocol.getContent().getCloseShare())) {
            info.setSceneInfo((PlaySceneInfo) null);
        } else {
            info.setSceneInfo(((PlayData) playerView.getVideo()).getSceneInfo());
        }
        shareFinishView.setNextInfo(info);
        // Its buttons go to playContainerListener, whose onStartRequested removes the overlay
        // again.
        shareFinishView.setLiPlayContainerInterface(playContainerListener);
    }

    /**
     * Player supplied by the host; bindDetail posts on it, so setPlayerView has to run before
     * initData.
     */
    private BaseLiMediaPlayerView playerView;

    public void setPlayerView(BaseLiMediaPlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * Shows one burst per message from pendingPraiseCount; each tick schedules the next after a
     * delay chosen by praiseLevel, and the loop stops once the backlog reaches zero.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (pendingPraiseCount > 0) {
                showPraiseBurst();
                pendingPraiseCount--;
                handler.sendEmptyMessageDelayed(1, getPraiseDelay(praiseLevel));
            }

            return true;
        }
    });

    /**
     * 点赞分级展示
     */
    private int getPraiseLevel(int pendingPraiseCount) {
        // Example: a backlog of up to 5 gives level 0, 6 to 20 give level 1, and 21 or more give
        // level 2.
        if (pendingPraiseCount <= 5) {
            return 0;
        }
        if (pendingPraiseCount <= 20) {
            return 1;
        }

        return 2;
    }

    private void startPraiseTimer() {
        // The level is taken from the whole backlog, and the first burst is sent at once.
        praiseLevel = getPraiseLevel(pendingPraiseCount);
        handler.sendEmptyMessage(1);
    }

    /**
     * 按点赞分级取下次展示的间隔
     */
    private int getPraiseDelay(int level) {
        // Larger backlogs play faster: level 0 waits about 700–900 ms, level 1 about 200–250 ms
        // and level 2 about 50–100 ms between bursts, and any other level waits 1000 ms; for
        // example, 12 bursts at level 1 take roughly 2.4–3 s.
        switch (level) {
            case 0:
                return CommonUtils.randomInt(700, 900);
            case 1:
                return CommonUtils.randomInt(200, 250);
            case 2:
                return CommonUtils.randomInt(50, 100);
            default:
                return 1000;
        }
    }

}
