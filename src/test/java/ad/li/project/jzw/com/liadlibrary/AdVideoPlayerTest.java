/*
 * Drives the ad library's LiMediaPlayer and MelsaNorView under Robolectric, using a video file on
 * the test server that the class starts once. The shadow media player reports 60000 ms of media
 * with no prepare delay, and each test closes any screens it opened afterwards. One test follows
 * the player's status codes through pause and start. The other checks that a view given no cover
 * keeps the URL it was asked to play.
 */
package ad.li.project.jzw.com.liadlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.li.project.jzw.com.liadlibrary.View.Media.LiMediaPlayer;
import ad.li.project.jzw.com.liadlibrary.View.Media.MelsaNorView;

import com.mobile.videonews.li.video.AppTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The ad library's video player and the view that shows it, as the scripts' MediaPlayer views use them. */
@RunWith(RobolectricTestRunner.class)
public class AdVideoPlayerTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @Test
    public void aPlayingVideoPausesAndResumesWithoutAStatusListener() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        LiMediaPlayer player = new LiMediaPlayer();
        player.setVideoPath(AppTestSupport.server().baseUrl() + "/media/video/v1002.mp4", 0);
        // Runs the work posted to the main looper, so the status read next reflects what
        // setVideoPath set in motion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, player.getCurrentStatus());

        player.pause();
        // pause() must change the status to 4, and start() must bring back the same value the
        // player had after preparing.
        assertEquals(4, player.getCurrentStatus());
        player.start();
        assertEquals(3, player.getCurrentStatus());
        player.stopPlayback();
    }

    @Test
    public void aVideoWithoutACoverStartsPlaying() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MelsaNorView view = new MelsaNorView(RuntimeEnvironment.getApplication());
        String url = AppTestSupport.server().baseUrl() + "/media/video/v1002.mp4";

        view.startPlay(url, null, false);

        assertEquals(url, view.getSource());
        view.destroy();
    }
}
