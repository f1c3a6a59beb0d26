/*
 * Checks the ranking screens and the campaign rank list against the test server. The first test
 * follows the ranking row in the main feed: it pulls the row's horizontal cards, then goes to the
 * ranking page, its history and one week's rank. The others check the comment page's script bridge
 * and the like count on a ranked card. layout forces a measure and layout pass so view holders
 * exist, touch sends synthetic touch events, and openRankList opens campaign 501 as a signed-in
 * user. Each count the screens must show is compared with the size of the array the server returns
 * for the same endpoint.
 */
package com.mobile.videonews.li.video.pages.paike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.video.act.input.RichTextDetailAty;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.adapter.main.v4home.holder.V4HomeMoreHolder;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.act.mine.PaikeActivityAty;
import com.mobile.videonews.li.video.act.mine.PaikeCommentAty;
import com.mobile.videonews.li.video.act.ranklist.PaikeDataListAty;
import com.mobile.videonews.li.video.frag.paike.PaikeActivityRankFrag;
import com.mobile.videonews.li.video.widget.ErrorWebLayout;
import android.webkit.WebView;
import com.mobile.videonews.li.video.act.ranklist.PaikeHisListAty;
import com.mobile.videonews.li.video.act.ranklist.PaikeRankListAty;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PaikeRankTest {

    @After
    public void close() {
        PaikeTestSupport.closeAll();
    }

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs of size 0, and layout then fixes the bounds at 1080
     * by 1920 so every visible row gets a bound view holder.
     */
    static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Builds a fresh event whose down time and event time are the same moment, with no meta state,
     * and dispatches it straight to the view without going through its parent.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void rankHistoryAndAWeeksRank() {
        AppTestSupport.agreePrivacy();
        PaikeTestSupport.login("13800000003", "mei56789");
        // the user-videos tab shows the award ranking as a row of its list; its head opens the ranking page
        MainTabAty tab = PaikeTestSupport.open(MainTabAty.class, null);
        RecyclerView feed = tab.findViewById(R.id.recycler_frag_paike_list);
        AppTestSupport.idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 3, 10000);
        // The feed adapter wraps the rows in a header and footer adapter; unwrapping it gives
        // typed items by data index.
        BaseRecyclerAdapter feedRows = (BaseRecyclerAdapter) ((RecyclerAdapterWithHF) feed.getAdapter()).getAdapter();
        int pos = -1;
        // The pos < 0 condition stops the loop at the first matching row. For example, if rows 0
        // to 3 don't match and row 4 does, pos becomes 4 and the loop exits.
        for (int i = 0; i < feedRows.getItemCount() && pos < 0; i++) {
            ItemDataBean row = (ItemDataBean) feedRows.getItem(i);
            pos = row.getCardType() == 11 && row.getScrollMoreType() == V4HomeMoreHolder.TYPE_RANKING ? i : -1;
        }
        assertTrue(pos >= 0);
        feed.scrollToPosition(pos);
        layout(feed);
        View rankRow = feed.findViewHolderForAdapterPosition(pos).itemView;
        RecyclerView rankCards = rankRow.findViewById(R.id.recycler_view_toppage_item);
        assertEquals(PaikeTestSupport.get("/clt/jsp/v4/getPaikeContList.jsp").getAsJsonArray("awardRankList").size(), rankCards.getAdapter().getItemCount());
        // a short pull at the cards' end, let go, and a touch as they start to slide back: they still come back to their place
        View pull = rankRow.findViewById(R.id.layout_hor_refresh);
        // The pull is made at the last card, because the row's pull layout reacts only once the
        // cards can scroll no further.
        rankCards.scrollToPosition(rankCards.getAdapter().getItemCount() - 1);
        layout(feed);
        float y = rankCards.getHeight() / 2f;
        // The finger moves 40 px left in two 20 px steps and is lifted. A second down and up then
        // lands while the cards are sliding back.
        touch(pull, MotionEvent.ACTION_DOWN, 700, y);
        touch(pull, MotionEvent.ACTION_MOVE, 680, y);
        touch(pull, MotionEvent.ACTION_MOVE, 660, y);
        touch(pull, MotionEvent.ACTION_UP, 660, y);
        touch(pull, MotionEvent.ACTION_DOWN, 700, y);
        touch(pull, MotionEvent.ACTION_UP, 700, y);
        // Advances the main looper's clock by 300 ms so the return animation can finish before the
        // translation is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, rankCards.getTranslationX(), 0f);
        rankRow.findViewById(R.id.view_common_head).performClick();
        Intent rank = shadowOf(tab).getNextStartedActivity();
        assertEquals(PaikeRankListAty.class.getName(), rank.getComponent().getClassName());
        PaikeRankListAty aty = PaikeTestSupport.open(PaikeRankListAty.class, rank);
        RecyclerView list = aty.findViewById(R.id.recycler_paike_rank_list);
        // The last row of the ranking page holds the footer link to the history, so the row count
        // is taken from the server to find it.
        int rows = PaikeTestSupport.get("/clt/jsp/v4/paikeContRank.jsp").getAsJsonArray("contList").size();
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == rows, 10000);
        layout(list);
        list.scrollToPosition(rows - 1);
        layout(list);
        list.findViewHolderForAdapterPosition(rows - 1).itemView.findViewById(R.id.ll_paike_rank_home_foot).performClick();
        Intent his = shadowOf(aty).getNextStartedActivity();
        assertEquals(PaikeHisListAty.class.getName(), his.getComponent().getClassName());
        PaikeHisListAty hisAty = PaikeTestSupport.open(PaikeHisListAty.class, his);
        RecyclerView weeks = hisAty.findViewById(R.id.recycler_paike_rank_list);
        int cycles = PaikeTestSupport.get("/clt/jsp/v4/pcrHisList.jsp").getAsJsonArray("cycleList").size();
        AppTestSupport.idleUntil(() -> weeks.getAdapter().getItemCount() == cycles, 10000);
        layout(weeks);
        weeks.scrollToPosition(cycles - 1);
        layout(weeks);
        // Taps the last week in the history list; its start date travels to the week page as the
        // rankStart extra.
        weeks.findViewHolderForAdapterPosition(cycles - 1).itemView.findViewById(R.id.ll_container).performClick();
        Intent week = shadowOf(hisAty).getNextStartedActivity();
        assertEquals("2024-03-18", week.getStringExtra("rankStart"));
        PaikeDataListAty weekAty = PaikeTestSupport.open(PaikeDataListAty.class, week);
        RecyclerView ranked = weekAty.findViewById(R.id.recycler_paike_rank_list);
        // The chosen week's page lists exactly one ranked entry.
        AppTestSupport.idleUntil(() -> ranked.getAdapter().getItemCount() == 1, 10000);
    }

    @Test
    public void commentPageShowsThePostAndAnswersItsScript() throws Exception {
        RecyclerView rank = openRankList();
        // The list's context is the campaign activity itself, so the comment page's intent is read
        // from that activity's shadow.
        PaikeActivityAty campaign = (PaikeActivityAty) rank.getContext();
        rank.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_paike_list_comment).performClick();
        Intent comments = shadowOf(campaign).getNextStartedActivity();
        assertEquals(PaikeCommentAty.class.getName(), comments.getComponent().getClassName());

        PaikeCommentAty aty = PaikeTestSupport.open(PaikeCommentAty.class, comments);
        // The pull layout may not yet be an ErrorWebLayout, or may not have loaded yet, so both
        // conditions are polled together.
        AppTestSupport.idleUntil(() -> aty.findViewById(R.id.layout_pullweb) instanceof ErrorWebLayout
                && shadowOf(((ErrorWebLayout) aty.findViewById(R.id.layout_pullweb)).getWebView()).getLastLoadedUrl() != null, 10000);
        WebView web = ((ErrorWebLayout) aty.findViewById(R.id.layout_pullweb)).getWebView();
        String postId = comments.getStringExtra("postId");
        assertEquals(AppTestSupport.server().baseUrl() + "/web/post/" + postId, shadowOf(web).getLastLoadedUrl());
        // the page's "reply" button calls the bridge; the screen opens the comment input for the post
        Object bridge = shadowOf(web).getJavascriptInterface("androidPearVedioJS");
        bridge.getClass().getMethod("inputComment", String.class).invoke(bridge, "{\"postId\":\"" + postId + "\",\"type\":\"1\"}");
        AppTestSupport.idleUntil(() -> shadowOf(aty).peekNextStartedActivity() != null, 5000);
        Intent input = shadowOf(aty).getNextStartedActivity();
        assertEquals(RichTextDetailAty.class.getName(), input.getComponent().getClassName());
        assertEquals(postId, input.getStringExtra("postId"));
    }

    /** A like on a ranked card of a campaign redraws that card with the count one higher. */
    @Test
    public void likingARankedCardRedrawsItsCount() {
        RecyclerView rank = openRankList();
        View card = rank.findViewHolderForAdapterPosition(1).itemView;
        String before = ((TextView) card.findViewById(R.id.tv_item_paike_list_like_count)).getText().toString();
        card.findViewById(R.id.rl_item_paike_list_like).performClick();
        // After the click the list is laid out again and the holder is fetched again, so the text
        // read is the redrawn one.
        layout(rank);
        card = rank.findViewHolderForAdapterPosition(1).itemView;
        // Keeps only the digits of the shown count. For example, "12 likes" parses to 12, and the
        // expected text becomes "13 likes", with the words around the number kept.
        int count = Integer.parseInt(before.replaceAll("\\D", ""));
        assertEquals(before.replace(String.valueOf(count), String.valueOf(count + 1)),
                ((TextView) card.findViewById(R.id.tv_item_paike_list_like_count)).getText().toString());
    }

    /** Campaign 501 opened by a signed-in user, with its ranked cards listed and laid out. */
    private static RecyclerView openRankList() {
        AppTestSupport.agreePrivacy();
        PaikeTestSupport.login("13800000004", "lens0004");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PaikeActivityAty.class).putExtra("activityId", "501");
        PaikeActivityAty campaign = PaikeTestSupport.open(PaikeActivityAty.class, open);
        // Three fragments mean the campaign's tabs are attached, and the rank fragment among them
        // can be looked up by class.
        AppTestSupport.idleUntil(() -> campaign.getSupportFragmentManager().getFragments().size() == 3, 10000);
        RecyclerView rank = PaikeCampaignTest.fragList(campaign, PaikeActivityRankFrag.class);
        // Waits until PaikeCampaignTest.count for 10001 reaches 2. Callers then read the view
        // holder at position 1, which the layout below makes available.
        AppTestSupport.idleUntil(() -> PaikeCampaignTest.count(rank, 10001) >= 2, 10000);
        layout(rank);
        return rank;
    }
}
