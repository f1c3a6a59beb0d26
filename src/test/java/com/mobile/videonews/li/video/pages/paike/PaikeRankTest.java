package com.mobile.videonews.li.video.pages.paike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.input.RichTextDetailAty;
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

    static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void rankHistoryAndAWeeksRank() {
        AppTestSupport.agreePrivacy();
        PaikeRankListAty aty = PaikeTestSupport.open(PaikeRankListAty.class, new Intent(RuntimeEnvironment.getApplication(), PaikeRankListAty.class));
        RecyclerView list = aty.findViewById(R.id.recycler_paike_rank_list);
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
        weeks.findViewHolderForAdapterPosition(cycles - 1).itemView.findViewById(R.id.ll_container).performClick();
        Intent week = shadowOf(hisAty).getNextStartedActivity();
        assertEquals("2024-03-18", week.getStringExtra("rankStart"));
        PaikeDataListAty weekAty = PaikeTestSupport.open(PaikeDataListAty.class, week);
        RecyclerView ranked = weekAty.findViewById(R.id.recycler_paike_rank_list);
        AppTestSupport.idleUntil(() -> ranked.getAdapter().getItemCount() == 1, 10000);
    }

    @Test
    public void commentPageShowsThePostAndAnswersItsScript() throws Exception {
        AppTestSupport.agreePrivacy();
        PaikeTestSupport.login("13800000004", "lens0004");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PaikeActivityAty.class).putExtra("activityId", "501");
        PaikeActivityAty campaign = PaikeTestSupport.open(PaikeActivityAty.class, open);
        AppTestSupport.idleUntil(() -> campaign.getSupportFragmentManager().getFragments().size() == 3, 10000);
        RecyclerView rank = PaikeCampaignTest.fragList(campaign, PaikeActivityRankFrag.class);
        AppTestSupport.idleUntil(() -> PaikeCampaignTest.count(rank, 10001) >= 2, 10000);
        layout(rank);
        rank.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_paike_list_comment).performClick();
        Intent comments = shadowOf(campaign).getNextStartedActivity();
        assertEquals(PaikeCommentAty.class.getName(), comments.getComponent().getClassName());

        PaikeCommentAty aty = PaikeTestSupport.open(PaikeCommentAty.class, comments);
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
}
