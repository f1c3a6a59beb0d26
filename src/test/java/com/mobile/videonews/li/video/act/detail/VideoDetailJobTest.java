/*
 * Opens ManuscriptDetailChildAty for feed content through IntentNavigator.openContDetail with
 * forward type "1", or for a user video through openPaikeDetail. Playback is checked through the
 * VerDetailFragment in common_detail_content. setUp puts the device on wifi through
 * BgTestSupport.network(true) for every test, and the data tip test switches to mobile data before
 * opening. One test instead loads the real MainTabAty home feed, plays a video card and calls
 * jumpToDetail, which places the detail in the same activity over the list. Text checks search the
 * whole decor view with findText.
 */
package com.mobile.videonews.li.video.act.detail;

import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.findText;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.follow;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.settle;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.frag.BaseRecyclerFragment;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.download.BgTestSupport;
import com.mobile.videonews.li.video.frag.main.V4MainPageFrag;
import com.mobile.videonews.li.video.frag.detail.VerDetailFragment;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** A feed tap opens the video detail (its own screen, or slid over the playing list), which plays and lists what belongs to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class VideoDetailJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.agreePrivacy();
        DetailTestSupport.playableMedia();
        // the device is on wifi, where the detail starts by itself (on mobile data it waits behind the data tip)
        BgTestSupport.network(true);
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    static ManuscriptDetailChildAty openFromFeed(String contId) {
        ListContInfo info = new ListContInfo();
        info.setContId(contId);
        // The feed route uses forward type "1" and starts from the application context rather than
        // an activity, so follow is passed null instead of a list screen.
        info.setForwordType("1");
        info.setPic(AppTestSupport.server().baseUrl() + "/media/img/cont-" + contId + ".png");
        IntentNavigator.openContDetail(RuntimeEnvironment.getApplication(), info, true, 1, null, 0);
        return follow(null, ManuscriptDetailChildAty.class);
    }

    static VerDetailFragment detail(ManuscriptDetailChildAty page) {
        // The fragment in common_detail_content is cast to VerDetailFragment; any other fragment
        // there raises ClassCastException.
        return (VerDetailFragment) page.getSupportFragmentManager().findFragmentById(R.id.common_detail_content);
    }

    @Test
    public void feedTapShowsThePlayingDetailAndBackCloses() {
        ManuscriptDetailChildAty page = openFromFeed("1001");
        View root = page.getWindow().getDecorView();
        until(() -> findText(root, "Morning ferry crosses a foggy harbor") != null, 10000);
        // The loop checks title, summary, author, tag, series, related item and a comment. Each
        // string is also the assertion message, so a failure names the text that is missing.
        for (String shown : new String[]{"The first boat of the day", "Riverside Desk", "Rain", "Harbor Series",
                "Rain gauge volunteers log a record week", "I take this ferry every week"}) {
            assertNotNull(shown, findText(root, shown));
        }
        // Playback is only awaited after the text is shown, because the detail fragment must exist
        // before detail(page) is called.
        until(() -> detail(page).getPlayController().isPlayingNow(), 5000);

        page.findViewById(R.id.iv_back).performClick();
        settle(500);
        assertTrue(page.isFinishing());
    }

    /** Full screen from the detail's control bar, paused there: back returns to the small player with the system bars shown again. */
    @Test
    public void backFromAPausedFullScreenShowsTheSystemBars() {
        ManuscriptDetailChildAty page = openFromFeed("1001");
        until(() -> detail(page).getPlayController().isPlayingNow(), 10000);
        // Robolectric does not change the configuration by itself after a full screen request, so
        // rotate applies the new orientation and hands the configuration to the activity.
        page.findViewById(R.id.rl_control_container_full_screen).performClick();
        rotate(page, "+land");
        assertTrue(detail(page).isFullscreenMode());
        // The play button on the full screen bar pauses the running video, and the wait below is
        // on isPaused.
        page.findViewById(R.id.iv_media_play_play).performClick();
        until(() -> PlayerProvider.getPrimaryPlayer().isPaused(), 5000);

        page.onBackPressed();
        rotate(page, "+port");
        assertFalse(detail(page).isFullscreenMode());
        // After back and the return to portrait, neither FLAG_FULLSCREEN in the window flags nor
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION in the decor view's system UI visibility may remain set.
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(0, page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private static void rotate(Activity page, String qualifiers) {
        // A "+" prefix adds the given qualifier to the current ones, so only the orientation
        // changes. onConfigurationChanged is then called by hand with the new configuration.
        RuntimeEnvironment.setQualifiers(qualifiers);
        page.onConfigurationChanged(page.getResources().getConfiguration());
        settle(500);
    }

    /** On mobile data the detail's video head shows the data tip with its continue button, which plays the video. */
    @Test
    public void onMobileDataTheDataTipContinuesToPlay() {
        // Overrides setUp's wifi before the page opens, so the detail starts on mobile data.
        BgTestSupport.network(false);
        ManuscriptDetailChildAty page = openFromFeed("1001");
        View tips = page.findViewById(R.id.layout_flow_tips);
        until(tips::isShown, 10000);
        TextView go = tips.findViewById(R.id.btn_flow_tips);
        assertTrue(go.isShown());
        assertEquals(page.getString(R.string.player_flow_continue), go.getText().toString());
        // Before the continue button is clicked nothing plays, so playback must come from the
        // click itself.
        assertFalse(detail(page).getPlayController().isPlayingNow());
        go.performClick();
        until(() -> detail(page).getPlayController().isPlayingNow(), 5000);
    }

    /** A content or user video the server refuses (unknown id, code 4): the page shows its reload state and the server's message. */
    @Test
    public void aRefusedContentShowsTheErrorState() {
        // 9999 is an id the stub server does not know. The same click_page_to_load text is
        // expected on both routes, but the toast text differs between the content call and the
        // user video call.
        ManuscriptDetailChildAty page = openFromFeed("9999");
        until(() -> findText(page.getWindow().getDecorView(), page.getString(R.string.click_page_to_load)) != null, 10000);
        assertEquals("This content is not available", ShadowToast.getTextOfLatestToast());

        Activity list = AppTestSupport.open(Activity.class, null);
        IntentNavigator.openPaikeDetail(list, "9999", "", -1, null);
        ManuscriptDetailChildAty video = follow(list, ManuscriptDetailChildAty.class);
        until(() -> findText(video.getWindow().getDecorView(), page.getString(R.string.click_page_to_load)) != null, 10000);
        assertEquals("This video is not available", ShadowToast.getTextOfLatestToast());
    }

    private static V4MainPageFrag homeFeed(MainTabAty main) {
        // Searches two levels: each fragment of MainTabAty and then each of its child fragments.
        // Only a V4MainPageFrag whose view exists counts; until one does, the result is null,
        // which is why the wait below calls homeFeed again on every check.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof V4MainPageFrag && page.getView() != null) {
                    return (V4MainPageFrag) page;
                }
            }
        }
        return null;
    }

    @Test
    public void aPlayingFeedCardOpensItsDetailOverTheList() throws Exception {
        MainTabAty main = AppTestSupport.open(MainTabAty.class, null);
        // The wait requires the feed's adapter to hold more than 3 items before the fragment's
        // data is read.
        until(() -> homeFeed(main) != null && ((RecyclerView) homeFeed(main).getView().findViewById(R.id.recycler_list)).getAdapter() != null
                && ((RecyclerView) homeFeed(main).getView().findViewById(R.id.recycler_list)).getAdapter().getItemCount() > 3, 10000);
        RecyclerView feed = homeFeed(main).getView().findViewById(R.id.recycler_list);
        // The fragment's adapter is a private field of BaseRecyclerFragment, read by reflection so
        // the data items themselves can be inspected.
        Field field = BaseRecyclerFragment.class.getDeclaredField("adapter");
        field.setAccessible(true);
        BaseRecyclerAdapter items = (BaseRecyclerAdapter) field.get(homeFeed(main));
        // card moves up from 0 to the first item that is an ItemDataBean holding a ListContInfo of
        // a video card type. The loop has no bound of its own, so the feed must contain such a
        // card.
        int card = 0;
        while (!(items.getItem(card) instanceof ItemDataBean && ((ItemDataBean) items.getItem(card)).getObject() instanceof ListContInfo
                && CommonUtils.isVideoCardType((ListContInfo) ((ItemDataBean) items.getItem(card)).getObject()))) {
            card++;
        }
        ListContInfo info = (ListContInfo) ((ItemDataBean) items.getItem(card)).getObject();
        // Scrolled and settled so the card has a bound view holder;
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view.
        feed.scrollToPosition(card);
        settle(100);
        feed.findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.rl_item_video_list_video).performClick();
        until(() -> PlayerProvider.getPrimaryPlayer().isPlaying(), 5000);

        // The list hands its playing card to the detail (V4BasePlayFragment's tap on a playing card).
        main.jumpToDetail(info.getContId(), info.getPic(), false);
        // The detail fills main's common_detail_content, which is searched for the first 20
        // characters of the summary. A summary shorter than 20 characters would make substring
        // throw.
        until(() -> findText(main.findViewById(R.id.common_detail_content), info.getSummary().substring(0, 20)) != null, 10000);
        // The primary player is still playing after the hand-off to the detail.
        assertTrue(PlayerProvider.getPrimaryPlayer().isPlaying());

        main.onBackPressed();
        settle(500);
        // Back removes the detail fragment from common_detail_content, while MainTabAty itself
        // stays open.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.common_detail_content));
        assertFalse(main.isFinishing());
    }

    @Test
    public void userVideoDetailComesFromTheUgcCall() {
        Activity list = AppTestSupport.open(Activity.class, null);
        // The user video route uses openPaikeDetail with id 7001 and empty, -1 and null for the
        // other arguments.
        IntentNavigator.openPaikeDetail(list, "7001", "", -1, null);
        ManuscriptDetailChildAty page = follow(list, ManuscriptDetailChildAty.class);
        View root = page.getWindow().getDecorView();
        // The title, author and place text all come from the user video response.
        until(() -> findText(root, "Rain on the tram lines") != null, 10000);
        assertNotNull(findText(root, "Mei Chen"));
        assertNotNull(findText(root, "Hillview"));
        until(() -> detail(page).getPlayController().isPlayingNow(), 5000);
    }

    /** A like from the VR player reaches an open user video, which has no content detail, and the page stays. */
    @Test
    public void aLikeFromThePlayerLeavesAUserVideoOpen() {
        Activity list = AppTestSupport.open(Activity.class, null);
        IntentNavigator.openPaikeDetail(list, "7001", "", -1, null);
        ManuscriptDetailChildAty page = follow(list, ManuscriptDetailChildAty.class);
        until(() -> findText(page.getWindow().getDecorView(), "Rain on the tram lines") != null, 10000);
        // The bus hands a subscriber's exception to the thread's handler: on a device that ends the app.
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // The handler is replaced only for this thread and only around the post; the finally block
        // restores the earlier one so later tests keep it.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Posted with the tag "ACTION_VIDEO_UPDATE" and the value 2. The settle lets the bus
            // deliver the event while the collecting handler is in place.
            RxBus.get().post("ACTION_VIDEO_UPDATE", 2);
            settle(300);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // An empty list means no subscriber threw, and the title still being there means the page
        // was not closed.
        assertEquals(java.util.Collections.emptyList(), crashes);
        assertNotNull(findText(page.getWindow().getDecorView(), "Rain on the tram lines"));
    }
}
