package com.mobile.videonews.li.video.follow;

import static com.mobile.videonews.li.video.channel.ListsTestKit.findText;
import static com.mobile.videonews.li.video.channel.ListsTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.subscribe.SubscribeManageAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.channel.ListsTestKit;
import com.mobile.videonews.li.video.frag.main.SubscribeFrag;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FollowJobTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** The "follow"/"followed" button on the manage list's row of the named user. */
    private static View followButton(View list, String name) {
        View row = findText(list, name);
        while (row.findViewById(R.id.tv_li_common_item_subscribe_card_subscribe) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.tv_li_common_item_subscribe_card_subscribe);
    }

    /**
     * The follow tab without follows recommends users; "add follow" opens the management page where a
     * user is followed (the button, the "mine" tab and the follow feed change) and unfollowed again.
     */
    @Test
    public void followAndUnfollowChangeTheListsAndTheFeed() {
        MainTabAty main = ListsTestKit.openMain();
        ListsTestKit.signIn("13800000005", "owl55555");
        main.findViewById(R.id.lv_subscribe_page).performClick();
        View feed = ListsTestKit.fragmentView(main, SubscribeFrag.class);
        ListsTestKit.waitFor(() -> findText(feed, "热门推荐") != null, 10000);
        assertTrue(texts(feed).contains("City Lens"));
        assertFalse(texts(feed).contains("City marathon: the last runner home"));

        ListsTestKit.tapText(feed, "添加关注");
        Intent opened = shadowOf(main).getNextStartedActivity();
        SubscribeManageAty manage = AppTestSupport.open(SubscribeManageAty.class, opened);
        View list = manage.findViewById(R.id.recycle_frame_frag_subscribe_manage);
        ListsTestKit.waitFor(() -> findText(list, "City Lens") != null, 10000);
        View button = followButton(list, "City Lens");
        assertEquals("关注", ((android.widget.TextView) button).getText().toString());
        button.performClick();
        ListsTestKit.waitFor(() -> "已关注".contentEquals(((android.widget.TextView) followButton(list, "City Lens")).getText()), 10000);

        // "Mine" lists the followed user only.
        ListsTestKit.tapText(manage.findViewById(R.id.list_subscribe_manager_title), "我的");
        ListsTestKit.waitFor(() -> findText(list, "City Lens") != null && findText(list, "Mei Chen") == null, 10000);

        // The follow feed now carries the followed user's contents.
        ListsTestKit.waitFor(() -> findText(feed, "City marathon: the last runner home") != null, 10000);

        // Unfollowing from "mine" empties it.
        followButton(list, "City Lens").performClick();
        ListsTestKit.waitFor(() -> "关注".contentEquals(((android.widget.TextView) followButton(list, "City Lens")).getText()), 10000);
        ListsTestKit.tapText(manage.findViewById(R.id.list_subscribe_manager_title), "我的");
        ListsTestKit.waitFor(() -> findText(manage.getWindow().getDecorView(), "还没有订阅内容") != null, 10000);
    }

    /**
     * Signed out, the follow tab shows no follows but the recommended users; a follow is refused by the server: the
     * button and the lists stay as they were.
     */
    @Test
    public void followWhileSignedOutIsRefused() {
        MainTabAty main = ListsTestKit.openMain();
        MelsaNorApplication.getInstance().clearLoginState();
        main.findViewById(R.id.lv_subscribe_page).performClick();
        View feed = ListsTestKit.fragmentView(main, SubscribeFrag.class);
        ListsTestKit.waitFor(() -> findText(feed, "热门推荐") != null && findText(feed, "City Lens") != null, 10000);

        SubscribeManageAty manage = AppTestSupport.open(SubscribeManageAty.class, new Intent());
        View list = manage.findViewById(R.id.recycle_frame_frag_subscribe_manage);
        ListsTestKit.waitFor(() -> findText(list, "City Lens") != null, 10000);
        followButton(list, "City Lens").performClick();
        ListsTestKit.waitFor(() -> "订阅失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("关注", ((android.widget.TextView) followButton(list, "City Lens")).getText().toString());
        // The login bar of the management page invites to sign in.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.ll_title_bar_subscribe_login).getVisibility());
    }
}
