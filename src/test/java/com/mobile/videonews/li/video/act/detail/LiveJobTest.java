/*
 * Drives the live detail screen under Robolectric against the stub server that
 * AppTestSupport.server() returns. PageWebView is installed as the WebView shadow, so the URL the
 * live page loaded and the scripts sent back to it can be read. Each test signs in where needed
 * and opens content 3001 or 3002 through open or openPage, the way a list card would. It then
 * asserts on the player, the page tab, the comment list, the latest toast and the request lines
 * the server logged after a serverMark. PageWebView.scripts is static shared state, cleared before
 * each test and between the two booking calls.
 */
package com.mobile.videonews.li.video.act.detail;

import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.findText;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.follow;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.settle;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.signIn;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.frag.detail.LiveVerticalFrag;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.webjs.JsBridge;
import com.mobile.videonews.li.video.webjs.PageWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import stubs.server.StubServer;

/** A live opened from a list: its stream, its page tab, its comments, a square (vertical) live, booking from the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp", shadows = PageWebView.class)
public class LiveJobTest {

    @BeforeClass
    public static void server() {
        // Started once for the class, so every test and every URL built from baseUrl use the same
        // server.
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.agreePrivacy();
        DetailTestSupport.playableMedia();
        // The shadow's script record is static, so without this, scripts from an earlier test
        // could satisfy the lastCall waits below.
        PageWebView.scripts.clear();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** A live card tapped in a list (forward type "2"). */
    static LiveDetailActivity open(String contId) {
        // A plain Activity plays the list screen, giving IntentNavigator an activity to start the
        // detail from and giving follow the screen to follow from.
        Activity list = AppTestSupport.open(Activity.class, null);
        ListContInfo info = new ListContInfo();
        info.setContId(contId);
        // The live helper passes forward type "2" and expects openContDetail to lead to
        // LiveDetailActivity, which follow returns.
        info.setForwordType("2");
        info.setPic(AppTestSupport.server().baseUrl() + "/media/img/cont-" + contId + ".png");
        IntentNavigator.openContDetail(list, info, false, 1, null, 0);
        return follow(list, LiveDetailActivity.class);
    }

    static LiveDetailActivity openPage(String contId) {
        LiveDetailActivity page = open(contId);
        // open alone does not wait for the pager or the web page container, so tests that touch
        // the page tab or its WebView go through this wait on both views.
        until(() -> page.findViewById(R.id.vp_detail) != null && page.findViewById(R.id.layout_pullweb) != null, 10000);
        return page;
    }

    private static WebView web(LiveDetailActivity page) {
        // The WebView is taken as child 0 of layout_pullweb, so the cast holds only while the web
        // view is the container's first child.
        return (WebView) ((ViewGroup) page.findViewById(R.id.layout_pullweb)).getChildAt(0);
    }

    @Test
    public void aLiveShowsItsStreamItsPageAndTakesComments() {
        signIn("13800000002", "pass1234");
        LiveDetailActivity page = openPage("3001");
        until(() -> page.getPresenter().isPlayingNow(), 5000);
        // The page tab loads /web/live/<contId> from the same stub server; here the shadow's last
        // loaded URL must be the one for 3001.
        assertEquals(AppTestSupport.server().baseUrl() + "/web/live/3001", shadowOf(web(page)).getLastLoadedUrl());

        // The mark is the position in the server's request log, so serverSince(mark) returns only
        // the lines caused after this point, here the comment post.
        int mark = DetailTestSupport.serverMark();
        View content = page.findViewById(R.id.common_detail_content);
        ((ViewPager) page.findViewById(R.id.vp_detail)).setCurrentItem(1);
        // The pager is moved to index 1, its second page, before tv_speech is looked up inside
        // common_detail_content and clicked to open the input box.
        content.findViewById(R.id.tv_speech).performClick();
        // The pause gives the input box time to appear before et_emojicon receives text.
        settle(300);
        ((EditText) page.findViewById(R.id.et_emojicon)).setText("Great parade");
        page.findViewById(R.id.tv_submite_new).performClick();
        until(() -> findText(page.findViewById(R.id.recycler_chat_room), "Great parade") != null, 5000);
        // The comment must appear in the chat room list and also as a server log line that
        // contains addComment.msp and "user=10002 -> 1".
        assertTrue(DetailTestSupport.serverSince(mark).stream().anyMatch(l -> l.contains("addComment.msp") && l.contains("user=10002 -> 1")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSquareLivePlaysFullScreenWithCommentsOnItsCover() throws Exception {
        // The data set's lives are 16:9; this one is shown as a square (vertical) live for the test.
        JsonObject live = storedContent("3001");
        // storedContent returns the server's own JsonObject from its map, so this edit changes
        // what the server sends for 3001. An aspectRatio of "1" is what gets the live shown as a
        // square, checked below through LiveVerticalFrag.
        live.addProperty("aspectRatio", "1");
        // The finally block removes the property, so later tests using the same class-wide server
        // get the unedited live again.
        try {
            signIn("13800000002", "pass1234");
            // A connected wifi network is reported through the shadow ConnectivityManager before
            // the live is opened.
            ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            LiveDetailActivity page = open("3001");
            until(() -> page.getPresenter().isPlayingNow(), 5000);
            // The square live puts LiveVerticalFrag in common_detail_content, and layout_player
            // holds exactly one child.
            assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.common_detail_content) instanceof LiveVerticalFrag);
            assertEquals(1, ((ViewGroup) page.findViewById(R.id.layout_player)).getChildCount());

            // On the vertical live, comments are opened from the play operation bar rather than
            // tv_speech, and the posted text is expected in container_li_play_comment.
            page.findViewById(R.id.rl_li_play_operation_comment).performClick();
            settle(300);
            ((EditText) page.findViewById(R.id.et_emojicon)).setText("Lovely boats");
            page.findViewById(R.id.tv_submite_new).performClick();
            until(() -> findText(page.findViewById(R.id.container_li_play_comment), "Lovely boats") != null, 5000);
        } finally {
            live.remove("aspectRatio");
        }
    }

    @SuppressWarnings("unchecked")
    private static JsonObject storedContent(String contId) throws ReflectiveOperationException {
        // Reflection reads StubServer's private store field and then that store's private conts
        // map. The map entry itself is returned, which is why the caller's edits reach the server.
        // An unknown contId gives null, and the caller's addProperty then throws
        // NullPointerException.
        Field storeField = StubServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(AppTestSupport.server());
        Field conts = store.getClass().getDeclaredField("conts");
        conts.setAccessible(true);
        return ((Map<String, JsonObject>) conts.get(store)).get(contId);
    }

    @Test
    public void anUpcomingLiveIsBookedAndUnbookedFromItsPage() {
        signIn("13800000002", "pass1234");
        LiveDetailActivity page = openPage("3002");
        // The page's JavaScript interface is registered on the web view as "androidPearVedioJS";
        // calling appApoint on it directly does what the page's booking script would do.
        JsBridge js = (JsBridge) shadowOf(web(page)).getJavascriptInterface("androidPearVedioJS");

        js.appApoint("3002");
        // The answer comes back to the page as a script for appApointResult. After the first call
        // on 3002 it carries status "2", along with the appoint_success toast.
        until(() -> PageWebView.lastCall("appApointResult") != null, 5000);
        assertTrue(PageWebView.lastCall("appApointResult").contains("\"status\":\"2\""));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.appoint_success), ShadowToast.getTextOfLatestToast());

        // Cleared so the next wait cannot be met by the first call's script; the second call on
        // the same live must answer status "1".
        PageWebView.scripts.clear();
        js.appApoint("3002");
        until(() -> PageWebView.lastCall("appApointResult") != null, 5000);
        assertTrue(PageWebView.lastCall("appApointResult").contains("\"status\":\"1\""));
    }

    @Test
    public void aLiveOnAirCannotBeBooked() {
        signIn("13800000002", "pass1234");
        LiveDetailActivity page = openPage("3001");
        // Taken before the booking call, so the log lines checked below are only those the call
        // could have caused.
        int mark = DetailTestSupport.serverMark();
        ((JsBridge) shadowOf(web(page)).getJavascriptInterface("androidPearVedioJS")).appApoint("3001");
        settle(300);
        // Booking live 3001 ends at the live_living toast, and no log line after the mark may
        // mention optLiveAppoint.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.live_living), ShadowToast.getTextOfLatestToast());
        assertTrue(DetailTestSupport.serverSince(mark).stream().noneMatch(l -> l.contains("optLiveAppoint")));
    }
}
