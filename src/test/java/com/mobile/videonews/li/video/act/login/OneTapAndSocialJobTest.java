/*
 * Drives the mine tab's one-tap and social sign-in buttons as a user taps them, and checks that
 * neither path yields a session. Each test starts with the privacy agreement accepted and reaches
 * the mine tab through MineTestSupport.openMineTab. The assertions read the application's login
 * state, a stored flag, the latest toast and the server's log lines.
 */
package com.mobile.videonews.li.video.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OneTapAndSocialJobTest {

    @BeforeClass
    public static void startServer() {
        // Gets the shared server once before any test; the one-tap test later reads its log lines
        // through the same call.
        AppTestSupport.server();
    }

    @Before
    public void agree() {
        // Every test starts with the privacy agreement already accepted, as for a user past the
        // first start.
        AppTestSupport.agreePrivacy();
    }

    @After
    public void close() {
        MineTestSupport.closeAll();
    }

    /** The sign-in library's native part is not in this build: one-tap reaches the helper and no answer, no session comes. */
    @Test
    public void oneTapEndsWhereTheNativeSignInServiceWouldAnswer() {
        // Granted before the tab opens, as for a user who has already allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainTabAty main = MineTestSupport.openMineTab();
        // Ticks the agreement box first; the social test below shows that an unticked box only
        // gets the agreement prompt.
        main.findViewById(R.id.v_login_check).performClick();
        main.findViewById(R.id.iv_user_login_mobile).performClick();
        // Drains the main looper so the work posted by the tap has run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MelsaNorApplication.getInstance().isLoggedIn());
        // The stored pre-init flag is read with a false default, so the check fails only if the
        // one-tap setup wrote success.
        assertFalse(SharedHelper2.getInstance().getBoolean("ONSHOT_PRE_SUCCESS_INIT", false));
        // No one-tap login request reached the server.
        assertTrue(AppTestSupport.server().logLines().stream().noneMatch(l -> l.contains("loginByAliyun")));
    }

    @Test
    public void socialSignInNeedsTheAgreementAndIsRefusedWithoutAClient() {
        MainTabAty main = MineTestSupport.openMineTab();
        main.findViewById(R.id.iv_user_login_wx).performClick();
        // With the agreement unticked, the tap only shows the agreement prompt and goes no
        // further.
        assertEquals(main.getString(R.string.mypage_login_scan_mess), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("同意"));

        // Once the box is ticked, the same button passes the agreement check and stops at the
        // missing client app instead; the second button behaves the same.
        main.findViewById(R.id.v_login_check).performClick();
        main.findViewById(R.id.iv_user_login_wx).performClick();
        assertEquals(main.getString(R.string.no_install_weixin), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.iv_user_login_qq).performClick();
        assertEquals(main.getString(R.string.no_install_qq), ShadowToast.getTextOfLatestToast());

        // The third button gets no client-app toast here; its failure shows only after the looper
        // idles, and no session results.
        main.findViewById(R.id.iv_user_login_wb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("SINA"));
        assertFalse(MelsaNorApplication.getInstance().isLoggedIn());
    }
}
