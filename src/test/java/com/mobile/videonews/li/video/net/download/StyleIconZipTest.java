package com.mobile.videonews.li.video.net.download;

import static org.junit.Assert.assertTrue;


import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.act.StartAty;
import com.mobile.videonews.li.video.act.StartFlow;
import com.mobile.videonews.li.video.ads.StylePicManager;
import com.mobile.videonews.li.video.download.BgTestSupport;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StyleIconZipTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @After
    public void close() {
        BgTestSupport.close();
        AppTestSupport.server().setConfigJson("iconZipBigUrl", null);
        // pack pictures go through ImageView.setImageURI, which Robolectric cannot decode: later pages keep the built-in icons
        StylePicManager.getInstance().updateStylePic("");
    }

    /** The start's config names a tab icon pack: it is downloaded, unpacked where the main tabs look for it, and remembered. */
    @Test
    public void startDownloadsAndUnpacksTheTabIconPack() throws Exception {
        AppTestSupport.agreePrivacy();
        SharedHelper2.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE", SystemUtils.getVersionCode(RuntimeEnvironment.getApplication()));
        SharedHelper2.getInstance().putString("APP_PRI_USER_VERSION", "0");
        SharedHelper2.getInstance().putString("STYLE_PIC_URL", "");
        AppTestSupport.server().setConfigJson("iconZipBigUrl", "\"/media/style/main-tab-icons.zip\"");

        BgTestSupport.start(StartAty.class, StartFlow.launcherIntent());
        String url = AppTestSupport.server().baseUrl() + "/media/style/main-tab-icons.zip";
        // where applyIcon looks (fixed when the manager is first made, in this or an earlier test of the run)
        java.lang.reflect.Field saveDir = StylePicManager.class.getDeclaredField("saveDir");
        saveDir.setAccessible(true);
        File dir = new File((String) saveDir.get(StylePicManager.getInstance()));
        assertTrue(dir.getPath().endsWith("appReplace"));
        StartFlow.run(() -> url.equals(SharedHelper2.getInstance().getString("STYLE_PIC_URL", "")), 10000);
        for (int i = 1; i <= 5; i++) {
            assertTrue(new File(dir, "tab" + i + ".png").length() > 0);
            assertTrue(new File(dir, "tab" + i + "_s.png").length() > 0);
        }
        // once the download task is done, nothing holds the pack open
        String zip = new File(dir, "mainTabPicZip.zip").getCanonicalPath();
        StartFlow.run(() -> openHandles(zip) == 0, 3000);
    }

    private static int openHandles(String path) {
        int open = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().startsWith(path)) {
                    open++;
                }
            } catch (IOException closed) {
                // closed while listing
            }
        }
        return open;
    }
}
