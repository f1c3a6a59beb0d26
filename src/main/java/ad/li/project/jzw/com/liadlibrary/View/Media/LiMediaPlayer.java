/*
 * Wraps a single Android MediaPlayer behind the controller interface and tracks a numeric current
 * state plus a target state, which both the public controls and the listener callbacks update.
 * setVideoURI (or setVideoPath) stops any earlier playback, creates a player if none exists,
 * starts a one-second progress timer and calls prepareAsync. The nested callback class then marks
 * the player prepared and either starts or pauses it, depending on the target state. Surface,
 * looping and mute settings are kept in fields so they can be reapplied to a newly created player.
 * stopPlayback releases the player and timer and returns both states to idle.
 */
package ad.li.project.jzw.com.liadlibrary.View.Media;

import ad.li.project.jzw.com.liadlibrary.View.Media.interfaces.LiMediaPlayerControllerInterface;
import ad.li.project.jzw.com.liadlibrary.View.Media.interfaces.PlayerStatusCallbackInterface;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.util.Timer;
import java.util.TimerTask;

public class LiMediaPlayer implements LiMediaPlayerControllerInterface {
    /**
     * Shared instance handed out by getInstance; the context is stored only when it is first
     * created.
     */
    private static LiMediaPlayer instance;
    private MediaPlayer mPlayer;
    private MediaPlayerCallback mMediaPlayerCallback;
    private PlayerStatusCallbackInterface playerStatusCallbackInterface;
    // 状态值：-1 错误，0 空闲，1 准备中，2 准备完成，3 播放中，4 暂停，5/6 另一组播放/暂停状态，7 播放完成
    private int mCurrentState = 0;
    /**
     * State the caller wants. start and setVideoURI set it to 3 and pause sets it to 4; onPrepared
     * reads it to decide whether to start or pause.
     */
    private int mTargetState = 0;
    /**
     * Kept so that a player created later in setVideoURI can be bound to the same surface.
     */
    private Surface surface;
    private Timer mTimer;
    private boolean looping;
    private long mSeekWhenPrepared;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private boolean isMute;

    private Context context;

    /**
     * Synchronized so concurrent first calls create one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized LiMediaPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new LiMediaPlayer();
            instance.context = context;
        }
        return instance;
    }

    public LiMediaPlayer() {
        mCurrentState = 0;
        mTargetState = 0;
        // Starting muted means setVideoURI silences each new source until setVolume is called with
        // a nonzero left volume.
        isMute = true;
    }

    /**
     * 设置播放器状态回调接口
     */
    @Override
    public void setPlayerStatusCallbackInterface(PlayerStatusCallbackInterface playerStatusCallbackInterface) {
        // onPlayerChanged is sent to the incoming callback only when it differs from the current
        // one; passing null clears it silently.
        if (playerStatusCallbackInterface != null && playerStatusCallbackInterface != this.playerStatusCallbackInterface) {
            playerStatusCallbackInterface.onPlayerChanged();
        }
        this.playerStatusCallbackInterface = playerStatusCallbackInterface;
    }

    @Override
    public PlayerStatusCallbackInterface getPlayerStatusCallbackInterface() {
        return playerStatusCallbackInterface;
    }

    /**
     * 初始化 MediaPlayer
     */
    public void initMediaPlayer() {
        // Creates a new player without releasing any old one, so setVideoURI calls this only when
        // mPlayer is null. One listener object receives all five event types.
        mPlayer = new MediaPlayer();
        mMediaPlayerCallback = new MediaPlayerCallback();

        mPlayer.setOnPreparedListener(mMediaPlayerCallback);    //设置播放器准备完成监听
        mPlayer.setOnVideoSizeChangedListener(mMediaPlayerCallback);    //设置视频大小变化监听
        mPlayer.setOnCompletionListener(mMediaPlayerCallback);  //设置视频播放完成监听
        mPlayer.setOnErrorListener(mMediaPlayerCallback);   //设置视频播放错误监听
        mPlayer.setOnInfoListener(mMediaPlayerCallback);    //设置播放器信息监听

        mPlayer.setScreenOnWhilePlaying(true);  //播放时保持屏幕常亮
    }

    @Override
    public void start() {
        // Resumes only from the paused states, mapping 4 to 3 and 6 to 5; from 2 or 7 the player
        // is not touched. The target is set to 3 in every case, so calling start during
        // preparation makes onPrepared begin playback.
        if (isInPlaybackState()) {
            if (mCurrentState == 4) {
                mPlayer.start();
                mCurrentState = 3;
                if (playerStatusCallbackInterface != null) {
                    playerStatusCallbackInterface.stateChanged(mCurrentState);
                }
            } else if (mCurrentState == 6) {
                mPlayer.start();
                mCurrentState = 5;
                if (playerStatusCallbackInterface != null) {
                    playerStatusCallbackInterface.stateChanged(mCurrentState);
                }
            }
        }
        mTargetState = 3;
    }

    @Override
    public void pause() {
        // Mirrors start: 3 becomes 4 and 5 becomes 6. The target becomes 4 even while preparing,
        // so onPrepared will pause instead of play.
        if (isInPlaybackState()) {
            if (mCurrentState == 3) {
                mPlayer.pause();
                mCurrentState = 4;
                if (playerStatusCallbackInterface != null) {
                    playerStatusCallbackInterface.stateChanged(mCurrentState);
                }
            }
            if (mCurrentState == 5) {
                mPlayer.pause();
                mCurrentState = 6;
                if (playerStatusCallbackInterface != null) {
                    playerStatusCallbackInterface.stateChanged(mCurrentState);
                }
            }
        }
        mTargetState = 4;
    }


    @Override
    public boolean isPlaying() {
        // The state check comes first, so isPlaying is never called on a null, idle, preparing or
        // failed player.
        return isInPlaybackState() && mPlayer.isPlaying();
    }

    @Override
    public void setVideoPath(String path, long seekWhenPrepared) {
        setVideoURI(Uri.parse(path), seekWhenPrepared);
    }

    @Override
    public synchronized void stopPlayback() {
        if (mPlayer != null) {
            looping = false;
            // stop throws IllegalStateException in states such as error or idle; it is swallowed
            // so reset and release still run.
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // 错误等状态下无法 stop，直接 reset 并释放
            }
            mPlayer.reset();
            mPlayer.release();
            // With the field nulled, the state checks treat the player as absent, and the next
            // setVideoURI builds a new one. The method locks the same object as the timer task, so
            // a tick cannot run halfway through release.
            mPlayer = null;
            stopPlayerTimer();
            mCurrentState = 0;
            mTargetState = 0;
        }
    }

    @Override
    public boolean isInPlaybackState() {
        // States 2 through 7 count as playback states; -1, 0 and 1 do not.
        return (mPlayer != null && mCurrentState != -1 && mCurrentState != 0 && mCurrentState != 1);
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        // With no player yet, the surface is only stored; setVideoURI applies it after creating
        // the player.
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getTargetStatus() {
        return mTargetState;
    }

    @Override
    public int getCurrentStatus() {
        return mCurrentState;
    }

    @Override
    public void setTargetStatus(int mTargetState) {
        this.mTargetState = mTargetState;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        // Outside playback states the flag is only stored and is applied in setVideoURI.
        if (isInPlaybackState()) {
            mPlayer.setLooping(looping);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Mute is judged from the left volume alone: setVolume(0, 1) marks the player muted.
        if (leftVolume == 0) {
            isMute = true;
        } else {
            isMute = false;
        }
        if (mPlayer != null) {
            mPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public long getPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (mPlayer != null)
            return mPlayer.getDuration();
        return 0;
    }

    @Override
    public boolean isMute() {
        return isMute;
    }

    @Override
    public void setVideoURI(Uri uri, long mSeekWhenPrepared) {
        this.mSeekWhenPrepared = mSeekWhenPrepared;
        try {
            // Any non-idle state, including -1 and 7, releases the old player, so each new source
            // gets a fresh MediaPlayer.
            if (mCurrentState != 0) {
                stopPlayback(); //如果播放器不是空闲状态，就先停止播放
            }

            // A null uri returns after any stop, leaving no player and the state idle.
            if (uri == null) {
                return;
            }

            if (mPlayer == null) {
                initMediaPlayer();  //初始化播放器
                mPlayer.setSurface(surface);
            }
            // Progress ticks begin now but report only once the state reaches 3.
            startPlayerTimer();

            mPlayer.setDataSource(uri.toString());  //设置播放地址
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);  //设置播放音频为音乐流
            mPlayer.prepareAsync();     //异步准备资源

            // Reapplies the remembered mute to the new player.
            if (isMute) {   //静音
                setVolume(0f, 0f);
            }

            setSurface(surface);    //绑定播放视频的Surface源
            mPlayer.setLooping(looping);    //是否循环

            mCurrentState = 1;    //视频正在准备
            mTargetState = 3;   //视频目标状态在播放中
        } catch (Exception ex) {
            if (mMediaPlayerCallback != null) {
                mMediaPlayerCallback.onError(mPlayer, -1, -1);
            }
            ex.printStackTrace();
        }
    }

    /**
     * The first tick runs at once, then every 1000 ms on the Timer's own thread, so
     * onProgressChange arrives off the main thread. Ticks lock the same object as stopPlayback and
     * report only in state 3, never in state 5.
     */
    private void startPlayerTimer() {
        stopPlayerTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (LiMediaPlayer.this) {
                    if (playerStatusCallbackInterface != null && mPlayer != null && mCurrentState == 3) {
                        playerStatusCallbackInterface.onProgressChange(getPosition(), getDuration());
                    }
                }
            }
        }, 0, 1000);
    }

    private void stopPlayerTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * One listener for every player event; it updates the outer class's states and forwards each
     * event to the status callback if one is set.
     */
    class MediaPlayerCallback implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener
            , MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onCompletion(MediaPlayer mp) {  //视频播放完成
            // State 7 still counts as a playback state, but start does not resume from it.
            mCurrentState = 7;
            mTargetState = 7;

            if (playerStatusCallbackInterface != null) {
                playerStatusCallbackInterface.stateChanged(mCurrentState);
                playerStatusCallbackInterface.onCompletion();
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {   //视频播放失败
            mCurrentState = -1;
            mTargetState = -1;
            if (playerStatusCallbackInterface != null) {
                playerStatusCallbackInterface.stateChanged(mCurrentState);
                playerStatusCallbackInterface.onError(what, extra);
            }
            // Returning false lets MediaPlayer go on to call onCompletion, so the state moves from
            // -1 to 7.
            return false;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {    //视频播放器信息
            if (playerStatusCallbackInterface != null) {
                playerStatusCallbackInterface.onInfo(what, extra);
            }
            return true;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {    //视频播放器准备完成
            try {
                // State 2 is reported before the size is read and onPrepared is sent, so listeners
                // see 2 and then 3 or 4.
                mCurrentState = 2;
                if (playerStatusCallbackInterface != null) {
                    playerStatusCallbackInterface.stateChanged(mCurrentState);
                }

                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();

                if (playerStatusCallbackInterface != null) {
                    playerStatusCallbackInterface.onPrepared();
                }

                // Any target other than 3 pauses. Example: pause called while preparing sets the
                // target to 4, so here the player pauses and reports 4.
                if (mTargetState == 3) {
                    mp.start();

                    mCurrentState = 3;
                    mTargetState = 3;
                } else {
                    mp.pause();

                    mCurrentState = 4;
                    mTargetState = 4;
                }
                if (playerStatusCallbackInterface != null) {
                    playerStatusCallbackInterface.stateChanged(mCurrentState);
                }
            } catch (Exception e) {
                // A failure at any step above is reported as error -1, -1.
                onError(mp, -1, -1);
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {   //视频尺寸变化
            // The sizes are read back from the player; the callback receives the listener's own
            // width and height.
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            if (playerStatusCallbackInterface != null) {
                playerStatusCallbackInterface.onVideoSizeChanged(width, height);
            }
        }
    }

}
