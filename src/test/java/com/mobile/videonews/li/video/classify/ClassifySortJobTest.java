package com.mobile.videonews.li.video.classify;

import static com.mobile.videonews.li.video.channel.ListsTestKit.findText;
import static com.mobile.videonews.li.video.channel.ListsTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.classify.ClassifySortAty;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.ads.CategoryManager;
import com.mobile.videonews.li.video.channel.ListsTestKit;
import com.mobile.videonews.li.video.frag.main.MainChannelPageFrag;
import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ClassifySortJobTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /** The order is kept in the settings, which outlive a test: the next one starts from the server's order. */
    @After
    public void forgetOrder() {
        AppTestSupport.closeAll();
        SharedHelper2.getInstance().putString(CategoryManager.KEY_SORT, "");
    }

    /** A long press on a category of the sort grid, a move onto another one, and the release. */
    private static void drag(RecyclerView grid, String from, String to) {
        View a = cell(grid, from);
        View b = cell(grid, to);
        float x0 = a.getLeft() + a.getWidth() / 2f;
        float y0 = a.getTop() + a.getHeight() / 2f;
        // A little past the target's centre, as a finger does, so the dragged cell crosses it.
        float x1 = b.getLeft() + b.getWidth() / 2f + Math.signum(b.getLeft() - a.getLeft()) * b.getWidth() / 4f;
        float y1 = b.getTop() + b.getHeight() / 2f + Math.signum(b.getTop() - a.getTop()) * b.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        for (int i = 1; i <= 10; i++) {
            long t = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        ListsTestKit.settle();
    }

    private static View cell(RecyclerView grid, String name) {
        View text = findText(grid, name);
        while (text.getParent() != grid) {
            text = (View) text.getParent();
        }
        return text;
    }

    private static List<String> names(List<CategoryInfo> categories) {
        List<String> out = new ArrayList<>();
        for (CategoryInfo c : categories) {
            out.add(c.getName());
        }
        return out;
    }

    /**
     * The sort button of the channels tab opens the sort screen; a dragged category keeps its new
     * place, and on closing the channels tab takes the new order.
     */
    @Test
    public void draggedOrderIsKeptAndUsedByTheChannelsTab() {
        MainTabAty main = ListsTestKit.openMain();
        main.findViewById(R.id.lv_live_page).performClick();
        View page = ListsTestKit.fragmentView(main, MainChannelPageFrag.class);
        page.findViewById(R.id.iv_channel_sort).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassifySortAty.class.getName(), opened.getComponent().getClassName());

        ClassifySortAty sort = AppTestSupport.open(ClassifySortAty.class, opened);
        ListsTestKit.settle();
        RecyclerView grid = sort.findViewById(R.id.recycler_sort);
        List<String> shown = texts(grid);
        assertEquals(Arrays.asList("Society", "World", "Tech", "Life", "Sports", "直播"),
                shown.subList(shown.indexOf("Society"), shown.indexOf("直播") + 1));

        drag(grid, "Sports", "World");
        shown = texts(grid);
        assertEquals(Arrays.asList("Society", "Sports", "World", "Tech", "Life", "直播"),
                shown.subList(shown.indexOf("Society"), shown.indexOf("直播") + 1));
        // The order is stored at once, before the screen closes.
        assertEquals(Arrays.asList("Society", "Sports", "World", "Tech", "Life", "直播"),
                names(CategoryManager.getInstance().getSortedVisibleCategories()));

        sort.findViewById(R.id.imgbtn_close).performClick();
        ListsTestKit.settle();
        assertEquals(Arrays.asList("Society", "Sports", "World", "Tech", "Life", "直播"),
                texts(page.findViewById(R.id.indicator)));
    }

    /**
     * A fixed category (isSort "0") neither moves nor is displaced; a saved order outlives the next
     * start's category fetch, which rebuilds it against the server's list.
     */
    @Test
    public void fixedCategoryStaysAndSavedOrderSurvivesTheNextFetch() {
        ListsTestKit.openMain();
        ClassifySortAty sort = AppTestSupport.open(ClassifySortAty.class, new Intent());
        ListsTestKit.settle();
        RecyclerView grid = sort.findViewById(R.id.recycler_sort);
        // Tech passes World but stops at Society; Society itself cannot be picked up.
        drag(grid, "Tech", "Society");
        drag(grid, "Society", "Sports");
        List<String> moved = Arrays.asList("Society", "Tech", "World", "Life", "Sports", "直播");
        List<String> shown = texts(grid);
        assertEquals(moved, shown.subList(shown.indexOf("Society"), shown.indexOf("直播") + 1));
        assertEquals(moved, names(CategoryManager.getInstance().getSortedVisibleCategories()));

        ListsTestKit.openMain();
        assertEquals(moved, names(CategoryManager.getInstance().getSortedVisibleCategories()));
    }

    /** A saved order of bare category ids, a form the order string also takes, is read in that order. */
    @Test
    public void aSavedOrderOfBareIdsIsRead() {
        ListsTestKit.openMain();
        SharedHelper2.getInstance().putString(CategoryManager.KEY_SORT, "5|1|2|3|4");
        List<String> shown = names(CategoryManager.getInstance().getVisibleCategories());
        assertEquals(Arrays.asList("Sports", "Society", "World", "Tech", "Life"),
                shown.subList(shown.indexOf("Sports"), shown.indexOf("Life") + 1));
    }
}
