// Stand-in for the ijkplayer library's IjkMediaPlayer (tv.danmaku.ijk.media.player), which is not
// served by any registry and needs native FFmpeg libraries. This replacement keeps the members the
// app calls and hands playback on to android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A player with ijk's calls, played by one android.media.MediaPlayer. Options that MediaPlayer has an
 * equivalent for take effect: "seek-at-start" (a seek before the prepared callback is passed on),
 * "enable-accurate-seek" (seeks to the closest frame) and "user-agent" (sent as the User-Agent header
 * of http(s) sources). Decoder tuning options are kept but have no MediaPlayer counterpart.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** Pixel format code of 32-bit RGBX output ('R','V','3','2'). */
    public static final int SDL_FCC_RV32 = 0x32335652;

    /** Prefix the app puts before remote URLs to have them opened with a native hook. */
    private static final String HTTP_HOOK_PREFIX = "ijkhttphook:";

    /** Callbacks from the native layer; the MediaPlayer backend has none, so it is only kept. */
    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private final MediaPlayer player;
    private final Map<String, Object> playerOptions = new HashMap<>();
    private final Map<String, Object> formatOptions = new HashMap<>();
    private final Map<String, Object> codecOptions = new HashMap<>();
    private boolean logEnabled;
    private OnNativeInvokeListener nativeInvokeListener;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    /** Set while the seek-at-start seek runs, so its completion is not reported as a user seek. */
    private boolean startSeeking;

    public IjkMediaPlayer() {
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                long start = longOption(playerOptions.get("seek-at-start"));
                if (start > 0) {
                    // Start where asked; the prepared callback follows the seek.
                    startSeeking = true;
                    seekInternal(start);
                    return;
                }
                notifyPrepared();
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (startSeeking) {
                    startSeeking = false;
                    notifyPrepared();
                    return;
                }
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, percent);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (onVideoSizeChangedListener != null) {
                    // The listener always gets a 1:1 sample aspect ratio here, where ijkplayer
                    // passes the stream's own ratio, so non-square-pixel video is reported as
                    // square.
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, width, height,
                            getVideoSarNum(), getVideoSarDen());
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                startSeeking = false;
                return onErrorListener != null && onErrorListener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    private void notifyPrepared() {
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    private static long longOption(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private Map<String, Object> options(int category) {
        switch (category) {
            case OPT_CATEGORY_FORMAT:
                return formatOptions;
            case OPT_CATEGORY_CODEC:
                return codecOptions;
            default:
                return playerOptions;
        }
    }

    /**
     * OPT_CATEGORY_SWS has no map of its own here and falls into the player map, so an SWS option
     * with the name "seek-at-start" or "enable-accurate-seek" would take effect as a player
     * option; ijkplayer keeps the categories apart.
     */
    public void setOption(int category, String name, long value) {
        options(category).put(name, value);
    }

    public void setOption(int category, String name, String value) {
        options(category).put(name, value);
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        nativeInvokeListener = listener;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        // Unlike ijkplayer, no native hook runs: the prefix is only stripped, and the rest of the
        // URL is opened directly by MediaPlayer.
        if (path != null && path.startsWith(HTTP_HOOK_PREFIX)) {
            path = path.substring(HTTP_HOOK_PREFIX.length());
        }
        Object userAgent = formatOptions.get("user-agent");
        if (userAgent instanceof String && path != null
                && (path.startsWith("http://") || path.startsWith("https://"))) {
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", (String) userAgent);
            player.setDataSource(path, headers);
        } else {
            player.setDataSource(path);
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        startSeeking = false;
        player.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        player.start();
    }

    @Override
    public void pause() throws IllegalStateException {
        player.pause();
    }

    @Override
    public void stop() throws IllegalStateException {
        player.stop();
    }

    @Override
    public void reset() {
        startSeeking = false;
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        seekInternal(msec);
    }

    private void seekInternal(long msec) {
        boolean accurate = longOption(playerOptions.get("enable-accurate-seek")) != 0;
        // Below API 26 MediaPlayer has no closest-frame seek, so "enable-accurate-seek" has no
        // effect there. The (int) cast also wraps positions above Integer.MAX_VALUE milliseconds,
        // where ijkplayer takes the long as given.
        if (accurate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            player.seekTo(msec, MediaPlayer.SEEK_CLOSEST);
        } else {
            player.seekTo((int) msec);
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        try {
            return player.getVideoWidth();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public int getVideoHeight() {
        try {
            return player.getVideoHeight();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** MediaPlayer renders square pixels, so the sample aspect ratio is 1:1. */
    public int getVideoSarNum() {
        return 1;
    }

    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
