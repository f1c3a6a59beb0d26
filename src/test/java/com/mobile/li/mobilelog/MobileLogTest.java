/*
 * Drives the app's behaviour log end to end under Robolectric: records are built, uploaded to the
 * shared stub collector, and read back as JSON arrays from the bodies it received. One server is
 * started per class and keeps every body, so lookups search from the newest. Each test runs the
 * main looper until its record has arrived and the local store is empty, which shows that deletion
 * follows the collector's answer.
 */
package com.mobile.li.mobilelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.storage.LogDatabase;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.act.mine.AboutMeAty;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;

import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.StubServer;

/** The behaviour log: screens record into the library's store, uploads go gzipped to the collector. */
@RunWith(RobolectricTestRunner.class)
public class MobileLogTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** The last body the collector received that holds text, or null. */
    private static String received(String text) {
        List<String> logs = server.receivedLogs();
        // Scans from the end so that a later upload wins when several bodies hold the text. For
        // example, a pid sent in two batches returns the second body.
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).contains(text)) {
                return logs.get(i);
            }
        }
        return null;
    }

    @Test
    public void aScreensPageViewIsUploadedGzippedToTheCollector() throws Exception {
        AppTestSupport.agreePrivacy();
        AppTestSupport.start(AboutMeAty.class, null);
        ActionLogHelper.flushLogs();
        // Matches the JSON fragment "pid":"<code>" rather than the bare code, so the code
        // appearing in another field does not count.
        String pid = "\"pid\":\"" + ReportCodes.PAGE_ABOUT + "\"";
        // sent, and deleted from the store once the collector has answered
        AppTestSupport.idleUntil(() -> received(pid) != null && LogDatabase.getInstance().queryAll().isEmpty(), 10000);

        JSONArray batch = new JSONArray(received(pid));
        String pv = null;
        for (int i = 0; i < batch.length(); i++) {
            // Keeps the pid of the last PV entry. An element without an lbi or pi object makes
            // getJSONObject throw JSONException and fails the test.
            if (batch.getJSONObject(i).getJSONObject("lbi").getString("lt").equals("PV")) {
                pv = batch.getJSONObject(i).getJSONObject("pi").getString("pid");
            }
        }
        assertEquals(ReportCodes.PAGE_ABOUT, pv);
        Context app = RuntimeEnvironment.getApplication();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // Only the first record's app info is compared with the installed package's versionName.
        assertEquals(version, batch.getJSONObject(0).getJSONObject("abi").getString("av"));
        // The server's log must show an /app_log request whose line ends in ".json.gz", the
        // gzipped upload.
        assertTrue(server.logLines().stream().anyMatch(l -> l.contains("received /app_log") && l.endsWith(".json.gz")));
    }

    @Test
    public void recordsStayStoredWhileTheCollectorIsUnreachableAndGoTogetherLater() throws Exception {
        // Clears the store so earlier records cannot join the batch; the exact page list asserted
        // at the end depends on this.
        MobileLog.clearAllLog();
        String base = LogConfig.baseUrl;
        // Nothing listens on port 1 of loopback, so the upload fails. The finally block restores
        // the URL even when the assertion fails, since otherwise later tests would upload nowhere.
        LogConfig.baseUrl = "http://127.0.0.1:1";
        try {
            ActionLogHelper.buildPageViewLog(new PageInfo("", "pv-a", "code-a"));
            ActionLogHelper.buildPageViewLog(new PageInfo("", "pv-b", "code-b"));
            MobileLog.upload();
            // Waits a fixed 1.5 s of wall time while running the looper; the 5000 ms only caps it.
            // Both records must still be stored after the failed attempt.
            long end = System.currentTimeMillis() + 1500;
            AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end, 5000);
            assertEquals(2, LogDatabase.getInstance().queryAll().size());
        } finally {
            LogConfig.baseUrl = base;
        }
        ActionLogHelper.buildPageViewLog(new PageInfo("", "pv-c", "code-c"));
        MobileLog.upload();
        AppTestSupport.idleUntil(() -> received("code-c") != null && LogDatabase.getInstance().queryAll().isEmpty(), 10000);

        JSONArray batch = new JSONArray(received("code-c"));
        StringBuilder pages = new StringBuilder();
        for (int i = 0; i < batch.length(); i++) {
            pages.append(batch.getJSONObject(i).getJSONObject("pi").optString("pid")).append(' ');
        }
        // After the collector is reachable again, one batch carries all three records in the order
        // they were built.
        assertEquals("code-a code-b code-c ", pages.toString());
    }

    @Test
    public void aRecordWithChineseTextReachesTheCollectorIntact() throws Exception {
        MobileLog.clearAllLog();
        // The pid is Chinese text and the record is found by its pvid, so this checks that the
        // characters reach the collector unchanged.
        ActionLogHelper.buildPageViewLog(new PageInfo("", "pv-zh", "频道首页"));
        MobileLog.upload();
        AppTestSupport.idleUntil(() -> received("pv-zh") != null && LogDatabase.getInstance().queryAll().isEmpty(), 10000);

        JSONArray batch = new JSONArray(received("pv-zh"));
        String page = null;
        for (int i = 0; i < batch.length(); i++) {
            if (batch.getJSONObject(i).getJSONObject("pi").optString("pvid").equals("pv-zh")) {
                page = batch.getJSONObject(i).getJSONObject("pi").getString("pid");
            }
        }
        assertEquals("频道首页", page);
    }
}
