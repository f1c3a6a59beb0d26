/*
 * Robolectric tests of the home channel strip, against a test server started once per class. Each
 * test opens the main screen, switches to the home feed, taps a channel tab by position and waits
 * for that tab's list to fill before checking its rows. Screens are closed after each test, so
 * every test starts from a fresh main screen.
 */
package com.mobile.videonews.li.video.frag.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.StartFlow;
import com.mobile.videonews.li.video.act.detail.ManuscriptDetailChildAty;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.imagetext.ArticleContInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeChannelsTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /**
     * The tab views are the children of the indicator's first child, so index counts tabs from the
     * left. The final assert fails if the pager has not moved to that tab after the 300 ms settle.
     */
    private static void tapChannelTab(MainTabAty main, int index) {
        ViewGroup strip = main.findViewById(R.id.indicator);
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        tabs.getChildAt(index).performClick();
        StartFlow.settle(300);
        assertEquals(index, ((ViewPager) main.findViewById(R.id.content_viewpager)).getCurrentItem());
    }

    /** The first home page is the article feed: its tab loads the server's articles, and a tapped one opens. */
    @Test
    public void articleFeedLoadsAndOpensAnArticle() {
        MainTabAty main = StartFlow.openMain();
        StartFlow.homeFeed(main);
        tapChannelTab(main, 0);
        RecyclerView list = main.findViewById(R.id.recycler_rank_list);
        // Waits up to 10 s for more than two items before reading row 0.
        StartFlow.run(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2, 10000);
        View row = StartFlow.row(list, 0);
        ArticleContInfo article = (ArticleContInfo) ((ItemDataBean) HomeFeedTest.data(list).getItem(0)).getObject();
        assertEquals("1", article.getOtype());
        String text = StartFlow.texts(row);
        // The rendered text is the failure message, so a mismatch shows what the row displayed.
        assertTrue(text, text.startsWith(article.getContInfo().getName()));
        row.findViewById(R.id.ll_article_content).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("tapping an article opened nothing", opened);
        assertEquals(ManuscriptDetailChildAty.class.getName(), opened.getComponent().getClassName());
        // The article's contId must reach the detail screen as an extra.
        assertEquals(article.getContInfo().getContId(), opened.getStringExtra("contId"));
    }

    /** Without a city the city page offers hot cities; choosing one loads that city's feed. */
    @Test
    public void cityFeedOffersCitiesThenShowsTheChosenOne() {
        MainTabAty main = StartFlow.openMain();
        StartFlow.homeFeed(main);
        tapChannelTab(main, 2);
        RecyclerView list = main.findViewById(R.id.recyclerView_classify_list_content);
        StartFlow.run(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2, 10000);
        // head stays -1 until an item of card type 10002 is found. The loop condition then ends
        // the scan at that first match, whose object is read as a LocalChannelInfo.
        int head = -1;
        for (int i = 0; i < HomeFeedTest.data(list).getItemCount() && head < 0; i++) {
            if (((ItemDataBean) HomeFeedTest.data(list).getItem(i)).getCardType() == 10002) {
                head = i;
            }
        }
        assertTrue("no city offered", head >= 0);
        LocalChannelInfo city = (LocalChannelInfo) ((ItemDataBean) HomeFeedTest.data(list).getItem(head)).getObject();
        StartFlow.row(list, head).findViewById(R.id.tv_item_location_hot_select_set).performClick();
        // The choice sets the application's channel code at once, before the list reloads.
        assertEquals(city.getChannelCode(), MelsaNorApplication.getInstance().getChannelCode());
        // Waits until the list has items and its first row is no longer of card type 10001.
        StartFlow.run(() -> HomeFeedTest.data(list).getItemCount() > 0
                && ((ItemDataBean) HomeFeedTest.data(list).getItem(0)).getCardType() != 10001, 10000);
        // The city's videos follow the change-city row, each marked with the city.
        for (int i = 1; i < Math.min(4, HomeFeedTest.data(list).getItemCount()); i++) {
            assertEquals(1, ((ItemDataBean) HomeFeedTest.data(list).getItem(i)).getCardType());
            String row = StartFlow.texts(StartFlow.row(list, i));
            assertTrue(row, row.contains(city.getName()));
        }
    }
}
