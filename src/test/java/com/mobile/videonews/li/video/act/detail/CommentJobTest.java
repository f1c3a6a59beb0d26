/*
 * Drives the comment list of the video detail page end to end against the test server. Each test
 * opens the page through VideoDetailJobTest.openFromFeed and waits for a known comment to be
 * visible. The class-wide qualifier makes the screen 4000dp tall so that most rows are laid out at
 * once, and olderCommentsLoadAtTheEnd overrides it to 640dp so that scrolling is needed. Before
 * each test, privacy is agreed to and the player singletons are reset; after each test, all
 * screens close. The waits go through until and settle, which move the main looper's clock in 50
 * ms steps so that delayed posts and server answers run.
 */
package com.mobile.videonews.li.video.act.detail;

import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.findExact;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.findText;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.row;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.settle;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.signIn;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.login.LoginAty;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.widget.ExpandableTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The comments of a video detail: post (with the emoji panel), reply, like, report, delete own, load more, sign-in first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class CommentJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.agreePrivacy();
        DetailTestSupport.playableMedia();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /**
     * Waits up to 10 s for the detail list to exist and for a visible TextView under it whose text
     * contains, not equals, shown; it fails the test on timeout.
     */
    private static ManuscriptDetailChildAty open(String contId, String shown) {
        ManuscriptDetailChildAty page = VideoDetailJobTest.openFromFeed(contId);
        until(() -> page.findViewById(R.id.recycler_detail) != null
                && findText(page.findViewById(R.id.recycler_detail), shown) != null, 10000);
        return page;
    }

    /**
     * The 300 ms settle lets the input bar opened by the previous click come up before its
     * EditText is looked up; without it the lookup can return null.
     */
    private static void write(ManuscriptDetailChildAty page, String text) {
        settle(300);
        ((EditText) page.findViewById(R.id.et_emojicon)).setText(text);
        page.findViewById(R.id.tv_submite_new).performClick();
    }

    /**
     * Valid only right after a click that shows a popup, because it returns whichever popup the
     * application showed last.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Throws a NullPointerException if no row of list shows comment.
     */
    private static String likes(ViewGroup list, String comment) {
        return ((TextView) row(list, comment).findViewById(R.id.tv_item_favor_num)).getText().toString();
    }

    @Test
    public void postReplyLikeAndDeleteOwnComment() {
        signIn("13800000002", "pass1234");
        ManuscriptDetailChildAty page = open("1001", "Lovely sound");
        ViewGroup list = page.findViewById(R.id.recycler_detail);

        // tv_speech opens the input bar and rv_tool_et_emojicon opens the emoji panel; each step
        // settles so the next view exists.
        page.findViewById(R.id.tv_speech).performClick();
        settle(300);
        page.findViewById(R.id.rv_tool_et_emojicon).performClick();
        settle(500);
        GridView faces = page.findViewById(R.id.Emoji_GridView);
        // Picks the panel's first face; the typed words are appended after it, so the face must
        // come first in the posted text.
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        ((EditText) page.findViewById(R.id.et_emojicon)).append("Foggy but beautiful");
        page.findViewById(R.id.tv_submite_new).performClick();
        // The input bar's EditText being gone shows that the bar closed after sending, not just
        // that the row appeared.
        until(() -> row(list, "Foggy but beautiful") != null && page.findViewById(R.id.et_emojicon) == null, 5000);
        assertEquals("\uD83D\uDE00Foggy but beautiful",
                ((TextView) row(list, "Foggy but beautiful").findViewById(R.id.tv_item_comment_content)).getText().toString());

        // The reply button opens the same input bar, so write posts a reply to "Lovely sound"
        // rather than a new comment.
        row(list, "Lovely sound").findViewById(R.id.v_item_reply).performClick();
        write(page, "Me too on Mondays");
        until(() -> findText(list, "Me too on Mondays") != null, 5000);

        // One like tap; the count shown on that row must then read "6".
        row(list, "Lovely sound").findViewById(R.id.v_item_favor).performClick();
        settle(300);
        assertEquals("6", likes(list, "Lovely sound"));

        // Tapping the content of one's own comment opens a popup whose delete item is then
        // confirmed; findExact matches the confirm button on its exact "sure" text, not on a
        // longer text containing it.
        row(list, "Foggy but beautiful").findViewById(R.id.tv_item_comment_content).performClick();
        popup().getContentView().findViewById(R.id.delete).performClick();
        findExact(popup().getContentView(), RuntimeEnvironment.getApplication().getString(R.string.sure)).performClick();
        until(() -> row(list, "Foggy but beautiful") == null, 5000);

        // What the server kept, as the next visit shows it.
        ManuscriptDetailChildAty again = open("1001", "Lovely sound");
        ViewGroup list2 = again.findViewById(R.id.recycler_detail);
        // After reopening, the like count, a reply count of 1 and the missing deleted row show
        // what the server kept, not only what the first page drew.
        assertEquals("6", likes(list2, "Lovely sound"));
        assertEquals("1", ((TextView) row(list2, "Lovely sound").findViewById(R.id.tv_item_reply_num)).getText().toString());
        assertNull(row(list2, "Foggy but beautiful"));
    }

    /** A long reply whose row is bound with its saved "shown in full" state collapses to its first lines, not to nothing. */
    @Test
    public void longReplyShownInFullCollapsesToItsFirstLines() {
        ManuscriptDetailChildAty page = open("1001", "Lovely sound");
        ViewGroup list = page.findViewById(R.id.recycler_detail);
        // The inflated row is added to the decor view so it takes part in layout; a detached view
        // never gets laid out and would report a height of 0.
        View row = LayoutInflater.from(page).inflate(R.layout.item_reply_detail, list, false);
        ((ViewGroup) page.getWindow().getDecorView()).addView(row);
        ExpandableTextView reply = row.findViewById(R.id.tv_reply_content);
        SparseBooleanArray states = new SparseBooleanArray();
        states.put(0, false);
        // Twelve short lines make the text long; the state array is passed along with key 0, under
        // which its one entry is stored.
        reply.bindText("1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12", states, 0);
        settle(300);
        // The height of the bound text after layout, taken as the reference for the collapsed
        // height.
        int full = reply.getHeight();

        reply.findViewById(R.id.expand_collapse).performClick();
        settle(500);
        // Height above 0 and below the full height: the text collapsed to some lines, neither
        // vanishing nor staying full.
        assertTrue(reply.getHeight() > 0 && reply.getHeight() < full);
    }

    @Test
    public void othersCommentsCanBeReportedNotDeleted() {
        signIn("13800000002", "pass1234");
        ManuscriptDetailChildAty page = open("1002", "Can it handle oversized books?");
        // The mark is taken after the page has loaded, so only log lines from the report onwards
        // are searched.
        int mark = DetailTestSupport.serverMark();
        ViewGroup list = page.findViewById(R.id.recycler_detail);
        row(list, "Can it handle oversized books?").findViewById(R.id.tv_item_comment_content).performClick();
        // For someone else's comment, the popup's item with the delete id carries the report label
        // instead.
        TextView third = popup().getContentView().findViewById(R.id.delete);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.operation_report), third.getText().toString());
        third.performClick();
        settle(300);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        // The report must reach the server with the id 9004 as its objectId.
        assertTrue(DetailTestSupport.serverSince(mark).stream().anyMatch(l -> l.contains("\"objectId\":\"9004\"")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void olderCommentsLoadAtTheEnd() {
        signIn("13800000003", "mei56789");
        // Three comments are posted straight through ApiRequests.addComment, each awaited before
        // the next, so they are sent in order; any error fails the test from inside the callback.
        for (String text : new String[]{"First of three", "Second of three", "Third of three"}) {
            // A one-element array, because the anonymous callback can only change the contents of
            // a final local.
            final boolean[] done = new boolean[1];
            ApiRequests.addComment(1, "p1005", "", "", text, null, new DataCallback<Object>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object data) {
                    done[0] = true;
                }

                @Override
                public void onError(String code, String msg) {
                    throw new AssertionError(msg);
                }
            });
            until(() -> done[0], 5000);
        }
        ManuscriptDetailChildAty page = open("1005", "City marathon");
        RecyclerView list = page.findViewById(R.id.recycler_detail);
        // At 640dp tall, "This made my day." is not visible at first.
        assertNull(findText(list, "This made my day."));
        // Each round scrolls 2000 px and drives the looper, so reaching the end can load more
        // rows, until that comment shows or 5 s pass.
        until(() -> {
            list.scrollBy(0, 2000);
            return findText(list, "This made my day.") != null;
        }, 5000);
    }

    @Test
    public void signedOutPostAsksForSignInAndSendsNothing() {
        // This test never signs in, so the post starts out signed out.
        ManuscriptDetailChildAty page = open("1004", "Rain gauge volunteers");
        page.findViewById(R.id.tv_speech).performClick();
        write(page, "Anonymous words");
        settle(300);
        // The app must start LoginAty instead of posting.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
        // The whole server log is searched, not a slice after a mark, so no line from any earlier
        // request may contain the text either.
        assertTrue(AppTestSupport.server().logLines().stream().noneMatch(l -> l.contains("Anonymous")));
    }
}
