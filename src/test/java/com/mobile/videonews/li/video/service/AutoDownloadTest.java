/*
 * Checks DownLoadService's automatic offline downloads against the test server. The first test
 * follows one batch from a Wi-Fi announcement through fetch, download, notification, reopening the
 * app on the offline list, removal in young mode and the restart from the hourly alarm; the second
 * checks when no fetch or no kept batch happens. Each test starts with an empty download table and
 * auto-download folder, agreed privacy, young mode off and IS_FREE_FLOW_OPEN true. Fetches are
 * counted in the server's request log, so assertions compare counts before and after a step rather
 * than absolute numbers.
 */
package com.mobile.videonews.li.video.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.act.StartAty;
import com.mobile.videonews.li.video.act.StartFlow;
import com.mobile.videonews.li.video.act.noflowvideo.V3NormalVideoListAty;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.db.download.DownloadDao;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.download.BgTestSupport;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.storage.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoDownloadTest {

    @BeforeClass
    public static void server() {
        // Called once for the class, before either test needs the server or its request log.
        AppTestSupport.server();
    }

    @Before
    public void emptyDownloads() {
        // Open pages and earlier downloads are cleared first, so counts and files below come only
        // from this test; listFiles gives null when the folder is missing, hence the empty array.
        BgTestSupport.finishOpenPages();
        DownloadDao.getInstance().clearAll();
        File[] kept = new File(StoragePaths.getAutoVideoDir(RuntimeEnvironment.getApplication())).listFiles();
        for (File old : kept == null ? new File[0] : kept) {
            old.delete();
        }
        AppTestSupport.agreePrivacy();
        SharedHelper2.getInstance().putString(DownLoadService.AUTO_DOWNLOAD_KEY, "");
        SharedHelper2.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE", SystemUtils.getVersionCode(RuntimeEnvironment.getApplication()));
        SharedHelper2.getInstance().putString("APP_PRI_USER_VERSION", "0");
        SharedHelper2.getInstance().putBoolean("IS_FREE_FLOW_OPEN", true);
        YoungModeManager.getInstance().setStatus("0");
    }

    @After
    public void close() {
        BgTestSupport.close();
        // Young mode goes back off with its listeners notified, since the first test switches it
        // on that way.
        YoungModeManager.getInstance().setStatusAndNotify("0");
    }

    private static long requests(String path) {
        // A path counts only with a space on each side, so a longer path that merely starts with
        // it is not counted; each matching log line is one request.
        return AppTestSupport.server().logLines().stream().filter(l -> l.contains(" " + path + " ")).count();
    }

    private static List<DownloadVideo> auto() {
        // Finished, not-deleted downloads; the waits below also allow null.
        return DownloadDao.getInstance().findFinishedNotDeleted();
    }

    /**
     * On Wi-Fi the network-change receiver lets the service fetch the offline batch and download it; the whole
     * batch done, a notification says so and its tap reopens the app on the offline list. The service's start
     * sets the hourly alarm that starts it again.
     */
    @Test
    public void wifiFetchesAndDownloadsTheOfflineBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service starts while off Wi-Fi; its start alone schedules the next alarm.
        BgTestSupport.network(false);
        BgTestSupport.startService(new Intent(app, DownLoadService.class).putExtra("type", 1));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        // Measured after the start, so the alarm falls just under an hour from now: more than 59
        // minutes and at most 60.
        long inAnHour = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(inAnHour > 59 * 60 * 1000L && inAnHour <= 60 * 60 * 1000L);

        long fetches = requests("/clt/jsp/v4/getOfflineConts.jsp");
        BgTestSupport.network(true);
        BgTestSupport.announceNetwork();
        // Waits up to 20 seconds for all five videos of the batch to finish.
        AppTestSupport.idleUntil(() -> {
            List<DownloadVideo> done = auto();
            return done != null && done.size() == 5;
        }, 20000);
        assertEquals(fetches + 1, requests("/clt/jsp/v4/getOfflineConts.jsp"));
        for (DownloadVideo v : auto()) {
            assertEquals("1", v.downloadType);
            // Each file on disk is as long as the size stored for it.
            assertEquals(v.totalSize, new File(v.getLocalPath()).length());
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.idleUntil(() -> shadowOf(nm).getAllNotifications().size() == 1, 5000);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notify_no_flow_video), shadowOf(shown).getContentTitle().toString());

        // Sending the notification's tap intent should start StartAty with a ThirdMessageBean of
        // forward type 10000, after which StartFlow leads to the offline list.
        shown.contentIntent.send();
        AppTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(StartAty.class.getName(), start.getComponent().getClassName());
        assertEquals("10000", ((ThirdMessageBean) start.getSerializableExtra("ThridMessageBean")).getFwType());
        StartAty restarted = BgTestSupport.start(StartAty.class, start);
        Intent offline = StartFlow.nextStarted(restarted, 10000);
        assertEquals(V3NormalVideoListAty.class.getName(), offline.getComponent().getClassName());

        // The batch is read before young mode empties the list, so its first file can still be
        // checked afterwards.
        List<DownloadVideo> batch = auto();
        YoungModeManager.getInstance().setStatusAndNotify("1"); // young mode drops the batch
        AppTestSupport.idleUntil(() -> auto() == null || auto().isEmpty(), 5000);
        assertFalse(new File(batch.get(0).getLocalPath()).exists());

        // With earlier starts cleared, the next started service can only come from the alarm.
        shadowOf(app).clearStartedServices();
        alarm.operation.send(); // an hour later
        AppTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null, 5000);
        assertEquals(DownLoadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** No fetch on mobile data or in young mode; with the setting off a batch is fetched but not kept; one fetch per five minutes. */
    @Test
    public void autoDownloadsKeepToWifiTheSettingTheIntervalAndYoungMode() {
        Application app = RuntimeEnvironment.getApplication();
        String fetch = "/clt/jsp/v4/getOfflineConts.jsp";
        // Phase one: Wi-Fi but young mode on, so no fetch after a second of pumping.
        YoungModeManager.getInstance().setStatus("1");
        BgTestSupport.network(true);
        BgTestSupport.startService(new Intent(app, DownLoadService.class));
        long before = requests(fetch);
        BgTestSupport.announceNetwork();
        BgTestSupport.pump(1000);
        assertEquals(before, requests(fetch));
        // The service is closed so the next phase starts it again with the new settings.
        BgTestSupport.close();

        YoungModeManager.getInstance().setStatus("0");
        // Phase two: young mode off and the setting off, on mobile data; still no fetch.
        SharedHelper2.getInstance().putBoolean("IS_FREE_FLOW_OPEN", false);
        BgTestSupport.network(false);
        BgTestSupport.startService(new Intent(app, DownLoadService.class));
        BgTestSupport.announceNetwork();
        BgTestSupport.pump(1000);
        assertEquals(before, requests(fetch));

        BgTestSupport.network(true);
        BgTestSupport.announceNetwork();
        // Back on Wi-Fi, one fetch happens even with the setting off, yet no download of type 1 is
        // kept.
        AppTestSupport.idleUntil(() -> requests(fetch) == before + 1, 5000);
        BgTestSupport.pump(1000);
        assertEquals(0, DownloadDao.getInstance().countByTypeAndStatuses("1", null));
        // A second announcement right after falls inside the five-minute interval, so the count
        // stays one above the starting count.
        BgTestSupport.announceNetwork();
        BgTestSupport.pump(1000);
        assertEquals(before + 1, requests(fetch));
    }
}
