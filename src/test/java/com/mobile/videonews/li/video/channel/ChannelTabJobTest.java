package com.mobile.videonews.li.video.channel;

import static com.mobile.videonews.li.video.channel.ListsTestKit.findText;
import static com.mobile.videonews.li.video.channel.ListsTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.download.BgTestSupport;
import com.mobile.videonews.li.video.frag.main.MainChannelPageFrag;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ChannelTabJobTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** The channels tab: one list per server category (CategoryManager's order), then the live list. */
    @Test
    public void channelsTabShowsEachCategoryListAndTheLiveList() {
        MainTabAty main = ListsTestKit.openMain();
        main.findViewById(R.id.lv_live_page).performClick();
        View page = ListsTestKit.fragmentView(main, MainChannelPageFrag.class);
        View strip = page.findViewById(R.id.indicator);
        assertEquals(Arrays.asList("Society", "World", "Tech", "Life", "Sports", "直播"), texts(strip));

        // The first category's list is requested when the tab is shown and filled from the server.
        View pager = page.findViewById(R.id.content_viewpager);
        ListsTestKit.waitFor(() -> findText(pager, "Why the harbor fog is thicker in May") != null, 10000);
        assertTrue(texts(pager).contains("Morning ferry crosses a foggy harbor"));
        assertTrue("another category's content on Society's list", !texts(pager).contains("Night train to the mountains"));

        // Another category's tab brings its own list.
        ListsTestKit.tapTab(strip, "World");
        ListsTestKit.waitFor(() -> findText(pager, "Night train to the mountains") != null, 10000);

        // The live tab lists the lives (a running one and an announced one that can be booked).
        ListsTestKit.tapTab(strip, "直播");
        View live = page.findViewById(R.id.recycler_main_live_page);
        ListsTestKit.waitFor(() -> findText(live, "Live soon: meteor shower watch") != null, 10000);
        assertTrue(texts(live).contains("Live: harbor festival boat parade"));
        assertTrue(texts(live).contains("预约"));
    }

    /** Booking the announced live from the live list: once the server has answered, no loading stays over the list. */
    @Test
    public void bookingFromTheLiveListLeavesNoLoadingOverIt() {
        MainTabAty main = ListsTestKit.openMain();
        ListsTestKit.signIn("13800000001", "desk2024"); // a user whose bookings no other test reads
        main.findViewById(R.id.lv_live_page).performClick();
        View page = ListsTestKit.fragmentView(main, MainChannelPageFrag.class);
        ListsTestKit.tapTab(page.findViewById(R.id.indicator), "直播");
        View live = page.findViewById(R.id.recycler_main_live_page);
        ListsTestKit.waitFor(() -> findText(live, "预约") != null, 10000);
        ListsTestKit.tapText(live, "预约");
        String booked = main.getString(R.string.appoint_success);
        ListsTestKit.waitFor(() -> booked.equals(ShadowToast.getTextOfLatestToast()), 10000);
        ListsTestKit.settle();
        assertFalse(BgTestSupport.find(page.findViewById(R.id.rl_frag_main_live_page), LiRefreshView.class).isShown());
    }
}
