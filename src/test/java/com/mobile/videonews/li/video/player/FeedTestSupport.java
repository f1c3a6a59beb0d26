/*
 * Finds the home tab's recommended feed inside a running MainTabAty and reads its cards, so player
 * tests can tap a video card. homeFeed waits until the feed's adapter holds more than three items
 * and then returns the list view. items reaches the page's private adapter by reflection, and
 * cont, contId and firstVideoCard read positions through it afresh on each call. cover scrolls and
 * runs the main looper before it looks for the card's picture.
 */
package com.mobile.videonews.li.video.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.frag.BaseRecyclerFragment;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.frag.main.V4MainPageFrag;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.lang.reflect.Field;

/** The home tab's recommended feed (V4MainPageFrag) as the user sees it. */
final class FeedTestSupport {

    private FeedTestSupport() {
    }

    /**
     * Looks one level deep, among the child fragments of each top-level fragment, and returns the
     * first V4MainPageFrag; an AssertionError means none is attached yet.
     */
    static V4MainPageFrag homePage(MainTabAty main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof V4MainPageFrag) {
                    return (V4MainPageFrag) page;
                }
            }
        }
        throw new AssertionError("no home feed");
    }

    /** The feed's list, once the server's first page is in it. */
    static RecyclerView homeFeed(MainTabAty main) {
        // An AssertionError from items (no page yet, or no adapter yet) counts as not loaded, so
        // the wait also covers the fragment being created; until gives up after ten seconds of
        // real time.
        PlayerTestSupport.until(() -> {
            try {
                return items(main).getItemCount() > 3;
            } catch (AssertionError e) {
                return false;
            }
        });
        return homePage(main).getView().findViewById(R.id.recycler_list);
    }

    static BaseRecyclerAdapter items(MainTabAty main) {
        try {
            // getDeclaredField only sees fields declared on the class it is called on, so the
            // lookup is made on BaseRecyclerFragment; a null value means the page has not built
            // its list yet.
            Field f = BaseRecyclerFragment.class.getDeclaredField("adapter");
            f.setAccessible(true);
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) f.get(homePage(main));
            if (adapter == null) {
                throw new AssertionError("feed not ready");
            }
            return adapter;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static ListContInfo cont(MainTabAty main, int position) {
        Object item = items(main).getItem(position);
        // Only an ItemDataBean of card type 1 whose object is a ListContInfo yields a card; any
        // other item gives null.
        if (item instanceof ItemDataBean && ((ItemDataBean) item).getCardType() == 1
                && ((ItemDataBean) item).getObject() instanceof ListContInfo) {
            return (ListContInfo) ((ItemDataBean) item).getObject();
        }
        return null;
    }

    static String contId(MainTabAty main, int position) {
        // cont returns null for positions that are not such cards, so pass a position found by
        // firstVideoCard.
        return cont(main, position).getContId();
    }

    /** The first video card at or after {@code from}. */
    static int firstVideoCard(MainTabAty main, int from) {
        // Scans upward from from; with non-video items at 0 to 2 and a video card at 3, a call
        // from 0 returns 3.
        for (int i = from; i < items(main).getItemCount(); i++) {
            ListContInfo c = cont(main, i);
            if (c != null && CommonUtils.isVideoCardType(c)) {
                return i;
            }
        }
        throw new AssertionError("no video card after " + from);
    }

    /** Scrolls the card into view and returns its picture, where the player plays. */
    static View cover(RecyclerView feed, int position) {
        feed.scrollToPosition(position);
        // scrollToPosition only requests a layout; idling the main looper runs it so the position
        // has a holder to find.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(position);
        return holder.itemView.findViewById(R.id.rl_item_video_list_video);
    }
}
