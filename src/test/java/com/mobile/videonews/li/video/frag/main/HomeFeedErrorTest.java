/*
 * Checks the home feed's failure path under Robolectric. Before any test, the server URL property
 * is pointed at a local port with nothing listening, so every feed request fails. Screens are
 * closed after each test. After the class, AppTestSupport.server() is called, the same call the
 * other test classes make before their tests.
 */
package com.mobile.videonews.li.video.frag.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.StartFlow;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home feed when no answer comes: the app is pointed at a port where nothing listens. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedErrorTest {

    @BeforeClass
    public static void pointAtNothing() {
        // Set before any activity opens, so the app's requests go to this port and each one fails.
        System.setProperty(MelsaNorApplication.SERVER_URL_KEY, "http://127.0.0.1:1/");
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @AfterClass
    public static void pointBack() {
        AppTestSupport.server();
    }

    /** A failed first page shows the tap-to-reload view; a tap asks again and, failing again, shows it again. */
    @Test
    public void failedFirstPageShowsTheReloadView() {
        MainTabAty main = StartFlow.openMain();
        LiRefreshView state = HomeFeedTest.stateView(main);
        TextView text = state.findViewById(R.id.tv_view_li_base);
        String reload = main.getString(R.string.click_page_to_load);
        // Polls for up to 15000 ms until the state view is visible and shows the reload prompt.
        // contentEquals compares the CharSequence directly, so no toString is needed.
        StartFlow.run(() -> state.getVisibility() == View.VISIBLE && reload.contentEquals(text.getText()), 15000);
        RecyclerView list = main.findViewById(R.id.recycler_list);
        // The feed adapter stays empty, and at least one toast reported the failure.
        assertEquals(0, HomeFeedTest.data(list).getItemCount());
        assertTrue(ShadowToast.shownToastCount() > 0);

        // Tapping the state view's inner container asks again. The text switches to the loading
        // string at once, before the repeated request fails.
        state.findViewById(R.id.lv_view_li_base).performClick();
        assertEquals(main.getString(R.string.page_is_loading), text.getText().toString());
        StartFlow.run(() -> reload.contentEquals(text.getText()), 15000);
        assertEquals(View.VISIBLE, state.getVisibility());
    }
}
