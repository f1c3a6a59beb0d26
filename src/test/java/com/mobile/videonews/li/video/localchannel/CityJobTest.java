/*
 * Tests the city features: the city feed on the home page, the city list, the local-channel
 * setting and the place picker. The place picker reads a position from a system property that the
 * tests set. After each test, screens are closed, the property is cleared and the app's local
 * channel is set to null, so no city or position carries into the next test.
 */
package com.mobile.videonews.li.video.localchannel;

import static com.mobile.videonews.li.video.channel.ListsTestKit.findText;
import static com.mobile.videonews.li.video.channel.ListsTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.main.V4LocalCityAty;
import com.mobile.videonews.li.video.act.mine.LocalChannelShowAty;
import com.mobile.videonews.li.video.act.search.LocationSearchAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.LocationSearchBean;
import com.mobile.videonews.li.video.channel.ListsTestKit;
import com.mobile.videonews.li.video.frag.main.MainTopPageFrag;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CityJobTest {

    /**
     * System property read for the current position. Its value holds coordinates, address parts
     * and a place name separated by '|', as set in placePickerUsesThePosition.
     */
    private static final String POSITION = "baidu.stand_in.position";

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void noPosition() {
        AppTestSupport.closeAll();
        System.clearProperty(POSITION);
        MelsaNorApplication.getInstance().setLocalChannel(null);
    }

    /** The home tab's city page: "change city" opens the city list; the chosen city's feed follows. */
    @Test
    public void cityFeedFollowsTheChosenCity() {
        MainTabAty main = ListsTestKit.openMain();
        View top = ListsTestKit.fragmentView(main, MainTopPageFrag.class);
        // Choosing the city tab shows rl_frag_local_channel, whose feed must hold that city's item
        // and not the other city's.
        ListsTestKit.tapTab(top.findViewById(R.id.indicator), "Harbor City");
        View feed = top.findViewById(R.id.rl_frag_local_channel);
        ListsTestKit.waitFor(() -> findText(feed, "Harbor cranes get a new coat of paint") != null, 10000);
        assertFalse(texts(feed).contains("Delivery robots learn to queue at crossings"));

        // The change-city label starts V4LocalCityAty, whose title names the current city.
        ListsTestKit.tapText(feed, "切换城市");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(V4LocalCityAty.class.getName(), opened.getComponent().getClassName());
        V4LocalCityAty cities = AppTestSupport.open(V4LocalCityAty.class, opened);
        View list = cities.findViewById(R.id.recycler_local);
        ListsTestKit.waitFor(() -> findText(list, "Lakeside") != null, 10000);
        assertEquals("当前城市：Harbor City", ((TextView) cities.findViewById(R.id.tv_top_title)).getText().toString());

        // Picking a city finishes the list and stores its channel code, c200 for Lakeside. The
        // feed still on screen then reloads with the new city's items.
        ListsTestKit.tapText(list, "Lakeside");
        assertTrue(cities.isFinishing());
        assertEquals("c200", MelsaNorApplication.getInstance().getChannelCode());
        ListsTestKit.waitFor(() -> findText(feed, "Delivery robots learn to queue at crossings") != null, 10000);
        assertFalse(texts(feed).contains("Harbor cranes get a new coat of paint"));
    }

    /** The local-channel setting of "mine": a city, or none; the choice is kept at once. */
    @Test
    public void localChannelSettingKeepsTheChoice() {
        ListsTestKit.openMain();
        // Opened with an empty intent. Its list offers the auto-locate and no-channel entries
        // besides the server's cities.
        LocalChannelShowAty show = AppTestSupport.open(LocalChannelShowAty.class, new Intent());
        View list = show.findViewById(R.id.list_view_activity_local_channel);
        ListsTestKit.waitFor(() -> findText(list, "Lakeside") != null, 10000);
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("自动定位本地频道", "不使用本地频道", "Harbor City")));

        // The choice is stored at once, before the dialog it shows is dismissed. Choosing the
        // no-channel entry then turns the local channel off.
        ListsTestKit.tapText(list, "Lakeside");
        assertEquals("c200", MelsaNorApplication.getInstance().getChannelCode());
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        ListsTestKit.tapText(list, "不使用本地频道");
        assertFalse(MelsaNorApplication.getInstance().isLocalChannel());
    }

    /** The place picker lists the places around the position the location stand-in holds; without one, it says so. */
    @Test
    public void placePickerUsesThePosition() {
        ListsTestKit.openMain();
        // Location permissions are granted before the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty(POSITION, "30.5,114.3|Country,Bay Province,Harbor City,Dock District,Pier Road,7|East Pier");
        LocationSearchAty picker = AppTestSupport.open(LocationSearchAty.class, new Intent());
        View list = picker.findViewById(R.id.recyclerView_classify_list_content);
        ListsTestKit.waitFor(() -> findText(list, "East Pier") != null, 10000);
        ListsTestKit.tapText(list, "East Pier");
        ListsTestKit.waitFor(picker::isFinishing, 10000);
        assertEquals(LocationSearchAty.LOCATION_RESULT_CODE, shadowOf(picker).getResultCode());
        LocationSearchBean place = (LocationSearchBean) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertEquals("East Pier", place.getName());
        // The result swaps the two numbers and keeps the first four address parts: 30.5,114.3
        // becomes 114.3,30.5, and the road, the number and the place name are dropped.
        assertEquals("114.3,30.5|Country,Bay Province,Harbor City,Dock District", place.getPushAddr());

        // With the property cleared there is no position, so a fresh picker shows the
        // location-failure toast. start plus settle lets its work run before the toast is read.
        System.clearProperty(POSITION);
        AppTestSupport.start(LocationSearchAty.class, new Intent());
        ListsTestKit.settle();
        assertEquals("定位失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
