/*
 * Drives the video head of a detail page. It loads the detail through ApiRequests, using the UGC
 * request when contType is "10" and the regular one otherwise, and shows the cover and head item
 * through a VerDetailTopPicHolder. When the head is started, it turns the loaded protocol into a
 * PlayData and hands its content id to the BackHandler, whose onBack callback runs onPlayerStart
 * to load the stream into the BaseLiMediaPlayerView. Player events come back through the
 * PlaybackListener methods, and page events such as pause, resume, back and rotation come in
 * through public methods, many of them thin aliases further down. Shared state includes the two
 * protocols, videoInfo, playState, verticalMode and the playing flag, and a page is expected to
 * set the callback and float view before loadDetail and to call release when it closes.
 */
package com.mobile.videonews.li.video.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.OrientationHelper;
import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.StreamFilter;
import com.li.libaseplayer.base.StreamItem;
import com.melsanor.player.util.PlayerProvider;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.MelsaNorAcy;
import com.mobile.videonews.li.video.act.base.MelsaNorCoverAty;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.act.detail.LiveDetailActivity;
import com.mobile.videonews.li.video.act.detail.action.DetailReporter;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.noflowvideo.V3NormalVideoListAty;
import com.mobile.videonews.li.video.adapter.detail.holder.VerDetailTopPicHolder;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.HeadAnimBean;
import com.mobile.videonews.li.video.db.download.PlayPositionDao;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.db.download.DownloadDao;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.NextInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.detail.UgcDetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.liveconts.LiveStatusProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.model.PlaySceneInfo;
import com.mobile.videonews.li.video.player.control.PlaybackListener;
import com.mobile.videonews.li.video.player.view.BackHandler;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.mobile.videonews.li.video.player.view.MediaPlayerView;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 详情页播放控制器，管理播放状态、播放策略、覆盖层
 */
public class DetailPlayerController implements View.OnClickListener,
        PlaybackListener, Serializable {
    /** 普通视频 */
    public final int stateIdle = 0;
    /** 宽高比为1的视频 */
    public final int stateDefault = 1;
    /** VR视频 */
    public final int stateLive = 2;
    /** 直播中 */
    public final int stateRemote = 3;
    /** 直播且有视频（未开始） */
    public final int stateVr = 4;
    /** 全屏播放 */
    public final int statePlay = 5;
    /** 直播且有视频（其他状态） */
    public final int stateEnd = 6;
    /**
     * Stays -1 until a start sets it: startPlayback with fullscreen sets statePlay, and
     * updatePlayState picks one of the other constants from the loaded detail. hasPlayState tests
     * for -1, and onActivityFinish sets RESULT_OK only when a state has been set.
     */
    public int playState = -1;

    /**
     * Computed once at construction from the screen width, for example 1080 * 9 / 16 = 607 by
     * integer division. It is the player height in the normal size, the start offset of
     * animatePlayerOut and the height given to vertical mode.
     */
    public final int verticalHeight = ScreenUtils.getScreenWidth() * 9 / 16;

    private BackHandler backHandler;
    private int videoWidth = 0;
    /**
     * Written by setAspectRatio, where null becomes "", and by setLocalContIdText, which may store
     * null. getAspectRatio and getContIdValue both return it. applyVideoCover picks the tall
     * player size only when it is "1" and coverType is 1.
     */
    private String ratioFlag = "";
    private DetailProtocol detailProtocol;
    private PlayData videoInfo;
    private UgcDetailProtocol ugcDetailProtocol;
    private Activity activity;
    private DetailPlayerCallback callback;
    private BaseLiMediaPlayerView videoView;
    private String coverUrl;
    private int coverType;
    /**
     * Becomes true only in setContId when a finished download's file exists, or directly through
     * setLocalVideo. setDataSource passes it to backHandler.setInterceptBack after every data
     * change.
     */
    private boolean localCached = false;
    /**
     * Starts true. pausePlayer and restorePlayer flip it once each, startPlayback refuses to start
     * while it is false, and enterFullscreen and exitFullscreen return early while it is false.
     */
    private boolean playing = true;
    private OrientationHelper playerControl;
    private boolean autoPlay = false;
    /**
     * Set to the current playing status when a full-screen start begins, and set to true on each
     * non-full-screen, non-square onPlayerStart. Nothing in this class resets it to false.
     * shouldResumePlay and isPendingResume report it.
     */
    private boolean pendingResume = false;
    private com.jude.swipbackhelper.d_2 swipeBackHelper;
    private ProtocolRequest playRequest;
    /**
     * Set in onError for live content that is not a replay, and cleared by closePlayer and
     * onFullscreenChanged2. onLiveStatusResult reads it to decide between reloading the live
     * stream, clearing its videos and playing again.
     */
    private boolean liveWaiting = false;
    private boolean backEnabled = true;
    private PlayerConstants.PlayMode playMode;
    private boolean startAnimEnabled = true;
    /**
     * Set from outside. onPlayerShow skips the square-video onPlayAction(2) while it is set, then
     * clears it, so one rotation suppresses one report.
     */
    private boolean rotating = false;
    private DetailReporter reporter;
    private ExitListener exitListener;
    private String localContId;// 本地视频contid
    /**
     * Recomputed with getDefaultY at construction and right after animatePlayerOut starts the
     * animator, not when the animation ends.
     */
    private float verticalOffset;
    private ProtocolRequest liveStatusRequest;
    private boolean suppressAuto = false;
    private boolean coverGone = false;
    private boolean playStarted = false;
    /** 内容类型 **/
    private String contType = null;

    /** The height of the inline player in the list (16:9 of the screen width). */
    public int videoHeight = ScreenUtils.getScreenWidth() * 9 / 16;
    /** The detail page is in front. */
    private boolean pageActive = true;
    /** The player may play: false while another view (album, input, popup) covers it. */
    private boolean videoActive = true;
    /**
     * Together with inputShowing, this flag keeps setVideoActive and resumePlay from restoring
     * playback while something covers the player. resetPlayState clears both flags.
     */
    private boolean popupShowing = false;
    private boolean inputShowing = false;
    /** The head item may start playing by itself. */
    private boolean playAllowed = true;
    /** A surface switch is under way: the new surface is attached once the view is ready. */
    private boolean playOnReady = false;
    /** Check the mobile network before an automatic start. */
    private boolean netCheck3G = true;
    private boolean locateComment = false;
    private boolean liveShown = false;
    /**
     * Set by release and cleared by loadDetail. While it is set, tryResumePlay always answers
     * false, so the caller must start again.
     */
    private boolean released = false;
    private int dragHeightMax;
    private View floatView;
    private View fringeCoverView;
    /**
     * Shared by all three loaders in loadCoverImage. That method returns before loading when
     * topPicHolder is null, so the holder exists by the time this listener fires.
     */
    private ControllerListener imageListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo,
                                    Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            // The cover is made visible only after the final image arrives, and only then is
            // onCoverShown sent, so the callback sees a cover that is already drawn.
            topPicHolder.getCoverView().setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onCoverShown();
            }
        }
    };

    public interface ExitListener {
        void onExit();
    }

    /**
     * onPlayAction receives 1 when the player is hidden, fails or returns to normal for a
     * non-square video, 2 for a started square video in the normal size, 3 on entering full screen
     * and 4 on entering vertical mode. onRequestFinished is sent from the request's onStart,
     * before any result arrives. onPlayerHidden is sent on every status-bar update.
     */
    public interface DetailPlayerCallback {
        boolean shouldPausePlayer();

        void onProtocolLoaded(BaseProtocol protocol);

        void onRequestFailed(String resultCode, String msg);

        void onRequestFinished(String reqId);

        void onPlayerShown();

        void onPlayerHidden();

        void onPlayerClosed();

        void onCoverShown();

        void onItemSelected();

        void onTrackEvent(int event);

        void onPlayAction(int action, boolean byUser);

        void onFullscreenChanged3(boolean fullscreen);
    }

    /**
     * Leaves videoView and playerControl null until bindPlayerView and setPlayerControl run.
     * Orientation listening is skipped without a helper, but resumePlayer and finishWithResult
     * call playerControl directly, so it must be set before they run.
     */
    public DetailPlayerController(Activity activity) {
        this.activity = activity;

        initPlayerOverlay();
        verticalOffset = getDefaultY();
    }

    /**
     * initPlayerOverlay runs first, so backHandler exists before bindPlayerView registers this
     * controller as the view's playback callback.
     */
    public DetailPlayerController(final Activity activity, BaseLiMediaPlayerView videoView,
                                  OrientationHelper playerControl) {
        this.activity = activity;
        this.videoView = videoView;
        this.playerControl = playerControl;

        initPlayerOverlay();
        verticalOffset = getDefaultY();
        bindPlayerView(videoView, true);
    }

    /**
     * A null view clears videoView without registering anything. With registerCallback false, the
     * view keeps whatever listener it already has, which bindVideo relies on by passing true to
     * listen again.
     */
    public void bindPlayerView(BaseLiMediaPlayerView view, boolean registerCallback) {
        videoView = view;
        if (view != null) {
            if (registerCallback) {
                videoView.setVideoPlayCallback(this);
            }
            if (view instanceof LiMediaPlayerView) {
                ((LiMediaPlayerView) videoView).setForceNext(false);
            }
        }
    }

    public void setCover(String coverUrl, int coverType) {
        this.coverUrl = coverUrl;
        this.coverType = coverType;
    }

    /**
     * Keeps the id only when a finished download exists for it, and stores "" otherwise.
     * playDetail therefore falls back to a local id only for content that has been downloaded.
     */
    public void setLocalContId(String localContId) {
        if (DownloadDao.getInstance().findFinishedByContId(localContId) != null) {
            this.localContId = localContId;
        } else {
            this.localContId = "";
        }
    }

    private VerDetailTopPicHolder topPicHolder;

    /**
     * Wraps the head view in a new holder and wires three clicks: the head itself, the mobile-data
     * tip button and the auto-play toggle. Calling it again replaces the holder and its listeners.
     */
    public void bindTopPicHolder(View topPicView) {
        topPicHolder = new VerDetailTopPicHolder(topPicView);
        topPicHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //限制秒级操作
                ViewDelayUtils.disableViewTemporarily(v);
                if (isFlowTipShown()) {
                    return;
                }
                // refreshLiveStatus is tried first. When it sends a live-status request, playback
                // waits for onLiveStatusResult. Otherwise the head plays only when the player is
                // hidden or the detail is currently live.
                if (!refreshLiveStatus(false)
                        && ((videoView != null && videoView.getVisibility() != View.VISIBLE)
                        || (detailProtocol != null && LiveStatusUtil.isLiving(detailProtocol.getContent().getLiveInfo())))) {
                    playDetail(false, false, false);
                }
            }
        });

        if (topPicHolder.itemView.findViewById(R.id.btn_flow_tips) != null) {
            topPicHolder.itemView.findViewById(R.id.btn_flow_tips).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //限制秒级操作
                    ViewDelayUtils.disableViewTemporarily(v);
                    // Saves the auto-play toggle into AppSettings before playing. A tag of "open"
                    // saves true, any other tag saves false, and a missing tag leaves the setting
                    // unchanged.
                    if (topPicHolder.itemView.findViewById(R.id.layout_auto_video) != null) {
                        Object object = topPicHolder.itemView.findViewById(R.id.layout_auto_video).getTag();
                        if (object != null) {
                            AppSettings.getInstance().setOperaNetOpen("open".equals(object));
                        }
                    }
                    playDetail(false, false, false);
                }
            });
        }

        // Flips the toggle's tag between "open" and "close" and swaps its images. Any tag other
        // than "open", null included, switches it to "open" and shows the tip text.
        if (topPicHolder.itemView.findViewById(R.id.layout_auto_video) != null) {
            topPicHolder.itemView.findViewById(R.id.layout_auto_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("open".equals(v.getTag())) {
                        v.setTag("close");
                        v.setBackgroundResource(R.drawable.bg_auto_video_normal);
                        v.findViewById(R.id.iv_auto_video).setBackgroundResource(R.drawable.icon_auto_video_normal);
                        //隐藏自动播放提示
                        topPicHolder.itemView.findViewById(R.id.tv_auto_video_tips).setVisibility(View.INVISIBLE);
                    } else {
                        v.setTag("open");
                        v.setBackgroundResource(R.drawable.bg_auto_video_press);
                        v.findViewById(R.id.iv_auto_video).setBackgroundResource(R.drawable.icon_auto_video_press);
                        topPicHolder.itemView.findViewById(R.id.tv_auto_video_tips).setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Only the top bar's left button and title act. Everything else falls through to the empty
     * default case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left:
            case R.id.top_bar_title:
                //限制秒级操作
                ViewDelayUtils.disableViewTemporarily(v);
                // While the mobile-data tip shows, the tap is forwarded to the tip button, which
                // saves the auto-play choice and plays, and this handler stops there.
                if (isFlowTipShown()) {
                    topPicHolder.itemView.findViewById(R.id.btn_flow_tips).performClick();
                    return;
                }
                animatePlayerOut();
                ScreenUtils.setFullScreen(
                        activity,
                        true,
                        ScreenUtils.isLandscapeAllowed());
                playDetail(false, false, false);
                break;
            default:
                break;

        }

    }

    /**
     * Slides the player from above the screen down to its default Y over 300 ms, then calls
     * finishOrExit. For example, a hidden view with verticalHeight 607 starts at -607. A view
     * already at Y 0 or below returns without animating and without calling finishOrExit.
     */
    private void animatePlayerOut() {
        if (videoView == null) {
            return;
        }
        float startY = videoView.getY();
        // A view that is GONE has no useful Y, so its start is taken as one full player height
        // above the top.
        if (videoView.getVisibility() == View.GONE) {
            startY = -verticalHeight;
        }

        if (startY >= 0) {
            return;
        }
        videoView.setTranslationY(startY);
        ViewPropertyAnimator animator = videoView.animate()
                .translationY(getDefaultY()).setDuration(300);
        animator.setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finishOrExit();
            }

        });
        animator.start();
        // The offset and Y are set right after the animator starts, so they hold the target value
        // during the whole slide.
        verticalOffset = getDefaultY();
        videoView.setY(verticalOffset);
    }

    /**
     * The exit listener wins when it is set. Otherwise the view's context is cast to Activity, so
     * callers must hold a view whose context is an Activity, which closePlayer and switchPlayMode
     * check first.
     */
    public void finishOrExit() {
        if (exitListener != null) {
            exitListener.onExit();
        } else {
            com.jude.swipbackhelper.f_2.b(((Activity) videoView.getContext()),
                    videoView);
        }
    }

    public void showItem(VerRecyclerItemBean item, String coverUrl,
                         int coverType) {
        showItemDetail(item, coverUrl, coverType, false);
    }

    /**
     * The cover is loaded even when item is null, as long as a cover url is given. The item
     * receives the protocol that matches contType before binding, and refreshDetailViewWithAnim
     * may then close the player for live content that has no videos or was cancelled.
     */
    public void showItemDetail(VerRecyclerItemBean item, String coverUrl,
                               int coverType, boolean animate) {
        // Without a holder, or with neither an item nor a cover, the call changes nothing, not
        // even coverType.
        if (topPicHolder == null || (item == null && TextUtils.isEmpty(coverUrl))) {
            return;
        }
        this.coverType = coverType;
        loadCoverImage(coverType, coverUrl);
        if (item != null) {
            if ("10".equals(contType)) {
                item.setUgcDetailProtocol(ugcDetailProtocol);
            } else {
                item.setDetailProtocol(detailProtocol);
            }
            topPicHolder.bindTopPic(item, animate);
        }
        refreshDetailViewWithAnim(topPicHolder.itemView, false, animate);
    }

    /**
     * Shows the temporary view with the stored cover while the head animation settles. Taps on it
     * are forwarded to the head item's click.
     */
    public void showHeadAnim(HeadAnimBean bean) {
        if (bean == null || topPicHolder == null) {
            return;
        }
        topPicHolder.getTempVideoView().setVisibility(View.VISIBLE);
        CommonUtils.loadCenterCropImage(topPicHolder.getTempVideoView(), coverUrl);
        // For vertical videos the head takes the screen width and the bean's height, turns black
        // and hides the regular cover, and onPlayAction(2, false) reports the change as not made
        // by the user.
        if (bean.isVerVideo()) {
            if (callback != null) {
                callback.onPlayAction(2, false);
            }
            topPicHolder.setViewSize(ScreenUtils.getScreenWidth(), bean.getHeight());
            topPicHolder.itemView.setBackgroundResource(R.color.black);
            topPicHolder.getCoverView().setVisibility(View.INVISIBLE);
            ViewUtils.setSize(topPicHolder.getTempVideoView(), bean.getWidth(), bean.getHeight());
        }
        topPicHolder.getTempVideoView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topPicHolder.itemView.performClick();
            }
        });

        // An empty stored cover leaves the temporary view blank, so it is painted white instead.
        if (TextUtils.isEmpty(coverUrl)) {
            topPicHolder.getTempVideoView().setBackgroundColor(activity.getResources().getColor(R.color.li_common_white));
        }
    }

    public void resetTopPic() {
        if (topPicHolder == null) {
            return;
        }
        topPicHolder.showCover();
    }

    /**
     * The only caller passes null, so the result depends only on the navigation bar height and the
     * current mode.
     */
    private int getDefaultY() {
        return calcTopY(null);
    }

    /**
     * Returns the navigation bar height when landscape is allowed and neither orientation full
     * screen nor vertical full screen is on, and 0 otherwise. For example, a 48 px bar in the
     * normal portrait layout gives Y 48. Any other content view gives 0.
     */
    private int calcTopY(View content) {
        int navHeight = ScreenUtils.getNavigationBarHeight();
        if (content == null || content instanceof LiMediaPlayerView) {
            if (ScreenUtils.isLandscapeAllowed()
                    && !isFullscreenActive()
                    && !isVerticalFullscreen()) {
                return navHeight;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Type 0 loads the big image or a default, type 1 a center-cropped image and type 2 the small
     * image. Any other type loads nothing and leaves the previous picture.
     */
    public void loadCoverImage(int coverType, String url) {
        if (topPicHolder == null) {
            return;
        }

        if (coverType == 0) {
            CommonUtils.loadBigImageOrDefaultWithListener(topPicHolder.getCoverView(), url, imageListener);
        } else if (coverType == 1) {
            CommonUtils.loadCenterCropImageWithListener(topPicHolder.getCoverView(), url, imageListener);
        } else if (coverType == 2) {
            CommonUtils.loadSmallImageWithListener(topPicHolder.getCoverView(), url, imageListener);
        }
    }

    /**
     * Only the latest request can call back, because an earlier one is cancelled first. An empty
     * id cancels the earlier request without sending a new one.
     */
    public void requestContent(final String contId) {
        if (playRequest != null) {
            playRequest.cancel();
            playRequest = null;
        }
        if (TextUtils.isEmpty(contId)) {
            return;
        }
        // The callback only forwards the start, success and error to DetailPlayerCallback. Storing
        // the protocol is left to the host, for example through setDetailProtocol.
        DataCallback<BaseProtocol> requestCallback = new DataCallback<BaseProtocol>() {

            @Override
            public void onStart() {
                if (DetailPlayerController.this.callback != null) {
                    DetailPlayerController.this.callback
                            .onRequestFinished(contId);
                }
            }

            @Override
            public void onSuccess(BaseProtocol data) {
                if (DetailPlayerController.this.callback != null) {
                    DetailPlayerController.this.callback.onProtocolLoaded(data);
                }
            }

            @Override
            public void onError(String resultCode, String msg) {
                if (DetailPlayerController.this.callback != null) {
                    DetailPlayerController.this.callback.onRequestFailed(
                            resultCode, msg);
                }
            }
        };

        // contType is read when the request is sent, so it must be set before loadDetail for UGC
        // content.
        if ("10".equals(contType)) {
            playRequest = ApiRequests.getUgcDetail(contId, requestCallback);
        } else {
            playRequest = ApiRequests.getContDetail(contId, requestCallback);
        }
    }

    /**
     * 设置播放器覆盖层的状态
     */
    public void setOverlayVisible(boolean visible) {
        if (backHandler != null) {
            backHandler.setSkipAutoPlay(visible);
        }
    }

    /**
     * backHandler starts with auto-play skipped. Its listener routes a back press while playing to
     * onPlayerShow, a close to onPlayerHide, and onBack to onPlayerStart followed by
     * onPlayerShown. Network errors are ignored here.
     */
    private void initPlayerOverlay() {
        backHandler = new BackHandler(activity);
        backHandler.setSkipAutoPlay(true);
        backHandler
                .setListener(new BackHandler.PlayListener() {

                    @Override
                    public void onBackWhilePlaying(boolean userAction) {
                        onPlayerShow();
                    }

                    @Override
                    public void onClose() {
                        onPlayerHide();
                    }

                    @Override
                    public void onBack() {
                        onPlayerStart();
                        if (callback != null) {
                            callback.onPlayerShown();
                        }
                    }

                    @Override
                    public void onNetworkError() {
                    }

                });
    }

    /**
     * Pushes the flag into backHandler. setDataSource overwrites it with localCached on each data
     * change.
     */
    public void setOverlayFlag(boolean interceptBack) {
        if (backHandler != null) {
            backHandler.setInterceptBack(interceptBack);
        }
    }

    /**
     * 设置播放数据的封面图，并按宽高比调整播放器尺寸
     */
    public void applyVideoCover(boolean smallCover) {
        // Nothing happens before setDataSource has stored a videoInfo.
        if (videoInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            // The coverUrl field itself gains the suffix, and the "@!" check stops a repeated call
            // from adding it twice. For example, "a.jpg" with coverType 2 becomes
            // "a.jpg@!320x180", and "a.jpg@!320x180" stays as it is.
            if ((coverType == 2 || smallCover) && !coverUrl.contains("@!")) {
                coverUrl = coverUrl + "@!320x180";
            }
            videoInfo.setCoverPic(coverUrl);
        } else if ("10".equals(contType)) {
            if (ugcDetailProtocol != null && !ugcDetailProtocol.getContent().getAspectRatio().equals("1")) {
                String pic = ugcDetailProtocol.getContent().getPic();
                String cover = !pic.contains("@!") ? pic + "@!320x180" : pic;
                videoInfo.setCoverPic(cover);
            } else {
                videoInfo.setCoverPic("");
            }
        } else if (detailProtocol != null && !detailProtocol.getContent().getAspectRatio().equals("1")) {
            String pic = detailProtocol.getContent().getPic();
            String cover = !pic.contains("@!") ? pic + "@!320x180" : pic;
            videoInfo.setCoverPic(cover);
        } else {
            videoInfo.setCoverPic("");
        }
        // A square video keeps a cover only for card type 1. Every other type clears it after the
        // choice above.
        if (isSquareVideo() && coverType != 1) {
            videoInfo.setCoverPic("");
        }
        // A square card, meaning ratioFlag "1" with coverType 1, makes the player videoWidth * 9 /
        // 16 wide and videoWidth tall, so 720 gives 405 x 720. Every other case uses the screen
        // width by verticalHeight.
        if (videoView instanceof LiMediaPlayerView) {
            if ("1".equals(ratioFlag) && coverType == 1) {
                ((LiMediaPlayerView) videoView).setVideoSize(videoWidth * 9 / 16, videoWidth);
            } else {
                ((LiMediaPlayerView) videoView).setVideoSize(ScreenUtils.getScreenWidth(), verticalHeight);
            }
        }
    }

    /**
     * Builds the PlayData from whichever protocol contType selects. A null result becomes an empty
     * PlayData, so startPlayback still runs its checks. getPlayModeForState also sets verticalMode
     * as a side effect.
     */
    public boolean playDetail(boolean fullscreen, boolean autoPlay,
                              boolean smallCover) {
        PlayData videoInfoTemp;
        if ("10".equals(contType)) {
            videoInfoTemp = PlayerDataConverter.fromUgcDetailProtocol(ugcDetailProtocol);
        } else {
            videoInfoTemp = PlayerDataConverter.fromDetailProtocol(detailProtocol);
        }
        videoInfoTemp = videoInfoTemp == null ? new PlayData() : videoInfoTemp;
        // The downloaded id from setLocalContId fills in only when the protocol gave no content
        // id.
        if (TextUtils.isEmpty(videoInfoTemp.getContId())) {
            if (!TextUtils.isEmpty(localContId)) {
                videoInfoTemp.setContId(localContId);
            }
        }
        return startPlayback(videoInfoTemp, getPlayModeForState(), fullscreen,
                autoPlay, smallCover);
    }

    /**
     * A true result only means the content id was handed to backHandler. The stream is loaded
     * later in onPlayerStart through onBack. A false result can follow a VR hand-off, a blocked
     * live start, a missing stream list or a paused page.
     */
    public boolean startPlayback(PlayData videoInfo, PlayerConstants.PlayMode playMode,
                                 boolean fullscreen, boolean autoPlay, boolean smallCover) {
        // With no detail of either kind, a content id is the only way left to find a local
        // download, so without one there is nothing to start.
        if (detailProtocol == null && ugcDetailProtocol == null && TextUtils.isEmpty(videoInfo.getContId())) {
            return false;
        }

        // A start while the app is in the background or the controller is paused closes and hides
        // the player instead of leaving it half started.
        if (MelsaNorApplication.getInstance().isInBackground()
                || !this.playing) {
            closePlayer(true);
            return false;
        }

        ActivityUtils.closeOtherActivities(activity);

        // Full-screen starts force statePlay, and every other start derives the state from the
        // detail. This must happen before setDataSource, because that method reads
        // isFullscreenPlay.
        if (fullscreen) {
            playState = statePlay;
        } else {
            updatePlayState();
        }
        this.playMode = playMode;
        setDataSource(videoInfo);
        applyVideoCover(smallCover);
        reportPlayInfo();
        if (videoView != null && this.videoInfo != null) {
            // Records whether something was playing just before the full-screen switch, so
            // shouldResumePlay can report it later.
            if (fullscreen && backHandler != null) {
                pendingResume = isPlayingNow();
                videoView.refreshView();
            }
            // Live content may refuse a start the user made in the normal size. Auto-play and
            // full-screen starts skip this check.
            if (!autoPlay && !fullscreen
                    && LiveStatusUtil.shouldBlockLivePlay(activity, detailProtocol)) {
                return false;
            }
            if (this.videoInfo.getStreamList() == null || this.videoInfo.getStreamList().isEmpty()) {
                return false;
            } else {
                // VR videos open in their own player with the detail's aspect ratio as an integer,
                // and the head's stream url is reset because nothing plays here.
                if (detailProtocol != null && isVrVideo()) {
                    IntentNavigator.openVRVideoPlayer(activity, this.videoInfo,
                            Integer.valueOf(detailProtocol.getContent().getAspectRatio()).intValue(), false);
                    topPicHolder.resetStreamUrl();
                    return false;
                }
                this.autoPlay = autoPlay;
                // Auto-play is skipped when StreamFilter finds the data playable, and the content
                // id goes to backHandler last, after videoInfo and autoPlay are stored for
                // onPlayerStart.
                backHandler.setSkipAutoPlay(StreamFilter.isPlayable(this.videoInfo));
                backHandler.onCloseRequest(this.videoInfo.getContId());
                return true;
            }
        }
        return false;
    }

    /**
     * Any visibility other than VISIBLE hides the cover in a MelsaNorAcy host and reports
     * onPlayAction(1, false), even if the view was already hidden. The view's visibility is only
     * written when it changes.
     */
    private void setPlayerVisibility(int visibility) {
        if (videoView == null) {
            return;
        }
        // Hiding always reports 1 with byUser false, and callers report their own user actions
        // separately.
        if (visibility != View.VISIBLE) {
            if (activity instanceof MelsaNorAcy) {
                ((MelsaNorAcy) activity).toggleCover(false, videoView);
            }
            if (callback != null) {
                callback.onPlayAction(1, false);
            }
        }
        if (videoView.getVisibility() != visibility) {
            videoView.setVisibility(visibility);
        }
    }

    /**
     * 设置底部隐藏
     */
    public void setBottomVisibility(int visible) {
        if (bottomView != null && ScreenUtils.isLandscapeAllowed()) {
            bottomView.setVisibility(visible);
        }
    }

    public void setRotating(boolean rotating) {
        this.rotating = rotating;
    }

    /**
     * Makes the player visible and calls finishOrExit, which needs a view context that is an
     * Activity when no exit listener is set. Controls that are hidden trigger a status-bar and
     * full-screen refresh.
     */
    public void onPlayerShow() {
        if (videoView == null) {
            return;
        }
        setPlayerVisibility(View.VISIBLE);
        finishOrExit();
        if (callback != null) {
            // A started square video in the normal layout reports 2, unless a rotation is in
            // progress. The rotation flag is consumed whenever a callback is set, whether or not a
            // report was sent.
            if (isSquareVideo() && !verticalMode && !rotating) {
                callback.onPlayAction(2, true);
            }
            if (rotating) {
                rotating = false;
            }
        }
        videoView.showPlayer();
        if (videoView instanceof LiMediaPlayerView
                && !((LiMediaPlayerView) videoView).isControlVisible()) {
            refreshPlayer();
        }
    }

    /**
     * Closes and hides the player, then locks the orientation helper to portrait.
     */
    public void onPlayerHide() {
        closePlayer(true);
        resumePlayer();
    }

    /**
     * Runs from backHandler's onBack. A paused, non-full-screen player only refreshes what it
     * shows. Any other state loads videoInfo into the view with live and seek settings chosen from
     * the detail. It reads videoView without a null check, so it needs a bound view.
     */
    public void onPlayerStart() {
        playStarted = true;
        setPlayerVisibility(View.VISIBLE);
        // A square card-type-1 head with a non-empty getContIdValue resets the head cover once,
        // and setLocalContIdText(null) clears the value so later starts skip this step.
        if (isSquareVideo()
                && coverType == 1
                && !TextUtils.isEmpty(getContIdValue())) {
            resetTopPic();
            setLocalContIdText(null);
        }
        reportPlayInfo();
        if (playMode != null) {
            videoView.setPlayMode(playMode);
        }
        // Full-screen starts and square videos stop following the sensor. Other starts follow it
        // unless the cover activity is resumed, and they mark a pending resume.
        if (isFullscreenPlay()) {
            setOrientationListening(false);
        } else if (isSquareVideo()) {
            setOrientationListening(false);
        } else {
            resumeOnCover();
            pendingResume = true;
        }
        // The video-plus live flag of LiMediaPlayerView follows whether the regular detail is live
        // right now, and it is set again on every start.
        if (detailProtocol != null
                && detailProtocol.getContent() != null
                && LiveStatusUtil.isLiving(detailProtocol.getContent()
                .getLiveInfo())) {
            if (videoView instanceof LiMediaPlayerView) {
                ((LiMediaPlayerView) videoView).setVideoPlusLive(true);
            }
        } else {
            if (videoView instanceof LiMediaPlayerView) {
                ((LiMediaPlayerView) videoView).setVideoPlusLive(false);
            }
        }
        // Status 4 is what isPaused treats as paused. Such a player keeps its loaded video, and
        // only the finish container fades in before the refresh.
        if (videoView.getPlayStatus() == 4
                && !isFullscreenPlay()) {
            if (videoView instanceof LiMediaPlayerView) {
                ((LiMediaPlayerView) videoView).fadeInFinishContainer();
            }
            if (isSquareVideo() && !verticalMode) {
                if (LiveStatusUtil.hasLiveStatus(detailProtocol)) {
                    if (videoView instanceof LiMediaPlayerView) {
                        ((LiMediaPlayerView) videoView).resetLiveState();
                    }
                }
                refreshPlayer();
            }
        } else {
            if (videoInfo == null) {
                return;
            }
            // The video-plus flag comes from the detail only for regular content outside
            // full-screen play. UGC and full-screen starts always get "0".
            if (!"10".equals(contType) && !isFullscreenPlay()) {
                if (detailProtocol != null && detailProtocol.getContent() != null) {
                    videoInfo.setIsVideoPlus(detailProtocol.getContent().getIsVideoPlus());
                }
            } else {
                videoInfo.setIsVideoPlus("0");
            }
            videoView.setAutoPlay(autoPlay);
            refreshPlayMode();
            videoView.setVideo(videoInfo);

            // Live streams run with seeking set to inaccurate and, in a ListPlayAty, list touches
            // disabled. Replays also seek inaccurately, and all other videos seek accurately with
            // touches enabled again.
            if (LiveStatusUtil.hasLiveStatus(detailProtocol)
                    && LiveStatusUtil.isLiving(detailProtocol.getContent()
                    .getLiveInfo()) && !isFullscreenPlay()) {
                if (videoView instanceof LiMediaPlayerView) {
                    ((LiMediaPlayerView) videoView).setLive(true);
                }
                if (activity instanceof ListPlayAty) {
                    ((ListPlayAty) activity).setTouchEnabled(false);
                }
                videoView.setSeekAccurate(false);
            } else {
                if (videoView instanceof LiMediaPlayerView) {
                    ((LiMediaPlayerView) videoView).setLive(false);
                }
                if (activity instanceof ListPlayAty) {
                    ((ListPlayAty) activity).setTouchEnabled(true);
                }
                if (detailProtocol != null
                        && LiveStatusUtil.isLiveReplay(detailProtocol
                        .getContent().getLiveInfo()) && !isFullscreenPlay()) {
                    videoView.setSeekAccurate(false);
                } else {
                    videoView.setSeekAccurate(true);
                }

            }
            videoView.loadVideoUrl();
            if (isSquareVideo() && !verticalMode) {
                if (LiveStatusUtil.hasLiveStatus(detailProtocol)) {
                    if (videoView instanceof LiMediaPlayerView) {
                        ((LiMediaPlayerView) videoView).resetLiveState();
                    }
                }
                refreshPlayer();
            } else {
                refreshPlayer();
            }
            // The host can ask for the first frame to stay paused, for example when the page is
            // covered at the moment loading finishes.
            if (callback != null && callback.shouldPausePlayer()) {
                videoView.pauseRender();
            }

        }

    }

    /**
     * Resets the started, live-waiting and vertical flags, and the status bar and orientation
     * listening, whether or not the player is hidden. With hidePlayer false, the view keeps its
     * visibility, and list hosts show the temporary cover instead of the player.
     */
    public void closePlayer(boolean hidePlayer) {
        // Any exception from this helper call is printed, and the rest of closePlayer still runs.
        try {
            com.jude.swipbackhelper.c_2.b(activity).c(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        playStarted = false;
        liveWaiting = false;
        verticalMode = false;
        if (videoView != null) {
            // Hiding rebinds the head with a type-10000 item built from the regular detail, using
            // "" as the id when no detail is loaded, and resets the head's stream url so the next
            // tap starts again.
            if (hidePlayer) {
                setPlayerVisibility(View.GONE);
                if (topPicHolder != null) {
                    topPicHolder.itemView.setVisibility(View.VISIBLE);
                    VerRecyclerItemBean item = new VerRecyclerItemBean(
                            reporter);
                    if (detailProtocol != null
                            && detailProtocol.getContent() != null) {
                        item.setContId(detailProtocol.getContent()
                                .getContId());
                    } else {
                        item.setContId("");
                    }
                    item.setType(10000);
                    item.setDetailProtocol(detailProtocol);
                    topPicHolder.bindTopPic(item, false);
                    topPicHolder.resetStreamUrl();
                }
                if (videoView.getContext() instanceof Activity) {
                    finishOrExit();
                }
            } else if ((activity instanceof MainTabAty
                    || activity instanceof V3NormalVideoListAty)
                    && isPlayingOrPaused() && topPicHolder != null) {
                topPicHolder.showTempVideoCover();
            }
            videoView.refreshView();
        }

        // Translucent navigation is cleared on each close from KitKat on, so the layout after
        // closing does not draw under the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setOrientationListening(false);
        updateStatusBar();
        // A square video in a LiveDetailActivity also reports that full screen has ended.
        if (isSquareVideo()) {
            if (activity instanceof LiveDetailActivity) {
                if (callback != null) {
                    callback.onFullscreenChanged3(false);
                }
            }
            if (ScreenUtils.isLandscapeAllowed()) {
                com.githang.statusbar.d_2.a(activity.getWindow(), Color.parseColor("#00000000"), true);
            }
        }
    }

    /**
     * Orientation full screen keeps its layout, except that square videos leave vertical mode and
     * lock portrait. Full-screen play turns the helper to landscape. Everything else is laid out
     * again in the normal or vertical mode through switchPlayMode(false).
     */
    public void refreshPlayMode() {
        if (isFullscreenActive()) {
            if (isSquareVideo()) {
                verticalMode = false;
                resumePlayer();
            }
        } else if (isFullscreenPlay()) {
            finishWithResult();
        } else {
            switchPlayMode(false);
        }
    }

    /**
     * The mode the view ends in is copied back into playMode at the end, so the next onPlayerStart
     * reuses it. Each branch resets position and scale to 1, so no drag offset survives a mode
     * change.
     */
    public void switchPlayMode(boolean fullscreen) {
        if (fullscreen) {
            videoView.setPlayMode(PlayerConstants.PlayMode.FULLSCREEN);
            verticalMode = true;
            videoView.setY(0);
            videoView.setX(0);
            videoView.setScaleX(1);
            videoView.setScaleY(1);
            if (callback != null) {
                callback.onPlayAction(3, true);
            }
            try {
                com.jude.swipbackhelper.c_2.b(activity).c(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (!isFullscreenPlay() && isVerticalFullscreen()) {
            // Vertical mode happens only for square videos with verticalMode set. The player takes
            // verticalHeight, the sensor is ignored and the window goes full screen without
            // landscape.
            if (videoView instanceof LiMediaPlayerView) {
                ((LiMediaPlayerView) videoView).enterVerticalMode(false, "",
                        videoView);
                ((LiMediaPlayerView) videoView).setVerticalHeight(verticalHeight);
            }
            videoView.setPlayMode(PlayerConstants.PlayMode.VERTICAL);
            videoView.setY(getDefaultY());
            videoView.setX(0);
            videoView.setScaleX(1);
            videoView.setScaleY(1);
            if (callback != null) {
                callback.onPlayAction(4, true);
            }
            setOrientationListening(false);
            try {
                com.jude.swipbackhelper.c_2.b(activity).c(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ScreenUtils.setFullScreen(activity, true, false);
            if (callback != null) {
                callback.onFullscreenChanged3(true);
            }
        } else {
            // The normal layout reports 2 for a started square video and 1 otherwise. It refreshes
            // the full-screen mode only while the primary player is not active.
            videoView.setPlayMode(PlayerConstants.PlayMode.NORMAL);
            videoView.setScaleX(1);
            videoView.setScaleY(1);
            videoView.setY(getDefaultY());
            videoView.setX(0);
            if (callback != null) {
                if (isSquareVideo() && isPlayStarted()) {
                    callback.onPlayAction(2, true);
                } else {
                    callback.onPlayAction(1, true);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            if (!PlayerProvider.getPrimaryPlayer().isActive()) {
                refreshPlayer();
            }
            if (callback != null) {
                callback.onFullscreenChanged3(false);
            }
            try {
                com.jude.swipbackhelper.c_2.b(activity).c(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            ScreenUtils.setFullScreen(
                    activity,
                    true,
                    ScreenUtils.isLandscapeAllowed());
        }

        // Each mode change ends with finishOrExit, but only when the view's context is an
        // Activity, because finishOrExit casts it.
        if (videoView.getContext() instanceof Activity) {
            finishOrExit();
        }
        // Reading the mode back from the view, instead of trusting the branch taken, keeps
        // playMode equal to what the view accepted.
        playMode = videoView.getPlayMode();
    }

    /**
     * Sensor listening does not start while MelsaNorCoverAty reports itself resumed.
     */
    public void resumeOnCover() {
        if (MelsaNorCoverAty.isResumed) {
            return;
        }
        setOrientationListening(true);
    }

    public void refreshPlayer() {
        hideOrShowPlayer(false);
    }

    /**
     * visible true, or a paused player, only updates the status bar. Otherwise a player in a
     * status other than 0, 5 or -1 that is visible and sits within 10 px of its default Y has its
     * full-screen mode applied and onPlayerClosed sent. For example, with default Y 48, a view at
     * Y 58 qualifies and one at Y 60 does not.
     */
    public void hideOrShowPlayer(boolean visible) {
        // refreshPlayer always passes false, and onProgress passes true only for code 0.
        if (!visible && !isPaused()) {
            // 播放器处于有效播放状态且位于顶部时才调整全屏模式
            if (videoView != null && videoView.getPlayStatus() != 0
                    && videoView.getPlayStatus() != 5
                    && videoView.getPlayStatus() != -1
                    && videoView.getVisibility() == View.VISIBLE
                    && videoView.getY() <= getDefaultY() + 10) {
                if (isVerticalFullscreen()) {
                    ScreenUtils.exitVerticalFullscreen(activity);
                } else {
                    ScreenUtils.setFullscreenMode(
                            activity,
                            videoView.getPlayMode().equals(
                                    PlayerConstants.PlayMode.FULLSCREEN));
                }
                if (callback != null) {
                    callback.onPlayerClosed();
                }
            } else {
                updateStatusBar();
            }
        } else {
            updateStatusBar();
        }
    }

    /**
     * onPlayerHidden goes out on every status-bar update, including those made for a player that
     * stays visible.
     */
    private void updateStatusBar() {
        ScreenUtils.applyStatusBar(activity, isVerticalFullscreen());
        if (callback != null) {
            callback.onPlayerHidden();
        }
    }

    /**
     * Status 3 counts as playing. Any exception from the view is printed and counted as not
     * playing.
     */
    public boolean isPlayingNow() {
        try {
            return videoView != null
                    && videoView.getPlayStatus() == 3;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isPaused() {
        try {
            return videoView != null
                    && videoView.getPlayStatus() == 4;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the double-tap pause flag of a LiMediaPlayerView, and false for any other view.
     */
    public boolean isVideoStarted() {
        if (videoView instanceof LiMediaPlayerView) {
            return ((LiMediaPlayerView) videoView).isDoubleTapPaused();
        }
        return false;
    }

    public boolean isPlayingOrPaused() {
        return isPaused() || isPlayingNow();
    }

    public boolean isVerticalMode() {
        return verticalMode;
    }

    /**
     * Set by getPlayModeForState and by switchPlayMode(true), toggled in onResumePlay for square
     * videos, and cleared by closePlayer and handleBackPressed. It only means vertical full screen
     * when the video is also square.
     */
    private boolean verticalMode = false;

    public boolean isVerticalFullscreen() {
        return isSquareVideo()
                && verticalMode;
    }

    /**
     * UGC content is judged only by the UGC protocol, and a missing one gives false without
     * falling back. Regular content uses the detail protocol, and videoInfo is used only when no
     * detail is loaded. An aspect ratio of "1" marks the square kind.
     */
    public boolean isSquareVideo() {
        if ("10".equals(contType)) {
            return ugcDetailProtocol == null
                    || ugcDetailProtocol.getContent() == null ? false
                    : ("1".equals(ugcDetailProtocol.getContent()
                    .getAspectRatio()));
        } else if (detailProtocol != null) {
            return detailProtocol.getContent() == null ? false : ("1"
                    .equals(detailProtocol.getContent().getAspectRatio()));
        } else if (videoInfo != null) {
            return "1".equals(videoInfo.getAspectRatio());
        }
        return false;
    }

    public boolean isVrVideo() {
        return detailProtocol != null
                && detailProtocol.getContent() != null
                && "1".equals(detailProtocol.getContent().getIsVr());
    }

    public boolean isFullscreenPlay() {
        return playState == statePlay;
    }

    public boolean hasPlayState() {
        return playState != -1;
    }

    /**
     * Without any detail, playState keeps its previous value. Live content that is not live now
     * and has no videos also keeps its previous value.
     */
    private void updatePlayState() {
        if (detailProtocol == null && ugcDetailProtocol == null) {
            return;
        }
        // For live content: live now gives stateRemote, not started with videos gives stateVr, and
        // any other status with videos gives stateEnd. Non-live content goes by VR, then square,
        // then the regular kind.
        if (LiveStatusUtil.hasLiveStatus(detailProtocol)) {
            if (LiveStatusUtil.isLiving(detailProtocol.getContent()
                    .getLiveInfo())) {
                playState = stateRemote;
            } else if (!LiveStatusUtil.getVideoList(detailProtocol).isEmpty()) {
                if (LiveStatusUtil.isNotStarted(detailProtocol.getContent()
                        .getLiveInfo())) {
                    playState = stateVr;
                } else {
                    playState = stateEnd;
                }
            }
        } else if (isVrVideo()) {
            playState = stateLive;
        } else if (isSquareVideo()) {
            playState = stateDefault;
        } else {
            playState = stateIdle;
        }
    }

    /**
     * Stores the result of SerializeUtils.deepCopy of the given data and attaches the loaded
     * protocol's content. It then runs setContId, which may switch the streams to a local file.
     */
    public void setDataSource(PlayData videoInfo) {
        this.videoInfo = SerializeUtils.deepCopy(videoInfo);
        if (isUgcContent()) {
            if (getUgcDetailProtocol() != null) {
                this.videoInfo.setContent(getUgcDetailProtocol().getContent());
            }
        } else if (getDetailProtocol() != null) {
            this.videoInfo.setContent(getDetailProtocol().getContent());
        }
        if (null != this.videoInfo) {
            // Data without an id takes one from the protocol, except in full-screen play, where
            // the local flag is simply cleared.
            if (TextUtils.isEmpty(this.videoInfo.getContId())) {
                if (isFullscreenPlay()) {
                    localCached = false;
                } else {
                    String contId = "";
                    if (ugcDetailProtocol != null && "10".equals(contType)) {
                        contId = ugcDetailProtocol.getContent().getContId();
                    } else if (detailProtocol != null) {
                        contId = detailProtocol.getContent().getContId();
                    }
                    this.setContId(contId);
                }
            } else {
                this.setContId(this.videoInfo.getContId());
            }
        }

        // Back interception follows the local flag, so a local video and a streamed one handle
        // back differently after every data change.
        if (backHandler != null) {
            backHandler.setInterceptBack(localCached);
        }
    }

    /**
     * An empty id changes nothing, and localCached keeps its previous value. When a finished
     * download exists and videoInfo is missing or has no aspect ratio, videoInfo is replaced by the
     * download's content, so content set earlier by setDataSource is dropped. If the local file
     * exists, the stream list is reduced to one "local" stream pointing at the file. If a download
     * record exists but its file is missing, localCached is left as it was. Only a missing record
     * sets it to false.
     */
    public void setContId(String contId) {
        if (TextUtils.isEmpty(contId)) {
            return;
        }
        DownloadVideo video = DownloadDao.getInstance().findFinishedByContId(
                contId);
        if (video != null) {
            if (videoInfo == null || TextUtils.isEmpty(videoInfo.getAspectRatio())) {
                videoInfo = video.toPlayerContent();
                videoInfo.setAspectRatio(video.aspectRatio);
            }
            // The file is checked on each call, so a download deleted from storage falls back to
            // the network streams already in videoInfo.
            File file = new File(video.getLocalPath());
            if (file.exists()) {
                if (videoInfo.getStreamList() != null) {
                    // Clearing the list in place drops every network stream, so the single "local"
                    // stream is the only choice the player has.
                    videoInfo.getStreamList().clear();
                } else {
                    videoInfo.setStreamList(new ArrayList());
                }
                StreamItem stream = new StreamItem();
                stream.setDefinition("local");
                stream.setUrl(video.getLocalPath());
                stream.setName(video.videoId);
                videoInfo.getStreamList().add(stream);
                localCached = true;
            }
        } else {
            localCached = false;
        }
    }

    public boolean isLocalCached() {
        return localCached;
    }

    /**
     * This does nothing without a reporter or videoInfo. Otherwise the next list must be
     * non-null. Item types are "1005" for UGC, "1001" otherwise, and "1003" for the author.
     */
    public void reportPlayInfo() {
        if (reporter != null && videoInfo != null) {
            String areaId = "";
            String itemType = "";
            String contId = "";
            if ("10".equals(contType)) {
                contId = ugcDetailProtocol == null ? "" : ugcDetailProtocol
                        .getContent().getContId();
                areaId = StatCode.UGC_DETAIL_PLAYER;
                itemType = "1005";
            } else {
                contId = detailProtocol == null ? "" : detailProtocol
                        .getContent().getContId();
                if (ReportCodes.PAGE_HOME.equals(reporter.getPageType())) {
                    areaId = StatCode.HOME_DETAIL_PLAYER;
                } else {
                    areaId = StatCode.DETAIL_PLAYER;
                }
                itemType = "1001";
            }
            videoInfo.setPageAreaItem(
                    reporter.getPageInfo(),
                    new AreaInfo(reporter.getReqId(), areaId),
                    new ItemInfo(reporter.getReqId(), contId, itemType, null));
            // Every next item gets the same request id and the player's area, so plays started
            // from the next list are reported under this player.
            for (int i = 0; i < videoInfo.getNextList().size(); i++) {
                videoInfo.getNextList().get(i).setReqId(reporter.getReqId());
                videoInfo.getNextList().get(i).setAreaInfo(new AreaInfo(reporter.getReqId(), areaId));
            }
            UserInfo userInfo = videoInfo.getUserInfo();
            // The author is reported as an item with the user id and type "1003" under the same
            // request id.
            if (userInfo != null) {
                userInfo.setItemInfo(new ItemInfo(reporter.getReqId(), userInfo
                        .getUserId(), "1003", null));
            }
            setShareInfo();
        }
    }

    /**
     * UGC sharing builds the title from the author's nickname and the video name and the text from
     * a string resource. Regular sharing uses the name and summary. Both use the protocol's own
     * request id with the share area. It reads reporter, which reportPlayInfo has already checked.
     */
    private void setShareInfo() {
        if ("10".equals(contType) && ugcDetailProtocol != null && ugcDetailProtocol.getContent() != null) {
            final String areaId = StatCode.UGC_DETAIL_SHARE;
            String pageId = ugcDetailProtocol.getContent().getUserInfo().getNickname() + "的视频：" + ugcDetailProtocol.getContent().getName();
            String areaStr = CommonUtils.getStringRes(R.string.share_summary_ugc);
            PlaySceneInfo sceneInfo = new PlaySceneInfo();
            sceneInfo.setPageId(pageId);
            sceneInfo.setAreaId(areaStr);
            sceneInfo.setItemId(ugcDetailProtocol.getContent().getShareUrl());// 分享出去的链接
            sceneInfo.setContentId(ugcDetailProtocol.getContent().getSharePic());// 分享使用的缩略图
            AreaInfo areaInfo = new AreaInfo(ugcDetailProtocol.getReqId(), areaId);
            sceneInfo.setAreaInfo(areaInfo);

            videoInfo.setSceneInfo(sceneInfo);
        } else if (detailProtocol != null
                && detailProtocol.getContent() != null) {
            // Live content with sharing closed leaves the scene info untouched.
            if (LiveStatusUtil.hasLiveInfoStatus(detailProtocol
                    .getContent()) && "1".equals(detailProtocol.getContent().getCloseShare())) {// 直播且关闭分享时不设置分享信息
                return;
            }
            String areaId = "";
            if (ReportCodes.PAGE_HOME.equals(reporter
                    .getPageType())) {
                areaId = StatCode.HOME_DETAIL_SHARE;
            } else {
                areaId = StatCode.DETAIL_SHARE;
            }
            PlaySceneInfo sceneInfo = new PlaySceneInfo();
            sceneInfo.setPageId(detailProtocol.getContent().getName());
            sceneInfo.setAreaId(detailProtocol.getContent()
                    .getSummary());
            sceneInfo.setItemId(detailProtocol.getContent().getShareUrl());// 分享出去的链接
            sceneInfo.setContentId(detailProtocol.getContent()
                    .getSharePic());// 分享使用的缩略图
            AreaInfo areaInfo = new AreaInfo(detailProtocol.getReqId(), areaId);
            sceneInfo.setAreaInfo(areaInfo);

            videoInfo.setSceneInfo(sceneInfo);
        }
    }

    /**
     * Hands the current videoInfo to the view again, so live state shown by the view follows the
     * latest data.
     */
    public void refreshLiveAnimation() {
        if (videoView != null && videoInfo != null) {
            videoView.setVideo(videoInfo);
        }
    }

    public void setSuppressAuto(boolean suppressAuto) {
        this.suppressAuto = suppressAuto;
    }

    public boolean isSuppressAuto() {
        return suppressAuto;
    }

    public boolean isCoverGone() {
        return coverGone;
    }

    public void setCoverGone(boolean coverGone) {
        this.coverGone = coverGone;
    }

    /**
     * Stops the finish animation and sensor listening every time, but pauses the player only while
     * start animations are enabled.
     */
    public void onPaused() {
        if (videoView instanceof LiMediaPlayerView) {
            ((LiMediaPlayerView) videoView).setStartFinishAnim(false);
        }
        setOrientationListening(false);
        if (isStartAnimEnabled()) {
            updateOverlay(false);
            pausePlayer();
        }
    }

    /**
     * Re-enables start animations before anything else, then lays out again and restores playback.
     * Steps that depend on the view are skipped while the cover is gone.
     */
    public void onResumed() {
        setStartAnimEnabled(true);
        updateOverlay(true);
        if (videoView != null && !isCoverGone()) {
            // The helper reports full screen, but a visible non-square player still sits in the
            // normal mode, so it is switched to full screen to match.
            if (isFullscreenActive() && videoView.getVisibility() == View.VISIBLE
                    && videoView.getPlayMode() == PlayerConstants.PlayMode.NORMAL
                    && !isSquareVideo()) {
                switchPlayMode(true);
            }
            if (videoView instanceof LiMediaPlayerView) {
                ((LiMediaPlayerView) videoView).setStartFinishAnim(true);
            }
            if (isPlayingOrPaused() && !isSquareVideo()) {
                setOrientationListening(true);
            }
        }
        refreshPlayer();
        restorePlayer();
    }

    /**
     * The playing flag makes pause and restore idempotent. Without a videoView only the flag changes.
     */
    public void pausePlayer() {
        if (!this.playing) {
            return;
        }
        this.playing = false;
        if (this.videoView != null) {
            this.videoView.pauseRender();
        }
    }

    /**
     * Restoring resumes drawing. A visible view whose destroyed status is 3 or 1 also hands the
     * content id back to backHandler, which starts playback again through onBack.
     */
    public void restorePlayer() {
        if (this.playing) {
            return;
        }

        this.playing = true;
        if (this.videoView != null) {
            this.videoView.resumeRender();
            // This needs both videoView and backHandler, and backHandler is always created by the
            // constructors.
            if (this.videoView.getVisibility() == View.VISIBLE
                    && (this.videoView.getDestroyedStatus() == 3
                    || this.videoView.getDestroyedStatus() == 1)) {
                this.backHandler.setSkipAutoPlay(StreamFilter.isPlayable(videoInfo));
                this.backHandler.onCloseRequest(getCurrentContId());
            }
        }
    }

    /**
     * Returns true when back was consumed. The view's own handling is tried first, then leaving
     * orientation full screen, then leaving vertical mode. Otherwise the host handles back.
     */
    public boolean handleBackPressed() {
        if (videoView instanceof LiMediaPlayerView) {
            ((LiMediaPlayerView) videoView).hideMenu();
        }
        // Only a MediaPlayerView gets the first chance at back, for example to close its own
        // panels.
        if (videoView instanceof MediaPlayerView && ((MediaPlayerView) videoView).handleBackPressed()) {
            return true;
        }
        // Leaving orientation full screen closes and hides the player only in full-screen play,
        // and it always locks portrait and consumes the press.
        if (isFullscreenActive()) {
            if (isFullscreenPlay()) {
                closePlayer(true);
            }
            resumePlayer();
            return true;
        }
        // The && parts bind first: either a square vertical player that is playing or paused, or
        // any visible player in VERTICAL mode.
        if (isVerticalFullscreen() && isPlayingOrPaused()
                || videoView != null && videoView.getVisibility() == View.VISIBLE
                && videoView.getPlayMode() == PlayerConstants.PlayMode.VERTICAL) {
            verticalMode = false;
            switchPlayMode(false);
            if (callback != null) {
                callback.onFullscreenChanged3(false);
            }
            if (videoView instanceof LiMediaPlayerView) {
                ((LiMediaPlayerView) videoView).setLiPlayShareFinishContainer(true);
                ((LiMediaPlayerView) videoView).setVerticalTouch(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Closes without hiding the view, and sets RESULT_OK only when some play state was recorded.
     * It always returns false, so the host goes on finishing.
     */
    public boolean onActivityFinish() {
        closePlayer(false);
        if (hasPlayState()) {
            activity.setResult(Activity.RESULT_OK);
        }
        return false;
    }

    /**
     * The menu is hidden even when the paused flag stops the rest. The window goes full screen
     * without landscape before the mode switch.
     */
    public void enterFullscreen() {
        if (videoView instanceof LiMediaPlayerView) {
            ((LiMediaPlayerView) videoView).hideMenu();
        }
        if (!playing) {
            return;
        }
        ScreenUtils.setFullScreen(activity, true, false);
        if (videoView != null) {
            switchPlayMode(true);
            if (isPlayingOrPaused()) {
                setPlayerVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The window goes back to the normal flags, with landscape as allowed, before the mode switch.
     * A KitKat or later device also refreshes the status bar.
     */
    public void exitFullscreen(boolean byUser) {
        if (videoView instanceof LiMediaPlayerView) {
            ((LiMediaPlayerView) videoView).hideMenu();
        }
        if (!this.playing) {
            return;
        }
        ScreenUtils.setFullScreen(activity, true, ScreenUtils.isLandscapeAllowed());
        if (videoView != null) {
            switchPlayMode(false);
            if (isPlayingOrPaused()) {
                setPlayerVisibility(View.VISIBLE);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            refreshPlayer();
        }
    }

    public boolean checkNetPlay() {
        return AppSettings.getInstance().checkNetPlay(activity, isVrVideo());
    }

    /**
     * Apart from the null check, the flag has no effect here.
     */
    public void updateOverlay(boolean visible) {
        if (backHandler == null) {
            return;
        }
    }

    /**
     * Without an orientation helper, listening is neither started nor stopped.
     */
    public void setOrientationListening(boolean listening) {
        if (playerControl == null) {
            return;
        }
        if (listening) {
            this.playerControl.startListening();
        } else {
            this.playerControl.stopListening();
        }
    }

    /**
     * Locks the orientation helper to portrait, and needs playerControl to be set.
     */
    public void resumePlayer() {
        this.playerControl.lockPortrait();
    }

    /**
     * Turns the orientation helper to landscape, and needs playerControl to be set.
     */
    public void finishWithResult() {
        this.playerControl.setLandscape();
    }

    public boolean isStartAnimEnabled() {
        return startAnimEnabled;
    }

    public void setStartAnimEnabled(boolean enabled) {
        this.startAnimEnabled = enabled;
    }

    public void setPlayerActive(boolean active) {
        this.playing = active;
    }

    public void setPlayerControl(OrientationHelper playerControl) {
        this.playerControl = playerControl;
    }

    public DetailPlayerCallback getCallback() {
        return callback;
    }

    public void setCallback(DetailPlayerCallback callback) {
        this.callback = callback;
    }

    public void setContType(String contType) {
        this.contType = contType;
    }

    public void setSwipeBackHelper(com.jude.swipbackhelper.d_2 swipeBackHelper) {
        this.swipeBackHelper = swipeBackHelper;
    }

    public DetailProtocol getDetailProtocol() {
        return detailProtocol;
    }

    public void setDetailProtocol(DetailProtocol detailProtocol) {
        this.detailProtocol = detailProtocol;
    }

    public UgcDetailProtocol getUgcDetailProtocol() {
        return ugcDetailProtocol;
    }

    public void setUgcDetailProtocol(UgcDetailProtocol ugcDetailProtocol) {
        this.ugcDetailProtocol = ugcDetailProtocol;
    }

    public void setDetailReporter(DetailReporter reporter) {
        this.reporter = reporter;
    }

    public DetailReporter getDetailReporter() {
        return reporter;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    public boolean isPendingResume() {
        return pendingResume;
    }

    public PostInfo getPostInfo() {
        if ("10".equals(contType) && ugcDetailProtocol != null) {
            return ugcDetailProtocol.getPostInfo();
        } else if (detailProtocol != null) {
            return detailProtocol.getPostInfo();
        }
        return null;
    }

    /**
     * Restarts from the regular detail in the current mode, without full screen or auto-play and
     * with the small cover. It returns when no detail of either kind is loaded.
     */
    private void playDetailFromStart() {
        if (detailProtocol == null && ugcDetailProtocol == null) {
            return;
        }
        startPlayback(PlayerDataConverter.fromDetailProtocol(detailProtocol), getPlayModeForState(), false, false, true);
    }

    /**
     * Also sets verticalMode to match the mode it returns. A square video whose view is still in
     * FULLSCREEN drops back to NORMAL with vertical mode off.
     */
    public PlayerConstants.PlayMode getPlayModeForState() {
        if (videoView != null
                && PlayerConstants.PlayMode.FULLSCREEN.equals(videoView
                .getPlayMode()) && isSquareVideo()) {
            verticalMode = false;
            return PlayerConstants.PlayMode.NORMAL;
        }
        if (isVerticalFullscreen()) {
            verticalMode = true;
            return PlayerConstants.PlayMode.VERTICAL;
        } else if (isFullscreenActive()) {
            verticalMode = true;
            return PlayerConstants.PlayMode.FULLSCREEN;
        } else {
            verticalMode = false;
            return PlayerConstants.PlayMode.NORMAL;
        }
    }

    /**
     * False while no orientation helper is set, so a controller built without one never counts as
     * full screen by rotation.
     */
    public boolean isFullscreenActive() {
        return playerControl != null && playerControl.isFullscreen();
    }

    public void enableFinishAnim() {
        if (videoView instanceof LiMediaPlayerView) {
            ((LiMediaPlayerView) videoView).setStartFinishAnim(true);
        }
    }

    // ---- The controller's state and steps under the names the detail pages use.

    public void setForwordType(String forwordType) {
        setContType(forwordType);
    }

    public void setSwipePage(com.jude.swipbackhelper.d_2 swipePage) {
        setSwipeBackHelper(swipePage);
    }

    public void setReporter(DetailReporter reporter) {
        setDetailReporter(reporter);
    }

    public DetailReporter getReporter() {
        return getDetailReporter();
    }

    public OrientationHelper getPlayerControl() {
        return playerControl;
    }

    public VerDetailTopPicHolder getPlayerHolder() {
        return topPicHolder;
    }

    public void setNetCheck3G(boolean netCheck3G) {
        this.netCheck3G = netCheck3G;
    }

    public void setLocalVideo(boolean localVideo) {
        this.localCached = localVideo;
    }

    public void setLocateComment(boolean locateComment) {
        this.locateComment = locateComment;
    }

    public boolean isLocateComment() {
        return locateComment;
    }

    public void setDragHeightMax(int dragHeightMax) {
        this.dragHeightMax = dragHeightMax;
    }

    public int getDragHeightMax() {
        return dragHeightMax;
    }

    /** The video head pinned over the detail list (cover, status and tips): the player's place. */
    public void setFloatView(View floatView) {
        // Binds a new head holder around the view, which replaces earlier click listeners.
        this.floatView = floatView;
        bindTopPicHolder(floatView);
    }

    /** The cover over the notch area, shown only while the player is not full screen. */
    public void setFringeCoverView(View fringeCoverView) {
        this.fringeCoverView = fringeCoverView;
    }

    /** The aspect ratio of the card the detail was opened from ("" when unknown). */
    public void setAspectRatio(String aspectRatio) {
        this.ratioFlag = aspectRatio == null ? "" : aspectRatio;
    }

    public String getAspectRatio() {
        return ratioFlag;
    }

    public void setPlayAllowed(boolean playAllowed) {
        this.playAllowed = playAllowed;
    }

    public void setPlayOnReady(boolean playOnReady) {
        this.playOnReady = playOnReady;
    }

    public void setPageActive(boolean pageActive) {
        this.pageActive = pageActive;
    }

    /** Whether the player may play; switching it off pauses, switching it on resumes if nothing covers it. */
    public void setVideoActive(boolean videoActive) {
        this.videoActive = videoActive;
        if (!videoActive) {
            if (videoView != null) {
                pausePlayer();
            }
        } else if (pageActive && !popupShowing && !inputShowing) {
            restorePlayer();
        }
    }

    public boolean isVideoActive() {
        return videoActive;
    }

    public void setPopupShowing(boolean popupShowing) {
        this.popupShowing = popupShowing;
    }

    public void setInputShowing(boolean inputShowing) {
        this.inputShowing = inputShowing;
    }

    public boolean isPlayerActive() {
        return playing;
    }

    public boolean isRotating() {
        return rotating;
    }

    public boolean isLiveShown() {
        return liveShown;
    }

    /** The live comment input is open over the player. */
    public void setLiveShown(boolean liveShown) {
        this.liveShown = liveShown;
    }

    /** The player is on screen. */
    public boolean isInVideoMode() {
        return videoView != null && videoView.getVisibility() == View.VISIBLE;
    }

    public boolean isPlaying() {
        return isPlayingNow();
    }

    public boolean isFullscreen() {
        return isFullscreenActive() || isFullscreenPlay();
    }

    /** Full screen makes sense for the current video (not square, not VR). */
    public boolean isFullscreenAllowed() {
        return !isSquareVideo() && !isVrVideo();
    }

    /** Live content whose sharing and praise are both closed shows no action buttons. */
    public boolean isActionHidden() {
        return detailProtocol != null && detailProtocol.getContent() != null
                && "1".equals(detailProtocol.getContent().getCloseShare())
                && "1".equals(detailProtocol.getContent().getClosePraise());
    }

    /** The detail has something to play. */
    public boolean canShareVideo() {
        if ("10".equals(contType)) {
            return ugcDetailProtocol != null && ugcDetailProtocol.getContent() != null;
        }
        return detailProtocol != null && !LiveStatusUtil.getVideoList(detailProtocol).isEmpty();
    }

    public boolean hasDetail() {
        return detailProtocol != null || ugcDetailProtocol != null;
    }

    public boolean hasPlayed() {
        return playStarted;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean shouldResumePlay() {
        return isPendingResume();
    }

    public boolean shouldSkipResume() {
        return isSuppressAuto();
    }

    public void setControlsEnabled(boolean enabled) {
        if (videoView instanceof LiMediaPlayerView) {
            ((LiMediaPlayerView) videoView).setControllerActive(enabled);
        }
    }

    /** Loads the detail of contId (again); the controller is in use again. */
    public void loadDetail(String contId) {
        released = false;
        requestContent(contId);
    }

    public void setCardInfo(int cardSize, String coverUrl) {
        setCover(coverUrl, cardSize);
    }

    /** The cover of the card the detail was opened from, shown at once. */
    public void showCardCover(int cardSize, String coverUrl) {
        setCover(coverUrl, cardSize);
        loadCoverImage(cardSize, coverUrl);
    }

    public void onHeadAnimEnd(HeadAnimBean bean) {
        showHeadAnim(bean);
    }

    public void showNetStatusCard(VerRecyclerItemBean item, String coverUrl, int coverType) {
        showItem(item, coverUrl, coverType);
    }

    public void showItemPlaying(VerRecyclerItemBean item, String coverUrl, int coverType, boolean animate) {
        showItemDetail(item, coverUrl, coverType, animate);
    }

    /**
     * Shows the head item and, when allowed, starts it by itself (after the network check). While
     * the head item shows the mobile-data tip, its button starts playback instead.
     */
    public void playItem(VerRecyclerItemBean item, String coverUrl, int coverType) {
        showItem(item, coverUrl, coverType);
        // All of these must hold: play is allowed, the player is active, the page is in front, no
        // mobile-data tip shows, and the network check is off or passes. Such a start counts as
        // auto-play.
        if (playAllowed && videoActive && pageActive && !isFlowTipShown() && (!netCheck3G || checkNetPlay())) {
            playDetail(false, true, false);
        }
    }

    /** Whether the head item shows the mobile-network tips layout. */
    private boolean isFlowTipShown() {
        // The tip counts only when the layout exists in the head view and is VISIBLE. INVISIBLE or
        // GONE do not block.
        View tips = topPicHolder == null ? null : topPicHolder.itemView.findViewById(R.id.layout_flow_tips);
        return tips != null && tips.getVisibility() == View.VISIBLE;
    }

    /** Shows the head item over the playback that goes on. */
    public void playItemKeepState(VerRecyclerItemBean item, String coverUrl, int coverType, boolean animate) {
        showItemDetail(item, coverUrl, coverType, animate);
    }

    /**
     * Keeps the current playback when it can be kept (same video, playing or paused), resuming it
     * when asked, in full screen when asked; false when a new start is needed.
     */
    public boolean tryResumePlay(boolean fullscreen, boolean resume, boolean changeVideo) {
        // Keeping playback needs a controller that is not released, a bound view, the same video,
        // and a status of playing or paused.
        if (released || videoView == null || changeVideo || !isPlayingOrPaused()) {
            return false;
        }
        if (resume) {
            restorePlayer();
        }
        if (fullscreen) {
            enterFullscreen();
        }
        return true;
    }

    public void pausePlay() {
        pausePlayer();
    }

    /**
     * Unlike setVideoActive, this does not check pageActive.
     */
    public void resumePlay() {
        if (videoActive && !popupShowing && !inputShowing) {
            restorePlayer();
        }
    }

    /**
     * The page flag changes before onPaused runs, so setVideoActive calls made during it see the
     * page as gone.
     */
    public void onHostPause() {
        pageActive = false;
        onPaused();
    }

    public void onHostResume() {
        pageActive = true;
        onResumed();
    }

    /** Back in the panel's place: nothing covers the player any more and the play state is renewed. */
    public void resetPlayState() {
        inputShowing = false;
        popupShowing = false;
        updatePlayState();
    }

    /** Stops what plays, so a changed video does not carry the old stream over. */
    public void resetPlayer() {
        closePlayer(false);
        // With videoInfo cleared, isSquareVideo and getCurrentContId fall back to the protocols
        // until the next setDataSource.
        videoInfo = null;
    }

    /** The next start of this content begins at 0 instead of the saved position. */
    public void resetProgress() {
        String contId = getCurrentContId();
        if (!TextUtils.isEmpty(contId)) {
            PlayPositionDao.getInstance().deleteByContId(contId);
        }
    }

    /** The page is closing: requests are cancelled and the player let go. */
    public void release() {
        released = true;
        if (playRequest != null) {
            playRequest.cancel();
            playRequest = null;
        }
        if (liveStatusRequest != null) {
            liveStatusRequest.cancel();
            liveStatusRequest = null;
        }
        setOrientationListening(false);
        // Requests are cancelled before closing, so no late result starts anything afterwards. The
        // view keeps its visibility because hidePlayer is false.
        closePlayer(false);
    }

    public boolean handleFullscreenBack() {
        return handleBackPressed();
    }

    public boolean handleBackPress() {
        return handleBackPressed();
    }

    /** Back over the video head: leaves the vertical or full-screen play; false when neither shows. */
    public boolean handleFloatBack() {
        return handleBackPressed();
    }

    public void stopPlayback(boolean hidePlayer) {
        closePlayer(hidePlayer);
    }

    /** Turned to landscape: a playing video goes full screen. */
    public void onLandscape() {
        if (isInVideoMode() && isFullscreenAllowed()) {
            enterFullscreen();
        }
        syncControls();
    }

    public void onScreenOn() {
        onLandscape();
    }

    /** The window changed orientation; portrait brings the player back to its place. */
    public void onWindowChanged(boolean portrait) {
        if (portrait) {
            refreshPlayMode();
        } else {
            onLandscape();
        }
        syncControls();
    }

    /** The player view got a new video: the controller listens to it again. */
    public void bindVideo() {
        bindPlayerView(videoView, true);
    }

    public void switchVideo(PlayData data) {
        if (data != null) {
            setDataSource(data);
        }
    }

    /** Resumes drawing on the (new) surface of the player view. */
    public void attachSurface() {
        if (videoView != null) {
            videoView.resumeRender();
        }
    }

    /** Brings the overlays (notch cover, controls) in line with the player's mode. */
    public void syncControls() {
        if (fringeCoverView != null) {
            fringeCoverView.setVisibility(isFullscreen() ? View.GONE : View.VISIBLE);
        }
        if (videoView != null) {
            refreshPlayer();
        }
    }

    public boolean isUgcContent() {
        return "10".equals(contType);
    }

    private View detailView = null;

    /**
     * Refreshes the head without the entry animation.
     */
    private void refreshDetailView(View view, boolean showToast) {
        refreshDetailViewWithAnim(view, showToast, false);
    }

    /**
     * Keeps the view for the live-status error path, then returns early for UGC content or when no
     * regular detail is loaded. It needs topPicHolder for the rebinding at the end.
     */
    private void refreshDetailViewWithAnim(View view, boolean showToast,
                                           boolean showAnim) {
        detailView = view;
        // detailView is stored before this check, so requestLiveStatus can refresh it even for UGC
        // pages.
        if (detailProtocol == null || "10".equals(contType)) {
            return;
        }

        if (showToast) {
            LiveStatusUtil.showLiveStatusToast(activity,
                    detailProtocol.getContent().getLiveInfo(),
                    LiveStatusUtil.getVideoList(detailProtocol));
        }
        // Live content with no videos closes the player after locking portrait. Cancelled live
        // content closes first and locks portrait after that.
        if (LiveStatusUtil.hasLiveStatus(detailProtocol)
                && LiveStatusUtil.isLiveWithoutVideos(detailProtocol
                .getContent().getLiveInfo(), detailProtocol
                .getContent().getVideos())) {
            resumePlayer();
            closePlayer(true);
        } else if (LiveStatusUtil.hasLiveStatus(detailProtocol)
                && LiveStatusUtil.isLiveCancelled(detailProtocol.getContent()
                .getLiveInfo())) {
            closePlayer(true);
            resumePlayer();
        }
        // The head is always rebound with a type-10000 item carrying the current regular detail,
        // so its status and tips follow the latest live information.
        VerRecyclerItemBean item = new VerRecyclerItemBean(reporter);
        item.setContId(detailProtocol.getContent().getContId());
        item.setType(10000);
        item.setDetailProtocol(detailProtocol);
        topPicHolder.bindTopPic(item, showAnim);
    }

    /**
     * Needs a loaded regular detail. The head view is refreshed after every branch. For example,
     * with liveWaiting false and the status not started, the last condition holds through
     * !liveWaiting and playback starts again.
     */
    public void onLiveStatusResult(boolean alreadyStarted) {
        // While waiting for a live stream that is now live, the view gets the content as its next
        // item and videoInfo is built again from the detail.
        if (liveWaiting
                && LiveStatusUtil.isLiving(detailProtocol.getContent()
                .getLiveInfo())) {
            if (videoView instanceof LiMediaPlayerView) {
                NextInfo next = new NextInfo();
                next.setContId(detailProtocol.getContent().getContId());
                next.setName(detailProtocol.getContent().getName());
                next.setPic(detailProtocol.getContent().getPic());
                ((LiMediaPlayerView) videoView).setLiveNext(next);
            }
            setDataSource(PlayerDataConverter
                    .fromDetailProtocol(detailProtocol));
        } else if (liveWaiting
                && LiveStatusUtil.isLiveReplay(detailProtocol.getContent()
                .getLiveInfo())
                || alreadyStarted
                && LiveStatusUtil.isLiveWithoutVideos(detailProtocol
                .getContent().getLiveInfo(), detailProtocol
                .getContent().getLiveInfo().getVideos())) {
            // Runs for a replay while waiting, or for a live that has already started but has no
            // videos in its live information.
            clearLiveVideos();
        } else if (LiveStatusUtil.isLiveCancelled(detailProtocol.getContent()
                .getLiveInfo())) {
            showLiveCancelled();
        } else if (!LiveStatusUtil.isNotStarted(detailProtocol.getContent()
                .getLiveInfo()) || !liveWaiting) {
            // Playback starts again unless the live has not started and the player is still
            // waiting for it.
            playDetail(false, false, false);
        }
        refreshDetailView(topPicHolder.itemView,
                false);
    }

    public void clearLiveVideos() {
        if (detailProtocol != null) {
            detailProtocol.getContent().setVideos(null);
        }
    }

    public void showLiveCancelled() {
        CommonUtils.showToastRes(R.string.live_cancel);
    }

    /**
     * Returns true only when a live-status request was sent. The head click uses this to wait for
     * the result instead of playing at once.
     */
    public boolean refreshLiveStatus(boolean withToast) {
        if (videoView != null && detailProtocol != null
                && (LiveStatusUtil.hasLiveStatus(detailProtocol)
                || withToast && LiveStatusUtil.isLiving(detailProtocol.getContent().getLiveInfo()))) {
            requestLiveStatus(withToast);
            return true;
        }
        return false;
    }

    /**
     * Cancels the earlier status request, so only the latest one updates the live information.
     */
    private void requestLiveStatus(final boolean withToast) {
        if (liveStatusRequest != null) {
            liveStatusRequest.cancel();
            liveStatusRequest = null;
        }
        if (detailProtocol == null) {
            return;
        }
        liveStatusRequest = ApiRequests.getLiveStatus(detailProtocol.getContent().getContId(), new DataCallback() {

            @Override
            public void onSuccess(Object data) {
                if (detailProtocol == null) {
                    return;
                }
                detailProtocol.getContent().setLiveInfo(((LiveStatusProtocol) data).getLiveInfo());
                // A stream error found without the toast request re-creates the player and shows
                // the status toast. Exceptions from this are printed.
                if (!withToast && LiveStatusUtil.isStreamError(detailProtocol.getContent().getLiveInfo())) {
                    try {
                        videoView.initPlayer();
                        LiveStatusUtil.showLiveStatusToast(activity, detailProtocol.getContent().getLiveInfo(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!withToast || !LiveStatusUtil.isLiving(detailProtocol.getContent().getLiveInfo())) {
                    // A check made with the toast request that is still live ends here without
                    // action. Any other result goes to onLiveStatusResult with alreadyStarted set
                    // to the toast request.
                    onLiveStatusResult(withToast);
                }
            }

            @Override
            public void onError(String resultCode, String msg) {
                if (detailProtocol == null) {
                    return;
                }
                // Result code "5" sets the live status to "2", drops the videos and refreshes the
                // stored detail view with the toast shown.
                if ("5".equals(resultCode)) {
                    detailProtocol.getContent().getLiveInfo().setStatus("2");
                    detailProtocol.getContent().setVideos(null);
                    refreshDetailView(detailView, true);
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    private View bottomView;

    /**
     * The bottom view is shown as soon as it is set, but only when landscape is allowed.
     */
    public void setBottomView(View view) {
        bottomView = view;
        setBottomVisibility(View.VISIBLE);
    }

    /**
     * A seek start is forwarded to the activity's back press.
     */
    @Override
    public void onSeekStart() {
        activity.onBackPressed();
    }

    /**
     * The detail-view report is sent on each call, even when the index is out of range.
     */
    @Override
    public void onProgressUpdate(int i) {
        if (reporter != null) {
            reporter.reportDetailView(ReportCodes.PAGE_HOME.equals(reporter.getPageType())
                    ? StatCode.HOME_DETAIL_PLAYER : StatCode.DETAIL_PLAYER);
        }

        // Only an index inside the related list continues. For example, with 3 related items, i =
        // 3 only reports. A valid index clears the cover for non-live content and requests that
        // item's detail.
        if (videoInfo == null || videoInfo.getRelatedList() == null
                || i < 0 || i >= videoInfo.getRelatedList().size()) {
            return;
        }
        videoView.refreshView();
        if (callback != null) {
            callback.onItemSelected();
        }
        if (!LiveStatusUtil.hasLiveStatus(detailProtocol)) {
            coverUrl = null;
        }
        requestContent(videoInfo.getRelatedList().get(i).getContId());
    }

    /**
     * Marks playback as not started, so square reports and hasPlayed see it as stopped.
     */
    @Override
    public void onError() {
        playStarted = false;
        // Live content that is not a replay starts waiting. Live now checks the status again after
        // 3000 ms, and other statuses check at once.
        if (LiveStatusUtil.hasLiveStatus(detailProtocol)
                && !LiveStatusUtil.isLiveReplay(detailProtocol.getContent()
                .getLiveInfo())) {
            liveWaiting = true;
            if (LiveStatusUtil
                    .isLiving(detailProtocol.getContent().getLiveInfo())) {
                videoView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshLiveStatus(false);
                    }
                }, 3000);
            } else {
                refreshLiveStatus(false);
            }
        }
        // A failed full-screen play closes the player and locks portrait. In the normal layout,
        // and not in vertical mode, onPlayAction(1) is reported.
        if (isFullscreenPlay()) {
            closePlayer(true);
            resumePlayer();
        } else if (callback != null && !verticalMode) {
            callback.onPlayAction(1, true);
        }
    }

    /**
     * Square videos toggle vertical mode and lay out again, without touching the sensor. Others
     * toggle the orientation: landscape turns the helper to landscape, and portrait closes
     * full-screen play without hiding and locks portrait.
     */
    @Override
    public void onResumePlay() {
        if (isSquareVideo()) {
            verticalMode = !verticalMode;
            switchPlayMode(false);
            return;
        }
        // Needs playerControl for any non-square video.
        playerControl.toggleOrientation();
        if (this.playerControl.isLandscape()) {
            finishWithResult();
        } else {
            if (isFullscreenPlay()) {
                closePlayer(false);
            }
            resumePlayer();
        }
    }

    /**
     * Entering full screen hands getContIdValue to backHandler with the playability flag. Leaving
     * it shows the player again through onPlayerShow.
     */
    @Override
    public void onFullscreenChanged2(boolean fullscreen) {
        liveWaiting = false;
        if (videoView != null && backHandler != null) {
            if (fullscreen) {
                backHandler.setSkipAutoPlay(StreamFilter.isPlayable(videoInfo));
                backHandler.onCloseRequest(getContIdValue());
            } else {
                onPlayerShow();
            }
        }
        // Out of both full-screen kinds, with the controls hidden, the status bar and mode are
        // refreshed.
        if (!isFullscreenActive() && !isVerticalFullscreen()
                && videoView instanceof LiMediaPlayerView
                && !((LiMediaPlayerView) videoView).isControlVisible()) {
            refreshPlayer();
        }
    }

    /**
     * For a live regular detail outside full-screen play, the status is checked again 3000 ms
     * after preparing, with the toast request set. Exceptions are printed.
     */
    @Override
    public void onPrepared2() {
        try {
            if (!isFullscreenPlay() && detailProtocol != null
                    && detailProtocol.getContent() != null
                    && LiveStatusUtil.isLiving(detailProtocol.getContent()
                    .getLiveInfo())) {
                videoView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshLiveStatus(true);
                    }
                }, 3000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCompletion() {
        if (!playing) {
            pausePlayer();
        }
    }

    /**
     * Code 0 takes the visible path, which only updates the status bar. Any other code refreshes
     * the player.
     */
    @Override
    public void onProgress(int code) {
        hideOrShowPlayer(code == 0);
    }

    /**
     * Live content restarts from its detail. Other content clears the cover and requests the next
     * item at index, when the index is valid for the next list.
     */
    @Override
    public void onSeek(int index) {
        if (videoView != null) {
            videoView.refreshView();
        }
        if (callback != null) {
            callback.onItemSelected();
        }
        // Live content ignores the index.
        if (LiveStatusUtil.hasLiveStatus(detailProtocol)) {
            playDetailFromStart();
        } else {
            coverUrl = null;
            if (videoInfo != null && CommonUtils.isValidIndex(videoInfo.getNextList(), index)) {
                requestContent(videoInfo.getNextList().get(index).getContId());
            }
        }
    }

    /**
     * Always returns false. As a side effect it reports 2 for a started square video shown in the
     * normal mode, and it needs videoView whenever a callback is set.
     */
    @Override
    public boolean isPlaybackPaused() {
        if (callback != null
                && videoView.getVisibility() == View.VISIBLE
                && videoView.getPlayMode().equals(
                PlayerConstants.PlayMode.NORMAL)
                && isSquareVideo() && isPlayStarted()) {
            callback.onPlayAction(2, true);
        }
        return false;
    }

    /**
     * Buffering sets backEnabled to false. Nothing in this class sets it back.
     */
    @Override
    public void onBufferingStart() {
        setBackEnabled(false);
    }

    /**
     * Event 10004 is sent each time playback is ready.
     */
    @Override
    public void onPlaybackReady() {
        if (getCallback() != null) {
            getCallback().onTrackEvent(10004);
        }
    }

    /**
     * UGC pages report 10013 and other pages 10002. onScreenLock below sends the same events.
     */
    @Override
    public void onBrightnessChanged() {
        if (getCallback() != null) {
            if (isUgcContent()) {
                getCallback().onTrackEvent(10013);
            } else {
                getCallback().onTrackEvent(10002);
            }
        }
    }

    @Override
    public void onScreenLock() {
        if (getCallback() != null) {
            if (isUgcContent()) {
                getCallback().onTrackEvent(10013);
            } else {
                getCallback().onTrackEvent(10002);
            }
        }
    }

    public boolean isPlayStarted() {
        return playStarted;
    }

    public VerDetailTopPicHolder getTopPicHolder() {
        return topPicHolder;
    }

    /**
     * Returns ratioFlag, the same value getAspectRatio returns and setLocalContIdText writes.
     */
    public String getContIdValue() {
        return this.ratioFlag;
    }

    /**
     * The id of the current videoInfo wins. Otherwise it comes from the protocol that contType
     * selects, or is "" when none is loaded.
     */
    private String getCurrentContId() {
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getContId())) {
            return videoInfo.getContId();
        }
        if ("10".equals(contType)) {
            return ugcDetailProtocol == null || ugcDetailProtocol.getContent() == null
                    ? "" : ugcDetailProtocol.getContent().getContId();
        }
        return detailProtocol == null || detailProtocol.getContent() == null
                ? "" : detailProtocol.getContent().getContId();
    }

    public void setLocalContIdText(String text) {
        this.ratioFlag = text;
    }

    public void setVideoWidth(int width) {
        this.videoWidth = width;
    }

    public void setExitListener(ExitListener listener) {
        this.exitListener = listener;
    }

    @Override
    public void onSeekEnd() {

    }

    @Override
    public void onPausePlay() {
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public void onVolumeChanged() {
    }

    public void setCoverVisible(boolean visible) {

    }

    @Override
    public void onSpeedChanged() {
    }

    @Override
    public void onStop3() {
    }
}
