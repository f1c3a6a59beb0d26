package com.mobile.videonews.li.video.act.author;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The older author page asks the server for the author's contents (through AuthorRequests onto
 * the getUserConts call), shows the newest one as the top card and the rest in its grid.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderAuthorPageTest {

    @BeforeClass
    public static void start() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @Test
    public void authorPageShowsTheAuthorsContents() {
        UserInfo user = new UserInfo();
        user.setUserId("10001");
        user.setNickname("");
        Intent intent = new Intent();
        intent.putExtra("userInfo", user);
        final AuthorAty page = AppTestSupport.open(AuthorAty.class, intent);
        final RecyclerView grid = page.findViewById(R.id.recycler_view_author_list_content);

        // 10001 has six contents on the server: one top card (a header of the wrapper) plus five.
        AppTestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 6, 10000);
        assertEquals(5, page.adapter.getItemCount());
        TextView name = page.findViewById(R.id.tv_author_page_top);
        assertEquals(page.userInfo.getNickname(), name.getText().toString());
        assertEquals("10001", page.userInfo.getUserId());
    }
}
