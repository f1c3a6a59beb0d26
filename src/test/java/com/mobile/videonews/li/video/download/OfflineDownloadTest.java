package com.mobile.videonews.li.video.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.DetailTestSupport;
import com.mobile.videonews.li.video.act.detail.ManuscriptDetailChildAty;
import com.mobile.videonews.li.video.act.download.DownloadAty;
import com.mobile.videonews.li.video.act.player.VideoPlayerAty;
import com.mobile.videonews.li.video.db.download.DownloadDao;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.frag.download.DownloadedFrag;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.service.DownLoadService;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OfflineDownloadTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** Agreement taken, storage granted, no offline batch (AutoDownloadTest has those), no downloads left from a test before. */
    @Before
    public void setUp() {
        AppTestSupport.agreePrivacy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedHelper2.getInstance().putBoolean("IS_FREE_FLOW_OPEN", false);
        DownloadDao.getInstance().clearAll(); // the store outlives a test (one process per class)
    }

    @After
    public void close() {
        BgTestSupport.close();
    }

    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The detail's sheet queues the chosen file, the running service downloads it, the download page lists and plays it, the detail plays it. */
    @Test
    public void sheetQueuesTheChosenFileAndTheServiceDownloadsItForTheDownloadPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BgTestSupport.network(true);
        BgTestSupport.startService(new Intent(app, DownLoadService.class));

        FragmentActivity detail = BgTestSupport.openSheet(BgTestSupport.detail("1002"));
        RecyclerView rows = BgTestSupport.layout((RecyclerView) detail.findViewById(R.id.recycle_video));
        rows.getChildAt(1).performClick(); // the sd row
        AppTestSupport.idleUntil(() -> {
            DownloadVideo v = DownloadDao.getInstance().findByContId("1002");
            return v != null && v.statusType == 3;
        }, 15000);
        DownloadVideo done = DownloadDao.getInstance().findByContId("1002");
        assertTrue(done.fileHtml.endsWith("/media/video/1002-sd.mp4"));
        assertArrayEquals(served(done.fileHtml), Files.readAllBytes(new File(done.getLocalPath()).toPath()));

        detail.findViewById(R.id.layout_download_bottom).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(1, page.getIntExtra("selectFragment", -1));
        DownloadAty aty = BgTestSupport.start(DownloadAty.class, page);
        ((ViewPager) aty.findViewById(R.id.vp_detail)).setCurrentItem(0);
        BgTestSupport.pump(1000);
        Fragment downloaded = aty.getSupportFragmentManager().getFragments().get(0);
        assertTrue(downloaded instanceof DownloadedFrag);
        RecyclerView grid = BgTestSupport.layout((RecyclerView) downloaded.getView().findViewById(R.id.recycler_download));
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, BgTestSupport.find(downloaded.getView(), LiRefreshView.class).getVisibility());
        grid.getChildAt(0).findViewById(R.id.iv_v2_small_card_item_content).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerAty.class.getName(), play.getComponent().getClassName());
        PlayData data = (PlayData) play.getSerializableExtra("melsaNor");
        assertEquals(done.getLocalPath(), data.getStreamItems().get(0).getUrl());

        // Its card tapped again: the detail, opened by intent and not from a playing list, plays the downloaded file.
        DetailTestSupport.playableMedia();
        java.util.List<DataSource> played = new java.util.ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(96000, 0);
        });
        ListContInfo info = new ListContInfo();
        info.setContId("1002");
        info.setForwordType("1");
        info.setPic(AppTestSupport.server().baseUrl() + "/media/img/cont-1002.png");
        IntentNavigator.openContDetail(app, info, true, 1, null, 0);
        BgTestSupport.start(ManuscriptDetailChildAty.class, shadowOf(app).getNextStartedActivity());
        DetailTestSupport.until(() -> PlayerProvider.getPrimaryPlayer().isPlaying(), 10000);
        assertEquals(java.util.Collections.singletonList(DataSource.toDataSource(done.getLocalPath())), played);
    }

    /** A download that stopped partway: pause keeps it, a tap resumes it from the bytes already on disk. */
    @Test
    public void pausedDownloadResumesFromTheBytesOnDisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BgTestSupport.network(false); // mobile data: downloads wait
        BgTestSupport.startService(new Intent(app, DownLoadService.class));
        DownloadVideo queued = queue("1003");
        assertEquals(1, queued.statusType);
        byte[] whole = served(queued.fileHtml);
        File file = new File(queued.getLocalPath());
        Files.write(file.toPath(), java.util.Arrays.copyOf(whole, 500)); // what an earlier run left

        DownloadAty aty = openPage(1);
        RecyclerView grid = grid(aty, 1);
        assertEquals(app.getString(R.string.download_wait), label(grid));
        row(grid).findViewById(R.id.layout_status).performClick(); // start (refused on mobile data)
        BgTestSupport.pump(500);
        row(grid).findViewById(R.id.layout_status).performClick(); // pause
        BgTestSupport.pump(500);
        assertEquals(2, DownloadDao.getInstance().findByContId("1003").statusType);
        assertEquals(app.getString(R.string.download_continue), label(grid));
        assertEquals(500, file.length());

        BgTestSupport.network(true);
        int before = AppTestSupport.server().logLines().size();
        row(grid).findViewById(R.id.layout_status).performClick(); // resume
        AppTestSupport.idleUntil(() -> DownloadDao.getInstance().findByContId("1003").statusType == 3, 15000);
        java.util.List<String> lines = AppTestSupport.server().logLines();
        assertTrue(lines.subList(before, lines.size()).toString().contains("/media/video/1003-sd.mp4 range 500-" + (whole.length - 1)));
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        BgTestSupport.pump(1000);
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    /**
     * A network failure is retried once and then shown as waiting after a failure; a file the server no longer
     * has (404) is marked in error and not retried; a row deleted in edit mode takes its record and file with it.
     */
    @Test
    public void failedDownloadsKeepTheirStateAndRowsDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BgTestSupport.network(false);
        BgTestSupport.startService(new Intent(app, DownLoadService.class));
        String gone = queueAndPoint("1004", AppTestSupport.server().baseUrl() + "/media/gone/1004-sd.mp4");
        Thread.sleep(20); // listed newest first
        queueAndPoint("1005", "http://127.0.0.1:1/media/video/1005-sd.mp4"); // nothing listens there
        File refused = new File(DownloadDao.getInstance().findByContId("1005").getLocalPath());

        DownloadAty aty = openPage(1);
        RecyclerView grid = grid(aty, 1);
        assertEquals(app.getString(R.string.download_wait), label(grid));

        BgTestSupport.network(true);
        BgTestSupport.announceNetwork(); // first failure: queued again
        BgTestSupport.pump(1500);
        assertEquals(1, DownloadDao.getInstance().findByContId("1005").statusType);
        BgTestSupport.announceNetwork(); // second failure
        AppTestSupport.idleUntil(() -> app.getString(R.string.download_wait_error).equals(label(grid)), 10000);

        aty.findViewById(R.id.tv_title_bar_right).performClick(); // edit mode
        BgTestSupport.pump(500);
        row(grid).findViewById(R.id.rl_v2_small_card_delete).performClick();
        BgTestSupport.pump(1000);
        assertEquals(null, DownloadDao.getInstance().findByContId("1005"));
        assertFalse(refused.exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, BgTestSupport.layout(grid).getChildCount()); // the deleted row's view is gone too

        BgTestSupport.announceNetwork(); // now 1004 runs: the server answers 404
        AppTestSupport.idleUntil(() -> DownloadDao.getInstance().findByContId("1004").statusType == 2, 10000);
        DownloadVideo failed = DownloadDao.getInstance().findByContId("1004");
        assertEquals(1, failed.statusTypeChild);
        BgTestSupport.pump(500);
        assertEquals(app.getString(R.string.download_continue_error), label(grid));
        int asked = count(gone);
        BgTestSupport.announceNetwork();
        BgTestSupport.pump(1500);
        assertEquals(asked, count(gone)); // not retried
    }

    /** Two finished downloads deleted one after the other in edit mode: each row takes its own record and file, the third stays. */
    @Test
    public void twoRowsDeletedInTurnTakeTheirOwnDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BgTestSupport.network(false); // mobile data: nothing downloads by itself
        BgTestSupport.startService(new Intent(app, DownLoadService.class));
        for (String contId : new String[]{"1002", "1003", "1004"}) {
            DownloadVideo done = queue(contId);
            done.statusType = 3;
            done.timeDownloaded = System.currentTimeMillis();
            DownloadDao.getInstance().save(done);
            Files.write(new File(done.getLocalPath()).toPath(), served(done.fileHtml));
            Thread.sleep(20); // listed newest first
        }
        DownloadAty aty = openPage(0);
        RecyclerView grid = grid(aty, 0);
        assertEquals(3, grid.getAdapter().getItemCount());
        aty.findViewById(R.id.tv_title_bar_right).performClick(); // edit mode
        BgTestSupport.pump(500);
        BgTestSupport.layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_v2_small_card_delete).performClick(); // 1004
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_v2_small_card_delete).performClick(); // 1003
        for (long end = System.currentTimeMillis() + 10000; DownloadDao.getInstance().findByContId("1003") != null
                || DownloadDao.getInstance().findByContId("1004") != null; ) { // both deletions done before either answer is handled
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        BgTestSupport.pump(1000);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("1002", ((DownloadVideo) ((BaseRecyclerAdapter) grid.getAdapter()).getItem(0)).contId);
        assertTrue(new File(DownloadDao.getInstance().findByContId("1002").getLocalPath()).exists());
    }

    /** The download page reads a waiting download's progress from its file on disk and leaves no descriptor open on it. */
    @Test
    public void readingProgressFromDiskLeavesTheFileClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BgTestSupport.network(false); // mobile data: the download waits
        BgTestSupport.startService(new Intent(app, DownLoadService.class));
        DownloadVideo queued = queue("1003");
        File file = new File(queued.getLocalPath());
        Files.write(file.toPath(), java.util.Arrays.copyOf(served(queued.fileHtml), 500));

        DownloadAty aty = openPage(1);
        RecyclerView grid = grid(aty, 1);
        assertEquals(app.getString(R.string.download_wait), label(grid));
        assertEquals(0, openDescriptors(file));
    }

    /** Opens the download page on tab (0 finished, 1 in progress). */
    private static DownloadAty openPage(int tab) {
        DownloadAty aty = BgTestSupport.start(DownloadAty.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadAty.class).putExtra("selectFragment", tab));
        BgTestSupport.pump(1000);
        return aty;
    }

    /** The tab's list of downloads, laid out. */
    private static RecyclerView grid(DownloadAty aty, int tab) {
        return BgTestSupport.layout((RecyclerView) aty.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recycler_download));
    }

    /** How many of this process's open descriptors (/proc/self/fd) point at file. */
    private static int openDescriptors(File file) throws Exception {
        String path = file.getCanonicalPath();
        int n = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().equals(path)) {
                    n++;
                }
            } catch (java.io.IOException e) {
                // closed while listing
            }
        }
        return n;
    }

    /** Queues the sd file of contId from the detail's sheet (on mobile data it waits there). */
    private static DownloadVideo queue(String contId) {
        FragmentActivity detail = BgTestSupport.openSheet(BgTestSupport.detail(contId));
        BgTestSupport.layout((RecyclerView) detail.findViewById(R.id.recycle_video)).getChildAt(1).performClick(); // sd
        BgTestSupport.pump(300);
        return DownloadDao.getInstance().findByContId(contId);
    }

    /** Queues contId, then points it at url (a file gone from the server, a host that does not answer). */
    private static String queueAndPoint(String contId, String url) {
        DownloadVideo queued = queue(contId);
        queued.fileHtml = url;
        DownloadDao.getInstance().save(queued);
        return url.substring(url.indexOf("/media/"));
    }

    private static int count(String path) {
        int n = 0;
        for (String line : AppTestSupport.server().logLines()) {
            if (line.contains(path)) {
                n++;
            }
        }
        return n;
    }

    private static View row(RecyclerView grid) {
        return BgTestSupport.layout(grid).findViewHolderForAdapterPosition(0).itemView;
    }

    private static String label(RecyclerView grid) {
        return ((TextView) row(grid).findViewById(R.id.tv_status_label)).getText().toString();
    }
}
