/*
 * Checks that SettingAty's storage-path line follows SD card mount broadcasts while the page is
 * resumed and ignores them once it is paused. card sends a media broadcast for a card path and
 * runs the main looper so the receiver acts. After each test the screens close and the disk cache
 * path returns to 0, because AppSettings outlives a test.
 */
package com.mobile.videonews.li.video.broadcastreceiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.setting.SettingAty;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.download.BgTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UsbReceiverTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @After
    public void close() {
        AppTestSupport.closeAll();
        AppSettings.getInstance().setDiskCachePath(0);
    }

    /**
     * Sends the broadcast through the application, then pump(200) runs the main looper in two 100
     * ms steps so the receiver's work happens before the caller asserts.
     */
    private static void card(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("file:///storage/sdcard1")));
        BgTestSupport.pump(200);
    }

    /** While the settings page shows, a mounted card refreshes the storage line; once it is left, broadcasts no longer reach it. */
    @Test
    public void mountedCardRefreshesTheStoragePathWhileSettingsShow() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SettingAty> page = AppTestSupport.start(SettingAty.class, new Intent(app, SettingAty.class));
        TextView path = page.get().findViewById(R.id.tv_mypage_settings_storage_path);
        // The shown name is looked up by the disk cache path setting: path 0 shows names[0], and
        // path 1 shows names[1].
        String[] names = app.getResources().getStringArray(R.array.storage_path);
        assertEquals(names[0], path.getText().toString());

        AppSettings.getInstance().setDiskCachePath(1);
        // An unmount does not refresh the line: the setting is already 1, yet the line still shows
        // names[0].
        card(Intent.ACTION_MEDIA_UNMOUNTED);
        assertEquals(names[0], path.getText().toString());
        card(Intent.ACTION_MEDIA_MOUNTED);
        assertEquals(names[1], path.getText().toString());

        // Once paused, the page no longer hears the broadcast, so the line keeps names[1] even
        // though the setting is back to 0.
        page.pause();
        AppSettings.getInstance().setDiskCachePath(0);
        card(Intent.ACTION_MEDIA_MOUNTED);
        assertEquals(names[1], path.getText().toString());
        page.stop().destroy();
    }
}
