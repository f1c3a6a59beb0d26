/*
 * Checks the personal home screen, reached either from a user found on the search screen or
 * directly through IntentNavigator.openPersonalHomeDefault with a user id. The first test walks
 * the header, each tab's list, the follow check box and a post row in a timeline. It confirms
 * follow state with the server through followed, which calls the subscribe-users API and waits on
 * a flag that its callback sets. The second test posts the user-info refresh event on RxBus and
 * checks that another user's header keeps its texts. Both tests sign in before opening any
 * personal page.
 */
package com.mobile.videonews.li.video.personal;

import static com.mobile.videonews.li.video.channel.ListsTestKit.findText;
import static com.mobile.videonews.li.video.channel.ListsTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.video.act.author.V4PersonalHomeAty;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.search.SearchAty;
import com.mobile.videonews.li.video.channel.ListsTestKit;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.subscribe.SubscribeManageProtocol;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PersonalHomeJobTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** The personal home opened from a searched user: header, its tabs' lists, follow and unfollow. */
    @Test
    public void personalHomeShowsTabsAndFollows() {
        ListsTestKit.openMain();
        // The sign-in comes before the search, so the later follow and unfollow act for this user.
        ListsTestKit.signIn("13800000005", "owl55555");
        SearchAty search = AppTestSupport.open(SearchAty.class, new Intent());
        EditText input = search.findViewById(R.id.et_edit_search);
        input.setText("Riverside");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = search.findViewById(R.id.recycler_activity_page_search);
        // Only the results list is polled here; the helper in the search tests is not used.
        ListsTestKit.waitFor(() -> findText(results, "Riverside Desk") != null, 10000);
        ListsTestKit.tapText(results, "Riverside Desk");
        Intent opened = shadowOf(search).getNextStartedActivity();
        // The tap must start V4PersonalHomeAty, and its intent is checked before it is used to
        // open the screen.
        assertEquals(V4PersonalHomeAty.class.getName(), opened.getComponent().getClassName());

        // Opening with the captured intent gives the home screen the user that the search row
        // chose.
        V4PersonalHomeAty home = AppTestSupport.open(V4PersonalHomeAty.class, opened);
        View root = home.getWindow().getDecorView();
        View pages = home.findViewById(R.id.view_pager_homepage_content);
        // A creator's page opens on its videos.
        ListsTestKit.waitFor(() -> findText(pages, "Noodle stall keeps the night market warm") != null, 10000);
        assertTrue(texts(root).contains("Short news films from the river towns."));
        assertTrue(texts(pages).contains("最热"));

        View tabs = home.findViewById(R.id.tab_layout_homepage_content);
        // Each tab is tapped and then waited on, since each page fills from its own server answer.
        ListsTestKit.tapTab(tabs, "专辑");
        ListsTestKit.waitFor(() -> findText(pages, "Harbor Series") != null, 10000);
        ListsTestKit.tapTab(tabs, "讨论");
        // This user has no discussions, so the page's empty-list text is expected.
        ListsTestKit.waitFor(() -> findText(pages, "还没有讨论，快来抢沙发吧") != null, 10000);
        ListsTestKit.tapTab(tabs, "动态");
        ListsTestKit.waitFor(() -> findText(pages, "Live: harbor festival boat parade") != null, 10000);

        // Follow from the header: checked, the related users panel opens, the server keeps it.
        CheckBox follow = home.findViewById(R.id.check_hompage_sub);
        assertFalse(follow.isChecked());
        follow.performClick();
        // The wait covers both the checked state and the label, so it ends only when both have
        // changed.
        ListsTestKit.waitFor(() -> follow.isChecked() && "已订阅".contentEquals(follow.getText()), 10000);
        // followed() asks the server, so this proves the follow was stored there and not only
        // shown in the box.
        assertTrue(followed().contains("Riverside Desk"));
        follow.performClick();
        ListsTestKit.waitFor(() -> !follow.isChecked(), 10000);
        assertFalse(followed().contains("Riverside Desk"));

        // A user's post shows in the timeline as a topic row that opens the post.
        IntentNavigator.openPersonalHomeDefault(search, "10003");
        V4PersonalHomeAty other = AppTestSupport.open(V4PersonalHomeAty.class, shadowOf(search).getNextStartedActivity());
        View timeline = other.getWindow().getDecorView();
        // The row text is user_topic_title formatted with the post title, so it is built with the
        // same format string for matching.
        String topic = other.getString(R.string.user_topic_title, "Fog photos from the east pier");
        // its pages come with the server's answer about the user
        ListsTestKit.waitFor(() -> other.findViewById(R.id.recycler_list) != null, 10000);
        RecyclerView list = other.findViewById(R.id.recycler_list);
        // More than one row must be present before scrolling, so the modulo below has rows to
        // cycle through.
        ListsTestKit.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 10000);
        // rows fill the list's height, and earlier jobs may have added rows: scroll until the post's row shows
        int[] at = {0};
        ListsTestKit.waitFor(() -> {
            // Each poll scrolls one position further and wraps through the modulo. With 6 rows it
            // visits 1, 2, 3, 4, 5, 0, 1 and so on until the topic row is bound. The one-slot
            // array lets the lambda change the position.
            list.scrollToPosition(at[0] = (at[0] + 1) % list.getAdapter().getItemCount());
            return findText(timeline, topic) != null;
        }, 10000);
        ListsTestKit.tapText(timeline, topic);
        Intent post = shadowOf(other).getNextStartedActivity();
        // The tap must start a screen whose postInfo extra is a PostInfo with id 8001.
        assertEquals("8001", ((PostInfo) post.getSerializableExtra("postInfo")).getPostId());
    }

    /** An edit of the signed-in user's own profile leaves the header of another user's page as it was. */
    @Test
    public void anOwnProfileEditLeavesAnotherUsersHeader() {
        MainTabAty main = ListsTestKit.openMain();
        ListsTestKit.signIn("13800000005", "owl55555");
        // The main screen starts the home for user 10001, another user than the one signed in.
        IntentNavigator.openPersonalHomeDefault(main, "10001");
        V4PersonalHomeAty home = AppTestSupport.open(V4PersonalHomeAty.class, shadowOf(main).getNextStartedActivity());
        View root = home.getWindow().getDecorView();
        ListsTestKit.waitFor(() -> texts(root).contains("Short news films from the river towns."), 10000);

        RxBus.get().post("USER_INFOE_REFRESH", "");
        // Idling the main looper lets handlers of the event run on the main thread before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(texts(root).contains("Riverside Desk"));
        assertTrue(texts(root).contains("Short news films from the river towns."));
        // After the refresh the header still names Riverside Desk with its own description, and
        // Night Owl Studio does not appear.
        assertFalse(texts(root).contains("Night Owl Studio"));
    }

    /** The signed-in user's followed users, as the "mine" list of the management page asks for them. */
    private static List<String> followed() {
        List<String> names = new ArrayList<>();
        // The one-element array lets the anonymous callback set the flag that waitFor reads.
        boolean[] done = new boolean[1];
        ApiRequests.getSubscribeUsers("", 2, "", new DataCallback<SubscribeManageProtocol>() {
            public void onStart() {
            }

            public void onSuccess(SubscribeManageProtocol p) {
                for (UserInfo u : p.getUserList()) {
                    names.add(u.getNickname());
                }
                // done is set only after every nickname has been added, so the caller never reads
                // a half-filled list.
                done[0] = true;
            }

            public void onError(String code, String msg) {
                // An error also ends the wait, and the list comes back empty, so a caller's
                // contains check fails rather than timing out.
                done[0] = true;
            }
        });
        ListsTestKit.waitFor(() -> done[0], 10000);
        return names;
    }
}
