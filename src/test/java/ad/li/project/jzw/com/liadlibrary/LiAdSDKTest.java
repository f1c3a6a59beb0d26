/*
 * Exercises the ad library inside the app. It covers the home feed's ad card with its exposure,
 * click and ad-log traffic, cache lookups for slots that get no ad, and the expansion of
 * tracking-URL macros. It also covers resumable ad media downloads and posting an ad log with
 * Chinese text. Tests share one test server per class and put back any config they change in
 * finally blocks. ErrorWatcher hears AD_IS_ERROR events on the RxBus.
 */
package ad.li.project.jzw.com.liadlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ad.li.project.jzw.com.liadlibrary.Lua.LiLuaADUtils;
import ad.li.project.jzw.com.liadlibrary.Net.DownloadRequest;
import ad.li.project.jzw.com.liadlibrary.Net.Request.HttpRequest;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetResultInterface;
import ad.li.project.jzw.com.liadlibrary.Util.DeviceUtils;
import ad.li.project.jzw.com.liadlibrary.Util.MD5Utils;
import ad.li.project.jzw.com.liadlibrary.Util.PathUtils;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.bean.ADCacheBaseBean;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.luaj.vm2.LuaValue;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** The banner ads of the feeds: the ad library asks the ad service, runs the creative's script and tracks it. */
@RunWith(RobolectricTestRunner.class)
public class LiAdSDKTest {

    /**
     * Title of the creative served for the feed slot. Finding a view with this text proves the ad
     * card was bound.
     */
    private static final String TITLE = "Weekend market on the harbor";
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @Test
    public void theHomeFeedAdCardShowsTheServedCreativeAndTracksExposureAndClick() {
        AppTestSupport.agreePrivacy();
        // Points the home feed at slot ad-feed-1 and keeps the previous value so that finally can
        // restore it.
        String old = server.setConfigJson("homeAdLid", "\"ad-feed-1\"");
        ActivityController<MainTabAty> main = null;
        try {
            main = AppTestSupport.start(MainTabAty.class, null);
            MainTabAty aty = main.get();
            RecyclerView list = aty.findViewById(R.id.recycler_list);
            AppTestSupport.idleUntil(() -> list.getAdapter() != null && adCard(list) >= 0, 10000);
            int card = adCard(list);
            // the card is bound when the ad is ready (AD_IS_READY redraws it): bring it on screen alone
            AppTestSupport.idleUntil(() -> {
                list.scrollToPosition(card);
                list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 320, 200);
                return AdViews.text(list, TITLE) != null;
            }, 10000);
            AppTestSupport.idleUntil(() -> AdViews.tracked(server, "ev=exp, cid=9011"), 5000);
            // The tracking line must carry the package name, os=0 and a timestamp. The device id
            // stays the literal __IMEI__ macro.
            assertTrue(AdViews.tracked(server, "app=" + aty.getPackageName() + ", did=__IMEI__, os=0, ts="));
            // and the ad log of the exposure went to the ad service's log address
            AppTestSupport.idleUntil(() -> server.receivedLogs().stream()
                    .anyMatch(l -> l.startsWith("[{") && l.contains("\"act\":\"exp\"") && l.contains("\"lid\":\"ad-feed-1\"")), 5000);

            AdViews.text(list, TITLE).performClick();
            // Clicking the title must start an activity whose intent URI contains the landing page
            // on the test server, and it must then log a click for creative 9011.
            Intent web = shadowOf(aty).getNextStartedActivity();
            assertNotNull(web);
            assertTrue(web.toUri(0), web.toUri(0).contains(server.baseUrl() + "/web/page/about-us"));
            AppTestSupport.idleUntil(() -> AdViews.tracked(server, "ev=clk, cid=9011"), 5000);
        } finally {
            server.setConfigJson("homeAdLid", old);
            if (main != null) {
                main.pause().stop().destroy();
            }
        }
    }

    /**
     * Returns the first adapter position with view type 4, or -1 when there is none. Callers wait
     * for a result of 0 or more.
     */
    private static int adCard(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 4) {
                return i;
            }
        }
        return -1;
    }

    /** Told AD_IS_ERROR, as the feeds are. */
    public static class ErrorWatcher {
        final java.util.List<String> lids = new java.util.ArrayList<>();

        @com.hwangjr.rxbus.annotation.Subscribe(tags = {@com.hwangjr.rxbus.annotation.Tag("AD_IS_ERROR")})
        public void onAdError(Object bean) {
            lids.add(((ADCacheBaseBean) bean).getcId());
        }
    }

    @Test
    public void slotsWithoutARunningPlanReportAnErrorAndStayEmpty() {
        ErrorWatcher watcher = new ErrorWatcher();
        com.hwangjr.rxbus.RxBus.get().register(watcher);
        try {
            // Both slots are checked the same way. The first lookup returns null, then an error
            // event arrives whose id equals the slot's lid, and a second lookup still returns
            // null, so a failure caches nothing.
            for (String lid : new String[]{"ad-none", "ad-ended"}) {
                AdLocInfo slot = new AdLocInfo();
                slot.setLid(lid);
                slot.setShowType("1");
                assertEquals(null, AdCacheManager.getInstance().getCachedAd(RuntimeEnvironment.getApplication(), "ADCacheHot", slot, 320));
                AppTestSupport.idleUntil(() -> watcher.lids.contains(lid), 5000);
                assertEquals(null, AdCacheManager.getInstance().getCachedAd(RuntimeEnvironment.getApplication(), "ADCacheHot", slot, 320));
            }
        } finally {
            com.hwangjr.rxbus.RxBus.get().unregister(watcher);
            // Clearing ADCacheHot keeps these slots' state out of later tests.
            AdCacheManager.getInstance().clearCache("ADCacheHot");
        }
    }

    @Test
    public void trackingMacrosTakeTheDeviceValuesKnownAndKeepTheOthers() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // DeviceUtils.init reads the granted phone-state permission, the shadow IMEI and the
        // Android id set just above.
        DeviceUtils.init(RuntimeEnvironment.getApplication());

        String url = LiLuaADUtils.replaceADURL(LuaValue.valueOf(
                "http://t/?i=__IMEI__&a=__ANDROIDID__&a1=__ANDROIDID1__&k=__AKEY__&os=__OS__&o=__OAID__&ts=__TS__")).tojstring();
        // Worked case: __IMEI__ and __ANDROIDID__ become the MD5 of 860000000000001 and of a1b2c3.
        // __ANDROIDID1__ becomes the raw a1b2c3, __AKEY__ the package name and __OS__ 0, while
        // __OAID__ stays as written.
        assertTrue(url, url.startsWith("http://t/?i=" + MD5Utils.MD5("860000000000001") + "&a=" + MD5Utils.MD5("a1b2c3")
                + "&a1=a1b2c3&k=" + RuntimeEnvironment.getApplication().getPackageName() + "&os=0&o=__OAID__&ts="));
        // __TS__ becomes exactly 13 digits, the length of a current millisecond timestamp.
        assertTrue(url, url.substring(url.indexOf("&ts=") + 4).matches("\\d{13}"));
        // A nil Lua argument gives the empty string.
        assertEquals("", LiLuaADUtils.replaceADURL(LuaValue.NIL).tojstring());
    }

    @Test
    public void aPausedResumableDownloadIsNotTheCachedFileUntilItEnds() {
        String url = server.baseUrl() + "/media/video/ad-resume.mp4";
        String path = PathUtils.getDownlodFileName(url);
        String[] result = new String[1];
        NetResultInterface done = new NetResultInterface() {
            public void onPreLoad() {
            }

            public void onProgress(int progress) {
            }

            public void onResult(String r) {
                result[0] = r;
            }

            public void onError() {
            }
        };
        DownloadRequest first = new DownloadRequest(RuntimeEnvironment.getApplication(), url, "", done);
        first.startDownload();
        first.pauseDownload(); // kept after its first chunk
        AppTestSupport.idleUntil(() -> PathUtils.getFileLength(path) > 0, 5000);
        // While only part of the file is on disk, checkAdSourceFile reports the empty string, not
        // the download path.
        assertEquals("", PathUtils.checkAdSourceFile(url, ""));

        // A second request for the same URL finishes the download. Only after onResult does
        // checkAdSourceFile return the path, and the file is then over 1024 bytes.
        new DownloadRequest(RuntimeEnvironment.getApplication(), url, "", done).startDownload();
        AppTestSupport.idleUntil(() -> result[0] != null, 5000);
        assertEquals(path, PathUtils.checkAdSourceFile(url, ""));
        assertTrue(PathUtils.getFileLength(path) > 1024);
    }

    @Test
    public void anAdLogWithChineseTextReachesTheAdServiceIntact() {
        String body = "[{\"act\":\"exp\",\"title\":\"周末集市\"}]";
        // The server's reply comes back as the string shown, and its logged copy must begin with
        // exactly the posted text, Chinese characters included.
        assertEquals("{\"result\":\"ok\"}", HttpRequest.post(server.baseUrl() + "/ad/postAdDatas", body));
        assertTrue(server.receivedLogs().stream().anyMatch(l -> l.startsWith(body)));
    }
}
