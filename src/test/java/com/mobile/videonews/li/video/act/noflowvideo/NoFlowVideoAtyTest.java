/*
 * These Robolectric tests cover NoFlowVideoAty on a tall, narrow screen. Each test first records
 * the privacy agreement and sets up playable media. It then saves one finished download through
 * saveDownloaded, starts the screen with an intent that carries no extras, and waits for the
 * primary player from PlayerProvider to play. The local server is started once for the class, and
 * every screen is closed after each test, so records, activities and playback from one test do not
 * carry into the next. The tests check the pager and its labels, playback through a buffering
 * stall, stopping on destroy, and the orientation after a tilt.
 */
package com.mobile.videonews.li.video.act.noflowvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.DetailTestSupport;
import com.mobile.videonews.li.video.db.download.DownloadDao;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/** The older no-flow pager: started bare, it pages the finished auto-downloads and plays the first one's local file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NoFlowVideoAtyTest {

    /**
     * Starts the shared test server once, before any test in the class runs.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /**
     * Closes every screen after each test, so the player and activities from one test are gone
     * before the next one starts.
     */
    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @Test
    public void pagesTheCachedVideosAndPlaysTheFirstLocalFile() throws Exception {
        AppTestSupport.agreePrivacy();
        DetailTestSupport.playableMedia();
        // The record is saved before the screen starts, because the screen reads the saved
        // downloads when it opens.
        saveDownloaded("1001", "Morning ferry crosses a foggy harbor");

        // The intent names only the class, so the screen has nothing to show except what
        // DownloadDao holds.
        ActivityController<NoFlowVideoAty> screen = AppTestSupport.start(NoFlowVideoAty.class, new Intent(RuntimeEnvironment.getApplication(), NoFlowVideoAty.class));
        NoFlowVideoAty page = screen.get();
        ViewPager pager = page.findViewById(R.id.vp_detail);
        // The adapter, the page label and playback each arrive asynchronously, so all three are
        // awaited in one condition before any assertion reads them.
        DetailTestSupport.until(() -> pager.getAdapter() != null && page.findViewById(R.id.tv_page_num) != null
                && PlayerProvider.getPrimaryPlayer().isPlaying(), 10000);
        // One video plus the trailing blank page; the first page shows the record.
        assertEquals(2, pager.getAdapter().getCount());
        // The adapter count is 2 but the label reads "1/1", so the label counts only video pages
        // and leaves out the trailing blank page.
        assertEquals("1/1", ((TextView) page.findViewById(R.id.tv_page_num)).getText().toString());
        assertEquals("Morning ferry crosses a foggy harbor", ((TextView) page.findViewById(R.id.tv_cont_title)).getText().toString());
        assertTrue(PlayerProvider.getPrimaryPlayer().isPlaying());

        // Leaving the screen stops its playback.
        screen.pause().stop().destroy();
        // Pausing, stopping and destroying the controller ends the screen, and this waits for the
        // shared player to report that it is no longer playing.
        DetailTestSupport.until(() -> !PlayerProvider.getPrimaryPlayer().isPlaying(), 5000);
    }

    /** A short stall while the local file plays: the video goes on in sight, its player not hidden behind the cover. */
    @Test
    public void keepsThePlayerInSightThroughABufferingStall() throws Exception {
        AppTestSupport.agreePrivacy();
        DetailTestSupport.playableMedia();
        // Robolectric's MediaInfo takes a duration and a preparation delay, so this source lasts
        // 96000 ms and is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(96000, 0);
            // A 500 ms underrun begins at offset 1000, so playback stalls from 1000 to 1500 ms.
            info.scheduleBufferUnderrunAtOffset(1000, 500);
            return info;
        });
        saveDownloaded("1002", "Night market lights along the river");

        ActivityController<NoFlowVideoAty> screen = AppTestSupport.start(NoFlowVideoAty.class, new Intent(RuntimeEnvironment.getApplication(), NoFlowVideoAty.class));
        NoFlowVideoAty page = screen.get();
        DetailTestSupport.until(() -> PlayerProvider.getPrimaryPlayer().isPlaying(), 10000);
        // Waiting for a position past 2000 ms means the stall from 1000 to 1500 ms has already
        // come and gone before visibility is checked.
        DetailTestSupport.until(() -> PlayerProvider.getPrimaryPlayer().getCurrentPosition() > 2000, 10000);
        assertTrue(PlayerProvider.getPrimaryPlayer().isPlaying());
        // The player view must still be VISIBLE after the stall.
        assertEquals(View.VISIBLE, page.getPlayerView().getVisibility());
    }

    /** With auto-rotate on, a phone turned onto its side with its right edge up turns the playing page to landscape, not reverse landscape. */
    @Test
    public void turnsToTheLandscapeThePhoneIsHeldIn() throws Exception {
        AppTestSupport.agreePrivacy();
        DetailTestSupport.playableMedia();
        // The sensor is obtained before the screen starts and is later handed to tiltRightEdgeUp.
        Sensor accelerometer = DetailTestSupport.autoRotateAccelerometer();
        saveDownloaded("1001", "Morning ferry crosses a foggy harbor");

        NoFlowVideoAty page = AppTestSupport.start(NoFlowVideoAty.class, new Intent(RuntimeEnvironment.getApplication(), NoFlowVideoAty.class)).get();
        DetailTestSupport.until(() -> PlayerProvider.getPrimaryPlayer().isPlaying(), 10000);

        DetailTestSupport.tiltRightEdgeUp(accelerometer);
        // The requested orientation is read right after the tilt, with no waiting in between.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    }

    /** A finished download of a 96 s video, its (tiny) file on disk, as the download service leaves it. */
    private static void saveDownloaded(String contId, String name) throws Exception {
        // Builds the content record that the download record is made from.
        ListContInfo cont = new ListContInfo();
        cont.setContId(contId);
        cont.setName(name);
        // "96" matches the 96000 ms duration given to the shadow player in the stall test.
        cont.setDuration("96");
        cont.invalidate();
        DownloadVideo video = DownloadVideo.fromListContInfo(cont, "http://127.0.0.1/" + contId + ".mp4", 3, 3, "", "1");
        // The file path is taken from the record itself, so the file on disk and the saved record
        // point at the same place.
        File file = new File(video.getLocalPath());
        // Creates the download folder, which may not exist yet in a fresh test environment.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Robolectric's ShadowMediaPlayer does not decode files, so three bytes are enough to
            // give the record an existing, non-empty file.
            out.write(new byte[]{1, 2, 3});
        }
        // The record is saved only after its file has been written, so a stored record never
        // points at a file that is missing.
        DownloadDao.getInstance().save(video);
    }
}
