/*
 * Plays the first item of a PlayDetailData on the secondary player from PlayerProvider, rendering
 * into an inflated LiTopPlayView. setVideo must run before play or start. Those calls select item
 * 0, bind this view's info and state listeners to the player, enable the player surface, and load
 * the item's URL from position 0. The view stays transparent from loading until the player reports
 * that rendering has started. Completion and buffering-end events go to the TopPlayerListener.
 * reset and release clear the video size and rotation and then pause and stop the player. resume
 * and pause call LiTopPlayView's startPlayback and stopPlayback.
 */
package com.mobile.videonews.li.video.player.view.top;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayDetailData;
import com.li.libaseplayer.base.StreamItem;
import com.melsanor.player.control.MediaPlayerController;
import com.melsanor.player.control.PlayerInfoListener;
import com.melsanor.player.control.PlayerStateListener;
import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 上部播放器
 */
public class LiTopPlayerView extends RelativeLayout implements PlayerStateListener {
    /**
     * May be null; each callback that uses it checks first.
     */
    private TopPlayerListener topPlayerListener;
    private LiTopPlayView playView;
    /**
     * Null until the first playMedia; reset returns early while it is null.
     */
    private MediaPlayerController mediaController;
    private PlayDetailData playList;
    private PlayerInfoListener mediaCallback = new PlayerInfoListener() {
        @Override
        public void onPlaybackSeekComplete() {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (mediaController.getVideoSarNum() != 0 && mediaController.getVideoSarDen() != 0) {
                // The width is scaled by the sample aspect ratio num/den so non-square pixels show
                // in true proportion. For example, 720 wide with 4/3 gives 720*4/3 = 960, with the
                // height unchanged. A zero num or den falls back to the raw size and avoids
                // dividing by zero.
                playView.setVideoSize(mediaController.getVideoWidth() * mediaController.getVideoSarNum() / mediaController.getVideoSarDen(), mediaController.getVideoHeight());
            } else {
                playView.setVideoSize(mediaController.getVideoWidth(), mediaController.getVideoHeight());
            }
        }

        @Override
        public boolean onInfo(int what, int extra) {
            switch (what) {
                // video rotation changed
                case 10001:
                    playView.setmRotation(extra);
                    break;
                // buffering end
                case 702:
                    if (topPlayerListener != null) {
                        topPlayerListener.onBufferingEnd2();
                    }
                    break;
                // video rendering start
                case 3:
                    LiTopPlayerView.this.setAlpha(1.f);
                    break;
            }
            return false;
        }

        @Override
        public void onPlaybackPrepared() {

        }

        @Override
        public void onBufferingUpdate(int progress) {

        }

        @Override
        public void onPlaybackCompleted() {
            if (topPlayerListener != null) {
                topPlayerListener.onPlayCompleted();
            }
        }

        @Override
        public boolean onErrorOccurred(int what, int extra) {
            return false;
        }
    };

    public LiTopPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public LiTopPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LiTopPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_li_top_play, this);
        playView = (LiTopPlayView) findViewById(R.id.li_play_view);
    }

    public void setTopPlayerInterface(TopPlayerListener topPlayerListener) {
        this.topPlayerListener = topPlayerListener;
    }

    /**
     * Runs on every playMedia, so the listeners are re-registered on the secondary player and the
     * surface is enabled even when the URL turns out to be empty.
     */
    private void setmLiMediaPlayerControllerInterface(MediaPlayerController mediaController) {
        this.mediaController = mediaController;
        mediaController.setPlayerInfoListener(mediaCallback);
        mediaController.setPlayerStateListener(this);
        setMediaSurface(true);
    }

    @Override
    public void onBufferingChanged(Boolean is) {

    }

    @Override
    public void onPlaybackPaused() {

    }

    @Override
    public void onPlaybackStarted() {
    }

    public void setMediaSurface(boolean playerSurfaceEnabled) {
        playView.setPlayerSurface(playerSurfaceEnabled);
    }

    public void setVideo(PlayDetailData playDetailData) {
        // A null argument shows a toast and keeps any earlier playList.
        if (playDetailData == null) {
            CommonUtils.showToast("视频列表为空");
            return;
        }
        this.playList = playDetailData;
    }

    public void play() {
        playFrom(0, 0L);
    }

    private void playFrom(int index, long msec) {
        // playList must already have been set by setVideo; it is used here without a null check.
        playList.selectItem(0);
        playMedia(playList.getCurrentItem(), msec);
    }

    private void playMedia(StreamItem media, long msec) {
        setmLiMediaPlayerControllerInterface(PlayerProvider.getSecondaryPlayer());
        // An empty URL returns after the listeners are bound but before the view is hidden or the
        // player is loaded.
        if (TextUtils.isEmpty(media.getUrl())) {
            return;
        }
        // Hidden until onInfo reports that rendering has started, which sets alpha back to 1.
        setAlpha(0);
        // msec is the start position, and the third argument is true only when the item's
        // definition equals "local".
        mediaController.setDataSourceWithStart(media.getUrl(), msec, "local".equals(media.getDefinition()), false);
    }

    public void reset() {
        // Zero sizes make SuperTopVideoView skip aspect fitting and use default measurement.
        playView.setVideoSize(0, 0);
        playView.setmRotation(0);
        if (mediaController == null) {
            return;
        }
        // Removing and re-adding the TextureView makes it drop its SurfaceTexture and later create
        // a new one, which runs LiTopPlayView's destroyed and available callbacks.
        playView.reattachVideoView();
        if (mediaController != null) {
            mediaController.pause();
            mediaController.stop();
        }
    }

    public void start() {
        play();
    }

    public void release() {
        reset();
    }

    public void resume() {
        playView.startPlayback();
    }

    public void pause() {
        playView.stopPlayback();
    }

    /**
     * Receives playback completion and buffering end from the secondary player's info callbacks.
     */
    public interface TopPlayerListener {
        void onPlayCompleted();

        void onBufferingEnd2();
    }
}
