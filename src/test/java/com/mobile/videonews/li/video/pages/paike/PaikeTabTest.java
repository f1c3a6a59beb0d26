/*
 * Robolectric tests of the paike tab on the main screen. They read the feed list's adapter and its
 * item beans, then compare what taps do with the answers of the server AppTestSupport runs. One
 * test likes a feed item, checks the server's praise count, and then checks the comment intent and
 * the share popup. Another opens the tab as a visitor and follows the single card's two links. A
 * third shrinks the server's page size to check that a short next page is still appended. Screens
 * are closed after each test, and the page size is restored even if its test fails.
 */
package com.mobile.videonews.li.video.pages.paike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.login.LoginAty;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.mine.WebViewAty;
import com.mobile.videonews.li.video.adapter.main.paike.PaikeListAdapter;
import android.view.View;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaikeTabTest {

    /**
     * Runs after every test so no screen outlives its test.
     */
    @After
    public void close() {
        PaikeTestSupport.closeAll();
    }

    /**
     * Calls AppTestSupport.server() once before the class's tests.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void paikeUserSeesTheFeedAndLikesCommentsShares() {
        AppTestSupport.agreePrivacy();
        PaikeTestSupport.login("13800000003", "mei56789");
        MainTabAty aty = PaikeTestSupport.open(MainTabAty.class, null);
        RecyclerView list = aty.findViewById(R.id.recycler_frag_paike_list);
        // Waits until more than three rows are listed, so the search below has rows to look at.
        AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3, 10000);
        // Finds the first position of view type 8. pos is reset to -1 on each miss and the loop
        // stops once it holds a match. With no match, pos stays -1 and getItem fails below.
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getItemCount() && pos < 0; i++) {
            pos = list.getAdapter().getItemViewType(i) == 8 ? i : -1;
        }
        // Unwraps the header/footer wrapper to the inner BaseRecyclerAdapter that holds the item
        // beans, and uses the wrapper's position as is.
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) ((com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF) list.getAdapter()).getAdapter();
        ListContInfo video = (ListContInfo) ((ItemDataBean) adapter.getItem(pos)).getObject();
        // The server's praise count before the tap; the wait below compares against it.
        int before = PaikeTestSupport.get("/clt/jsp/v4/ugcContent.jsp?videoId=" + video.getContId())
                .getAsJsonObject("content").get("praiseTimes").getAsInt();
        // Scrolls, then measures and lays out at 1080 by 1920, so a holder exists at pos.
        list.scrollToPosition(pos);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        holder.itemView.findViewById(R.id.rl_v4_play_view_like).performClick();
        // Polls the server for up to 10000 ms until the count rises above the earlier value.
        AppTestSupport.idleUntil(() -> PaikeTestSupport.get("/clt/jsp/v4/ugcContent.jsp?videoId=" + video.getContId())
                .getAsJsonObject("content").get("praiseTimes").getAsInt() > before, 10000);
        // Checks the same bean the adapter holds, so the like must have changed it in place.
        assertTrue(video.isPraise());
        // the like redraws the row: its holder is looked up again
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        holder = list.findViewHolderForAdapterPosition(pos);

        holder.itemView.findViewById(R.id.ll_v4_play_view_comment).performClick();
        // The comment tap only records an intent; its content id and locationToComment flag are
        // checked instead of opening the screen.
        Intent comment = shadowOf(aty).getNextStartedActivity();
        assertNotNull(comment);
        assertEquals(video.getContId(), comment.getStringExtra("contId"));
        assertTrue(comment.getBooleanExtra("locationToComment", false));
        holder.itemView.findViewById(R.id.ll_v4_play_view_share).performClick();
        // The share tap is judged by the application shadow's latest PopupWindow, which must exist
        // and be showing.
        android.widget.PopupWindow share = shadowOf(aty.getApplication()).getLatestPopupWindow();
        assertTrue(share != null && share.isShowing());
    }

    @Test
    public void visitorIsInvitedToBecomeAReporter() {
        AppTestSupport.agreePrivacy();
        MainTabAty aty = PaikeTestSupport.open(MainTabAty.class, null);
        // No login here, so the tab is opened by a visitor.
        aty.findViewById(R.id.lv_paike_page).performClick();
        // a visitor (no reporter level) gets the single "become a reporter" card of the fine-videos answer
        AppTestSupport.idleUntil(() -> aty.findViewById(R.id.recycler_frag_paike_list) != null
                && ((RecyclerView) aty.findViewById(R.id.recycler_frag_paike_list)).getAdapter().getItemCount() == 1, 10000);
        RecyclerView list = aty.findViewById(R.id.recycler_frag_paike_list);
        assertEquals(PaikeListAdapter.TYPE_BECOME, list.getAdapter().getItemViewType(0));
        PaikeCampaignTest.layout(list);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        // its rules link opens the configured page; "report" asks a visitor to sign in first
        card.findViewById(R.id.tv_rule_tips).performClick();
        Intent rules = shadowOf(aty).getNextStartedActivity();
        assertEquals(WebViewAty.class.getName(), rules.getComponent().getClassName());
        // The expected URL is read from the fine-videos answer's configInfo.h5Url, so the check
        // follows whatever the server is configured with.
        assertEquals(PaikeTestSupport.get("/clt/jsp/v4/getPaikeFineVideos.jsp").getAsJsonObject("configInfo").get("h5Url").getAsString(),
                rules.getStringExtra("url"));
        card.findViewById(R.id.tv_report_my).performClick();
        // Without a login, the report tap starts LoginAty.
        assertEquals(LoginAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
    }

    /** A next page shorter than the story row's place is listed too (the story row then goes last). */
    @Test
    public void shortNextPageIsListed() {
        // setConfigJson returns the previous value, which the finally block puts back so later
        // tests see the original page size.
        String old = AppTestSupport.server().setConfigJson("pageSize", "3");
        try {
            AppTestSupport.agreePrivacy();
            PaikeTestSupport.login("13800000003", "mei56789");
            MainTabAty aty = PaikeTestSupport.open(MainTabAty.class, null);
            RecyclerView list = aty.findViewById(R.id.recycler_frag_paike_list);
            // With a page size of 3, the first page gives three rows of view type 8.
            AppTestSupport.idleUntil(() -> videoRows(list) == 3, 10000);
            PaikeCampaignTest.layout(list);
            // Scrolls far past the end to reach the bottom and load the next page; the count of 4
            // then shows that page's single row was added.
            list.scrollBy(0, 100000);
            AppTestSupport.idleUntil(() -> videoRows(list) == 4, 10000);
        } finally {
            AppTestSupport.server().setConfigJson("pageSize", old);
        }
    }

    /**
     * Counts rows of view type 8; a missing adapter gives 0, so polls can call it before the list
     * fills.
     */
    private static int videoRows(RecyclerView list) {
        int n = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            n += list.getAdapter().getItemViewType(i) == 8 ? 1 : 0;
        }
        return n;
    }
}
