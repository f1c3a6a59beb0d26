/*
 * Runs a local MQTT broker beside the test server and points the app's mqtt config at it for the
 * whole class; stop() restores the config and shuts the broker down. One test opens a player
 * screen through LVPControllerTest.play, subscribes its player view for the content, and publishes
 * refresh_ad until a new overlay replaces the first. Another checks that listeners hear only their
 * own topics, that bad or foreign-prefix messages reach no one, and that the connection closes
 * only once the last listener leaves.
 */
package ad.li.project.jzw.com.liadlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LiVPView;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaMqtt;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.act.player.VideoPlayerAty;
import com.mobile.videonews.li.video.ads.MqttTopicManager;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.StubServer;

/** MQTT: the overlay of a live content listens on the app's topic; refresh_ad restarts it. */
@RunWith(RobolectricTestRunner.class)
public class LiLuaMqttTest {

    private static StubServer server;
    private static MqttBroker broker;
    /**
     * The mqtt config value held before this class changed it, which stop() puts back.
     */
    private static String oldMqtt;

    @BeforeClass
    public static void start() throws Exception {
        server = AppTestSupport.server();
        // the app connects to the loading config's endPoint on the port it names (1883)
        broker = new MqttBroker(1883);
        // The topic prefix live gives topics of the form live/<contId>. The client id is what the
        // test later looks for in the broker's client list.
        oldMqtt = server.setConfigJson("mqtt", "{\"endPoint\":\"127.0.0.1\",\"clientId\":\"app-test-1\",\"userName\":\"viewer\","
                + "\"password\":\"secret\",\"topic\":\"live\"}");
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @AfterClass
    public static void stop() {
        server.setConfigJson("mqtt", oldMqtt);
        broker.stop();
    }

    @Test
    public void aRefreshAdMessageOnTheContentsTopicRestartsTheOverlay() throws Exception {
        AppTestSupport.agreePrivacy();
        ActivityController<VideoPlayerAty> screen = LVPControllerTest.play("3001");
        View root = screen.get().getWindow().getDecorView();
        AppTestSupport.idleUntil(() -> AdViews.text(root, LVPControllerTest.TITLE) != null, 10000);
        LiVPView first = LVPControllerTest.overlay(root);
        assertNotNull(first);
        // what the player does when the overlay of a live content (DetailPlayerController sets it live) has loaded:
        // it listens on the content's topic; the connection details come from the app's loading config
        LiMediaPlayerView player = LVPControllerTest.find(root, LiMediaPlayerView.class);
        player.setVideoPlusLive(true);
        MqttTopicManager.getInstance().subscribe(player, new ArrayList<>(Collections.singletonList("3001")));

        // published until the app's connection and subscription are in place ("<topic prefix>/<contId>")
        long end = System.currentTimeMillis() + 15000;
        // Publishes every 500 ms for up to 15 s, because a message sent before the app has
        // connected and subscribed does not reach it. The loop ends as soon as overlay() returns a
        // view other than the first.
        while (LVPControllerTest.overlay(root) == first && System.currentTimeMillis() < end) {
            broker.publish("live/3001", "{\"msg_type\":\"refresh_ad\",\"data\":{}}");
            long next = System.currentTimeMillis() + 500;
            AppTestSupport.idleUntil(() -> System.currentTimeMillis() > next, 2000);
        }
        AppTestSupport.idleUntil(() -> LVPControllerTest.overlay(root) != null && AdViews.text(root, LVPControllerTest.TITLE) != null, 10000);
        // The refresh must put a new LiVPView instance in place, and that view must show the title
        // again.
        assertNotSame(first, LVPControllerTest.overlay(root));
        MqttTopicManager.getInstance().unsubscribe(player);
        screen.pause().stop().destroy();
    }

    @Test
    public void messagesGoToTheListenersOfTheirTopicOnlyAndTheLastListenerClosesTheConnection() throws Exception {
        AppTestSupport.agreePrivacy();
        List<String> a = new ArrayList<>();
        List<String> b = new ArrayList<>();
        MqttTopicManager.MessageListener la = (topic, msg) -> a.add(topic + ":" + msg.getMsg_type());
        MqttTopicManager.MessageListener lb = (topic, msg) -> b.add(topic + ":" + msg.getMsg_type());
        MqttTopicManager.getInstance().subscribe(la, new ArrayList<>(Collections.singletonList("7001")));
        MqttTopicManager.getInstance().subscribe(lb, new ArrayList<>(Arrays.asList("7002", "7003")));
        // Pings live/7001 on each poll until listener a hears one, so the connection and
        // subscription are in place before the checks below.
        AppTestSupport.idleUntil(() -> {
            try {
                broker.publish("live/7001", "{\"msg_type\":\"ping\"}");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return !a.isEmpty();
        }, 15000);
        // Of these three messages, only the valid refresh_ad on live/7003 may be delivered. The
        // non-JSON text and the message under another prefix must reach no listener.
        broker.publish("live/7003", "not json");
        broker.publish("live/7003", "{\"msg_type\":\"refresh_ad\"}");
        broker.publish("other/7001", "{\"msg_type\":\"refresh_ad\"}");
        AppTestSupport.idleUntil(() -> !b.isEmpty(), 5000);
        long end = System.currentTimeMillis() + 500;
        // Waits another 500 ms so that any wrongly routed message has time to arrive before the
        // lists are checked.
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end, 2000);
        assertEquals(Collections.singletonList("7003:refresh_ad"), b);
        // a may hold several entries because the ping was sent once per poll, but each must be
        // 7001:ping.
        assertTrue(a.toString(), a.stream().allMatch(m -> m.equals("7001:ping")));

        MqttTopicManager.getInstance().unsubscribe(la);
        // lb still listens after la leaves, so the client stays connected. Removing lb as well
        // must drop the client from the broker.
        assertTrue(broker.clients().contains("app-test-1"));
        MqttTopicManager.getInstance().unsubscribe(lb);
        AppTestSupport.idleUntil(() -> !broker.clients().contains("app-test-1"), 5000);
    }

    @Test
    public void stoppingAConnectionThatWasNeverStartedIsHarmless() {
        // an overlay's script (LiLuaUDMqttCallback.stopMqtt) may stop before it ever started
        new LiLuaMqtt().stopConnect();
    }
}
