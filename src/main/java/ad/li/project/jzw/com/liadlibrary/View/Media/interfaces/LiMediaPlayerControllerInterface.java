package ad.li.project.jzw.com.liadlibrary.View.Media.interfaces;

import android.net.Uri;
import android.view.Surface;

/**
 * The player shared by the ad video views. States: -1 error, 0 idle, 1 preparing, 2 prepared,
 * 3 playing, 4 paused, 5/6 another playing/paused pair, 7 completed. The status callback marks
 * which view currently owns the player.
 */
public interface LiMediaPlayerControllerInterface {
    void setPlayerStatusCallbackInterface(PlayerStatusCallbackInterface playerStatusCallbackInterface);

    PlayerStatusCallbackInterface getPlayerStatusCallbackInterface();

    void start();

    void pause();

    boolean isPlaying();

    void setVideoPath(String path, long seekWhenPrepared);

    void setVideoURI(Uri uri, long seekWhenPrepared);

    void stopPlayback();

    boolean isInPlaybackState();

    void setSurface(Surface surface);

    int getVideoWidth();

    int getVideoHeight();

    int getTargetStatus();

    int getCurrentStatus();

    void setTargetStatus(int targetStatus);

    void setLooping(boolean looping);

    void setVolume(float leftVolume, float rightVolume);

    long getPosition();

    long getDuration();

    boolean isMute();
}
