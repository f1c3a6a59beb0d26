/*
 * Exercises inline playback in the home feed under Robolectric, with ShadowMediaPlayer supplying
 * the media info. Each test taps a video card's cover from FeedTestSupport, waits until
 * PlayerProvider's primary player plays, and then drives the BaseLiMediaPlayerView that
 * PlayerTestSupport finds. The tests call play with a number of milliseconds to move playback on
 * and until to wait for a condition. Some tests install a media info provider before the tap to
 * schedule an error or a buffer underrun. The cases cover the controls, a network switch, full
 * screen, the retry view, automatic moves to the next card and the head clip on the secondary
 * player.
 */
package com.mobile.videonews.li.video.player;

import static com.mobile.videonews.li.video.player.PlayerTestSupport.play;
import static com.mobile.videonews.li.video.player.PlayerTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.VolumeController;
import com.melsanor.player.control.MediaPlayerController;
import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.view.top.LiTopPlayerView;
import com.mobile.videonews.li.video.util.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** The home feed plays a tapped video card in place, with the player's controls. */
@RunWith(RobolectricTestRunner.class)
public class FeedInlinePlayTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        // PlayerTestSupport.setUp runs before every test, ahead of any screen being opened.
        PlayerTestSupport.setUp();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @Test
    public void aTappedVideoCardPlaysInPlaceWithItsControls() throws Exception {
        MainTabAty main = AppTestSupport.open(MainTabAty.class, null);
        RecyclerView feed = FeedTestSupport.homeFeed(main);
        // firstVideoCard returns the position of the first video card at or after the given
        // position; later calls pass card + 1 to find the next one.
        int card = FeedTestSupport.firstVideoCard(main, 0);
        View cover = FeedTestSupport.cover(feed, card);
        cover.performClick();
        MediaPlayerController player = PlayerProvider.getPrimaryPlayer();
        until(player::isPlaying);
        BaseLiMediaPlayerView view = PlayerTestSupport.playerView(main);
        // The player view is placed inside the tapped cover, so the cover is its parent.
        assertSame(cover, view.getParent());
        assertEquals(PlayerConstants.PlayMode.INLIST, view.getPlayMode());
        PlayData data = (PlayData) view.getVideo();
        assertEquals(FeedTestSupport.contId(main, card), data.getContId());
        // A new video starts in the hd definition.
        assertEquals("hd", data.getCurrentStream().getDefinition());

        // Out of its card the playing view stops its progress ticker; back in the card it ticks again.
        Field ticker = BaseLiMediaPlayerView.class.getDeclaredField("progressTimer");
        ticker.setAccessible(true);
        assertNotNull(ticker.get(view));
        ((ViewGroup) cover).removeView(view);
        assertNull(ticker.get(view));
        ((ViewGroup) cover).addView(view);
        assertNotNull(ticker.get(view));
        assertTrue(player.isPlaying());

        // The play button pauses and plays on.
        view.findViewById(R.id.iv_media_play_play).performClick();
        until(player::isPaused);
        view.findViewById(R.id.iv_media_play_play).performClick();
        until(player::isPlaying);

        // Dragging the control bar to 60% seeks there.
        SeekBar bar = view.findViewById(R.id.seek_bar_control_container_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener's start and stop callbacks are called around setProgress, as a drag would
        // call them.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(60);
        drag.onStopTrackingTouch(bar);
        until(() -> player.getCurrentPosition() >= 6000);

        // Another definition restarts the video in that definition at the same place.
        view.findViewById(R.id.tv_top_container_select_format).performClick();
        ListView formats = view.findViewById(R.id.list_top_container_juji);
        // Two definitions are offered, and picking item 1 switches the stream to sd.
        assertEquals(2, formats.getAdapter().getCount());
        formats.performItemClick(null, 1, 1);
        until(() -> "sd".equals(data.getCurrentStream().getDefinition()) && player.isPlaying());
        // The message reports the actual position if the new definition resumed before 6000 ms.
        assertTrue("at " + player.getCurrentPosition(), player.getCurrentPosition() >= 6000);

        // The top bar's volume button mutes the player.
        view.findViewById(R.id.rl_top_container_volume).performClick();
        // The muted state is read from the VolumeController singleton rather than from the view.
        assertTrue(VolumeController.getInstance().isMuted());

        // Scrolling the card out of the list stops it and takes the player out of the card.
        feed.scrollToPosition(0);
        // play(200) lets the scroll's callbacks run before the player is checked.
        play(200);
        until(() -> !player.isPrepared());
        assertNull(view.getParent());

        // The definition picked stays the choice for the next video.
        FeedTestSupport.cover(feed, FeedTestSupport.firstVideoCard(main, card + 1)).performClick();
        until(player::isPlaying);
        assertEquals("sd", ((PlayData) view.getVideo()).getCurrentStream().getDefinition());
    }

    /** MainTabAty's network receiver tells the playing view about a switch to mobile data. */
    @Test
    public void switchingToMobileDataWarnsOverThePlayingVideo() throws Exception {
        MainTabAty main = AppTestSupport.open(MainTabAty.class, null);
        PlayerTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // networkType reads 2 after a switch to wifi and 1 after a switch to mobile, as the two
        // asserts pin it.
        assertEquals(2, MelsaNorApplication.networkType);
        RecyclerView feed = FeedTestSupport.homeFeed(main);
        FeedTestSupport.cover(feed, FeedTestSupport.firstVideoCard(main, 0)).performClick();
        MediaPlayerController player = PlayerProvider.getPrimaryPlayer();
        until(player::isPlaying);
        TextView tip = PlayerTestSupport.playerView(main).findViewById(R.id.li_tv_3g_tips);
        assertEquals(View.GONE, tip.getVisibility());

        PlayerTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(1, MelsaNorApplication.networkType);
        // The tip appears while the video keeps playing; the switch does not pause it.
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(main.getString(R.string.tips_3g_no_size), tip.getText().toString());
        assertTrue(player.isPlaying());
        // After 3100 ms the tip has hidden itself again.
        play(3100);
        assertEquals(View.GONE, tip.getVisibility());
    }

    /** Full screen from the card's control bar; at the end the finish screen replays; back returns to the card. */
    @Test
    public void theFullScreenButtonTurnsThePlayerAndBackBringsItToTheCard() throws Exception {
        // start returns the controller, so the test can later push configuration changes to the
        // same activity.
        ActivityController<MainTabAty> screen = AppTestSupport.start(MainTabAty.class, null);
        MainTabAty main = screen.get();
        RecyclerView feed = FeedTestSupport.homeFeed(main);
        View cover = FeedTestSupport.cover(feed, FeedTestSupport.firstVideoCard(main, 0));
        cover.performClick();
        MediaPlayerController player = PlayerProvider.getPrimaryPlayer();
        until(player::isPlaying);
        BaseLiMediaPlayerView view = PlayerTestSupport.playerView(main);

        view.findViewById(R.id.rl_control_container_full_screen).performClick();
        // The full-screen button only requests landscape; rotate then applies the landscape
        // configuration so the view can switch to FULLSCREEN.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        rotate(screen, "+land");
        assertEquals(PlayerConstants.PlayMode.FULLSCREEN, view.getPlayMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertTrue(player.isPlaying());

        // Dragging up on the right half raises the volume, on the left half the brightness.
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The drag uses x at three quarters of the width, which is the right half, and moves up
        // from three quarters to one quarter of the height. On an 800 by 400 view that is x 600,
        // from y 300 to 100.
        drag(view, view.getWidth() * 3 / 4f, view.getHeight() * 3 / 4f, view.getHeight() / 4f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        drag(view, view.getWidth() / 4f, view.getHeight() * 3 / 4f, view.getHeight() / 4f);
        assertTrue(main.getWindow().getAttributes().screenBrightness > 0.6f);

        // The share button lays the share targets over the paused video; a share that cannot go out says so and plays on.
        view.findViewById(R.id.iv_li_play_operation_share).performClick();
        // Opening the share targets pauses the player.
        until(player::isPaused);
        View weibo = view.findViewById(R.id.ll_share_container_to_weibo);
        assertTrue(weibo.isShown());
        weibo.performClick();
        until(player::isPlaying);
        assertEquals(main.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        // After the failed share the targets are removed from the view and playback resumes.
        assertNull(view.findViewById(R.id.ll_share_container_to_weibo));

        // At the end the full-screen finish screen offers a replay.
        play(PlayerTestSupport.DURATION);
        // Playing a full duration brings the view's completed flag, which the finish screen
        // follows.
        until(() -> view.completed);
        View replay = view.findViewById(R.id.ll_finish_share_container_replay);
        assertTrue(replay.isShown());
        replay.performClick();
        until(player::isPlaying);
        // Replay starts over, so the position is back under 3000 ms.
        assertTrue(player.getCurrentPosition() < 3000);

        // Back leaves full screen and requests portrait; rotate then applies it so the view
        // returns to the card.
        main.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        rotate(screen, "+port");
        assertEquals(PlayerConstants.PlayMode.INLIST, view.getPlayMode());
        assertSame(cover, view.getParent());
        assertTrue(player.isPlaying());
    }

    private static long streamRequests() {
        // Counts every log line that names the stream endpoint, so the retry test can expect
        // exactly one more.
        return AppTestSupport.server().logLines().stream().filter(l -> l.contains("/clt/jsp/v4/getVideos.jsp")).count();
    }

    /**
     * Sends a down event, then five moves 20 ms apart at equal fifths of the distance, then an up
     * at 120 ms. For fromY 300 and toY 100 the moves land at 260, 220, 180, 140 and 100.
     */
    private static void drag(View view, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }

    private static void rotate(ActivityController<MainTabAty> screen, String qualifiers) {
        // The new qualifiers must be set before configurationChange reads the resources'
        // configuration.
        RuntimeEnvironment.setQualifiers(qualifiers);
        screen.configurationChange(screen.get().getResources().getConfiguration());
        // play(200) lets the activity and player react to the change.
        play(200);
    }

    /** A stream that breaks off shows the retry view; tapping it asks the server for the streams and plays again. */
    @Test
    public void aBrokenStreamShowsTheRetryViewThatFetchesTheStreamsAgain() throws Exception {
        MainTabAty main = AppTestSupport.open(MainTabAty.class, null);
        RecyclerView feed = FeedTestSupport.homeFeed(main);
        int card = FeedTestSupport.firstVideoCard(main, 0);
        // The stream is the URL of the first video of the card, which is what the player opens.
        DataSource stream = DataSource.toDataSource(FeedTestSupport.cont(main, card).getVideos().get(0).getUrl());
        int[] opened = {0};
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(PlayerTestSupport.DURATION, 100);
            // opened counts how many times that source is opened. Only the first open schedules an
            // I/O error at 1000 ms, so the retry then opens a clean stream and opened ends at 2.
            if (source.equals(stream) && opened[0]++ == 0) {
                info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
            return info;
        });
        FeedTestSupport.cover(feed, card).performClick();
        MediaPlayerController player = PlayerProvider.getPrimaryPlayer();
        until(player::isPlaying);
        BaseLiMediaPlayerView view = PlayerTestSupport.playerView(main);
        View retry = view.findViewById(R.id.li_play_no_net_container);
        play(1500);
        // After 1500 ms of play the error at 1000 ms has fired, so the retry view shows and the
        // player has stopped.
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(!player.isPlaying());
        // The retry view shows its image and says what a tap does.
        assertNotNull(((ImageView) view.findViewById(R.id.iv_li_no_net)).getDrawable());
        assertEquals(main.getString(R.string.player_no_net_retry), ((TextView) view.findViewById(R.id.tv_li_no_net)).getText().toString());

        // The request count is taken just before the tap, so the single stream request that
        // follows is the retry's.
        long asked = streamRequests();
        view.findViewById(R.id.tv_li_no_net).performClick();
        until(player::isPlaying);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(2, opened[0]);
        assertEquals(asked + 1, streamRequests());
    }

    /** A buffering stall shows the spinner and the card's video plays on afterwards. */
    @Test
    public void aBufferingStallShowsTheSpinnerAndPlaysOn() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(PlayerTestSupport.DURATION, 100);
            // Every source stalls at 2000 ms for 1000 ms, so the spinner must appear and then go
            // away.
            info.scheduleBufferUnderrunAtOffset(2000, 1000);
            return info;
        });
        MainTabAty main = AppTestSupport.open(MainTabAty.class, null);
        RecyclerView feed = FeedTestSupport.homeFeed(main);
        View cover = FeedTestSupport.cover(feed, FeedTestSupport.firstVideoCard(main, 0));
        cover.performClick();
        MediaPlayerController player = PlayerProvider.getPrimaryPlayer();
        until(player::isPlaying);
        BaseLiMediaPlayerView view = PlayerTestSupport.playerView(main);
        View spinner = view.findViewById(R.id.fl_media_play_loading);
        until(() -> spinner.getVisibility() == View.VISIBLE);
        until(() -> spinner.getVisibility() == View.GONE);
        play(500);
        assertTrue(player.isPlaying());
        // After the stall the view still sits in the same cover.
        assertSame(cover, view.getParent());
    }

    /** Only a video card right after the playing one goes on: an article card next ends the play in the list. */
    @Test
    public void aVideoFollowedByAnArticleEndsInTheList() throws Exception {
        MainTabAty main = AppTestSupport.open(MainTabAty.class, null);
        RecyclerView feed = FeedTestSupport.homeFeed(main);
        int card = FeedTestSupport.firstVideoCard(main, 0);
        int next = card + 1;
        // Positions with no content are skipped until the next content row, which must not be a
        // video card.
        while (FeedTestSupport.cont(main, next) == null) {
            next++;
        }
        assertTrue(!CommonUtils.isVideoCardType(FeedTestSupport.cont(main, next)));
        FeedTestSupport.cover(feed, card).performClick();
        MediaPlayerController player = PlayerProvider.getPrimaryPlayer();
        until(player::isPlaying);
        BaseLiMediaPlayerView view = PlayerTestSupport.playerView(main);

        play(PlayerTestSupport.DURATION);
        // At the end of the video the view leaves its card and the player is released rather than
        // moving on.
        until(() -> view.getParent() == null);
        play(500);
        assertTrue(!player.isPrepared());
        // The view still holds the finished card's video.
        assertEquals(FeedTestSupport.contId(main, card), ((PlayData) view.getVideo()).getContId());
    }

    /**
     * At the end of a card the list goes on to the next video card by itself; on mobile data the first
     * such start warns once.
     */
    @Test
    public void theListGoesOnToTheNextVideoAndWarnsOnceOnMobileData() throws Exception {
        MainTabAty main = AppTestSupport.open(MainTabAty.class, null);
        RecyclerView feed = FeedTestSupport.homeFeed(main);
        int pageOne = FeedTestSupport.items(main).getItemCount();
        // Scrolls 400 pixels at a time, up to ten times, until the list grows past the first page.
        for (int i = 0; i < 10 && FeedTestSupport.items(main).getItemCount() == pageOne; i++) {
            feed.scrollBy(0, 400);
            play(100);
        }
        until(() -> FeedTestSupport.items(main).getItemCount() > pageOne); // the next page's answer
        int first = FeedTestSupport.firstVideoCard(main, pageOne);
        int second = FeedTestSupport.firstVideoCard(main, first + 1);
        // The server's second page must hold two video cards in a row, or the automatic move would
        // have nothing to go to.
        assertEquals("two video cards in a row", first + 1, second);
        FeedTestSupport.cover(feed, first).performClick();
        MediaPlayerController player = PlayerProvider.getPrimaryPlayer();
        until(player::isPlaying);
        BaseLiMediaPlayerView view = PlayerTestSupport.playerView(main);
        TextView tip = view.findViewById(R.id.li_tv_3g_tips);
        assertEquals(View.GONE, tip.getVisibility());

        play(PlayerTestSupport.DURATION);
        // With no tap, the end of the first video starts the next card in that card's own cover.
        until(() -> player.isPlaying() && FeedTestSupport.contId(main, second).equals(((PlayData) view.getVideo()).getContId()));
        assertSame(FeedTestSupport.cover(feed, second), view.getParent());
        // The tip shows on this first automatic start.
        assertEquals(View.VISIBLE, tip.getVisibility());

        // After 3100 ms the tip from the second video has gone, and the third automatic start does
        // not show it again.
        play(3100);
        int third = FeedTestSupport.firstVideoCard(main, second + 1);
        play(PlayerTestSupport.DURATION);
        until(() -> player.isPlaying() && FeedTestSupport.contId(main, third).equals(((PlayData) view.getVideo()).getContId()));
        assertEquals(View.GONE, tip.getVisibility());
    }

    /** The home head plays its headline's clip on the second player, and hides it at the end or when the tab is left. */
    @Test
    public void theHomeHeadPlaysItsClipOnTheSecondPlayer() throws Exception {
        MainTabAty main = AppTestSupport.open(MainTabAty.class, null);
        RecyclerView feed = FeedTestSupport.homeFeed(main);
        MediaPlayerController second = PlayerProvider.getSecondaryPlayer();
        // The head clip starts on the secondary player without any tap, while the primary player
        // stays idle.
        until(second::isPlaying);
        ViewGroup frame = feed.findViewById(R.id.rl_top_video);
        View clip = frame.getChildAt(0);
        assertTrue(clip instanceof LiTopPlayerView);
        assertTrue(clip.isShown());
        assertTrue(!PlayerProvider.getPrimaryPlayer().isPlaying());

        // Leaving the home tab stops the clip; coming back plays it again.
        main.findViewById(R.id.lv_live_page).performClick();
        play(300);
        assertTrue(!second.isPlaying());
        main.findViewById(R.id.lv_toppage).performClick();
        until(second::isPlaying);

        play(PlayerTestSupport.DURATION);
        until(() -> !second.isPrepared());
        // At the end of the clip the player is released and the clip view is made invisible but
        // stays in its frame.
        assertEquals(View.INVISIBLE, clip.getVisibility());
    }

}
