package com.mobile.videonews.li.video.net.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ZipUtils;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.act.StartAty;
import com.mobile.videonews.li.video.act.StartFlow;
import com.mobile.videonews.li.video.ads.StylePicManager;
import com.mobile.videonews.li.video.download.BgTestSupport;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StyleIconZipTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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

    /** Packs with Chinese names zip, list and unpack under those names, and listing leaves the pack closed. */
    @Test
    public void zipListAndUnzipKeepChineseNames() throws Exception {
        File dir = tmp.getRoot();
        File home = new File(dir, "首页.png");
        File mine = new File(dir, "我的.png");
        Files.write(home.toPath(), new byte[]{1});
        Files.write(mine.toPath(), new byte[]{2});
        File zip = new File(dir, "icons.zip");
        ZipUtils.zipFiles(Arrays.asList(home, mine), zip);
        assertEquals(Arrays.asList("首页.png", "我的.png"), ZipUtils.listEntryNames(zip));
        assertEquals(0, openHandles(zip.getCanonicalPath()));
        ZipUtils.unzip(zip, new File(dir, "out").getPath());
        assertEquals(1, new File(dir, "out/首页.png").length());
    }

    /** A pack that lists a folder before the files in it unpacks them into that folder; an entry without a comment has none. */
    @Test
    public void unzipMakesFolderEntriesFolders() throws Exception {
        File dir = tmp.getRoot();
        File zip = new File(dir, "icons.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("tabs/"));
            out.putNextEntry(new ZipEntry("tabs/tab1.png"));
            out.write(1);
        }
        ZipUtils.unzip(zip, new File(dir, "all").getPath());
        assertEquals(1, new File(dir, "all/tabs/tab1.png").length());
        assertEquals(Collections.singletonList(new File(dir, "some/tabs/tab1.png")), ZipUtils.unzipMatching(zip, new File(dir, "some").getPath(), ""));
        assertNull(ZipUtils.getEntryComment((ZipEntry) ZipUtils.listEntries(zip).nextElement()));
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
