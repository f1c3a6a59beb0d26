/*
 * Drives the search screen end to end under Robolectric against the test server: it opens the
 * screen, types a word, presses the keyboard's search key and waits for the hot list, the
 * suggestions and the results. History is checked two ways. One is the SEARCH_PAGE entry that
 * PageCache holds, read by stored. The other is the history row the screen draws once its input is
 * cleared, read by history. The server's request log is counted to show that a blank search sends
 * nothing, and the last test checks that clearing the cached pages spares the search entry.
 */
package com.mobile.videonews.li.video.pages.search;

import static com.mobile.videonews.li.video.channel.ListsTestKit.findText;
import static com.mobile.videonews.li.video.channel.ListsTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.search.SearchAty;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.channel.ListsTestKit;
import com.mobile.videonews.li.video.frag.main.MainTopPageFrag;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchHotWordProtocol;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SearchJobTest {

    /**
     * Runs once for the class, so every test and the request counters below read one server's log.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        // Runs after every test, so the next test finds only the screens it opened itself.
        AppTestSupport.closeAll();
    }

    private static SearchAty open(Intent intent) {
        SearchAty search = AppTestSupport.open(SearchAty.class, intent);
        // settle lets the screen's first load land before a caller looks up its views.
        ListsTestKit.settle();
        return search;
    }

    /** Types the word and presses the keyboard's search key. */
    private static void search(SearchAty search, String word) {
        EditText input = search.findViewById(R.id.et_edit_search);
        input.setText(word);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the screen's search handling without
        // sending key events.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListsTestKit.settle();
    }

    /** The history row's words, after the input is cleared (the hot list with history comes back). */
    private static List<String> history(SearchAty search) {
        search.findViewById(R.id.iv_edit_content_clear).performClick();
        // The settle lets the hot list rebuild before wrap_tag is looked up; without it the row
        // may not exist yet.
        ListsTestKit.settle();
        View row = search.findViewById(R.id.wrap_tag);
        // A missing row reads as an empty list, so callers can compare against Arrays.asList()
        // directly.
        return row == null ? Arrays.asList() : texts(row);
    }

    private static List<String> stored() {
        SearchHotWordProtocol p = (SearchHotWordProtocol) PageCache.load("SEARCH_PAGE", SearchHotWordProtocol.class);
        // Returns null when nothing has been saved under SEARCH_PAGE, and an empty list when the
        // entry exists with no keys, as after clearing all history.
        return p == null ? null : p.getKeys();
    }

    private static int searchRequests() {
        int n = 0;
        for (String line : AppTestSupport.server().logLines()) {
            // Every log line that names /search.jsp counts once, whichever action sent it.
            if (line.contains("/search.jsp")) {
                n++;
            }
        }
        return n;
    }

    /**
     * searchRequests() once a second has passed with none arriving: typing and searching send theirs in the
     * background, after settle() returns.
     */
    private static int settledSearchRequests() throws InterruptedException {
        // Loops until two reads one second apart agree. For example, it starts at 7 and reads 9 a
        // second later, so it goes again; the next read is also 9, so it returns 9.
        int n = searchRequests();
        while (true) {
            ListsTestKit.settle();
            // A real sleep is needed because the requests leave on background threads that settle
            // does not wait for.
            Thread.sleep(1000);
            int m = searchRequests();
            if (m == n) {
                return n;
            }
            n = m;
        }
    }

    /** Search from the home tab: hot words, suggestions while typing, then results by type. */
    @Test
    public void searchShowsHotWordsSuggestionsAndResults() {
        MainTabAty main = ListsTestKit.openMain();
        // The search icon on the top page fragment starts SearchAty, and the started intent is
        // replayed through open so the screen gets the same extras.
        ListsTestKit.fragmentView(main, MainTopPageFrag.class).findViewById(R.id.iv_main_top_search).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        SearchAty search = open(opened);
        View hot = search.findViewById(R.id.recycler_activity_search_hot);
        // The hot words come from the server, so the test polls for one for up to 10000 ms before
        // it checks the heading.
        ListsTestKit.waitFor(() -> findText(hot, "Morning ferry crosses a foggy harbor") != null, 10000);
        assertTrue(texts(hot).contains("热门搜索"));

        EditText input = search.findViewById(R.id.et_edit_search);
        // setText alone, without the search key, turns the hot list into suggestions for the typed
        // text, and the heading goes away.
        input.setText("crane");
        ListsTestKit.waitFor(() -> findText(hot, "Harbor cranes get a new coat of paint") != null, 10000);
        assertNull(findText(hot, "热门搜索"));

        // A user and that user's contents: the user row spans the grid, the contents follow.
        search(search, "Riverside");
        View results = search.findViewById(R.id.recycler_activity_page_search);
        ListsTestKit.waitFor(() -> findText(results, "Riverside Desk") != null
                && findText(results, "Why the harbor fog is thicker in May") != null, 10000);
        assertEquals(View.GONE, hot.getVisibility());
        assertTrue(texts(results).contains("Harbor cranes get a new coat of paint"));
        assertFalse(texts(results).contains("Night train to the mountains"));
        // Only the submitted word is saved; the typed "crane" that only drew suggestions is not.
        assertEquals(Arrays.asList("Riverside"), stored());

        // Nothing found: the no-result text.
        search(search, "zzzz");
        ListsTestKit.waitFor(() -> search.findViewById(R.id.tv_search_noresult).getVisibility() == View.VISIBLE, 10000);
    }

    /** History: newest first, five at most, no repeats, kept in the database; blank refused; clear all. */
    @Test
    public void historyKeepsFiveNewestAndClears() throws InterruptedException {
        ListsTestKit.openMain();
        SearchAty search = open(new Intent());
        // Six searches against a limit of five: robot drops off, leaving market, noodle, ferry,
        // harbor, rain. Searching "rain" again then moves it to the front rather than adding a
        // second copy.
        for (String w : Arrays.asList("robot", "rain", "harbor", "ferry", "noodle", "market")) {
            search(search, w);
        }
        search(search, "rain");
        assertEquals(Arrays.asList("rain", "market", "noodle", "ferry", "harbor"), stored());

        // Letting earlier searches finish first keeps their late requests from being counted
        // against the blank search.
        int before = settledSearchRequests();
        search(search, "   ");
        // An equal count means the blank query sent no request, and the next line shows the
        // history is untouched.
        assertEquals(before, settledSearchRequests());
        assertEquals(Arrays.asList("rain", "market", "noodle", "ferry", "harbor"), stored());

        // A new search screen reads the history back from the database.
        SearchAty again = open(new Intent());
        // A fresh screen shows the same five words in the same order.
        assertEquals(Arrays.asList("rain", "market", "noodle", "ferry", "harbor"), history(again));
        // Tapping a history word searches it again and brings it to the front.
        ListsTestKit.tapText(again.findViewById(R.id.wrap_tag), "ferry");
        assertEquals(Arrays.asList("ferry", "rain", "market", "noodle", "harbor"), stored());
        assertEquals(Arrays.asList("ferry", "rain", "market", "noodle", "harbor"), history(again));

        again.findViewById(R.id.ll_clear_history_all).performClick();
        // The clear-all click opens a confirm dialog, and the latest dialog is taken to be that
        // one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListsTestKit.tapText(dialog.getWindow().getDecorView(), "确定");
        assertEquals(Arrays.asList(), stored());
        // After clearing, the history row is gone from the layout, not just emptied.
        assertNull(again.findViewById(R.id.wrap_tag));
    }

    /** Clearing the cached pages removes every page under a prefix and keeps the search page. */
    @Test
    public void clearingPagesRemovesEveryTagPage() {
        // One protocol object is saved under three keys, so only the key decides what clearPages
        // removes.
        SearchHotWordProtocol p = new SearchHotWordProtocol();
        p.setKeys(Arrays.asList("harbor"));
        PageCache.save("SEARCH_PAGE", p);
        PageCache.save(PageCache.TAG_PAGE_KEY + "11", p);
        PageCache.save(PageCache.TAG_PAGE_KEY + "12", p);
        PageCache.clearPages();
        // Both TAG_PAGE_KEY entries now load as null, while stored() below still reads harbor from
        // SEARCH_PAGE.
        assertNull(PageCache.load(PageCache.TAG_PAGE_KEY + "11", SearchHotWordProtocol.class));
        assertNull(PageCache.load(PageCache.TAG_PAGE_KEY + "12", SearchHotWordProtocol.class));
        assertEquals(Arrays.asList("harbor"), stored());
    }
}
