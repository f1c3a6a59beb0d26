/*
 * Tests VideoPlayerAty as the user-video lists open it, with the shared primary player reset
 * before each test. One test plays, pauses and lets the clip end; another uses a stream of length
 * 0. A third closes a full-screen play midway and expects the next open to resume near that point
 * on the same position thread. PlayPositionDao's eviction order is checked directly, and a paused
 * list player in MainTabAty must give up its player to a new screen.
 */
package com.mobile.videonews.li.video.player;

import static com.mobile.videonews.li.video.player.PlayerTestSupport.play;
import static com.mobile.videonews.li.video.player.PlayerTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.StreamFilter;
import com.melsanor.player.control.MediaPlayerController;
import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.player.VideoPlayerAty;
import com.mobile.videonews.li.video.db.download.PlayPositionDao;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.util.IntentNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The player screen plays one given video, vertical or full screen, and resumes it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerAtyTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        PlayerTestSupport.setUp();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** Opens the player screen the way the user-video lists do. */
    private static ActivityController<VideoPlayerAty> open(String contId, int screenType) {
        Activity caller = AppTestSupport.open(Activity.class, null);
        IntentNavigator.openVideoPlayer(caller, PlayerTestSupport.video(contId), screenType);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return AppTestSupport.start(VideoPlayerAty.class, intent);
    }

    @Test
    public void playsPausesAndClosesWhenTheVideoEnds() throws Exception {
        ActivityController<VideoPlayerAty> screen = open("pv1", 1);
        MediaPlayerController player = PlayerProvider.getPrimaryPlayer();
        until(player::isPlaying);
        BaseLiMediaPlayerView view = PlayerTestSupport.playerView(screen.get());
        assertEquals(PlayerConstants.PlayMode.VERTICAL, view.getPlayMode());
        // The duration comes from the media info provider set in PlayerTestSupport.setUp.
        assertEquals(PlayerTestSupport.DURATION, player.getDuration());
        // The stream's duration, given in seconds, reads as a play time.
        PlayData timed = PlayerTestSupport.video("pv1");
        // 75 seconds is 1 minute 15 seconds, which reads as 01:15.
        timed.getCurrentItem().setDuration("75");
        assertEquals("01:15", StreamFilter.formatDuration(timed));

        // The same button pauses and then resumes.
        screen.get().findViewById(R.id.iv_media_play_play).performClick();
        until(player::isPaused);
        screen.get().findViewById(R.id.iv_media_play_play).performClick();
        until(player::isPlaying);

        // A full clip length of device time runs past the end, whatever has already played.
        play(PlayerTestSupport.DURATION);
        until(() -> screen.get().isFinishing());
        assertTrue(view.completed);
        // Once the video has ended its saved position is removed; this may lag the screen
        // finishing, hence the wait.
        until(() -> PlayPositionDao.getInstance().findByContId("pv1") == null);
    }

    @Test
    public void aStreamOfUnknownLengthPlaysOnFromTheButtonAfterAPause() throws Exception {
        // A stream that reports no length (0 ms) and plays on, as a live one does.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // This provider replaces the one from setUp for this test only, since setUp sets it
            // again before each test: length 0, with an info event scheduled 600000 ms in.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(0, 100);
            info.scheduleInfoAtOffset(600000, MediaPlayer.MEDIA_INFO_UNKNOWN, 0);
            return info;
        });
        ActivityController<VideoPlayerAty> screen = open("pv4", 1);
        MediaPlayerController player = PlayerProvider.getPrimaryPlayer();
        until(player::isPlaying);
        assertEquals(0, player.getDuration());

        screen.get().findViewById(R.id.iv_media_play_play).performClick();
        until(player::isPaused);
        screen.get().findViewById(R.id.iv_media_play_play).performClick();
        until(player::isPlaying);
    }

    @Test
    public void fullScreenCloseKeepsThePositionForTheNextPlay() throws Exception {
        ActivityController<VideoPlayerAty> first = open("pv2", 0);
        MediaPlayerController player = PlayerProvider.getPrimaryPlayer();
        until(player::isPlaying);
        assertEquals(PlayerConstants.PlayMode.FULLSCREEN, PlayerTestSupport.playerView(first.get()).getPlayMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, first.get().getRequestedOrientation());

        // After 4000 ms of device time, the assertion allows the player to trail by up to 500 ms.
        play(4000);
        long playedTo = player.getCurrentPosition();
        assertTrue(playedTo >= 3500);
        ProgressBar progress = first.get().findViewById(R.id.progress_bar_media_play_bottom);
        // The bar counts percent of the clip: with playedTo at 4000 the wait ends once progress
        // reaches 39, as 39 × 10000 / 100 = 3900. ticks leaves the device clock alone, so the
        // player does not move on while the real-time ticker catches up.
        PlayerTestSupport.ticks(() -> progress.getProgress() * PlayerTestSupport.DURATION / 100 >= playedTo - 100);
        first.get().onBackPressed();
        assertTrue(first.get().isFinishing());
        // The position may be written after onBackPressed returns, so the test waits for it.
        until(() -> PlayPositionDao.getInstance().findByContId("pv2") != null);
        // The first screen is taken all the way to destroy before the second one opens.
        first.pause().stop().destroy();

        long threads = PlayerTestSupport.positionThreads();
        open("pv2", 1);
        until(player::isPlaying);
        // The new screen's player view saves positions on the thread the first one used.
        assertEquals(threads, PlayerTestSupport.positionThreads());
        // With playedTo at 4000, the second play must be at 3000 or later, so it resumed rather
        // than started over.
        assertTrue("resumed at " + player.getCurrentPosition(), player.getCurrentPosition() >= playedTo - 1000);
        assertFalse(player.isPaused());
    }

    @Test
    public void aPositionSavedAgainIsKeptOverTheOldestOfTheOthers() throws Exception {
        PlayPositionDao positions = PlayPositionDao.getInstance();
        // Clearing first leaves only this test's entries. Each save comes 2 ms after the last, so
        // no two share a time; p0, saved again, becomes the newest, and when p10 arrives the test
        // expects p1, the oldest untouched id, to be the one dropped.
        positions.clearAll();
        positions.savePosition("p0", 1000);
        for (int i = 1; i <= 9; i++) {
            Thread.sleep(2);
            positions.savePosition("p" + i, 1000);
        }
        Thread.sleep(2);
        positions.savePosition("p0", 4000);
        Thread.sleep(2);
        positions.savePosition("p10", 1000);

        assertEquals(4000, positions.getPosition("p0"));
        assertNull(positions.findByContId("p1"));
        assertEquals(1000, positions.getPosition("p10"));
    }

    @Test
    public void aListPlayerLeftPausedInAnotherScreenGivesWay() throws Exception {
        ActivityController<MainTabAty> main = AppTestSupport.start(MainTabAty.class, null);
        RecyclerView feed = FeedTestSupport.homeFeed(main.get());
        // Tapping the first video card's picture starts list play on the shared primary player.
        FeedTestSupport.cover(feed, FeedTestSupport.firstVideoCard(main.get(), 0)).performClick();
        MediaPlayerController player = PlayerProvider.getPrimaryPlayer();
        until(player::isPlaying);
        // Pausing the main screen also pauses that player.
        main.pause();
        assertTrue(player.isPaused());

        // The new screen plays pv3 on the same primary player the feed was using.
        ActivityController<VideoPlayerAty> screen = open("pv3", 1);
        until(player::isPlaying);
        assertEquals("pv3", ((PlayData) PlayerTestSupport.playerView(screen.get()).getVideo()).getContId());
        // The feed's player view is detached from its parent once the new screen takes over.
        assertNull(PlayerTestSupport.playerView(main.get()).getParent());
    }
}
