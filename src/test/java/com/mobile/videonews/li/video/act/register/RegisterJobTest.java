/*
 * This test walks through sign-up from the password login page. It opens the register page from
 * the title bar, enters a mobile number, asks for a code, and reads that code back from the test
 * server. It ticks the check box, commits, and follows on to the page where a name and password
 * are chosen. A short password is rejected and the user stays logged out, while a longer one logs
 * the user in. The test then checks the stored nickname and mobile number and that the register
 * page is finishing. Privacy is agreed before the test, and MineTestSupport closes the pages
 * afterwards.
 */
package com.mobile.videonews.li.video.act.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.login.LoginNormalAty;
import com.mobile.videonews.li.video.act.login.MineTestSupport;
import com.mobile.videonews.li.video.app.MelsaNorApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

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
        // Closes the pages opened by the test, so none of them carry into the next test.
        MineTestSupport.closeAll();
    }

    @Test
    public void registersWithACodeThenNameAndPassword() {
        // The same number is used to fetch the code from the server and to check the mobile number
        // on the new account.
        String mobile = "13900000011";
        LoginNormalAty login = MineTestSupport.openPasswordPage();
        login.findViewById(R.id.tv_title_bar_right).performClick();
        RegisterAty register = MineTestSupport.follow(login, RegisterAty.class);
        ((EditText) register.findViewById(R.id.edtTxt_register_account)).setText(mobile);
        // The code request goes to the server, and the wait below lasts until the server has
        // recorded a code for this number.
        register.findViewById(R.id.tv_code_reacquire).performClick();
        AppTestSupport.idleUntil(() -> AppTestSupport.server().lastVerCode(mobile) != null, 10000);
        ((EditText) register.findViewById(R.id.edtTxt_register_code)).setText(AppTestSupport.server().lastVerCode(mobile));
        // The check box is ticked before commit is tapped.
        register.findViewById(R.id.v_login_check).performClick();
        register.findViewById(R.id.tv_user_register_commit).performClick();
        // Commit only reaches the next page after a server reply, so this waits for an activity to
        // be started before following it.
        AppTestSupport.idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null, 10000);
        UserCreateAty create = MineTestSupport.follow(register, UserCreateAty.class);

        ((EditText) create.findViewById(R.id.edtTxt_user_create_name)).setText("New Viewer");
        ((EditText) create.findViewById(R.id.edtTxt_user_create_password)).setText("abc");
        create.findViewById(R.id.tv_user_create_commit).performClick();
        // The failure tip is read right after the click with no idling, and the user is still
        // logged out.
        assertEquals(create.getString(R.string.creat_password_failtip),
                ((TextView) create.findViewById(R.id.tv_mypage_usercreate_error_tips)).getText().toString());
        assertFalse(MelsaNorApplication.getInstance().isLoggedIn());

        ((EditText) create.findViewById(R.id.edtTxt_user_create_password)).setText("abc12345");
        create.findViewById(R.id.tv_user_create_commit).performClick();
        // The longer password "abc12345" is accepted, and this waits until the application reports
        // a logged-in user.
        AppTestSupport.idleUntil(() -> MelsaNorApplication.getInstance().isLoggedIn(), 10000);
        assertEquals("New Viewer", MelsaNorApplication.getInstance().getUserInfo().getNickname());
        assertEquals(mobile, MelsaNorApplication.getInstance().getUserInfo().getMobile());
        // The register page is finishing once the account has been created.
        assertTrue(register.isFinishing());
    }
}
