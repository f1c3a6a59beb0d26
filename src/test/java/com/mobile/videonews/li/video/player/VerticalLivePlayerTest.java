/*
 * Plays live 3001 in the vertical player after the cover's mobile-data prompt. The test reaches
 * into the test server's stored record, adds a square aspect ratio before opening the detail
 * screen, and removes that property in finally even when an assertion fails. It sets no network
 * itself; it waits for the prompt to be shown and then answers it. It also checks that a second
 * VerticalMediaPlayView adds no thread for saving positions.
 */
package com.mobile.videonews.li.video.player;

import static com.mobile.videonews.li.video.player.PlayerTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.melsanor.player.control.MediaPlayerController;
import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.LiveDetailActivity;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.player.view.vertical.VerticalMediaPlayView;
import com.mobile.videonews.li.video.util.IntentNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import stubs.server.StubServer;

/** A square (vertical) live plays in the vertical player, on mobile data after the cover's prompt. */
@RunWith(RobolectricTestRunner.class)
public class VerticalLivePlayerTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        PlayerTestSupport.setUp();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @Test
    public void onMobileDataTheCoverAsksThenTheVerticalPlayerPlays() throws Exception {
        // The data set's lives are 16:9; this one is served square for the test.
        JsonObject live = storedContent("3001");
        // The edit is made on the stored JsonObject itself, which storedContent takes from the
        // server's map.
        live.addProperty("aspectRatio", "1");
        try {
            Activity list = AppTestSupport.open(Activity.class, null);
            ListContInfo card = new ListContInfo();
            card.setContId("3001");
            card.setForwordType("2");
            // openContDetail only starts an intent on list; the test then takes that recorded
            // intent and opens LiveDetailActivity with it.
            IntentNavigator.openContDetail(list, card, false, 1, null, 0);
            LiveDetailActivity page = AppTestSupport.open(LiveDetailActivity.class, shadowOf(list).getNextStartedActivity());
            // The null check comes first because the tips view may not be inflated yet; isShown
            // also needs every ancestor to be visible.
            until(() -> page.findViewById(R.id.layout_flow_tips) != null && page.findViewById(R.id.layout_flow_tips).isShown());
            View ask = page.findViewById(R.id.layout_flow_tips);
            MediaPlayerController player = PlayerProvider.getPrimaryPlayer();
            // Nothing plays while the prompt is up.
            assertFalse(player.isPlaying());

            // "Play on mobile data from now on", then play.
            page.findViewById(R.id.layout_auto_video).performClick();
            // The option is clicked before the play button; the assertions below expect the
            // setting on and the prompt gone once playback starts.
            page.findViewById(R.id.btn_flow_tips).performClick();
            until(player::isPlaying);
            assertTrue(AppSettings.getInstance().isOperaNetOpen());
            assertEquals(View.GONE, ask.getVisibility());
            VerticalMediaPlayView view = (VerticalMediaPlayView) PlayerTestSupport.playerView(page);
            // The player view's parent must be the page's layout_player container.
            assertEquals(R.id.layout_player, ((View) view.getParent()).getId());
            // Another vertical player view saves positions on the same thread.
            long threads = PlayerTestSupport.positionThreads();
            // Counting the threads before and after this construction shows whether the new view
            // starts another position thread.
            new VerticalMediaPlayView(page);
            assertEquals(threads, PlayerTestSupport.positionThreads());
        } finally {
            live.remove("aspectRatio");
        }
    }

    /**
     * Reads StubServer's private store and that store's private conts map by reflection; the
     * result is the map's own object for the id, or null if there is none.
     */
    @SuppressWarnings("unchecked")
    private static JsonObject storedContent(String contId) throws ReflectiveOperationException {
        Field storeField = StubServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(AppTestSupport.server());
        Field conts = store.getClass().getDeclaredField("conts");
        conts.setAccessible(true);
        return ((Map<String, JsonObject>) conts.get(store)).get(contId);
    }
}
