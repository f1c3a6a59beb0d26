/*
 * Checks the main tab screen's switching and its state driven by bus posts. It covers which of the
 * five tab fragments is visible after taps and posts, the red dots, the one-time channel help, and
 * the update dialog driven by the start-up config. shownTab scans the fragment manager and fails
 * if two tab fragments are visible at once; tap clicks and then lets the screen settle. The update
 * test changes the server's version config for its own run and restores it in finally.
 */
package com.mobile.videonews.li.video.act.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.StartFlow;
import com.mobile.videonews.li.video.ads.StartupHelper;
import com.mobile.videonews.li.video.widget.NetFlowDialog;
import com.mobile.videonews.li.video.frag.main.MainChannelPageFrag;
import com.mobile.videonews.li.video.frag.main.MainMyPageFrag;
import com.mobile.videonews.li.video.frag.main.MainPaikeContainerFrag;
import com.mobile.videonews.li.video.frag.main.MainTopPageFrag;
import com.mobile.videonews.li.video.frag.main.SubscribeFrag;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTabAtyTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /**
     * The five tab fragment classes; shownTab and the count check ignore any other fragment in the
     * manager.
     */
    private static final java.util.List<Class<?>> TABS = java.util.Arrays.asList(MainTopPageFrag.class,
            MainChannelPageFrag.class, MainPaikeContainerFrag.class, SubscribeFrag.class, MainMyPageFrag.class);

    private static Class<?> shownTab(MainTabAty main) {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Tab fragments stay in the manager once added, so visibility, not presence, tells
            // which tab is shown.
            if (TABS.contains(f.getClass()) && !f.isHidden()) {
                assertEquals("two tabs shown", null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    private static void tap(MainTabAty main, int id) {
        main.findViewById(id).performClick();
        // 300 ms lets fragment transactions and animations run before the caller asserts.
        StartFlow.settle(300);
    }

    /** Each of the five tabs is created and shown by its tap, and the bus tags the screen listens to switch tabs too. */
    @Test
    public void tabsSwitchByTapAndByBus() {
        MainTabAty main = StartFlow.openMain();
        StartFlow.settle(500);
        // The home tab is shown first.
        assertEquals(MainTopPageFrag.class, shownTab(main));
        tap(main, R.id.lv_live_page);
        assertEquals(MainChannelPageFrag.class, shownTab(main));
        tap(main, R.id.lv_paike_page);
        assertEquals(MainPaikeContainerFrag.class, shownTab(main));
        // The user-video tab swaps its tab button for the floating camera button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rv_paike_page_icon).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.lv_paike_page).getVisibility());
        tap(main, R.id.lv_subscribe_page);
        assertEquals(SubscribeFrag.class, shownTab(main));
        // Leaving the user-video tab brings its tab button back.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lv_paike_page).getVisibility());
        // A finished offline download shows its tip on any other tab; switching to mine hides it.
        RxBus.get().post("NO_FLOW_VIDEO_MARK", Integer.valueOf(0));
        StartFlow.settle(100);
        View downloadTips = main.findViewById(R.id.layout_video_download_tips);
        assertEquals(View.VISIBLE, downloadTips.getVisibility());
        tap(main, R.id.rv_mypage);
        assertEquals(MainMyPageFrag.class, shownTab(main));
        assertEquals(View.GONE, downloadTips.getVisibility());
        assertTrue(main.isMyPageTab());
        tap(main, R.id.lv_toppage);
        assertEquals(MainTopPageFrag.class, shownTab(main));
        // After each tab has been visited, the manager holds exactly five tab fragments, so
        // switching never adds a second copy of a tab.
        assertEquals(5, main.getSupportFragmentManager().getFragments().stream().filter(f -> TABS.contains(f.getClass())).count());

        // Bus value 21 selects the channel tab and 23 the subscribe tab, as the asserts after each
        // post show.
        RxBus.get().post("FORWORDTYPE_GOTO", "21");
        StartFlow.settle(300);
        assertEquals(MainChannelPageFrag.class, shownTab(main));
        RxBus.get().post("FORWORDTYPE_GOTO", "23");
        StartFlow.settle(300);
        assertEquals(SubscribeFrag.class, shownTab(main));
        RxBus.get().post("MAIN_FRAG_HOME", new Object());
        StartFlow.settle(300);
        assertEquals(MainTopPageFrag.class, shownTab(main));
        // The tab bar hides and comes back on the bus as well.
        RxBus.get().post("CLOSE_TABLE", "1");
        StartFlow.settle(100);
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_tab_bottom).getVisibility());
        RxBus.get().post("OPEN_TABLE", "2");
        StartFlow.settle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_tab_bottom).getVisibility());
    }

    /** Red dots follow the bus marks and clear when their tab is opened; the channel help of an upgrade goes at the first touch. */
    @Test
    public void redDotsAndOnboardingHelp() {
        // StartAty stores the version a user upgraded from; before 485 the channel help is shown once.
        AppTestSupport.agreePrivacy();
        // 480 is below that mark, so this start shows the help.
        SharedHelper2.getInstance().putInt("CURRENT_SHOW_HELP_CODE", 480);
        MainTabAty main = StartFlow.openMain();
        StartFlow.settle(500);
        // The help overlay is found by its tag under the root layout.
        View help = main.findViewById(R.id.rl_activity_main_tab).findViewWithTag(MainTabAty.HELP_CHANNEL_TAG);
        assertNotNull(help);
        assertEquals(View.VISIBLE, help.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A down followed by a cancel is a touch without a click, and it is enough to dismiss the
        // help.
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertEquals(View.GONE, help.getVisibility());
        // Read back with a true default, so the check passes only if the screen wrote false.
        assertFalse(SharedHelper2.getInstance().getBoolean(MainTabAty.HELP_CHANNEL_TAG, true));

        View subscribeDot = main.findViewById(R.id.iv_subscribe_item_tipoint);
        View myDot = main.findViewById(R.id.iv_mypage_item_tipoint);
        assertEquals(View.GONE, subscribeDot.getVisibility());
        // Both marks arrive while the home tab is shown, so both dots appear.
        RxBus.get().post("SUB_CLOUMN_HAS_NEW_MARK", "2");
        RxBus.get().post("MY_PAGE_TIP_MARK", "3");
        StartFlow.settle(200);
        assertEquals(View.VISIBLE, subscribeDot.getVisibility());
        // The subscribe mark is also stored, as an unread flag.
        assertTrue(SharedHelper2.getInstance().getBoolean("HAS_NEW_SUB_READ", false));
        assertEquals(View.VISIBLE, myDot.getVisibility());

        tap(main, R.id.lv_subscribe_page);
        assertEquals(View.GONE, subscribeDot.getVisibility());
        // Read back with a true default, so this proves the flag was written as false.
        assertFalse(SharedHelper2.getInstance().getBoolean("HAS_NEW_SUB_READ", true));
        // A mark for the tab being shown sets no dot.
        RxBus.get().post("SUB_CLOUMN_HAS_NEW_MARK", "1");
        StartFlow.settle(200);
        assertEquals(View.GONE, subscribeDot.getVisibility());
        tap(main, R.id.rv_mypage);
        assertEquals(View.GONE, myDot.getVisibility());
        // A mark sent while the mine tab is shown leaves its dot off.
        RxBus.get().post("MY_PAGE_TIP_MARK", "0");
        StartFlow.settle(200);
        assertEquals(View.GONE, myDot.getVisibility());
    }

    /** A newer version in the start-up config is offered in the update dialog; "ignore this version" stops the offer. */
    @Test
    public void newerVersionIsOfferedUntilIgnored() {
        // Keeps the current version block for the restore in finally.
        String old = AppTestSupport.server().setConfigJson("version", null);
        // Raises both the version code and the version name in the block, from 712 to 800 and from
        // 7.1.2 to 8.0.0.
        AppTestSupport.server().setConfigJson("version", old.replace("712", "800").replace("7.1.2", "8.0.0"));
        try {
            // A new process: the start-up chain (config, version check, dialogs) runs again.
            StartupHelper.reset();
            StartFlow.openMain();
            // The update offer is a NetFlowDialog, and the wait ends once it is the latest dialog
            // shown.
            StartFlow.run(() -> ShadowDialog.getLatestDialog() instanceof NetFlowDialog, 10000);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertTrue(StartFlow.texts(update.getWindow().getDecorView()).contains("8.0.0"));
            // The no-remind button stores 800 as the highest ignored code.
            update.findViewById(R.id.btn_next_no_remind).performClick();
            assertFalse(update.isShowing());
            assertEquals(800, SharedHelper2.getInstance().getInt("CURRENT_IGNORE_MAX_CODE", 0));

            StartupHelper.reset();
            // A second main screen after another reset; the wait counts two loading-config fetches
            // so the version check has run again.
            AppTestSupport.start(MainTabAty.class, new Intent(RuntimeEnvironment.getApplication(), MainTabAty.class));
            StartFlow.run(() -> AppTestSupport.server().logLines().stream().filter(l -> l.contains("/clt/jsp/v4/loading.jsp")).count() >= 2, 10000);
            StartFlow.settle(500);
            // Only the first start's dialog was ever shown, because ignoring 800 stopped the
            // second offer.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NetFlowDialog).count());
        } finally {
            // Restored even when an assert fails, so later tests read the original config.
            AppTestSupport.server().setConfigJson("version", old);
        }
    }
}
