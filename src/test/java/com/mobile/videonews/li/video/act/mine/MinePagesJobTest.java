/*
 * Exercises the signed-in "mine" pages end to end under Robolectric, against the test server that
 * the class setup starts: reading history, unread message marks, video reports, favourites, joined
 * communities and feedback. Each test signs in (after creating an account where it needs a clean
 * one), seeds data through ApiRequests calls wrapped in MineTestSupport.call, and opens the page
 * from the main screen. It then waits on adapter counts, view states or the server's log lines
 * before asserting. count and deleteFirst serve the list tests, and outsideFacePicker finds the
 * feedback composer's submit button.
 */
package com.mobile.videonews.li.video.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.login.MineTestSupport;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.channel.ListsTestKit;
import com.mobile.videonews.li.video.frag.mine.AttendCommunityFrag;
import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip2;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MinePagesJobTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; the tests below read this same server's log lines and
        // seeded accounts.
        AppTestSupport.server();
    }

    @Before
    public void agree() {
        // Privacy consent is given before every test.
        AppTestSupport.agreePrivacy();
    }

    @After
    public void close() {
        // Closes what the previous test opened, so each test starts from its own sign-in.
        MineTestSupport.closeAll();
    }

    static int count(RecyclerView list) {
        // A list whose adapter is not set yet counts as 0, so idleUntil polls such as count(list)
        // == 3 can run before the first page arrives without a null dereference.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps the delete mark of the first card shown in edit mode. */
    static void deleteFirst(RecyclerView list) {
        // The 100 ms idle lets the edit-mode switch lay out the cards before child 0 is read; with
        // no child laid out, getChildAt(0) would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.getChildAt(0).findViewById(R.id.rl_v2_small_card_delete).performClick();
    }

    @Test
    public void historyEntriesAreDeletedOneByOneThenAllCleared() {
        MineTestSupport.createAccount("13900000061", "hist1234");
        MainTabAty main = MineTestSupport.signIn("13900000061", "hist1234");
        // Seeds three read-history entries for this new account, which is why the list below is
        // awaited at exactly 3.
        MineTestSupport.call(done -> ApiRequests.optReadHistory("1001,1002,1003", "1", done));
        main.findViewById(R.id.rv_mypage_history).performClick();
        HistoryAty history = MineTestSupport.follow(main, HistoryAty.class);
        RecyclerView list = history.findViewById(R.id.recycler_activity_collect_and_history);
        AppTestSupport.idleUntil(() -> count(list) == 3, 10000);

        // The title bar's right button switches the list to edit mode, where each card shows the
        // delete mark that deleteFirst taps.
        history.findViewById(R.id.tv_title_bar_right).performClick();
        deleteFirst(list);
        AppTestSupport.idleUntil(() -> count(list) == 2, 10000);
        // Two seconds of idle let the single delete settle before "clear all", so the two
        // deletions are not in flight together.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        history.findViewById(R.id.tv_activity_collect_and_history_clear_all).performClick();
        // Item 0 of category_delete is picked from the popup that "clear all" opens.
        MineTestSupport.clickPopupItem(history.getResources().getStringArray(R.array.category_delete)[0]);
        // Waits for the logged read-history call whose line carries both the "-> 1" and "[opt]"
        // markers, then for the server to go quiet, before the list is expected to be empty.
        AppTestSupport.idleUntil(() -> AppTestSupport.server().logLines().stream().anyMatch(
                l -> l.contains("/clt/v4/optMyReadHis.msp") && l.contains("-> 1") && l.contains("[opt]")), 10000);
        AppTestSupport.idleUntilNoRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, count(list));
    }

    /** Deleting one history entry: once the server has answered, no loading view stays over the list. */
    @Test
    public void deletingOneHistoryEntryLeavesNoLoadingOverTheList() {
        MineTestSupport.createAccount("13900000079", "hist5678");
        MainTabAty main = MineTestSupport.signIn("13900000079", "hist5678");
        // Two entries this time, so a single delete leaves exactly one.
        MineTestSupport.call(done -> ApiRequests.optReadHistory("1001,1002", "1", done));
        main.findViewById(R.id.rv_mypage_history).performClick();
        HistoryAty history = MineTestSupport.follow(main, HistoryAty.class);
        RecyclerView list = history.findViewById(R.id.recycler_activity_collect_and_history);
        AppTestSupport.idleUntil(() -> count(list) == 2, 10000);

        history.findViewById(R.id.tv_title_bar_right).performClick();
        deleteFirst(list);
        AppTestSupport.idleUntil(() -> count(list) == 1, 10000);
        ViewGroup container = history.findViewById(R.id.rl_activity_collect_and_history);
        // Every LiRefreshView directly inside the container must be hidden. If the container has
        // none, the loop asserts nothing and the test passes.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof LiRefreshView) {
                assertFalse(container.getChildAt(i).getVisibility() == View.VISIBLE);
            }
        }
    }

    /** New system messages light the mine page's message dot and the tab's dot until the list is read. */
    @Test
    public void unreadDotsStayUntilTheMessagesAreRead() {
        MineTestSupport.createAccount("13900000062", "note1234");
        MainTabAty main = MineTestSupport.signIn("13900000062", "note1234");
        View messageDot = main.findViewById(R.id.iv_mypage_message_tipoint);
        // The dot is polled rather than read once, because it only appears after the unread marks
        // come back from the server after sign-in.
        AppTestSupport.idleUntil(() -> messageDot.getVisibility() == View.VISIBLE, 10000);
        assertEquals("1", UnReadMsgManager.getInstance().getSysMsgMark());

        main.findViewById(R.id.ll_mypage_news).performClick();
        MessageAty messages = MineTestSupport.follow(main, MessageAty.class);
        ViewPager pager = messages.findViewById(R.id.viewpager_activity_message);
        // The message pager's adapter also supplies the tab red dots; index 1 is the tab that the
        // dot is expected on.
        PagerSlidingTabStrip2.TabRedDotProvider dots = (PagerSlidingTabStrip2.TabRedDotProvider) pager.getAdapter();
        assertTrue(dots.showRedDot(1));
        // Showing page 1 loads that tab's list, and the tab dot is awaited to clear from that
        // load.
        pager.setCurrentItem(1);
        RecyclerView list = (RecyclerView) pager.getChildAt(1).findViewById(R.id.recycler_frame_frag_message);
        AppTestSupport.idleUntil(() -> !dots.showRedDot(1), 10000);
        // A short idle lets the mine page's dot update after the tab's mark is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, messageDot.getVisibility());
        assertEquals(0, UnReadMsgManager.getInstance().getUnreadCount());

        // A fresh unread request checks that the server now reports the messages as read. Log
        // lines are counted rather than matched, because earlier calls to getMsgMark are already
        // in the log; idleUntilNoRequests then lets the answer be applied before the mark is read.
        UnReadMsgManager.getInstance().requestUnreadMarks();
        AppTestSupport.idleUntil(() -> AppTestSupport.server().logLines().stream()
                .filter(l -> l.contains("/clt/v4/getMsgMark.msp")).count() >= 2, 10000);
        AppTestSupport.idleUntilNoRequests();
        assertEquals("0", UnReadMsgManager.getInstance().getSysMsgMark());
        assertEquals(View.GONE, messageDot.getVisibility());
    }

    /** Reporting a video from the player's cover: a reason and a contact are needed, then the report reaches the server. */
    @Test
    public void aReportNeedsAReasonAndReachesTheServer() {
        MainTabAty main = MineTestSupport.signIn("13800000002", "pass1234");
        // Opens the report page directly with the two arguments the player's cover would pass, one
        // of which is the object id that is later matched in the logged report body.
        IntentNavigator.openReportInform(main, "3", "1001");
        ReportInformAty report = MineTestSupport.follow(main, ReportInformAty.class);
        ((EditText) report.findViewById(R.id.et_emojicon)).setText("Shows a stranger's face without consent");
        // The first submit has text but no reason picked, so it must be refused with a toast built
        // from content_not_null_reason with report_aty_reason_tip as its argument.
        report.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals(report.getString(R.string.content_not_null_reason, report.getString(R.string.report_aty_reason_tip)),
                ShadowToast.getTextOfLatestToast());

        // A reason and a contact are supplied now; the page finishing after this submit marks the
        // server's answer.
        report.findViewById(R.id.tv_report_reason_fight).performClick();
        ((EditText) report.findViewById(R.id.et_activity_report_phone)).setText("13800000002");
        report.findViewById(R.id.tv_title_bar_right).performClick();
        AppTestSupport.idleUntil(report::isFinishing, 10000);
        // The logged "report " line must carry the object id, part of the typed text and the
        // contact, so the body is checked as well as the call.
        assertTrue(AppTestSupport.server().logLines().stream().anyMatch(l -> l.startsWith("report ")
                && l.contains("\"objectId\":\"1001\"") && l.contains("stranger's face") && l.contains("\"contact\":\"13800000002\"")));
    }

    /** Favourites: contents and tags each in their tab; in edit mode a content card is removed. */
    @Test
    public void favouritesAreListedByTabAndRemovedInEditMode() {
        MineTestSupport.createAccount("13900000063", "fave1234");
        MainTabAty main = MineTestSupport.signIn("13900000063", "fave1234");
        // Two contents and one tag are seeded through separate calls, with the flag values these
        // calls take.
        MineTestSupport.call(done -> ApiRequests.optContLike("1001,1002", "0", done));
        MineTestSupport.call(done -> ApiRequests.optTagLike("201", "1", done));
        main.findViewById(R.id.ll_mypage_collect).performClick();
        CollectAty collect = MineTestSupport.follow(main, CollectAty.class);
        RecyclerView conts = collect.findViewById(R.id.recycler_frag_collect_and_history);
        AppTestSupport.idleUntil(() -> count(conts) == 2, 10000);

        collect.findViewById(R.id.tv_title_bar_right).performClick();
        deleteFirst(conts);
        AppTestSupport.idleUntil(() -> count(conts) == 1, 10000);
        // Checked right after the count drops, with no wait on the log, because the removal
        // request has already been answered and logged by then.
        assertTrue(AppTestSupport.server().logLines().stream().anyMatch(l -> l.contains("/clt/v4/optContLike.msp") && l.contains("-> 1")));

        ((ViewPager) collect.findViewById(R.id.viewpager_activity_collect)).setCurrentItem(1);
        // This id lives in the tag tab's fragment, so it is looked up only after the pager has
        // moved to page 1.
        RecyclerView tags = collect.findViewById(R.id.recycle_frame_frag_subscribe_manage);
        AppTestSupport.idleUntil(() -> count(tags) > 0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The child count checks that rows were actually laid out after the 100 ms idle, not only
        // that the adapter has items.
        assertTrue(tags.getChildCount() > 0);
    }

    /** My communities: the first tab lists the communities the user joined. */
    @Test
    public void joinedCommunitiesAreListedOnTheCommunityPage() {
        MineTestSupport.createAccount("13900000064", "club1234");
        MainTabAty main = MineTestSupport.signIn("13900000064", "club1234");
        // Joins one community, so the joined list is awaited at exactly 1 entry below.
        MineTestSupport.call(done -> ApiRequests.optCommunityAttend("602", "0", done));
        // The community page is started directly with an Intent rather than from a row on the mine
        // page.
        main.startActivity(new Intent(main, CommunityAty.class));
        CommunityAty page = MineTestSupport.follow(main, CommunityAty.class);
        // The pager creates its fragments later than the activity, so the test waits until an
        // AttendCommunityFrag exists and has a view before it searches that view.
        AppTestSupport.idleUntil(() -> page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AttendCommunityFrag && f.getView() != null), 10000);
        View tab = page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AttendCommunityFrag).findFirst().get().getView();
        RecyclerView list = tab.findViewById(R.id.recycle_frame_frag_subscribe_manage);
        AppTestSupport.idleUntil(() -> count(list) == 1, 10000);
        // The list's frame must be visible, so a list filled behind an empty-state view would fail
        // here.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.frame_frag_subscribe_manage).getVisibility());
        assertTrue(ListsTestKit.texts(list).contains("Gadget Talk"));
    }

    /** Help and feedback: the composer sends a suggestion with the contact, the feedback tab lists it. */
    @Test
    public void feedbackIsSentFromTheComposerAndListed() {
        MainTabAty main = MineTestSupport.signIn("13800000002", "pass1234");
        main.findViewById(R.id.rv_mypage_help).performClick();
        HelpAndFeedbackAty help = MineTestSupport.follow(main, HelpAndFeedbackAty.class);
        help.findViewById(R.id.rl_layout_topic_publish).performClick();
        // An idle is needed so that the composer opened by the publish row is in the hierarchy
        // before its fields are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View composer = help.findViewById(R.id.content_help_richtext);
        ((EditText) composer.findViewById(R.id.et_emojicon)).setText("The player stops when the screen turns");
        ((EditText) composer.findViewById(R.id.et_emojicon_phone)).setText("13800000002");
        // Searched with outsideFacePicker because a plain findViewById could return the face
        // picker's view with the same id.
        outsideFacePicker(composer, R.id.tv_submite).performClick();
        AppTestSupport.idleUntil(() -> AppTestSupport.server().logLines().stream().anyMatch(
                l -> l.startsWith("feedback ") && l.contains("screen turns") && l.contains("13800000002")), 10000);
        // the answer has reached the composer, which closes itself and reloads the list 200 ms later
        AppTestSupport.idleUntilNoRequests();
        // The 500 ms idle covers the composer's 200 ms reload delay with room to spare; the list
        // is then awaited until it has at least one row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView mine = help.findViewById(R.id.recycler_frag_help_and_feedback);
        AppTestSupport.idleUntil(() -> count(mine) > 0, 10000);
    }

    /** The composer's own view with this id (the face picker inside it has views with the same ids). */
    static View outsideFacePicker(View view, int id) {
        // Returns before the id is compared, so the face picker's whole subtree is skipped,
        // including the picker itself if it had the wanted id.
        if (view.getId() == R.id.fv_face) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // Depth first in child order, so the first match wins. For example, a composer holding
        // fv_face (with its own tv_submite) and, after it, the real tv_submite returns the latter,
        // because the first branch yields null and the loop moves on.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = outsideFacePicker(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // A leaf view without the id, or a subtree with no match outside the picker, gives null.
        return null;
    }
}
