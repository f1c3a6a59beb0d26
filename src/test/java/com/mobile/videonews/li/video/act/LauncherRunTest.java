/*
 * Boots the app as a user would, from the launcher intent through the privacy dialog, the
 * permission grant and the welcome video to the main tabs, printing each step and asserting along
 * the way. StartFlow moves the main looper's clock while the shared stub server answers the app's
 * requests. Every screen is opened through AppTestSupport, so the After hook closes it. The test
 * ends by walking each card on the home feed's first page: every card must show text, and each
 * video card's text must begin with its title.
 */
package com.mobile.videonews.li.video.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.widget.YoungModeDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's start command (README): starts the server stand-in, boots the app from its launcher
 * intent, agrees to the privacy dialog as a user would, goes on through the welcome video to the
 * main tabs and prints what the home tab shows. Run alone with
 * {@code mvn -B -q test -Dtest=LauncherRunTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRunTest {

    @BeforeClass
    public static void startServer() {
        // Starts the shared server once per class; the later call in the test returns the same
        // instance for printing its address.
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    private static void say(String line) {
        // Prints to standard output with an "[app] " prefix so the steps show in the test run's
        // output.
        System.out.println("[app] " + line);
    }

    @Test
    public void bootFromTheLauncherAndShowTheHomeTab() {
        say("server stand-in at " + AppTestSupport.server().baseUrl());
        Intent launch = StartFlow.launcherIntent();
        say("launcher intent -> " + launch.getComponent().getShortClassName());
        StartAty start = AppTestSupport.open(StartAty.class, launch);
        // The newest dialog right after start must be the showing privacy dialog; its title and
        // right-hand button text are printed.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        say("privacy dialog: \"" + ((TextView) privacy.findViewById(R.id.tv_content_title)).getText() + "\" -> "
                + ((TextView) privacy.findViewById(R.id.btn_h_right)).getText());
        // Taps agree and grants READ_PHONE_STATE. The next started intent is then awaited for up
        // to 10 s and must target WelcomeAty.
        StartFlow.agreeAndGrant(start);
        Intent next = StartFlow.nextStarted(start, 10000);
        assertEquals(WelcomeAty.class.getName(), next.getComponent().getClassName());
        say("-> WelcomeAty (first start: the welcome video plays)");
        // Robolectric records started intents without launching them, so each next screen is
        // opened explicitly from the recorded intent.
        WelcomeAty welcome = AppTestSupport.open(WelcomeAty.class, next);
        Intent mainIntent = StartFlow.playWelcome(welcome);
        assertEquals(MainTabAty.class.getName(), mainIntent.getComponent().getClassName());
        say("-> MainTabAty");
        MainTabAty main = AppTestSupport.open(MainTabAty.class, mainIntent);

        RecyclerView feed = StartFlow.homeFeed(main);
        // The indicator's first child holds one view per channel; the texts of each are joined,
        // and exactly three channels are expected.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        List<String> channels = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            channels.add(StartFlow.texts(tabs.getChildAt(i)));
        }
        assertEquals(3, channels.size());
        say("home tab channels: " + String.join(" | ", channels));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The young-mode dialog may or may not appear at start-up. When it is showing, its confirm
        // button is clicked and it must close before the feed is read.
        if (dialog instanceof YoungModeDialog && dialog.isShowing()) {
            TextView ok = dialog.findViewById(R.id.tv_young_sure);
            say("start-up dialog: " + StartFlow.texts(dialog.getWindow().getDecorView()).split(" \\| ")[0] + " -> " + ok.getText());
            ok.performClick();
            assertFalse(dialog.isShowing());
        }

        // The feed's adapter wraps the card adapter, which is unwrapped to read the item count and
        // the items.
        BaseRecyclerAdapter cards = (BaseRecyclerAdapter) ((com.chanven.lib.cptr.b.a_2) feed.getAdapter()).getAdapter();
        // The second channel's label names the feed; the earlier check for three channels
        // guarantees it exists.
        say("home feed (" + channels.get(1) + "), first page: " + cards.getItemCount() + " cards");
        int videos = 0;
        for (int i = 0; i < cards.getItemCount(); i++) {
            // Each position is scrolled into view and settled for 100 ms, since only rows on
            // screen get a view holder; a missing holder fails the test.
            View row = StartFlow.row(feed, i);
            String shown = StartFlow.texts(row);
            assertFalse("card " + i + " shows nothing", shown.isEmpty());
            ItemDataBean item = (ItemDataBean) cards.getItem(i);
            // Cards of type 1 are counted as videos. Their collected texts must start with the
            // title view's text.
            if (item.getCardType() == 1) {
                videos++;
                String title = ((TextView) row.findViewById(R.id.tv_item_video_list_video_name)).getText().toString();
                assertTrue(shown.startsWith(title));
            }
            // Prints the 1-based position right-aligned in two columns and the holder class
            // left-aligned in 18, then the row's texts, e.g. " 3. VideoHolder       title | …".
            say(String.format("%2d. %-18s %s", i + 1, feed.getChildViewHolder(row).getClass().getSimpleName(), shown));
        }
        // The first page must hold at least one card of type 1.
        assertTrue(videos > 0);
    }
}
