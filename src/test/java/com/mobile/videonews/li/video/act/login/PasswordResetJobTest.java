/*
 * Walks the forgotten-password flow from end to end. An account is made on the server, the forget
 * link opens PassWordForgetAty, and a code is requested. A wrong code is refused and the right one
 * leads to CreatePasswordAty, where the new password signs the app in. Each step waits through
 * AppTestSupport.idleUntil on something observable: a server log line, a tip view, a started
 * activity or the login state.
 */
package com.mobile.videonews.li.video.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetJobTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Before
    public void agree() {
        AppTestSupport.agreePrivacy();
    }

    @After
    public void close() {
        MineTestSupport.closeAll();
    }

    @Test
    public void forgottenPasswordIsResetWithACodeAndSignsIn() {
        String mobile = "13900000021";
        // The account exists before the page opens, so the code request and the reset address a
        // registered mobile.
        MineTestSupport.createAccount(mobile, "first111");
        LoginNormalAty login = MineTestSupport.openPasswordPage();
        login.findViewById(R.id.tv_mypage_login_password_forget).performClick();
        PassWordForgetAty forget = MineTestSupport.follow(login, PassWordForgetAty.class);
        ((EditText) forget.findViewById(R.id.edtTxt_password_forget_mobile)).setText(mobile);
        forget.findViewById(R.id.tv_eamil_password_forget_reacquire).performClick();
        // Waits for the server's log of the code request for this mobile, with verType 3 rather
        // than the 1 that createAccount sends.
        AppTestSupport.idleUntil(() -> AppTestSupport.server().logLines().stream().anyMatch(
                l -> l.contains("loginName=" + mobile + " verType=3")), 10000);

        TextView tips = forget.findViewById(R.id.tv_eamil_password_forget_tips);
        ((EditText) forget.findViewById(R.id.edtTxt_password_forget_confirm)).setText("000000");
        forget.findViewById(R.id.tv_password_forget_commit).performClick();
        AppTestSupport.idleUntil(() -> tips.getVisibility() == View.VISIBLE, 10000);
        assertEquals("Wrong or expired verification code", tips.getText().toString());

        ((EditText) forget.findViewById(R.id.edtTxt_password_forget_confirm)).setText(AppTestSupport.server().lastVerCode(mobile));
        forget.findViewById(R.id.tv_password_forget_commit).performClick();
        // Peeks without consuming, because follow then takes the same intent with
        // getNextStartedActivity.
        AppTestSupport.idleUntil(() -> shadowOf(forget).peekNextStartedActivity() != null, 10000);
        CreatePasswordAty create = MineTestSupport.follow(forget, CreatePasswordAty.class);
        ((EditText) create.findViewById(R.id.edtTxt_password_confirm)).setText("second22");
        create.findViewById(R.id.tv_password_create_commit).performClick();
        // Committing the new password ends signed in, with no separate sign-in step.
        AppTestSupport.idleUntil(() -> MelsaNorApplication.getInstance().isLoggedIn(), 10000);

        assertEquals(mobile, MelsaNorApplication.getInstance().getUserInfo().getMobile());
        assertTrue(create.isFinishing());
    }
}
