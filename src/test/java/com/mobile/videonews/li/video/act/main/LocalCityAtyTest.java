/*
 * Opens the city picker as a user reaches it from the home tab, then checks two things. Choosing a
 * listed city sets the app's channel code and closes the picker. The swipe-back layout around the
 * screen reacts to drags according to their length and direction. Both tests share openPicker,
 * which waits on adapter counts rather than fixed times; drag builds a touch sequence on the decor
 * view.
 */
package com.mobile.videonews.li.video.act.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.StartFlow;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.frag.main.HomeFeedTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city picker the city page opens, and the swipe-back every such screen gets. */
@RunWith(RobolectricTestRunner.class)
public class LocalCityAtyTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** Opened as a user opens it: the home tab's city page, before any city is chosen, offers the picker. */
    private static V4LocalCityAty openPicker() {
        MainTabAty main = StartFlow.openMain();
        StartFlow.homeFeed(main);
        // The indicator's first child holds the tab buttons, and index 2 is the city page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        RecyclerView cityPage = main.findViewById(R.id.recyclerView_classify_list_content);
        // The city page loads from the server, so its first row exists only once the adapter has
        // items.
        StartFlow.run(() -> cityPage.getAdapter() != null && cityPage.getAdapter().getItemCount() > 0, 10000);
        StartFlow.row(cityPage, 0).performClick();
        // Waits up to 5 s for the intent the tap recorded and starts it as its own activity,
        // because Robolectric records started activities without launching them.
        Intent intent = StartFlow.nextStarted(main, 5000);
        V4LocalCityAty picker = AppTestSupport.open(V4LocalCityAty.class, intent);
        RecyclerView list = picker.findViewById(R.id.recycler_local);
        StartFlow.run(() -> list.getAdapter().getItemCount() > 0, 10000);
        // A short settle lets the list lay out its rows before the tests read them.
        StartFlow.settle(200);
        return picker;
    }

    /** The server's cities are listed; picking one switches the app's local channel and closes the picker. */
    @Test
    public void pickingACitySwitchesTheLocalChannel() {
        V4LocalCityAty picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.recycler_local);
        BaseRecyclerAdapter cities = (BaseRecyclerAdapter) list.getAdapter();
        int pick = -1;
        // Takes the first entry that has a channel code, since the assert below compares that code
        // with the app's.
        for (int i = 0; i < cities.getItemCount() && pick < 0; i++) {
            if (((LocalChannelInfo) cities.getItem(i)).getChannelCode() != null) {
                pick = i;
            }
        }
        LocalChannelInfo city = (LocalChannelInfo) cities.getItem(pick);
        View row = StartFlow.row(list, pick);
        // The row on screen shows the adapter item's name, so tapping it picks that city.
        assertEquals(city.getName(), ((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        assertEquals(city.getChannelCode(), MelsaNorApplication.getInstance().getChannelCode());
        assertTrue(picker.isFinishing());
    }

    private static void drag(View root, float fromX, float toX, float fromY, float toY) {
        // All events share one down time; moves are spaced 50 ms apart and the up comes at 600 ms,
        // which keeps the drag slow.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps: with fromX 10 and toX 200, step 3 lands at 10 + 190 * 3 / 10 = 67.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, toX, toY, 0));
        // Lets the spring-back or close animation finish before the caller checks the state.
        StartFlow.settle(400);
    }

    /** A slow sideways drag past 30% of the width closes the screen; a shorter one springs back, an upward one scrolls. */
    @Test
    public void swipeBackClosesTheScreen() {
        V4LocalCityAty picker = openPicker();
        View root = picker.getWindow().getDecorView();
        // The decor view's first child is the swipe-back layout that wraps the page.
        View page = ((ViewGroup) root).getChildAt(0);
        assertTrue(page instanceof com.jude.swipbackhelper.SwipeBackLayout);
        int width = root.getWidth();
        float y = root.getHeight() / 2f;
        // 20% of the width stays under the 30% threshold, so the screen stays open and its content
        // springs back to x 0.
        drag(root, 10, width * 0.2f, y, y);
        assertFalse(picker.isFinishing());
        assertEquals(0f, ((ViewGroup) page).getChildAt(0).getX(), 0.5f);
        // Mostly upward, with only 10 px sideways, so it counts as a scroll and not a swipe.
        drag(root, width / 2f, width / 2f + 10, y, y - 200);
        assertFalse(picker.isFinishing());
        // 60% of the width passes the threshold, so the picker finishes.
        drag(root, 10, width * 0.6f, y, y);
        assertTrue(picker.isFinishing());
    }
}
