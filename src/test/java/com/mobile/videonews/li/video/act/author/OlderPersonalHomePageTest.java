/*
 * Opens the user home page activity for user 10003 under Robolectric, against the test server that
 * is started once for the class, and checks both the data and the drawn rows. It waits for the
 * first fragment's list to exist and fill. It then collects the video names from the rows of the
 * two video types, checks the header's name, and forces a layout so that the names found in the
 * row views can be compared with those collected names. closeScreens runs after the test and
 * closes whatever it opened.
 */
package com.mobile.videonews.li.video.act.author;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.homepage.HomePageAdapter;
import com.mobile.videonews.li.video.bean.HomePageBean;
import com.mobile.videonews.li.video.frag.mine.PersonalHomepageFrag;
import com.mobile.videonews.li.video.net.http.protocol.common.UserHomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older user home page, started with the user its caller hands in ("userInfo"), asks the
 * server for that user's timeline (userHome) and lists the user's videos as video rows; the header
 * takes the user's name from the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderPersonalHomePageTest {

    @BeforeClass
    public static void start() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @Test
    public void listsTheUsersVideos() {
        UserInfo user = new UserInfo();
        user.setUserId("10003");
        Intent intent = new Intent();
        intent.putExtra("userInfo", user);
        // The page reads the user from the "userInfo" extra, so only the id is set here; the
        // header name must come from the server's answer.
        PersonalHomePageAty page = AppTestSupport.open(PersonalHomePageAty.class, intent);
        PersonalHomepageFrag first = page.fragments.get(0);
        // The fragment creates its list later than the activity, so the test waits up to 5 s,
        // driving the looper, before it reads the list.
        AppTestSupport.idleUntil(() -> first.recyclerView != null, 5000);
        final RecyclerView list = first.recyclerView;

        AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 10000);
        HomePageAdapter adapter = (HomePageAdapter) ((com.chanven.lib.cptr.b.a_2) list.getAdapter()).getAdapter();
        List<String> videos = new ArrayList<>();
        // Only rows of the two video types count, so other row kinds in the adapter don't change
        // the list of names.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            HomePageBean row = (HomePageBean) adapter.getItem(i);
            if (row.getType() == HomePageAdapter.TYPE_PAIKE_VIDEO || row.getType() == HomePageAdapter.TYPE_ACTIVITY_VIDEO) {
                videos.add(((UserHomeInfo) row.getInfo()).getVideoInfo().getName());
            }
        }
        // 10003 has two published videos: one in an activity (7001), one on its own (7004).
        assertTrue(videos.toString(), videos.contains("Rain on the tram lines") && videos.contains("Market morning, first stall"));
        // Exactly two, so a video listed twice or a third video would fail even though both names
        // are present.
        assertEquals(2, videos.size());
        assertEquals("Mei Chen", ((TextView) page.findViewById(R.id.tv_homepage_top)).getText().toString());

        // the rows are drawn: a video row shows the video's name
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_paike_list_cont_name);
            // Children without tv_paike_list_cont_name are rows of other kinds and are skipped.
            if (name != null) {
                shown.add(name.getText().toString());
            }
        }
        // containsAll, not equals, so extra named rows on screen don't fail the check.
        assertTrue(shown.toString(), shown.containsAll(videos));
    }
}
