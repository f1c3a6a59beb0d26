/*
 * Walks the account-closing flow under Robolectric against the test server: the settings path to
 * the account page, the closing checks page, the agreement web page and a check's detail page.
 * Before each test, consent is given and the start configuration is loaded, and
 * MineTestSupport.closeAll runs after each. One test closes a new account and confirms it from the
 * server log and the sign-out; the other uses an account whose asset check fails and clears that
 * check through its detail page.
 */
package com.mobile.videonews.li.video.act.modify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.login.MineTestSupport;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountClosingJobTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Before
    public void agree() {
        AppTestSupport.agreePrivacy();
        // Loaded before every test, alongside consent.
        MineTestSupport.loadStartConfig();
    }

    @After
    public void close() {
        MineTestSupport.closeAll();
    }

    /** Both checks pass, the agreement page is accepted and the server closes the account. */
    @Test
    public void closesAnAccountThroughTheChecksAndTheAgreement() {
        MineTestSupport.createAccount("13900000041", "gone1234");
        // Reuses ProfileJobTest's path through settings to the account page.
        AccountEditAty account = ProfileJobTest.openAccountPage(MineTestSupport.signIn("13900000041", "gone1234"));
        // Read before closing, because the server's log line is matched against this id after the
        // app has signed out.
        String userId = MelsaNorApplication.getInstance().getLoginUserId();
        account.findViewById(R.id.rv_mypage_settings_off_account).performClick();
        OffAccountAty checks = MineTestSupport.follow(account, OffAccountAty.class);
        TextView next = checks.findViewById(R.id.tv_check_button);
        // The checks are answered by the server; the button reads 下一步 only when both pass, which
        // is what the test waits for.
        AppTestSupport.idleUntil(() -> "下一步".contentEquals(next.getText()), 10000);

        next.performClick();
        CommonWebViewAty agreement = MineTestSupport.follow(checks, CommonWebViewAty.class);
        // The agreement page is told which text to show through the urlType extra, and the URL it
        // loads is built from the server's base URL.
        assertEquals("Destroy_agreement", agreement.getIntent().getStringExtra("urlType"));
        WebView web = agreement.findViewById(R.id.wv_common_html);
        AppTestSupport.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10000);
        assertEquals(AppTestSupport.server().baseUrl() + "/web/page/destroy-agreement", shadowOf(web).getLastLoadedUrl());
        agreement.findViewById(R.id.tv_check_button2).performClick();
        // Button 1 of the confirmation dialog that the agreement's accept button opens; the
        // closing is then confirmed by the app signing out.
        MineTestSupport.clickDialogButton(1);
        AppTestSupport.idleUntil(() -> !MelsaNorApplication.getInstance().isLoggedIn(), 10000);

        assertTrue(AppTestSupport.server().logLines().contains("account closed " + userId));
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
    }

    /** A balance left: the asset check fails, its detail page lets the user give it up, and the next step opens. */
    @Test
    public void aBalanceLeftIsShownAndCanBeGivenUp() {
        AccountEditAty account = ProfileJobTest.openAccountPage(MineTestSupport.signIn("13800000007", "walk7777"));
        account.findViewById(R.id.rv_mypage_settings_off_account).performClick();
        OffAccountAty checks = MineTestSupport.follow(account, OffAccountAty.class);
        TextView next = checks.findViewById(R.id.tv_check_button);
        // With a balance left the button reads 完成 instead of 下一步; the first check shows 未通过 and
        // the second shows 已通过.
        AppTestSupport.idleUntil(() -> "完成".contentEquals(next.getText()), 10000);
        assertEquals("未通过", ((TextView) checks.findViewById(R.id.tv_tip1)).getText().toString());
        assertEquals("已通过", ((TextView) checks.findViewById(R.id.tv_tip2)).getText().toString());

        checks.findViewById(R.id.ll_content1).performClick();
        // peek reads the started request without removing it, and its intent is kept so that the
        // detail page's result can be handed back to the checks page below.
        ShadowActivity.IntentForResult detailIntent = shadowOf(checks).peekNextStartedActivityForResult();
        OffAccDetailAty detail = MineTestSupport.follow(checks, OffAccDetailAty.class);
        // The detail text must show the balance, 12.0, for this account.
        assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().contains("12.0"));
        detail.findViewById(R.id.tv_check_button).performClick();
        assertTrue(detail.isFinishing());
        // Robolectric does not route the finished page's result back by itself, so the detail
        // page's result code is delivered to the checks page here.
        shadowOf(checks).receiveResult(detailIntent.intent, shadowOf(detail).getResultCode(), null);

        // Once given up, the asset check reads 已通过 and the next step opens, while the user stays
        // signed in on the checks page.
        assertEquals("下一步", next.getText().toString());
        assertEquals("已通过", ((TextView) checks.findViewById(R.id.tv_tip1)).getText().toString());
        assertTrue(MelsaNorApplication.getInstance().isLoggedIn());
        assertFalse(checks.isFinishing());
    }
}
