package com.mobile.videonews.li.video.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.widget.AgreementDialog;
import com.mobile.videonews.li.video.widget.CommonDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAtyTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    private static long requests(String path) {
        return AppTestSupport.server().logLines().stream().filter(l -> l.contains(" " + path + " ")).count();
    }

    /** A first start holds on the privacy dialog, declining asks again, agreeing leads to the welcome video and then the tabs. */
    @Test
    public void firstStartAsksForPrivacyThenPlaysWelcome() {
        StartAty start = AppTestSupport.open(StartAty.class, StartFlow.launcherIntent());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof AgreementDialog && privacy.isShowing());
        // Past the 5 s start timeout nothing opens while the dialog waits.
        StartFlow.settle(6000);
        assertNull(shadowOf(start).peekNextStartedActivity());

        // "Disagree" explains and offers to look again; looking again reopens the agreement.
        privacy.findViewById(R.id.btn_h_left).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CommonDialog);
        ViewGroup buttons = confirm.findViewById(R.id.lv_dialog_button);
        buttons.getChildAt(2).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof AgreementDialog && again.isShowing());
        assertNotSame(privacy, again);

        StartFlow.agreeAndGrant(start);
        Intent next = StartFlow.nextStarted(start, 10000);
        assertEquals(WelcomeAty.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        int version = SystemUtils.getVersionCode(start);
        assertEquals(version, SharedHelper2.getInstance().getInt("CURRENT_SHOW_WELCOME_CODE", 0));

        WelcomeAty welcome = AppTestSupport.open(WelcomeAty.class, next);
        long activations = requests("/clt/v4/activation.msp");
        Intent main = StartFlow.playWelcome(welcome);
        assertEquals(MainTabAty.class.getName(), main.getComponent().getClassName());
        // The welcome screen activates the install 2 s in.
        StartFlow.run(() -> SharedHelper2.getInstance().getBoolean("APP_IS_ACTIVE", false), 10000);
        assertTrue(requests("/clt/v4/activation.msp") > activations);
    }

    /** A later start of the same version shows no dialog and opens the tabs directly after its config arrived. */
    @Test
    public void laterStartGoesStraightToTheTabs() {
        // What the first start left: the agreement taken and this version's code stored.
        AppTestSupport.agreePrivacy();
        int version = SystemUtils.getVersionCode(RuntimeEnvironment.getApplication());
        SharedHelper2.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE", version);
        SharedHelper2.getInstance().putString("APP_PRI_USER_VERSION", "0");
        long loadings = requests("/clt/jsp/v4/loading.jsp");
        long activations = requests("/clt/v4/activation.msp");

        StartAty start = AppTestSupport.open(StartAty.class, StartFlow.launcherIntent());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || !shown.isShowing());
        assertEquals(View.VISIBLE, start.findViewById(R.id.ll_cont_frame_top).getVisibility());
        // Not before the 800 ms minimum, then as soon as the loading config is in.
        StartFlow.settle(500);
        assertNull(shadowOf(start).peekNextStartedActivity());
        Intent next = StartFlow.nextStarted(start, 10000);
        assertEquals(MainTabAty.class.getName(), next.getComponent().getClassName());
        assertTrue(requests("/clt/jsp/v4/loading.jsp") > loadings);
        assertTrue(requests("/clt/v4/activation.msp") > activations);
        StartFlow.run(() -> SharedHelper2.getInstance().getBoolean("APP_IS_ACTIVE", false), 10000);
    }
}
