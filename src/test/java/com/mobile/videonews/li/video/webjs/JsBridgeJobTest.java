/*
 * Robolectric tests that call JsBridge methods directly on the interface registered as
 * "androidPearVedioJS", standing in for the page's own script. The app's answers are read back
 * from the "javascript:" loads that the PageWebView shadow records. The first test opens an
 * article served by the test server and checks each answer, the screens started for a comment and
 * for the user agreement, and the closing of the page. The second test opens a foreign address and
 * checks that it gets no answers and no headers, and that no like request reaches the server.
 */
package com.mobile.videonews.li.video.webjs;

import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.follow;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.settle;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.signIn;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.ChainManuscriptAty;
import com.mobile.videonews.li.video.act.detail.DetailTestSupport;
import com.mobile.videonews.li.video.act.input.RichTextDetailAty;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.util.IntentNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An in-app page's calls reach the app through JsBridge, and the app's answers reach the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = PageWebView.class)
public class JsBridgeJobTest {

    /**
     * Runs once before any test of the class, so the base URL used by openPage and the server log
     * read by serverSince come from the same AppTestSupport server.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /**
     * PageWebView.scripts is a static list shared by every test, so it is cleared here to keep
     * lastCall from finding an answer left over from an earlier test.
     */
    @Before
    public void setUp() {
        AppTestSupport.agreePrivacy();
        PageWebView.scripts.clear();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** A linked article opened in the app, as a feed tap on forward type "3" (in-app link) does it. */
    private static ChainManuscriptAty openPage(Activity from, String url) {
        IntentNavigator.openByForwordType(from, "3", "0", url, "2001");
        ChainManuscriptAty page = follow(from, ChainManuscriptAty.class);
        // Gives the page time to load before its bridge is looked up and called.
        settle(300);
        return page;
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.wv_chain_manuscript);
    }

    /**
     * Returns whatever the shadow holds under that name; an object that is not a JsBridge fails
     * the cast with ClassCastException.
     */
    private static JsBridge bridge(Activity page) {
        return (JsBridge) shadowOf(web(page)).getJavascriptInterface("androidPearVedioJS");
    }

    @Test
    public void pageCallsReachTheAppAndItsAnswersReachThePage() {
        // The sign-in comes first so that getLoginUserInfo has a user to report; its answer is
        // checked only for the text 10002.
        signIn("13800000002", "pass1234");
        Activity list = AppTestSupport.open(Activity.class, null);
        String url = AppTestSupport.server().baseUrl() + "/web/cont/2001";
        ChainManuscriptAty page = openPage(list, url);
        // The last loaded URL still equals the page address because PageWebView keeps
        // "javascript:" loads away from super.loadUrl.
        assertEquals(url, shadowOf(web(page)).getLastLoadedUrl());
        JsBridge js = bridge(page);

        js.getLoginUserInfo();
        // The answer arrives later, so the test polls lastCall for up to 5000 ms before reading
        // it.
        until(() -> PageWebView.lastCall("setLoginUserInfo") != null, 5000);
        assertTrue(PageWebView.lastCall("setLoginUserInfo").contains("10002"));

        js.collectTopic("{\"postId\":\"p2001\",\"isCollect\":\"1\"}");
        until(() -> PageWebView.lastCall("collectResult") != null, 5000);
        // Success is read from the answer's JSON as "resultCode":"0".
        assertTrue(PageWebView.lastCall("collectResult").contains("\"resultCode\":\"0\""));

        js.subColumn("{\"userIds\":\"10005\",\"subState\":\"1\"}");
        until(() -> PageWebView.lastCall("subColumnResult") != null, 5000);
        assertTrue(PageWebView.lastCall("subColumnResult").contains("\"resultCode\":\"0\""));

        js.getDeviceInfo();
        settle(100);
        // setDeviceInfo is only checked for being present, after a short settle, while
        // getHttpHeaders returns its text directly to the caller.
        assertNotNull(PageWebView.lastCall("setDeviceInfo"));
        assertTrue(js.getHttpHeaders().contains("X-User-ID"));

        js.inputComment("{\"postId\":\"p2001\",\"type\":\"1\"}");
        settle(100);
        // Robolectric records the started activity without running it, so the test builds
        // RichTextDetailAty from that intent, submits the text, and hands its result back to the
        // page with receiveResult.
        Intent composer = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(RichTextDetailAty.class.getName(), composer.getComponent().getClassName());
        RichTextDetailAty input = AppTestSupport.open(RichTextDetailAty.class, composer);
        settle(300);
        ((EditText) input.findViewById(R.id.et_emojicon)).setText("Clear explainer, thanks");
        input.findViewById(R.id.tv_submite_new).performClick();
        // Submitting finishes the input screen; its result code and intent are read only once it
        // is finishing.
        until(input::isFinishing, 5000);
        shadowOf(page).receiveResult(composer, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        // The page must pass the submitted text on to its script in an inputResult call.
        assertTrue(PageWebView.lastCall("inputResult").contains("Clear explainer, thanks"));

        js.gotoUserAgreement();
        Intent agreement = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonWebViewAty.class.getName(), agreement.getComponent().getClassName());
        // The agreement screen is a CommonWebViewAty that picks its page from the "urlType" extra.
        assertEquals("User_agreement", agreement.getStringExtra("urlType"));

        js.closePage();
        settle(100);
        assertTrue(page.isFinishing());
    }

    @Test
    public void callsFromAForeignPageAreIgnored() {
        signIn("13800000002", "pass1234");
        Activity list = AppTestSupport.open(Activity.class, null);
        ChainManuscriptAty page = openPage(list, "http://elsewhere.example/page");
        JsBridge js = bridge(page);
        // serverMark notes a place in the server log, and serverSince(mark) later returns only the
        // lines logged after it.
        int mark = DetailTestSupport.serverMark();
        js.collectTopic("{\"postId\":\"p2001\",\"isCollect\":\"1\"}");
        js.getLoginUserInfo();
        // A longer settle than in the first test gives any late answer time to show up before the
        // null checks.
        settle(500);
        assertNull(PageWebView.lastCall("collectResult"));
        assertNull(PageWebView.lastCall("setLoginUserInfo"));
        // The same call gives a text containing X-User-ID on the app's own page and an empty
        // string here.
        assertEquals("", js.getHttpHeaders());
        // The log after the mark must hold no optPostLike line, which shows that collectTopic sent
        // no request.
        assertTrue(DetailTestSupport.serverSince(mark).stream().noneMatch(l -> l.contains("optPostLike")));
    }
}
