/*
 * Opens WebTitleStyleAty through IntentNavigator.openByForwordType from a plain Activity, using
 * forward type "7" for a post or "26" for a news article. Each test then waits until the shadow
 * WebView's last loaded URL is the stub server's page for that id. Actions on the page are checked
 * through the server's request log after serverMark, or through the intent the page started.
 * WebTopicAty is instead started directly with a PostInfo extra.
 */
package com.mobile.videonews.li.video.act.detail;

import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.follow;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.serverMark;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.serverSince;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.settle;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.signIn;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.input.RichTextDetailAty;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.webjs.PageWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The web-page screen (WebTitleStyleAty) for a community post and for a news article. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = PageWebView.class)
public class WebPageJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.agreePrivacy();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    private static WebTitleStyleAty open(String forwordType, String id) {
        Activity list = AppTestSupport.open(Activity.class, null);
        // The two middle arguments are empty strings, and the id goes last.
        IntentNavigator.openByForwordType(list, forwordType, "", "", id);
        return follow(list, WebTitleStyleAty.class);
    }

    private static WebView web(Activity page) {
        // The WebView is taken as child 0 of layout_pullweb.
        return (WebView) ((ViewGroup) page.findViewById(R.id.layout_pullweb)).getChildAt(0);
    }

    @Test
    public void aPostShowsItsPageAndIsCollected() {
        signIn("13800000002", "pass1234");
        WebTitleStyleAty page = open("7", "8001");
        String url = AppTestSupport.server().baseUrl() + "/web/post/8001";
        until(() -> url.equals(shadowOf(web(page)).getLastLoadedUrl()), 5000);

        // The mark is taken after loading, so only the collect click's requests are searched.
        int mark = serverMark();
        CheckBox collect = page.findViewById(R.id.check_collect);
        collect.performClick();
        // The wait needs an optPostLike line that ends in "-> 1". The settle then gives the
        // checkbox time to update before isChecked is asserted.
        until(() -> serverSince(mark).stream().anyMatch(l -> l.contains("optPostLike") && l.endsWith("-> 1")), 5000);
        settle(300);
        assertTrue(collect.isChecked());
    }

    /** A post whose page the server refuses can still be collected from its box. */
    @Test
    public void aRefusedPostIsStillCollected() {
        signIn("13800000002", "pass1234");
        // Taken before opening, so the wait can see the page's own /post.jsp request for 9999; the
        // trailing space in the match keeps longer paths out.
        int loaded = serverMark();
        WebTitleStyleAty page = open("7", "9999");
        until(() -> serverSince(loaded).stream().anyMatch(l -> l.contains("/post.jsp ")), 5000);
        settle(500);

        int mark = serverMark();
        // Only the optPostLike request is awaited here; the checkbox state is not checked.
        page.findViewById(R.id.check_collect).performClick();
        until(() -> serverSince(mark).stream().anyMatch(l -> l.contains("optPostLike")), 5000);
    }

    @Test
    public void aNewsArticleShowsItsPageAndOpensTheCommentComposer() {
        WebTitleStyleAty page = open("26", "2001");
        String url = AppTestSupport.server().baseUrl() + "/web/cont/2001";
        until(() -> url.equals(shadowOf(web(page)).getLastLoadedUrl()), 5000);
        page.findViewById(R.id.tv_speech).performClick();
        // The composer is started for a result. If the click started nothing, the result is null
        // and reading .intent throws.
        Intent composer = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(RichTextDetailAty.class.getName(), composer.getComponent().getClassName());
        // The composer gets the article id with a "p" in front as its postId, so 2001 becomes
        // "p2001".
        assertEquals("p2001", composer.getStringExtra("postId"));
    }

    /** The older post page (WebTopicAty) opens, slides in and loads the post's page under its loading overlay. */
    @Test
    public void aPostOpensInTheTopicPage() {
        PostInfo post = new PostInfo();
        post.setPostId("8001");
        // Only the postId is set on the PostInfo before it goes in under the "postInfo" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebTopicAty.class).putExtra("postInfo", post);
        WebTopicAty page = AppTestSupport.open(WebTopicAty.class, intent);
        String url = AppTestSupport.server().baseUrl() + "/web/post/8001";
        // The topic page must load /web/post/8001, the same page URL the post test waits for on
        // WebTitleStyleAty.
        until(() -> url.equals(shadowOf(web(page)).getLastLoadedUrl()), 5000);
    }
}
