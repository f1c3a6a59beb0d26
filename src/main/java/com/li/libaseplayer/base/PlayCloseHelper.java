package com.li.libaseplayer.base;

import android.content.Context;

import com.melsanor.player.util.PlayerProvider;

public class PlayCloseHelper {
    public static final String CLOSE_ACTIVITY_TAG = "RXBUS_TAG_CLOSE_ACTIVITY";

    protected Context context;
    protected boolean closing = false;
    protected boolean skipNextClose = false;
    protected PlayCloseCallback callback;
    // 当前视频是否为本地（已下载）视频
    protected boolean localVideo;

    public PlayCloseHelper(Context context) {
        this.context = context;
    }

    public void setSkipNextClose(boolean skipNextClose) {
        this.skipNextClose = skipNextClose;
    }

    public void setClosing(boolean closing) {
        this.closing = closing;
    }

    public void setEnabled(boolean enabled) {
        setClosing(enabled);
    }

    public void setLocalVideo(boolean localVideo) {
        this.localVideo = localVideo;
    }

    public boolean isLocalVideo() {
        return localVideo;
    }

    public boolean restoreProgress(String tag) {
        return handleClose(tag);
    }

    public void setCallback(PlayCloseCallback callback) {
        this.callback = callback;
    }

    /**
     * tag is not read. While the primary player still holds a prepared source (paused or
     * completed), unless skipNextClose is set, the callback is asked for onCloseRequested(false)
     * instead of finishing (reloading). skipNextClose is consumed only on the finish
     * path. Returns false only when the non-closing path throws, which includes a null callback.
     */
    public boolean handleClose(String tag) {
        if (closing) {
            if (PlayerProvider.getPrimaryPlayer().isPrepared() && !skipNextClose) {
                callback.onCloseRequested(false);
            } else {
                skipNextClose = false;
                callback.onFinish();
            }
            return true;
        } else {
            try {
                if (PlayerProvider.getPrimaryPlayer().isPrepared() && !skipNextClose) {
                    callback.onCloseRequested(false);
                } else {
                    skipNextClose = false;
                    callback.onFinish();
                }
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
    }

    public boolean isClosing() {
        return closing;
    }

    public interface PlayCloseCallback {
        void onCloseRequested(boolean flag);

        void onExit();

        void onRetry2();

        void onFinish();
    }
}
