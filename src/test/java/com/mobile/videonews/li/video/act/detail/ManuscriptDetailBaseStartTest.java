/*
 * Starts ManuscriptDetailBaseAty directly with the extras built by manuscript1001, and waits for
 * tv_title to show manuscript 1001's title from the stub server. Play is started by clicking the
 * img_temp_video cover, a sequence that openPlaying bundles for the later tests. Checks read the
 * primary player from PlayerProvider and the PlayData set on the page's player view. Each test
 * calls agreePrivacy and playableMedia itself before the page starts, and closeAll runs after
 * every test.
 */
package com.mobile.videonews.li.video.act.detail;

import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.view.View;
import android.widget.TextView;

import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.player.model.PlayData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The older manuscript page: opened as a card opens a manuscript, it shows the content, plays it from its cover and pauses it when left. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class ManuscriptDetailBaseStartTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @Test
    public void aManuscriptOpensShowsAndPlaysItsVideo() {
        AppTestSupport.agreePrivacy();
        DetailTestSupport.playableMedia();
        Intent intent = manuscript1001();
        // The controller is kept so the test can drive the pause, stop and destroy steps itself
        // instead of leaving them to closeAll.
        ActivityController<ManuscriptDetailBaseAty> controller = AppTestSupport.start(ManuscriptDetailBaseAty.class, intent);
        ManuscriptDetailBaseAty page = controller.get();
        TextView title = page.findViewById(R.id.tv_title);
        // The title text is the sign that the content has loaded; the cover is only clicked after
        // it appears.
        until(() -> "Morning ferry crosses a foggy harbor".equals(title.getText().toString()), 10000);

        page.findViewById(R.id.img_temp_video).performClick();
        until(() -> PlayerProvider.getPrimaryPlayer().isPlaying(), 10000);
        assertEquals(View.VISIBLE, page.getPlayerView().getVisibility());
        // The video on the player view is cast to PlayData, and its contId ties what plays to
        // manuscript 1001.
        assertEquals("1001", ((PlayData) page.getPlayerView().getVideo()).getContId());

        // Leaving the page pauses its video.
        controller.pause();
        // pause is called while the video is playing; the settle gives the page time to pause the
        // primary player before the check.
        DetailTestSupport.settle(500);
        assertFalse(PlayerProvider.getPrimaryPlayer().isPlaying());
        // Stop and destroy complete the lifecycle that the controller started.
        controller.stop().destroy();
    }

    /** The back key on a loaded page closes it. */
    @Test
    public void theBackKeyClosesTheLoadedPage() {
        AppTestSupport.agreePrivacy();
        DetailTestSupport.playableMedia();
        Intent intent = manuscript1001();
        ManuscriptDetailBaseAty page = AppTestSupport.start(ManuscriptDetailBaseAty.class, intent).get();
        TextView title = page.findViewById(R.id.tv_title);
        until(() -> "Morning ferry crosses a foggy harbor".equals(title.getText().toString()), 10000);
        // The page must not be finishing before the back key, so the later true value comes from
        // onBackPressed.
        assertFalse(page.isFinishing());

        page.onBackPressed();
        DetailTestSupport.settle(300);
        assertTrue(page.isFinishing());
    }

    /** Pausing the playing video keeps the page on its manuscript. */
    @Test
    public void pausingTheVideoKeepsTheManuscript() {
        AppTestSupport.agreePrivacy();
        DetailTestSupport.playableMedia();
        ManuscriptDetailBaseAty page = openPlaying();
        TextView title = page.findViewById(R.id.tv_title);

        // togglePause on a playing video pauses it. The title and contId checked afterwards show
        // that the page stayed on manuscript 1001.
        page.getPlayerView().togglePause();
        DetailTestSupport.settle(2000);
        assertFalse(PlayerProvider.getPrimaryPlayer().isPlaying());
        assertEquals("Morning ferry crosses a foggy harbor", title.getText().toString());
        assertEquals("1001", ((PlayData) page.getPlayerView().getVideo()).getContId());
    }

    /** A video played to its end is followed by the next manuscript, which plays on. */
    @Test
    public void theEndOfTheVideoMovesOnToTheNextManuscript() {
        AppTestSupport.agreePrivacy();
        DetailTestSupport.playableMedia();
        // Every source now reports a duration of 3000 ms and a preparation delay of 0, so playback
        // reaches its end well within the waits below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ManuscriptDetailBaseAty page = openPlaying();
        TextView title = page.findViewById(R.id.tv_title);

        // The manuscript that follows 1001 here is 1004, whose title must appear and whose contId
        // must be on the player once it plays again.
        until(() -> "Rain gauge volunteers log a record week".equals(title.getText().toString()), 10000);
        until(() -> PlayerProvider.getPrimaryPlayer().isPlaying(), 10000);
        assertEquals("1004", ((PlayData) page.getPlayerView().getVideo()).getContId());
    }

    /** With auto-rotate on, turning the phone onto its side while the video plays turns the page to landscape. */
    @Test
    public void turningThePhoneTurnsThePlayingPageToLandscape() {
        AppTestSupport.agreePrivacy();
        DetailTestSupport.playableMedia();
        // The accelerometer is set up before the page opens, and the same sensor object is later
        // tilted.
        Sensor accelerometer = DetailTestSupport.autoRotateAccelerometer();
        ManuscriptDetailBaseAty page = openPlaying();
        TextView title = page.findViewById(R.id.tv_title);

        DetailTestSupport.tiltRightEdgeUp(accelerometer);
        DetailTestSupport.settle(1000);
        // The requested orientation turns to landscape while the same manuscript keeps playing.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertEquals("Morning ferry crosses a foggy harbor", title.getText().toString());
        assertTrue(PlayerProvider.getPrimaryPlayer().isPlaying());
    }

    /** The page of manuscript 1001, loaded, its video started from the cover and playing. */
    private static ManuscriptDetailBaseAty openPlaying() {
        // Shares the open, title wait and cover click with the first test, so later tests start
        // from a page that is already playing.
        ManuscriptDetailBaseAty page = AppTestSupport.start(ManuscriptDetailBaseAty.class, manuscript1001()).get();
        TextView title = page.findViewById(R.id.tv_title);
        until(() -> "Morning ferry crosses a foggy harbor".equals(title.getText().toString()), 10000);
        page.findViewById(R.id.img_temp_video).performClick();
        until(() -> PlayerProvider.getPrimaryPlayer().isPlaying(), 10000);
        return page;
    }

    /** The intent a list card opens the page of manuscript 1001 with. */
    private static Intent manuscript1001() {
        // The extras are contId, a cover image URL on the stub server, animTag -1 and cardSize 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManuscriptDetailBaseAty.class);
        intent.putExtra("contId", "1001");
        intent.putExtra("topPicUrl", AppTestSupport.server().baseUrl() + "/media/img/cont-1001.png");
        intent.putExtra("animTag", -1);
        intent.putExtra("cardSize", 1);
        return intent;
    }
}
