/*
 * Drives the app end to end on a Robolectric device against the test server, reaching the tag page
 * from a category list's topic row and the column page from a creator's albums tab. Each test
 * opens screens through ListsTestKit and AppTestSupport, lets waitFor run the main looper until
 * the server's data shows, and checks what is on screen with texts and findText. closeAll after
 * each test ends its screens so the next one starts over. The collect test uncollects the tag
 * again before it ends, because the collected state is kept on the server.
 */
package com.mobile.videonews.li.video.act.tag;

import static com.mobile.videonews.li.video.channel.ListsTestKit.findText;
import static com.mobile.videonews.li.video.channel.ListsTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.author.V4PersonalHomeAty;
import com.mobile.videonews.li.video.act.column.ColumnSpecialAty;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.channel.ListsTestKit;
import com.mobile.videonews.li.video.frag.main.MainChannelPageFrag;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.IntentNavigator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall screen lets the lists lay out more rows at once, so texts and findText, which only walk
 * views that exist and are shown, reach rows further down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TagColumnJobTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** The topic row of a category list opens the tag page: the tag's contents; collect and uncollect. */
    @Test
    public void tagPageListsTheTagsContentsAndCollects() {
        MainTabAty main = ListsTestKit.openMain();
        ListsTestKit.signIn("13800000005", "owl55555");
        main.findViewById(R.id.lv_live_page).performClick();
        View page = ListsTestKit.fragmentView(main, MainChannelPageFrag.class);
        ListsTestKit.waitFor(() -> findText(page, "话题：Rain") != null, 10000);
        ListsTestKit.tapText(page, "话题：Rain");
        // Robolectric only records the started intent; the test checks its target and then opens
        // the activity itself.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(V4TagPageAty.class.getName(), opened.getComponent().getClassName());

        // The same intent is opened again below to get a second, fresh tag page.
        V4TagPageAty tag = AppTestSupport.open(V4TagPageAty.class, opened);
        View list = tag.findViewById(R.id.recycler_list);
        ListsTestKit.waitFor(() -> findText(list, "Rain gauge volunteers log a record week") != null, 10000);
        assertTrue(texts(list).contains("Morning ferry crosses a foggy harbor"));
        assertFalse(texts(list).contains("Night train to the mountains"));
        assertEquals("Rain", ((TextView) tag.findViewById(R.id.tv_top_tag_title)).getText().toString());
        // Related topics' cards carry the page's request id and their place in their topic's list.
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) ((RecyclerAdapterWithHF) ((RecyclerView) list).getAdapter()).getAdapter();
        // reqId stays null until the first type-1 card; because of the reqId == null test, later
        // type-1 cards do not replace it, so every type-5 card is compared with that first card's
        // request id.
        String reqId = null;
        int related = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ItemDataBean item = (ItemDataBean) adapter.getItem(i);
            if (item.getCardType() == 1 && reqId == null) {
                reqId = ((ListContInfo) item.getObject()).getReqId();
            } else if (item.getCardType() == 5) {
                ListContInfo card = (ListContInfo) item.getObject();
                assertEquals(reqId, card.getReqId());
                // A related card's position counts from 1 within its topic's list: position 2 of a
                // count of 3 passes, while 0 or 4 fails.
                assertTrue(card.getLogPosition() > 0 && card.getLogPosition() <= card.getLogCount());
                related++;
            }
        }
        // If no type-1 card was seen, reqId is still null and this call throws, which also fails
        // the test.
        assertFalse(reqId.isEmpty());
        assertTrue(related > 0);

        TextView collect = tag.findViewById(R.id.bt_collect_tag);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        // The label changes only once the collect request has been answered, so the test polls
        // instead of checking right after the click.
        ListsTestKit.waitFor(() -> "已收藏".contentEquals(collect.getText()), 10000);
        // A new tag page reads the collected state from the server.
        V4TagPageAty again = AppTestSupport.open(V4TagPageAty.class, opened);
        TextView collect2 = again.findViewById(R.id.bt_collect_tag);
        ListsTestKit.waitFor(() -> "已收藏".contentEquals(collect2.getText()), 10000);
        // Uncollecting here puts the server back to 收藏, so a later run again starts from an
        // uncollected tag.
        collect2.performClick();
        ListsTestKit.waitFor(() -> "收藏".contentEquals(collect2.getText()), 10000);

        // The share menu's last target draws the tag's poster.
        tag.getWindow().getDecorView().findViewWithTag("MENU_ITEM_SHARE_TAG").performClick();
        // The share menu is a popup window outside the activity's view tree, so it is taken from
        // the application's shadow.
        shadowOf(tag.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_ppw_share_eighth).performClick();
        Dialog poster = ShadowDialog.getLatestDialog();
        View picture = poster.findViewById(R.id.img_playbill);
        // The poster's width is read before the picture loads; waitFor then holds until the width
        // changes, which is when the drawn poster has been laid in.
        int placeholder = picture.getLayoutParams().width;
        ListsTestKit.waitFor(() -> picture.getLayoutParams().width != placeholder, 10000);
    }

    /** A creator's album (personal home, albums tab) opens the column page with the album's contents. */
    @Test
    public void albumOpensTheColumnPage() {
        MainTabAty main = ListsTestKit.openMain();
        // Opens the personal home of creator 10001; as above, only the intent is recorded, and the
        // test opens the activity.
        IntentNavigator.openPersonalHomeDefault(main, "10001");
        Intent opened = shadowOf(main).getNextStartedActivity();
        V4PersonalHomeAty home = AppTestSupport.open(V4PersonalHomeAty.class, opened);
        View pages = home.findViewById(R.id.view_pager_homepage_content);
        // Waits for the first tab's content to load before switching to the albums tab.
        ListsTestKit.waitFor(() -> findText(pages, "最热") != null, 10000);
        ListsTestKit.tapTab(home.findViewById(R.id.tab_layout_homepage_content), "专辑");
        ListsTestKit.waitFor(() -> findText(pages, "Harbor Series") != null, 10000);
        ListsTestKit.tapText(pages, "Harbor Series");
        Intent column = shadowOf(home).getNextStartedActivity();
        assertEquals(ColumnSpecialAty.class.getName(), column.getComponent().getClassName());

        ColumnSpecialAty special = AppTestSupport.open(ColumnSpecialAty.class, column);
        View list = special.findViewById(R.id.recycler_activity_column_special);
        ListsTestKit.waitFor(() -> findText(list, "Rain gauge volunteers log a record week") != null, 10000);
        assertTrue(texts(list).contains("Morning ferry crosses a foggy harbor"));
        // This title shows in the channel lists but not in this album, so its absence shows that
        // the page lists only the album's contents.
        assertFalse(texts(list).contains("Why the harbor fog is thicker in May"));
        assertTrue(texts(special.getWindow().getDecorView()).contains("Harbor Series"));
    }
}
