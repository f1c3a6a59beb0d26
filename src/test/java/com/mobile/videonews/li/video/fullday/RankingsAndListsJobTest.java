/*
 * Exercises screens reached from lists: the rankings, the 24-hour list, the signed-in user's works
 * and the offline downloads list. Each runs against the local test server with Robolectric screen
 * qualifiers of 360 by 1600 dp. Tests open the main screen through ListsTestKit and find views by
 * their shown text. A tap's recorded intent is then opened as an activity by the test itself.
 * Screens are closed after every test.
 */
package com.mobile.videonews.li.video.fullday;

import static com.mobile.videonews.li.video.channel.ListsTestKit.findText;
import static com.mobile.videonews.li.video.channel.ListsTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.fullday.V4FullDayVideoListAty;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.main.MyContListAty;
import com.mobile.videonews.li.video.act.noflowvideo.V3NormalVideoListAty;
import com.mobile.videonews.li.video.act.ranklist.RankListAty;
import com.mobile.videonews.li.video.channel.ListsTestKit;
import com.mobile.videonews.li.video.db.download.DownloadDao;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.frag.main.MainChannelPageFrag;
import com.mobile.videonews.li.video.frag.main.MainTopPageFrag;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.IntentNavigator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RankingsAndListsJobTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** A category list's ranking head opens the rankings on that category; the overall tab ranks all. */
    @Test
    public void rankingsOpenOnTheCategoryAndSwitchToOverall() {
        MainTabAty main = ListsTestKit.openMain();
        // Clicking lv_live_page brings up the MainChannelPageFrag whose view is searched next.
        main.findViewById(R.id.lv_live_page).performClick();
        View page = ListsTestKit.fragmentView(main, MainChannelPageFrag.class);
        // The ranking head appears only after the channel list loads, so the test waits up to
        // 10000 ms for its label before tapping it.
        ListsTestKit.waitFor(() -> findText(page, "排行榜") != null, 10000);
        ListsTestKit.tapText(page, "排行榜");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(RankListAty.class.getName(), opened.getComponent().getClassName());

        RankListAty rank = AppTestSupport.open(RankListAty.class, opened);
        ViewPager pager = rank.findViewById(R.id.content_viewpager);
        // The rankings open on tab index 1, the category the list came from ("Society"); tab 0 is
        // the overall ranking.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Society", texts(rank.findViewById(R.id.indicator)).get(1));
        ListsTestKit.waitFor(() -> findText(pager, "Rain gauge volunteers log a record week") != null, 10000);
        // An item from another category must be absent from the category tab, then present once
        // the overall tab is chosen.
        assertFalse(texts(pager).contains("City marathon: the last runner home"));

        ListsTestKit.tapTab(rank.findViewById(R.id.indicator), "总榜");
        assertEquals(0, pager.getCurrentItem());
        ListsTestKit.waitFor(() -> findText(pager, "City marathon: the last runner home") != null, 10000);
    }

    /** The home tab's 24-hour bar opens the 24-hour list. */
    @Test
    public void homeBarOpensTheFullDayList() {
        MainTabAty main = ListsTestKit.openMain();
        View home = ListsTestKit.fragmentView(main, MainTopPageFrag.class);
        ListsTestKit.waitFor(() -> findText(home, "24h hot") != null, 10000);
        // The label's parent is the whole bar. The title in its verText_name child must also
        // appear in the 24-hour list after the tap.
        View bar = (View) findText(home, "24h hot").getParent();
        String shown = texts(bar.findViewById(R.id.verText_name)).get(0);
        ListsTestKit.tapText(bar, shown);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(V4FullDayVideoListAty.class.getName(), opened.getComponent().getClassName());

        V4FullDayVideoListAty day = AppTestSupport.open(V4FullDayVideoListAty.class, opened);
        View list = day.findViewById(R.id.recycler_list);
        ListsTestKit.waitFor(() -> findText(list, shown) != null, 10000);
        // More than three texts in the list show it holds more than the one matched title.
        assertTrue(texts(list).size() > 3);
    }

    /** The signed-in creator's own videos (the user-video tab's "my works"). */
    @Test
    public void myWorksListsTheUsersVideos() {
        ListsTestKit.openMain();
        // Signs in as a test user who owns videos on the test server; the works list must then
        // show that user's titles.
        ListsTestKit.signIn("13800000003", "mei56789");
        MyContListAty mine = AppTestSupport.open(MyContListAty.class, new Intent(RuntimeEnvironment.getApplication(), MyContListAty.class));
        View list = mine.findViewById(R.id.recycler_list);
        ListsTestKit.waitFor(() -> findText(list, "Rain on the tram lines") != null, 10000);
        assertTrue(texts(list).contains("Market morning, first stall"));
    }

    /** The offline list shows the finished auto-downloads; "clear" empties it after confirmation. */
    @Test
    public void offlineListShowsCachedVideosAndClears() throws Exception {
        MainTabAty main = ListsTestKit.openMain();
        // A finished auto-download, stored as VideoDownloadManager stores one, with its file.
        ListContInfo cont = new ListContInfo();
        cont.setContId("1001");
        cont.setName("Morning ferry crosses a foggy harbor");
        cont.setDuration("96");
        cont.invalidate();
        // fromListContInfo turns the content into a download record. Its local path decides where
        // the three-byte file goes, and the parent folders are made first so the write can
        // succeed.
        DownloadVideo video = DownloadVideo.fromListContInfo(cont, "http://127.0.0.1/1001.mp4", 3, 3, "", "1");
        File file = new File(video.getLocalPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Saved through DownloadDao so the offline list reads it like any finished download.
        DownloadDao.getInstance().save(video);

        // The navigator only records an intent on the main screen's shadow; the test opens that
        // activity itself.
        IntentNavigator.openOfflineVideos(main, false);
        Intent opened = shadowOf(main).getNextStartedActivity();
        V3NormalVideoListAty offline = AppTestSupport.open(V3NormalVideoListAty.class, opened);
        View root = offline.getWindow().getDecorView();
        ListsTestKit.waitFor(() -> findText(root, "Morning ferry crosses a foggy harbor") != null, 10000);

        // The clear button shows a confirmation popup. The application's latest popup window is
        // taken, and its confirm label is tapped.
        ListsTestKit.tapText(root, "清除已看视频");
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListsTestKit.tapText(confirm.getContentView(), "确定");
        ListsTestKit.waitFor(() -> findText(root, "Morning ferry crosses a foggy harbor") == null, 10000);
        // After the row disappears, the DAO must report deleted videos, showing that the clear
        // reached storage and not only the view.
        assertTrue(DownloadDao.getInstance().hasDeletedVideos());
    }
}
