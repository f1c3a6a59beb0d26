package com.mobile.videonews.li.video.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.BaseListPlayAty;
import com.li.libaseplayer.base.StreamItem;
import com.li.libaseplayer.base.VolumeController;
import com.melsanor.player.PrimaryPlayer;
import com.melsanor.player.SecondaryPlayer;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.player.model.PlayData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device's decoder for the player tests: every source the server stand-in serves decodes as a
 * clip of {@link #DURATION} ms. The shared players are singletons, so each test starts them anew.
 */
final class PlayerTestSupport {

    static final int DURATION = 10000;

    private PlayerTestSupport() {
    }

    /** Call from {@code @Before}: fresh shared players, the media volume up and a decoder for every source. */
    static void setUp() throws Exception {
        for (Class<?> c : new Class<?>[]{PrimaryPlayer.class, SecondaryPlayer.class, VolumeController.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Local broadcasts go to this test's screens only, not to those earlier tests left open.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        AppSettings.getInstance().setPendingFlag(false);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 100));
        AppTestSupport.agreePrivacy();
    }

    /** A content video as the server stand-in serves it, one mp4 stream. */
    static PlayData video(String contId) {
        PlayData data = new PlayData();
        data.setContId(contId);
        data.setTitle("video " + contId);
        StreamItem item = new StreamItem();
        item.setName("v" + contId);
        item.setUrl(AppTestSupport.server().baseUrl() + "/media/video/" + contId + ".mp4");
        item.setFormat("mp4");
        item.setDefinition("hd");
        List<StreamItem> streams = new ArrayList<>();
        streams.add(item);
        data.setPlayList(streams);
        data.selectItem(0);
        return data;
    }

    /** The device joins a network of the given ConnectivityManager type; the system announces it. */
    static void network(int type) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        int subtype = type == ConnectivityManager.TYPE_MOBILE ? TelephonyManager.NETWORK_TYPE_LTE : 0;
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets {@code ms} of device time pass, with the player's own thread running alongside. */
    static void play(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause(2);
        }
    }

    /** Runs the device until {@code done} holds (player thread and main looper both). */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the player");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pause(5);
        }
    }

    /**
     * Runs the main looper without moving the device clock until {@code done} holds: the player's
     * progress ticker is a real-time timer, so its readings come with real seconds.
     */
    static void ticks(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the progress ticker");
            }
            shadowOf(Looper.getMainLooper()).idle();
            pause(20);
        }
    }

    /** The live threads the player views save positions on. */
    static long positionThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && "positionHandlerThread".equals(t.getName())).count();
    }

    static BaseLiMediaPlayerView playerView(BaseListPlayAty activity) throws Exception {
        Field f = BaseListPlayAty.class.getDeclaredField("playerView");
        f.setAccessible(true);
        return (BaseLiMediaPlayerView) f.get(activity);
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
