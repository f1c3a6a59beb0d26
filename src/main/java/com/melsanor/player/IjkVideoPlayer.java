/*
 * Drives one IjkMediaPlayer behind MediaPlayerController, tracking its own state and the
 * targetState it should reach. setDataSource, stop and reset change those fields at once on the
 * caller's thread and queue the native work as PlayerTask objects on executor, which must be set
 * before those calls. The shown subclasses give executor one thread, so tasks run in submission
 * order. PlayerListener takes the native callbacks, updates state, buffering and video size, and
 * forwards them to eventListener; on prepare it starts or pauses according to targetState. A stop
 * task releases the native player, and the next start task builds a fresh one and reapplies the
 * kept surface, volume and looping.
 */
package com.melsanor.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.melsanor.player.control.MediaPlayerController;
import com.melsanor.player.control.PlayerInfoListener;
import com.melsanor.player.control.PlayerStateListener;
import com.melsanor.player.util.ParamCache;
import com.mobile.videonews.li.sdk.app.BaseApplication;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoPlayer implements MediaPlayerController {

    /**
     * the status of the player on loading
     */
    private static final int STATE_LOADING = 1;

    /**
     * the status of the player on playing
     */
    private static final int STATE_PLAYING = 3;

    /**
     * the status of the player on error
     */
    private static final int STATE_ERROR = -1;

    /**
     * the status of the player on prepared
     */
    private static final int STATE_PREPARED = 2;

    /**
     * the status of the player on pause
     */
    private static final int STATE_PAUSING = 4;

    /**
     * the status of the player on complete
     */
    private static final int STATE_COMPLETE = 5;

    /**
     * indicate the player is initial stage
     */
    private static final int STATE_IDLE = 0;

    /**
     * the videoPlayer status
     */
    private int state = STATE_IDLE;

    /**
     * player's listener, called when the player's status changed
     */
    private PlayerStateListener stateListener;

    /**
     * Receives the info, buffering, prepared, completion, error, seek and size events passed on by
     * PlayerListener. It may be null.
     */
    private PlayerInfoListener eventListener;

    /**
     * player controller
     */
    private IjkMediaPlayer mediaPlayer;

    /**
     * Registered for every callback of the player built in initPlayer; each new player gets a new
     * listener.
     */
    private PlayerListener playerListener;

    /**
     * the state the player should reach once it is prepared
     */
    private int targetState = STATE_IDLE;

    /**
     * whether the volume has been set to zero
     */
    private boolean muted;

    // ========================= video data ======================== //
    /**
     * video params
     */
    private int videoWidth = 0;

    private int videoHeight = 0;

    /**
     * Cached length. -1 marks it unread, and getDuration fills it once the player is prepared and
     * reports a value above 0.
     */
    private long duration;

    /**
     * Last buffering percent from the player, with 95 and above stored as 100.
     */
    private int bufferPercent;

    /**
     * Offset for the next start task, passed as seek-at-start when it is not 0. A seekTo made
     * before prepare also stores its position here.
     */
    private long seekPosition;

    private boolean accurateSeek;

    /**
     * Last surface given, kept so that a player re-created by a start task is attached to it.
     */
    private Surface surface;

    /**
     * When true, the start task opens the URI as is, without the mp4 hook prefix.
     */
    private boolean local;

    /**
     * Kept so that each start task can apply it to the player; stop and reset clear it.
     */
    private boolean looping;

    /**
     * True while the source loads and between buffering-start (701) and buffering-end (702) infos.
     */
    private boolean buffering;

    /**
     * Set by every new source; a host clears it when its view lets the player go.
     */
    private boolean active;

    /**
     * executor , execute the task sequence
     */
    protected ExecutorService executor;
    // ========================= data ======================== //

    public IjkVideoPlayer() {
        // initPlayer runs at construction so a native player exists before any source is set.
        // executor is not set here.
        state = STATE_IDLE;
        targetState = STATE_IDLE;
        initPlayer();
    }

    @Override
    public void setPlayerInfoListener(PlayerInfoListener listener) {
        this.eventListener = listener;
    }


    @Override
    public void setPlayerStateListener(PlayerStateListener stateListener) {
        this.stateListener = stateListener;
    }


    /**
     * Builds a new native player and its listener. The options are set here so they are in place
     * before any data source is given and prepared.
     */
    public void initPlayer() {
        mediaPlayer = new IjkMediaPlayer();
        playerListener = new PlayerListener();
        mediaPlayer.setLogEnabled(false);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-rotate", 90);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 10);  //丢帧控制，当cpu过慢时，丢掉videoRender的帧，保证播放流畅性
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 0);   //最大帧率
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        // Requests made for a source send the user agent supplied by the application's adapter.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user-agent", BaseApplication.getInstance().createAdapter().getUserAgent());

        mediaPlayer.setOnPreparedListener(playerListener);
        mediaPlayer.setOnVideoSizeChangedListener(playerListener);
        mediaPlayer.setOnCompletionListener(playerListener);
        mediaPlayer.setOnErrorListener(playerListener);
        mediaPlayer.setOnBufferingUpdateListener(playerListener);
        mediaPlayer.setOnInfoListener(playerListener);
        mediaPlayer.setOnSeekCompleteListener(playerListener);
        mediaPlayer.setScreenOnWhilePlaying(true);
        // A new player starts with no buffered data reported.
        bufferPercent = 0;
    }

    @Override
    public void start() {
        // Before prepare, only targetState changes. onPrepared then calls start again, and
        // playback really begins.
        if (isPrepared()) {
            mediaPlayer.start();
            if (stateListener != null) {
                stateListener.onPlaybackStarted();
            }

            state = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Only a playing player is paused. Otherwise the request is kept in targetState, so
        // onPrepared pauses instead of starting.
        if (isPrepared() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (stateListener != null) {
                stateListener.onPlaybackPaused();
            }
            state = STATE_PAUSING;
        }
        targetState = STATE_PAUSING;
    }

    @Override
    public long getDuration() {
        // A positive duration is cached, while a value of 0 or less is read again on the next
        // call. When the player is not prepared, -1 is stored and returned.
        if (isPrepared()) {
            if (duration > 0) {
                return duration;
            }
            duration = mediaPlayer.getDuration();
            return duration;
        }
        duration = -1;
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 while loading, idle or after an error.
        if (isPrepared()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(long position) {
        if (isPrepared()) {
            long pt;
            // Offsets are clamped to between 1000 and getDuration() minus 1000. With 60000
            // reported, 500 becomes 1000 and 65000 becomes 59000.
            if (position < 1000) {
                pt = 1000;
            } else {
                pt = position;
            }
            if (pt >= getDuration() - 1000) {
                pt = getDuration() - 1000;
            }
            mediaPlayer.seekTo(pt);
            // The listener is told buffering began. The buffering field itself waits for the
            // player's info callbacks.
            if (stateListener != null) {
                stateListener.onBufferingChanged(true);
            }
            seekPosition = 0;
        } else {
            // When the player is not prepared, the offset is only kept, and a start task that has
            // not run yet uses it as seek-at-start.
            seekPosition = position;
        }
    }

    @Override
    public boolean isPlaying() {
        return isPrepared() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercent() {
        if (mediaPlayer != null) {
            return bufferPercent;
        }
        return 0;
    }

    @Override
    public void setDataSourceWithStart(String path, long offset, boolean local, boolean accurateSeek) {
        // The path goes through resolveUrl first, so on a mobile network a configured URL part may
        // be swapped.
        Uri uri = Uri.parse(resolveUrl(path));
        this.setDataSource(uri, offset, local, accurateSeek);
    }

    @Override
    public void stop() {
        // The fields reset here at once. The queued task later stops, resets and releases the
        // native player and drops it, so the next source builds a new one.
        looping = false;
        buffering = false;
        state = STATE_IDLE;
        targetState = STATE_IDLE;
        executor.submit(new PlayerTask("stop"));
    }

    @Override
    public boolean isPrepared() {
        // True in PREPARED, PLAYING, PAUSING and COMPLETE, so completed playback still counts as
        // prepared for seekTo and start.
        return mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_LOADING;
    }


    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        // Applied at once if a player exists; otherwise the start task applies it.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getAudioSessionId() {
        return targetState;
    }

    @Override
    public int getPlayState() {
        return state;
    }

    @Override
    public void setPlayState(int state) {
        this.targetState = state;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        // Only a prepared player gets the value now. The start task applies the stored value to
        // each new source.
        if (isPrepared()) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public int getErrorCode() {
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getVideoSarNum();
    }

    @Override
    public int getVideoRotation() {
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getVideoSarDen();
    }

    @Override
    public void setDataSourceUrl(String path) {
        if (mediaPlayer != null) {
            try {
                // Sets the source directly on the current player, with no prepare and no state
                // change. Any failure is silently dropped.
                mediaPlayer.setDataSource(resolveUrl(path));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Only the left channel decides muting: 0 on the left mutes even when the right is not 0.
        // The start task re-applies zero volume while muted.
        if (leftVolume == 0) {
            muted = true;
        } else {
            muted = false;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public boolean isLive() {
        return muted;
    }

    @Override
    public int getVideoSarNum() {
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getVideoSarNum();
    }

    @Override
    public int getVideoSarDen() {
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getVideoSarDen();
    }

    @Override
    public boolean isBuffering() {
        return buffering;
    }

    @Override
    public boolean isPaused() {
        // A pause requested before prepare only sets targetState, so this stays false in that
        // case.
        return isPrepared() && state == STATE_PAUSING;
    }

    @Override
    public void reset() {
        // Like stop, the states reset at once; the player itself is reset on the executor and kept
        // for the next source.
        looping = false;
        buffering = false;
        state = STATE_IDLE;
        targetState = STATE_IDLE;
        executor.submit(new PlayerTask("reset"));
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }


    /**
     * On a mobile network, replaces the first configured URL part found in the url by its substitute.
     */
    private String resolveUrl(String url) {
        // Without an application instance, the URL is returned unchanged.
        Context applicationContext = BaseApplication.getInstance();
        if (applicationContext == null) {
            return url;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // Only an available mobile connection triggers substitution. Other network types, or no
        // network, leave the URL as is.
        if (netInfo != null && netInfo.isAvailable() && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (ParamCache.getInstance().getParams() != null) {
                Set<Map.Entry<String, String>> entries = ParamCache.getInstance().getParams().entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Only the first entry, in the map's iteration order, whose key occurs in the
                    // URL is applied. String.replace swaps every occurrence of that key, so a key
                    // found twice changes both copies, and later entries are not tried.
                    if (url.contains(key)) {
                        url = url.replace(key, value);
                        break;
                    }
                }
            }
        }
        Log.e("******", "url: " + url);
        return url;
    }

    @Override
    public void setDataSource(Uri uri, long offset, boolean local, boolean accurateSeek) {
        // The start options are stored before the task is queued, because the task reads them when
        // it runs.
        this.seekPosition = offset;
        this.local = local;
        this.accurateSeek = accurateSeek;
        // Clears the cached length of the previous source.
        duration = -1;
        if (state != STATE_IDLE) {
            // A non-idle player queues a stop first, which on a one-thread executor releases the
            // old native player before the start task below builds a new one. stop also clears
            // looping, so looping must be set after this call.
            stop();
        }
        executor.submit(new PlayerTask("start", uri));
        buffering = true;
        active = true;
        // Set after the task is queued. isPrepared stays false until onPrepared moves state to
        // PREPARED.
        state = STATE_LOADING;
        targetState = STATE_PLAYING;
    }

    /**
     * media player delegate the listeners
     */
    class PlayerListener implements IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnInfoListener {

        @Override
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
            if (arg1 == 701) {
                buffering = true;
            } else if (arg1 == 702) {
                buffering = false;
            }
            // Every info code goes on to the listener, not only 701 and 702.
            if (eventListener != null) {
                eventListener.onInfo(arg1, arg2);
            }
            return false;
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Values of 95 and above become 100: 96 is stored and reported as 100, while 94 stays
            // 94.
            if (percent >= 95) {
                percent = 100;
            }
            bufferPercent = percent;
            if (eventListener != null) {
                eventListener.onBufferingUpdate(percent);
            }
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Both states become COMPLETE, which isPrepared still accepts.
            state = STATE_COMPLETE;
            targetState = STATE_COMPLETE;
            buffering = false;
            if(eventListener!=null){
                eventListener.onPlaybackCompleted();
            }

        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            state = STATE_ERROR;
            targetState = STATE_ERROR;
            buffering = false;
            if (eventListener != null) {
                eventListener.onErrorOccurred(what, extra);
            }
            // Returning true marks the error as handled, so the player does not follow it with a
            // completion callback.
            return true;
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // State becomes PREPARED before start or pause runs, since both check isPrepared.
            state = STATE_PREPARED;
            buffering = false;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (eventListener != null) {
                eventListener.onPlaybackPrepared();
            }

            // targetState is PLAYING after setDataSource unless start, pause or setPlayState
            // changed it in between. Any other value leads to pause.
            if (targetState == STATE_PLAYING) {
                start();
            } else {
                pause();
            }
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (eventListener != null) {
                eventListener.onPlaybackSeekComplete();
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            // Sizes are read from the player rather than from the arguments, while the listener
            // gets the callback's own width and height.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (videoWidth != 0) {
                if (videoHeight == 0) {

                }
            }
            if (eventListener != null) {
                eventListener.onVideoSizeChanged(width, height);
            }
        }
    }


    /**
     * A queued unit of native work. action is "start", "reset" or "stop", and only "start" uses
     * uri.
     */
    private class PlayerTask implements Runnable {
        Uri uri;

        String action;

        public PlayerTask(String action) {
            this.action = action;
        }

        public PlayerTask(String action, Uri uri) {
            this.action = action;
            this.uri = uri;
        }

        @Override
        public void run() {

            try {
                if ("start".equals(action)) {
                    // A start without a URI does nothing.
                    if (uri == null) {
                        return;
                    }
                    // A previous stop task left no player, so a new one is built and attached to
                    // the kept surface.
                    if (mediaPlayer == null) {
                        initPlayer();
                        mediaPlayer.setSurface(surface);

                    }
                    if (local) {
                        mediaPlayer.setDataSource(uri.toString());
                    } else {
                        // Only remote URIs ending exactly in .mp4 get the ijkhttphook prefix;
                        // "a.mp4?x=1" ends otherwise and opens plainly. The native-invoke listener
                        // returns true for every call.
                        if (uri.toString().endsWith(".mp4")) {
                            mediaPlayer.setDataSource("ijkhttphook:" + uri.toString());
                            mediaPlayer.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
                                @Override
                                public boolean onNativeInvoke(int what, Bundle bundle) {
                                    return true;
                                }
                            });
                        } else {
                            mediaPlayer.setDataSource(uri.toString());
                        }
                    }

                    // seekPosition and accurateSeek are read when the task runs and are set as
                    // options before prepareAsync, which is when they take effect.
                    if (seekPosition != 0) {
                        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", seekPosition);
                    }
                    if (accurateSeek) {
                        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1); // 1 means on
                    } else {
                        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0); // 0 means off
                    }
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepareAsync();
                    // Muting is re-applied because the player may be a new one after a stop.
                    if (muted) {
                        setVolume(0, 0);
                    }
                    setSurface(surface);
                    mediaPlayer.setLooping(looping);
                }
                if ("reset".equals(action)) {
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                }
                if ("stop".equals(action)) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        // Released and set to null, so later calls see no player until a start
                        // task builds one.
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            } catch (Exception e) {
                // A failure is only printed. State stays as the caller set it, and no listener is
                // told.
                e.printStackTrace();
            }

        }
    }
}
