/*
 * Tests the shooting-campaign screens against the local test server. Covered are the campaign
 * list, one campaign's home, ranking and comment tabs, and the campaign search. Also covered are
 * the failure-and-reload path, leaving while a load runs, and the picker of running campaigns.
 * Expected counts are read from the server's JSON with PaikeTestSupport.get, and
 * AppTestSupport.idleUntil polls until the adapters reach them. The helpers layout, frag, fragList
 * and count lay out lists and find fragments, so that view holders exist before they are read.
 */
package com.mobile.videonews.li.video.pages.paike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.login.MineTestSupport;
import com.mobile.videonews.li.video.act.mine.ActivitySearchAty;
import com.mobile.videonews.li.video.act.mine.PaikeActivityAty;
import com.mobile.videonews.li.video.act.mine.PaikeActivityListAty;
import com.mobile.videonews.li.video.act.mine.PaikeRunningListAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.frag.paike.ActivitySearchFrag;
import com.mobile.videonews.li.video.frag.paike.PaikeActivityCommentFrag;
import com.mobile.videonews.li.video.frag.paike.PaikeActivityHomeFrag;
import com.mobile.videonews.li.video.frag.paike.PaikeActivityRankFrag;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.ErrorWebLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PaikeCampaignTest {

    @After
    public void close() {
        PaikeTestSupport.closeAll();
    }

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    static void layout(RecyclerView list) {
        // Measuring with 0 specs, then laying out at 1080 by 1920 px, gives the list a size so it
        // creates holders. findViewHolderForAdapterPosition returns null for positions that are
        // not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    static Fragment frag(FragmentActivity aty, Class<?> type) {
        // Returns the first fragment of the given type among those the support manager holds now;
        // finding none fails the test.
        for (Fragment f : aty.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type);
    }

    static RecyclerView fragList(FragmentActivity aty, Class<?> type) {
        // The fragment must already have a view, or getView() returns null.
        return frag(aty, type).getView().findViewById(R.id.recycler_list);
    }

    /** Rows of the list whose view type is the given one. */
    static int count(RecyclerView list, int type) {
        int n = 0;
        // Counts adapter positions rather than laid-out rows, so it works before layout. For
        // example, types 10006, 10005, 10006 give 2 for type 10006.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            n += list.getAdapter().getItemViewType(i) == type ? 1 : 0;
        }
        return n;
    }

    @Test
    public void campaignListOpensACampaignWithItsTabsAndSearch() {
        AppTestSupport.agreePrivacy();
        // a shooter with an entry in the running campaign, who boosted it once
        PaikeTestSupport.login("13800000003", "mei56789");
        // Boosts entry 7001 once through the API, so its row later reads one boost with one
        // booster listed.
        MineTestSupport.call(done -> ApiRequests.praisePaikeVideo("7001", done));
        // A plain Activity hosts the navigator call; its shadow records the intent, which the test
        // then opens.
        Activity host = PaikeTestSupport.open(Activity.class, null);
        IntentNavigator.openPaikeActivityList(host);
        PaikeActivityListAty listAty = PaikeTestSupport.open(PaikeActivityListAty.class, shadowOf(host).getNextStartedActivity());
        RecyclerView list = listAty.findViewById(R.id.recycler_activity_paike_activity_list);
        // The expected number of campaigns comes from the server's reqType=0 list.
        int campaigns = PaikeTestSupport.get("/clt/jsp/v4/getActivityList.jsp?reqType=0").getAsJsonArray("activityList").size();
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == campaigns, 10000);
        layout(list);
        // the running campaign first, then the closed one
        assertEquals("- 进行中 -", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_paike_activity_title_statues)).getText().toString());
        assertEquals("- 已颁奖 -", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item_paike_activity_title_statues)).getText().toString());
        // The row's click starts the campaign screen with activityId 501 as an extra.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item_paike_activity_list).performClick();
        Intent campaign = shadowOf(listAty).getNextStartedActivity();
        assertEquals(PaikeActivityAty.class.getName(), campaign.getComponent().getClassName());
        assertEquals("501", campaign.getStringExtra("activityId"));

        // home (the user's own entry with who boosted it, hot and all entries of the campaign), ranking and comment tabs
        PaikeActivityAty aty = PaikeTestSupport.open(PaikeActivityAty.class, campaign);
        // Waits until three tab fragments exist, so that home, ranking and comment can each be
        // looked up by type.
        AppTestSupport.idleUntil(() -> aty.getSupportFragmentManager().getFragments().size() == 3, 10000);
        RecyclerView home = fragList(aty, PaikeActivityHomeFrag.class);
        RecyclerView rank = fragList(aty, PaikeActivityRankFrag.class);
        com.google.gson.JsonObject entries = PaikeTestSupport.get("/clt/jsp/v4/getActivityVideoList.jsp?activityId=501");
        int hot = entries.getAsJsonArray("hotVideoList").size();
        int all = entries.getAsJsonArray("videoList").size();
        // myVideoList may hold entries besides 7001, so its index is searched for rather than
        // assumed; the loop assumes 7001 is present.
        com.google.gson.JsonArray own7001 = entries.getAsJsonArray("myVideoList"); // the upload job may have added another entry
        int ownEntries = own7001.size();
        int ownIndex = 0;
        while (!"7001".equals(own7001.get(ownIndex).getAsJsonObject().get("videoId").getAsString())) {
            ownIndex++;
        }
        // View type 10006 counts the hot and all entries together, 10005 the user's own entries
        // and 10001 the ranking rows. All three must match the server before any row is read.
        AppTestSupport.idleUntil(() -> count(home, 10006) == hot + all && count(home, 10005) == ownEntries && count(rank, 10001) == all, 10000);
        layout(home);
        // Finds the adapter position of the ownIndex-th 10005 row. seen counts own rows met so
        // far, starting at -1. For example, with own rows at positions 3 and 4 and ownIndex 1,
        // seen is 0 at 3 and 1 at 4, so mine ends at 4.
        int mine = 0;
        for (int seen = -1; seen < ownIndex; mine++) {
            seen += home.getAdapter().getItemViewType(mine) == 10005 ? 1 : 0;
            if (seen == ownIndex) {
                break;
            }
        }
        View own = home.findViewHolderForAdapterPosition(mine).itemView;
        // One boost shows as the count in the hint title and as one row in the list of boosters.
        assertEquals("Boosts: 1", ((TextView) own.findViewById(R.id.tv_paike_act_cont_hint_title)).getText().toString());
        assertEquals(1, ((ListView) own.findViewById(R.id.list_paike_act_cont_hint)).getAdapter().getCount());
        ((ViewPager) aty.findViewById(R.id.view_pager_activity_paike_activity_content)).setCurrentItem(2);
        WebView web = ((ErrorWebLayout) frag(aty, PaikeActivityCommentFrag.class).getView().findViewById(R.id.layout_pullweb)).getWebView();
        AppTestSupport.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10000);
        assertEquals(AppTestSupport.server().baseUrl() + "/web/post/a501", shadowOf(web).getLastLoadedUrl());

        // the search field of the home tab opens the campaign search, which finds by title
        layout(home);
        // Position 0 of the home tab is the search field row; its click starts the search,
        // carrying the campaign id.
        home.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent search = shadowOf(aty).getNextStartedActivity();
        assertEquals("501", search.getStringExtra("activityId"));
        ActivitySearchAty searchAty = PaikeTestSupport.open(ActivitySearchAty.class, search);
        EditText edit = searchAty.findViewById(R.id.et_activity_search_paike);
        edit.setText("umbrella");
        // The editor action runs the search, and exactly one entry matches the title word.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = fragList(searchAty, ActivitySearchFrag.class);
        AppTestSupport.idleUntil(() -> found.getAdapter().getItemCount() == 1, 10000);
    }

    /** A failed first load of the campaign list shows the tap-to-reload view; a tap, with the server back, lists them. */
    @Test
    public void campaignListFailingFirstShowsTheReloadView() {
        Activity host = PaikeTestSupport.open(Activity.class, null);
        PaikeActivityListAty listAty;
        // The server URL is pointed at a port with nothing listening, and initServerType rereads
        // it, so the first load fails. The finally block restores the test server and rereads it
        // even if the wait fails.
        System.setProperty(MelsaNorApplication.SERVER_URL_KEY, "http://127.0.0.1:1/");
        try {
            MelsaNorApplication.getInstance().initServerType();
            listAty = PaikeTestSupport.open(PaikeActivityListAty.class, new Intent(host, PaikeActivityListAty.class));
            TextView state = listAty.findViewById(R.id.tv_view_li_base);
            AppTestSupport.idleUntil(() -> state.isShown() && listAty.getString(R.string.click_page_to_load).contentEquals(state.getText()), 10000);
        } finally {
            AppTestSupport.server();
            MelsaNorApplication.getInstance().initServerType();
        }
        // With the server back, tapping the reload view asks again, and the list fills to the
        // server's campaign count and shows.
        listAty.findViewById(R.id.lv_view_li_base).performClick();
        RecyclerView list = listAty.findViewById(R.id.recycler_activity_paike_activity_list);
        int campaigns = PaikeTestSupport.get("/clt/jsp/v4/getActivityList.jsp?reqType=0").getAsJsonArray("activityList").size();
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == campaigns && list.isShown(), 10000);
    }

    /** Leaving the campaign list while it loads drops the answer (the back press cancels the request). */
    @Test
    public void campaignListLeftWhileLoadingDropsTheAnswer() {
        Activity host = PaikeTestSupport.open(Activity.class, null);
        // created and resumed without running the main looper, so the answer cannot have arrived yet
        ActivityController<PaikeActivityListAty> controller = AppTestSupport.track(
                Robolectric.buildActivity(PaikeActivityListAty.class, new Intent(host, PaikeActivityListAty.class))).create().start().resume();
        // Back is pressed before the looper runs, and idleUntilNoRequests then lets pending work
        // end. An empty adapter shows the answer was not applied to the finishing screen.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        AppTestSupport.idleUntilNoRequests();
        RecyclerView list = controller.get().findViewById(R.id.recycler_activity_paike_activity_list);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void runningListReturnsTheChosenCampaign() {
        AppTestSupport.agreePrivacy();
        Activity host = PaikeTestSupport.open(Activity.class, null);
        PaikeRunningListAty aty = PaikeTestSupport.open(PaikeRunningListAty.class, new Intent(host, PaikeRunningListAty.class));
        RecyclerView list = aty.findViewById(R.id.recy_selec_runlist);
        // reqType=1 gives the running campaigns that the picker lists.
        int running = PaikeTestSupport.get("/clt/jsp/v4/getActivityList.jsp?reqType=1").getAsJsonArray("activityList").size();
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == running, 10000);
        layout(list);
        // Tapping the first row's title container finishes the picker with RESULT_OK and puts the
        // campaign's id and name in the result intent.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_title_run_container).performClick();
        assertTrue(aty.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
        assertEquals("501", shadowOf(aty).getResultIntent().getStringExtra("activityId"));
        assertEquals("Rainy Day Stories", shadowOf(aty).getResultIntent().getStringExtra("activityName"));
    }
}
