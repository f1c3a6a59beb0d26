/*
 * Checks what MelsaNorApplication sets up when Robolectric boots it: the shared instance, the
 * SharedHelper2 settings store, the one-time copy of legacy settings, the API hosts and the
 * uncaught-exception handler. The server URL property is set in BeforeClass, before Robolectric
 * creates the application for the first test, and cleared in AfterClass so later classes see no
 * override.
 */
package com.mobile.videonews.li.video.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.net.http.api.ApiPaths;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MelsaNorApplicationTest {

    @BeforeClass
    public static void pointAtLocalServer() {
        System.setProperty(MelsaNorApplication.SERVER_URL_KEY, "http://127.0.0.1:1/");
    }

    @AfterClass
    public static void clearServer() {
        System.clearProperty(MelsaNorApplication.SERVER_URL_KEY);
    }

    @Test
    public void bootsAndOpensTheSettingsStore() {
        assertSame(RuntimeEnvironment.getApplication(), MelsaNorApplication.getInstance());
        SharedHelper2.getInstance().putString("TEST_KEY", "stored");
        assertEquals("stored", SharedHelper2.getInstance().getString("TEST_KEY", ""));
    }

    @Test
    public void legacySettingsAreCopiedOnlyOnce() {
        // an update from the version that kept the settings in share_default, holding the flag as false
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedHelper2.DEFAULT_PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("APP_ALREADY_MOVE_CATCH", false).putBoolean("IS_CAN_PUSH", true).commit();
        // With the flag false in the new store as well, the next call treats the settings as not
        // yet moved and copies share_default, IS_CAN_PUSH true among them.
        SharedHelper2.getInstance().putBoolean("APP_ALREADY_MOVE_CATCH", false);
        SharedHelper2.getInstance().migrateDefaults();
        // Records the user's later choice after the copy.
        AppSettings.getInstance().setCanPush(false);
        // the next start keeps the user's choice
        SharedHelper2.getInstance().migrateDefaults();
        // Had the second call copied share_default again, IS_CAN_PUSH would be back to true and
        // this would fail.
        assertFalse(AppSettings.getInstance().isCanPush());
    }

    @Test
    public void takesTheServerHostFromTheSetting() {
        for (String host : ApiPaths.hostUrls) {
            assertEquals("http://127.0.0.1:1", host);
        }
    }

    @Test
    public void doesNotInstallTheCrashHandlerUnderTests() {
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }
}
