/*
 * This test builds a PlayData holding one mp4 stream served by the local test server and passes it
 * to VerticalVideoPlayerAty as the "video" extra. It waits for the primary player to play and
 * checks that the player view is in VERTICAL mode and holds the same content id. It then presses
 * back, runs the main looper, and expects the screen to be finishing with RESULT_OK. The server is
 * started once per class, and the screens are closed after the test.
 */
package com.mobile.videonews.li.video.act.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.StreamItem;
import com.melsanor.player.control.MediaPlayerController;
import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.player.model.PlayData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The older vertical player screen plays the video it is given and closes with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class VerticalVideoPlayerAtyTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @Test
    public void playsTheGivenVideoVerticallyAndClosesOnBack() {
        // Every source gets a 10000 ms duration and a 100 ms preparation delay, so playback can
        // begin shortly after the screen starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 100));
        AppTestSupport.agreePrivacy();
        PlayData video = new PlayData();
        video.setContId("vv1");
        StreamItem item = new StreamItem();
        // The stream is served by the local test server, found at its base URL plus
        // /media/video/vv1.mp4.
        item.setUrl(AppTestSupport.server().baseUrl() + "/media/video/vv1.mp4");
        item.setFormat("mp4");
        item.setDefinition("hd");
        List<StreamItem> streams = new ArrayList<>();
        streams.add(item);
        video.setPlayList(streams);
        // Selects index 0, the only stream in the list.
        video.selectItem(0);
        Intent intent = new Intent().putExtra("video", video);

        ActivityController<VerticalVideoPlayerAty> screen = AppTestSupport.start(VerticalVideoPlayerAty.class, intent);
        MediaPlayerController player = PlayerProvider.getPrimaryPlayer();
        // Runs the looper until the player reports playing, with a limit of 10000.
        AppTestSupport.idleUntil(player::isPlaying, 10000);
        assertTrue(player.isPlaying());
        assertEquals(PlayerConstants.PlayMode.VERTICAL, screen.get().playerView.getPlayMode());
        // The id "vv1" read back from the player view shows it holds the same video that was put
        // in the extra.
        assertEquals("vv1", ((PlayData) screen.get().playerView.getVideo()).getContId());

        screen.get().onBackPressed();
        // Runs the work posted by the back press, so finishing and the result code are set before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
    }
}
