/*
 * Runs the home feed against the local test server under Robolectric. Each test opens the main
 * screen through StartFlow, waits for the feed list, and compares what the rows show either with
 * the server's JSON or with the adapter's items. The shared helpers data() and stateView() unwrap
 * the feed adapter and find the loading/error view, and HomeFeedErrorTest reuses both. The server
 * is started once per class and every screen is closed after each test. The cached-page test
 * relies on state left by its own first open.
 */
package com.mobile.videonews.li.video.frag.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.StartFlow;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.adapter.base.holder.V4PLayHolder;
import com.mobile.videonews.li.video.act.detail.ManuscriptDetailChildAty;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    public static BaseRecyclerAdapter data(RecyclerView list) {
        // The list's adapter is cast to a_2, and the adapter that getAdapter() returns from it is
        // cast to BaseRecyclerAdapter, which holds the items the tests read. Either cast throws
        // ClassCastException if the list is wired differently.
        return (BaseRecyclerAdapter) ((com.chanven.lib.cptr.b.a_2) list.getAdapter()).getAdapter();
    }

    /** Titles of the feed videos ("13" nodes) of the server's first home page, asked for directly. */
    private static List<String> serverFeedTitles() throws Exception {
        // Fetches the same first page straight over HTTP, so the expected titles come from the
        // server's answer rather than from fixed strings.
        URL url = new URL(AppTestSupport.server().baseUrl() + "/clt/jsp/v4/home.jsp");
        JsonObject page = JsonParser.parseReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> titles = new ArrayList<>();
        for (JsonElement node : page.getAsJsonArray("dataList")) {
            JsonObject n = node.getAsJsonObject();
            // Only nodes whose nodeType is "13" count as feed videos. For each of them, the first
            // entry of contList gives the title, in page order.
            if ("13".equals(n.get("nodeType").getAsString())) {
                JsonArray conts = n.getAsJsonArray("contList");
                titles.add(conts.get(0).getAsJsonObject().get("name").getAsString());
            }
        }
        return titles;
    }

    /** The first page shows the server's headlines and feed in order; tapping a feed title opens its detail as IntentNavigator routes it. */
    @Test
    public void showsTheServersFirstPageAndOpensATappedItem() throws Exception {
        MainTabAty main = StartFlow.openMain();
        RecyclerView list = StartFlow.homeFeed(main);
        // Row 0 is the headline row and must render some text before the feed rows are checked.
        assertTrue(StartFlow.texts(StartFlow.row(list, 0)).length() > 0);
        List<String> shown = new ArrayList<>();
        View firstVideo = null;
        // Walks every adapter position but collects only rows held by V4PLayHolder. Headline and
        // other card rows are skipped, so the order can match the server's node order.
        for (int i = 0; i < data(list).getItemCount(); i++) {
            View row = StartFlow.row(list, i);
            if (list.getChildViewHolder(row) instanceof V4PLayHolder) {
                shown.add(((android.widget.TextView) row.findViewById(R.id.tv_item_video_list_video_name)).getText().toString());
            }
        }
        List<String> expected = serverFeedTitles();
        // The non-empty check stops an empty page from passing trivially; equality then demands
        // the same titles in the same order.
        assertFalse(expected.isEmpty());
        assertEquals(expected, shown);
        // The load is finished: the state view no longer covers the list.
        assertEquals(View.GONE, stateView(main).getVisibility());

        ListContInfo tapped = null;
        // Stops at the first item with card type 1 whose content has forward type "1". If no item
        // matches, tapped stays null and the assertNotNull below fails.
        for (int i = 0; i < data(list).getItemCount() && tapped == null; i++) {
            ItemDataBean item = (ItemDataBean) data(list).getItem(i);
            if (item.getCardType() == 1 && "1".equals(((ListContInfo) item.getObject()).getForwordType())) {
                tapped = (ListContInfo) item.getObject();
                StartFlow.row(list, i).findViewById(R.id.tv_item_video_list_video_name).performClick();
            }
        }
        assertNotNull(tapped);
        // The shadow records the started intent instead of launching it, so the target class and
        // the contId extra can be checked.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ManuscriptDetailChildAty.class.getName(), opened.getComponent().getClassName());
        assertEquals(tapped.getContId(), opened.getStringExtra("contId"));
    }

    /** The presenter's loading/error view inside the home page. */
    public static LiRefreshView stateView(MainTabAty main) {
        // Looks by type among the direct children of relative_item_page and returns the first
        // match; finding none fails the test.
        android.view.ViewGroup page = main.findViewById(R.id.relative_item_page);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof LiRefreshView) {
                return (LiRefreshView) page.getChildAt(i);
            }
        }
        throw new AssertionError("no state view");
    }

    /** The headline pager at the top swipes between the server's banner items; a tap opens the one shown. */
    @Test
    public void headlinePagerSwipesAndOpensTheShownHeadline() {
        MainTabAty main = StartFlow.openMain();
        RecyclerView list = StartFlow.homeFeed(main);
        // Row 0 holds the headline ViewPager, and item 0's object is the banner list it pages
        // through.
        ViewPager pager = StartFlow.row(list, 0).findViewById(R.id.viewPager_toppge_item_headlines);
        List<ListContInfo> banner = (List<ListContInfo>) ((ItemDataBean) data(list).getItem(0)).getObject();
        // At least two banners are needed so the swipe has an item 1 to move to.
        assertTrue(banner.size() > 1);
        assertEquals(banner.size(), pager.getAdapter().getCount());
        // Swipe trace: down at 80% of the width, then eight moves 20 ms apart, each 9% further
        // left (0.8 - 0.09 × 8 = 0.08 at the last). The up comes at 8% after 180 ms, a leftward
        // drag of 72% of the width.
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.8f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.8f - 0.09f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, pager.getWidth() * 0.08f, y, 0));
        // Lets the pager's scroll settle before its current item is read.
        StartFlow.settle(800);
        assertEquals(1, pager.getCurrentItem());
        t = SystemClock.uptimeMillis();
        // A down and an up at the centre 50 ms apart count as a tap on the page now shown, so the
        // opened contId must be banner item 1's.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() / 2f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, pager.getWidth() / 2f, y, 0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("tapping the headline opened nothing", opened);
        assertEquals(banner.get(1).getContId(), opened.getStringExtra("contId"));
    }

    /** Pulling past the end appends the next page; re-tapping the home tab refreshes and replaces the list with the first page. */
    @Test
    public void loadMoreAppendsAndRefreshReplaces() {
        MainTabAty main = StartFlow.openMain();
        RecyclerView list = StartFlow.homeFeed(main);
        // Keeps the first page's size and the identity of its first and last items for comparison
        // after paging.
        int firstPage = data(list).getItemCount();
        Object firstItem = data(list).getItem(0);
        Object lastItem = data(list).getItem(firstPage - 1);
        // A scroll far past the end reaches the list's end and triggers the next-page load; the
        // wait allows 10000 ms for the count to grow.
        list.scrollBy(0, 100000);
        StartFlow.run(() -> data(list).getItemCount() > firstPage, 10000);
        // Identity checks (==) show that the first page's objects were kept and the new page was
        // appended after them.
        assertTrue(firstItem == data(list).getItem(0));
        assertTrue(lastItem == data(list).getItem(firstPage - 1));

        // Clicking the home tab while it is shown refreshes. A first item with a new identity
        // marks the replaced list, and the 300 ms settle lets later updates land before the count
        // is compared with the first page's size.
        main.findViewById(R.id.lv_toppage).performClick();
        StartFlow.run(() -> data(list).getItem(0) != firstItem, 10000);
        StartFlow.settle(300);
        assertEquals(firstPage, data(list).getItemCount());
    }

    /** A later open draws the cached front page at once, then refreshes it from the server. */
    @Test
    public void cachedFrontPageIsDrawnFirst() {
        MainTabAty first = StartFlow.openMain();
        RecyclerView list = StartFlow.homeFeed(first);
        int count = data(list).getItemCount();

        // A second main screen is read at once, before its request can answer. Its items must
        // therefore come from what the first open cached: the same count, with the banner flagged
        // as local data.
        MainTabAty again = AppTestSupport.open(MainTabAty.class, new Intent(RuntimeEnvironment.getApplication(), MainTabAty.class));
        RecyclerView list2 = again.findViewById(R.id.recycler_list);
        assertEquals(count, data(list2).getItemCount());
        ItemDataBean banner = (ItemDataBean) data(list2).getItem(0);
        assertTrue(banner.isLocalData());
        // Then waits until the server's answer replaces the banner with an item not flagged as
        // local.
        StartFlow.run(() -> !((ItemDataBean) data(list2).getItem(0)).isLocalData(), 10000);
    }
}
