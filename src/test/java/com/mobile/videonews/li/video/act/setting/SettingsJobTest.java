/*
 * These tests drive the settings page and its sub-pages through their views and check the results
 * in the AppSettings and YoungModeManager singletons. The first test flips the switches, picks a
 * clarity from a popup, clears a cache file it planted, and follows the links to the network check
 * and welcome pages. The second test runs the network check and shows that copying its report lets
 * a new check start. The third test sets youth mode, checks that content is limited, changes the
 * password and closes the mode with the new one. The server is started once for the class, privacy
 * is agreed before each test, and all pages are closed after each.
 */
package com.mobile.videonews.li.video.act.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.WelcomeAty;
import com.mobile.videonews.li.video.act.login.MineTestSupport;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.mine.NetCheckAty;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.widget.SwitchView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @BeforeClass
    public static void startServer() {
        // Starts the shared test server once, before any test in the class runs.
        AppTestSupport.server();
    }

    @Before
    public void agree() {
        // Records the privacy agreement before each test, so the pages open without asking for it.
        AppTestSupport.agreePrivacy();
    }

    @After
    public void close() {
        // Closes every page the test opened, so none of them carry into the next test.
        MineTestSupport.closeAll();
    }

    /**
     * Taps the settings row on the given main page and returns the SettingAty that the tap
     * started.
     */
    static SettingAty openSettings(MainTabAty main) {
        main.findViewById(R.id.rv_mypage_settings).performClick();
        return MineTestSupport.follow(main, SettingAty.class);
    }

    /** A switch takes a tap (down and up at one point) and then its animation. */
    static void tap(View view) {
        // Down and up share one timestamp and the point (1, 1), so the switch sees a tap and not a
        // drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the main looper for one second so the switch animation ends before its state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void switchesChoicesAndCacheClearingAreKept() throws Exception {
        // Plants a file of 300 × 1024 = 307,200 bytes in the image folder; the cache label later
        // shows it as "0.3M".
        File cached = new File(StoragePaths.getImageDir(), "cached.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        // Forces the traffic tip off, so the switch starts off and a single tap must turn it on.
        AppSettings.getInstance().setMobileTrafficTip(false);
        SettingAty settings = openSettings(MineTestSupport.openMineTab());
        SwitchView gprs = settings.findViewById(R.id.tglBtn_mypage_settings_gprs_switch);
        assertFalse(gprs.getSwitchStatus());
        tap(gprs);
        assertTrue(AppSettings.getInstance().isMobileTrafficTip());
        // The current value is read first because nothing resets it, so the assertion checks only
        // that the tap flipped it.
        boolean autoPlay = AppSettings.getInstance().isAutoPlayInDetail();
        tap(settings.findViewById(R.id.tglBtn_mypage_settings_wifi_switch));
        assertEquals(!autoPlay, AppSettings.getInstance().isAutoPlayInDetail());
        boolean upload = AppSettings.getInstance().isAllowDownUploadMobileTraffic();
        tap(settings.findViewById(R.id.tglBtn_mypage_settings_updown_switch));
        assertEquals(!upload, AppSettings.getInstance().isAllowDownUploadMobileTraffic());
        tap(settings.findViewById(R.id.tglBtn_mypage_settings_push_switch));
        // One tap leaves push off, so the switch starts out on in this run.
        assertFalse(AppSettings.getInstance().isCanPush());
        // A change taken back while the switch still slides: the switch ends as it was set.
        SwitchView next = settings.findViewById(R.id.tglBtn_mypage_settings_wifi_switch_next);
        boolean shown = next.getSwitchStatus();
        long now = SystemClock.uptimeMillis();
        next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Sets the shown state back while the slide started by the tap is still running.
        next.setSwitchStatus(shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The mask keeps only the horizontal gravity bits, which are RIGHT for on and LEFT for
        // off; after one second the switch must rest where setSwitchStatus put it.
        assertEquals(shown ? Gravity.RIGHT : Gravity.LEFT, next.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        settings.findViewById(R.id.rv_mypage_settings_clarity).performClick();
        String[] clarity = settings.getResources().getStringArray(R.array.video_bit);
        // Picks the fourth entry, and the stored bit value below equals its index, 3.
        MineTestSupport.clickPopupItem(clarity[3]);
        assertEquals(3, AppSettings.getInstance().getCurrentVideoBit());
        assertEquals(clarity[3], ((TextView) settings.findViewById(R.id.tv_mypage_settings_clarity_content)).getText().toString());

        TextView size = settings.findViewById(R.id.tv_mypage_settings_cache_size);
        // The size is filled in asynchronously, so this waits until the planted file is counted.
        AppTestSupport.idleUntil(() -> "0.3M".contentEquals(size.getText()), 10000);
        settings.findViewById(R.id.rv_mypage_settings_cache).performClick();
        // Dialog button 0 confirms the clearing; the label then drops to "0.0M" and the file is
        // deleted.
        MineTestSupport.clickDialogButton(0);
        AppTestSupport.idleUntil(() -> "0.0M".contentEquals(size.getText()), 10000);
        assertFalse(cached.exists());

        settings.findViewById(R.id.rv_mypage_settings_net_check).performClick();
        // The tap only starts the check page, which is read from the shadow's list of started
        // activities.
        assertEquals(NetCheckAty.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rv_mypage_settings_pear_pager).performClick();
        Intent welcome = shadowOf(settings).getNextStartedActivity();
        assertEquals(WelcomeAty.class.getName(), welcome.getComponent().getClassName());
        // The welcome page is started with StartType 1.
        assertEquals(1, welcome.getIntExtra("StartType", 0));
    }

    /** The network check: once it has run and its report is copied, a second check can be started. */
    @Test
    public void theNetworkCheckRunsAgainAfterItsReportIsCopied() {
        // Opens the check page without an intent.
        NetCheckAty check = AppTestSupport.open(NetCheckAty.class, null);
        View start = check.findViewById(R.id.tv_check_start);
        View copy = check.findViewById(R.id.tv_check_copy);
        start.performClick();
        // Start stays disabled while a check is running.
        assertFalse(start.isEnabled());
        // Copy becomes enabled once the report is ready, with a limit of 20000.
        AppTestSupport.idleUntil(copy::isEnabled, 20000);
        copy.performClick();
        // Copying the report enables start again.
        assertTrue(start.isEnabled());
    }

    /** Youth mode: level and password set twice, content limited while on, password changed, closed with it. */
    @Test
    public void youthModeIsSetLimitsContentAndClosesWithItsPassword() {
        MineTestSupport.createAccount("13900000051", "teen1234");
        // The account is created first and then signed in, and the main page from the sign-in is
        // used for the whole flow.
        MainTabAty main = MineTestSupport.signIn("13900000051", "teen1234");
        SettingAty settings = openSettings(main);
        settings.findViewById(R.id.rv_mypage_settings_young_mode).performClick();
        SetYoungOpenAty young = MineTestSupport.follow(settings, SetYoungOpenAty.class);
        young.findViewById(R.id.ll_please_chose_level).performClick();
        // Picks the entry at index 1; the status read back after setup is "2".
        MineTestSupport.clickPopupItem(young.getResources().getStringArray(R.array.young_bit)[1]);
        young.findViewById(R.id.tv_set_open).performClick();
        InputYoungSecreAty input = MineTestSupport.follow(young, InputYoungSecreAty.class);
        enter(input, "1234");
        // A second entry that differs from the first shows the young_insure_right error and does
        // not finish the page.
        enter(input, "4321");
        assertEquals(input.getString(R.string.young_insure_right), errorOf(input));
        // A fresh "1234" after the mismatch completes setup, and the page finishes.
        enter(input, "1234");
        AppTestSupport.idleUntil(input::isFinishing, 10000);
        assertTrue(YoungModeManager.getInstance().isYoungModeOn());
        assertEquals("2", YoungModeManager.getInstance().getStatus());

        main.findViewById(R.id.ll_mypage_news).performClick();
        // While the mode is on, the news row shows a toast and starts no activity.
        assertEquals(main.getString(R.string.young_tips_more), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        young.findViewById(R.id.tv_set_close1).performClick();
        InputYoungSecreAty change = MineTestSupport.follow(young, InputYoungSecreAty.class);
        enter(change, "1234");
        // The old password is checked first, and the hidden first tip shows it was accepted before
        // the new one is typed.
        AppTestSupport.idleUntil(() -> change.findViewById(R.id.tv_tip1).getVisibility() != View.VISIBLE, 10000);
        enter(change, "5678");
        // The new password "5678" is entered twice, once to set it and once to confirm it.
        enter(change, "5678");
        AppTestSupport.idleUntil(change::isFinishing, 10000);

        young.findViewById(R.id.tv_set_close).performClick();
        InputYoungSecreAty close = MineTestSupport.follow(young, InputYoungSecreAty.class);
        enter(close, "1234");
        // The rejection arrives asynchronously, so this waits for a non-empty, visible error
        // before reading it.
        AppTestSupport.idleUntil(() -> !errorOf(close).isEmpty() && close.findViewById(R.id.tv_set_insure_error_tip).getVisibility() == View.VISIBLE, 10000);
        // The old "1234" is now refused with this exact text.
        assertEquals("Wrong teen-mode password", errorOf(close));
        enter(close, "5678");
        // The changed password closes the mode, and the page finishes.
        AppTestSupport.idleUntil(close::isFinishing, 10000);
        assertFalse(YoungModeManager.getInstance().isYoungModeOn());
    }

    /**
     * Types the password into the page's entry field, then taps the confirm button.
     */
    private static void enter(InputYoungSecreAty page, String pwd) {
        ((EditText) page.findViewById(R.id.edtTxt_login_account)).setText(pwd);
        page.findViewById(R.id.tv_set_insure).performClick();
    }

    /**
     * Reads the text of the error tip, which is empty when no error has been shown.
     */
    private static String errorOf(InputYoungSecreAty page) {
        return ((TextView) page.findViewById(R.id.tv_set_insure_error_tip)).getText().toString();
    }
}
