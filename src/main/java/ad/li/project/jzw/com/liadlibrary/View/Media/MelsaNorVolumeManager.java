/*
 * Wraps AudioManager for the music stream, reading its current and maximum volume and setting it.
 * Between registerReceiver and unregisterReceiver, it forwards system volume-change broadcasts for
 * the music stream to a VolumeChangeListener as a (max, current) pair. The receiver holds the
 * manager through a WeakReference, and mRegistered records whether unregistering is needed.
 */
package ad.li.project.jzw.com.liadlibrary.View.Media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class MelsaNorVolumeManager {
    /**
     * A broadcast action string that Android sends when a stream volume changes; the extra below
     * names which stream changed.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private Context mContext;
    private VolumeChangeListener mVolumeChangeListener;
    private AudioManager mAudioManager;

    private boolean mRegistered = false;
    private VolumeBroadcastReceiver mVolumeBroadcastReceiver;

    public MelsaNorVolumeManager(Context mContext) {
        this.mContext = mContext;
        mAudioManager = (AudioManager) mContext.getSystemService(
                Context.AUDIO_SERVICE);
    }

    public void setVolumeChangeListener(VolumeChangeListener mVolumeChangeListener) {
        this.mVolumeChangeListener = mVolumeChangeListener;
    }

    public VolumeChangeListener getVolumeChangeListener() {
        return mVolumeChangeListener;
    }

    public void registerReceiver() {
        if (mVolumeBroadcastReceiver == null) {
            mVolumeBroadcastReceiver = new VolumeBroadcastReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VOLUME_CHANGED_ACTION);
        mContext.registerReceiver(mVolumeBroadcastReceiver, intentFilter);
        mRegistered = true;
    }

    public void unregisterReceiver() {
        if (mRegistered) {
            try {
                // mRegistered is cleared only when unregistering succeeds; a failure is logged and
                // the flag stays true.
                mContext.unregisterReceiver(mVolumeBroadcastReceiver);
                mRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getCurrentMusicVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // -1 signals that there is no AudioManager; the receiver skips the callback for negative
        // values.
        return -1;
    }

    public void setVolume(int volume) {
        if (mAudioManager != null)
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    }

    public int getMaxMusicVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // Fallback maximum used when there is no AudioManager.
        return 15;
    }

    public interface VolumeChangeListener {
        public void onVolumeChanged(int max, int current);
    }

    private class VolumeBroadcastReceiver extends BroadcastReceiver {
        /**
         * The weak reference means the registered receiver does not keep the manager reachable on
         * its own.
         */
        private WeakReference<MelsaNorVolumeManager> mObserverWeakReference;

        public VolumeBroadcastReceiver(MelsaNorVolumeManager observer) {
            mObserverWeakReference = new WeakReference<MelsaNorVolumeManager>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                // Defaults to -1, so broadcasts without a stream type are ignored.
                int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                if (streamType == AudioManager.STREAM_MUSIC) {
                    MelsaNorVolumeManager observer = mObserverWeakReference.get();
                    if (observer == null) {
                        return;
                    }
                    VolumeChangeListener listener = observer.getVolumeChangeListener();
                    if (listener == null) {
                        return;
                    }
                    int currentVolume = observer.getCurrentMusicVolume();
                    if (currentVolume >= 0) {
                        // As an inner class, the receiver resolves this to its enclosing manager,
                        // not through observer.
                        int max = getMaxMusicVolume();
                        listener.onVolumeChanged(max, currentVolume);
                    }
                }
            }
        }
    }
}
