/*
 * Covers password sign-in and what depends on a session: the headers later requests carry, the
 * refusal of a wrong password, sign-out from the settings' account page, re-sign-in on an expired
 * token, and leaving the code page mid-request. Tests enter through MineTestSupport as a user
 * would. They synchronise by idling the main looper until a condition holds, by watching OkHttp's
 * running calls, or by reading the server's log. Several tests use the same mobile and password.
 */
package com.mobile.videonews.li.video.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.net.http.OkHttpManager;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.act.modify.AccountEditAty;
import com.mobile.videonews.li.video.act.setting.SettingAty;
import com.mobile.videonews.li.video.app.HttpRequestConfig;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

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
    public void signsInWithPasswordAndSendsTheSessionInHeaders() {
        // Returns only once the app reports a session.
        MainTabAty main = MineTestSupport.signIn("13800000002", "pass1234");
        shadowOf(Looper.getMainLooper()).idle();
        // Once signed in, the mine tab shows the user info block in place of the sign-in panel.
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_logined_userinfo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.content_login_person).getVisibility());

        MelsaNorApplication app = MelsaNorApplication.getInstance();
        assertTrue(app.isLoggedIn());
        // The password path leaves login type 0.
        assertEquals(0, app.getLoginType());
        Map<String, String> headers = HttpRequestConfig.getInstance().getHeaders();
        // The user id and long token headers hold the same values the app keeps, so requests built
        // with these headers carry the session.
        assertEquals(app.getLoginUserId(), headers.get(HttpRequestConfig.USER_ID_HEADER));
        assertFalse(headers.get(HttpRequestConfig.LONG_TOKEN_HEADER).isEmpty());
        assertEquals(app.getUserToken(), headers.get(HttpRequestConfig.LONG_TOKEN_HEADER));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginNormalAty page = MineTestSupport.openPasswordPage();
        MineTestSupport.submitPassword(page, "13800000002", "nope0000");
        TextView tips = page.findViewById(R.id.tv_mypage_login_error_tips);
        // The error tip becomes visible only after the server's answer is handled, so the test
        // waits on its visibility rather than on time.
        AppTestSupport.idleUntil(() -> tips.getVisibility() == View.VISIBLE, 10000);

        assertEquals("Wrong account or password", tips.getText().toString());
        assertFalse(MelsaNorApplication.getInstance().isLoggedIn());

        // the user agreement under the form opens the page the loading answer names
        page.findViewById(R.id.tv_mypage_user_login_agreement).performClick();
        WebView web = MineTestSupport.follow(page, CommonWebViewAty.class).findViewById(R.id.wv_common_html);
        AppTestSupport.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10000);
        assertEquals(AppTestSupport.server().baseUrl() + "/web/page/user-agreement", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void signsOutFromTheAccountPageOfTheSettings() {
        MainTabAty main = MineTestSupport.signIn("13800000002", "pass1234");
        // Read while still signed in, so it can be matched against the logout line in the server
        // log.
        String userId = MelsaNorApplication.getInstance().getLoginUserId();
        main.findViewById(R.id.rv_mypage_settings).performClick();
        SettingAty settings = MineTestSupport.follow(main, SettingAty.class);
        settings.findViewById(R.id.rv_mypage_settings_user_set).performClick();
        AccountEditAty account = MineTestSupport.follow(settings, AccountEditAty.class);
        // The page's profile refresh lands before the user taps on.
        AppTestSupport.idleUntil(() -> OkHttpManager.getInstance().getClient().dispatcher().runningCallsCount() == 0, 10000);
        // Then drains the main looper so the answers posted back are applied before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        account.findViewById(R.id.rv_mypage_settings_log_out).performClick();
        // In the dialog the log-out row opens, the left button is the one that leads to sign-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_h_left).performClick();
        AppTestSupport.idleUntil(() -> !MelsaNorApplication.getInstance().isLoggedIn(), 10000);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(account.isFinishing());
        // After sign-out the long token header holds an empty string; it is not removed.
        assertEquals("", HttpRequestConfig.getInstance().getHeaders().get(HttpRequestConfig.LONG_TOKEN_HEADER));
        assertTrue(AppTestSupport.server().logLines().stream()
                .anyMatch(l -> l.contains("/clt/v4/logout.msp") && l.contains("user=" + userId + " -> 1")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_login_person).getVisibility());
    }

    @Test
    public void expiredTokenSignsInAgainAndRepeatsTheRequest() {
        MineTestSupport.signIn("13800000002", "pass1234");
        // the mine page's own requests end first: each that met the expiry would sign in again beside ours
        AppTestSupport.idleUntilNoRequests();
        String firstToken = MelsaNorApplication.getInstance().getUserToken();
        // Makes the server refuse the tokens it has issued, so the next request meets an expired
        // session.
        AppTestSupport.server().expireTokens();

        final LoginProtocol[] answer = {null};
        // A direct API call rather than a screen, so its success shows that the request was sent
        // again after the app signed in anew.
        ApiRequests.getMyUserInfo(new DataCallback<LoginProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(LoginProtocol data) {
                answer[0] = data;
            }

            @Override
            public void onError(String code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        AppTestSupport.idleUntil(() -> answer[0] != null, 10000);

        assertTrue(MelsaNorApplication.getInstance().isLoggedIn());
        // A new token shows that a fresh sign-in happened, not that the old token was still
        // accepted.
        assertNotEquals(firstToken, MelsaNorApplication.getInstance().getUserToken());
        // The repeated request answers for the signed-in user.
        assertEquals(MelsaNorApplication.getInstance().getLoginUserId(), answer[0].getUserInfo().getUserId());
    }

    /** The user asks for a code and leaves the sign-in page before it is sent: the late answer finds no page. */
    @Test
    public void leavingWhileTheCodeIsSentDoesNotCrash() {
        // Started through a controller rather than open, so the test can drive the lifecycle
        // itself.
        ActivityController<LoginAty> login = AppTestSupport.start(LoginAty.class, new Intent(RuntimeEnvironment.getApplication(), LoginAty.class));
        ((EditText) login.get().findViewById(R.id.edtTxt_login_account)).setText("13800000002");
        login.get().findViewById(R.id.tv_code_reacquire).performClick();
        // The screen is destroyed while the code request is still out.
        login.pause().stop().destroy();
        // Waiting until no requests remain lets the late answer arrive; the test passes if
        // handling it throws nothing.
        AppTestSupport.idleUntilNoRequests();
    }
}
