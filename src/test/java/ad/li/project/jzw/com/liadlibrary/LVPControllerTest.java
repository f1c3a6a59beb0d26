/*
 * Tests the video player screen's ad overlay end to end. play() opens VideoPlayerAty with one MP4
 * stream for a content id, and the overlay's script then adds a label with TITLE. The first test
 * follows that label through showing, tracking, resizing and teardown, using the depth-first
 * find() and overlay() to reach the player view and the LiVPView. The second builds a LiVPView
 * directly and stops it from inside a ResourceManager download callback. The MQTT test reuses
 * play(), find(), overlay() and TITLE.
 */
package ad.li.project.jzw.com.liadlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import ad.li.project.jzw.com.liadlibrary.LiVpOS.Model.LiVPLuaModel;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPController;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPControllerConfig;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPSize;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LiVPView;
import ad.li.project.jzw.com.liadlibrary.Resource.ResourceInterface;
import ad.li.project.jzw.com.liadlibrary.Resource.ResourceManager;

import com.li.libaseplayer.base.StreamItem;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.act.player.VideoPlayerAty;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.luaj.vm2.LuaTable;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** The video overlay: the player creates, starts, resizes and stops the ad library's LVPController. */
@RunWith(RobolectricTestRunner.class)
public class LVPControllerTest {

    /**
     * Text of the label the overlay script shows. The tests wait for a view with this text to
     * appear in the tree.
     */
    static final String TITLE = "Library robots: book a visit";
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** The player screen for one content, as the lists open it (PlayData under "melsaNor"). */
    static ActivityController<VideoPlayerAty> play(String contId) {
        // For any data source, the shadow player reports 60000 ms of media and a 50 ms prepare
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 50));
        PlayData data = new PlayData();
        data.setContId(contId);
        data.setTitle("t");
        StreamItem item = new StreamItem();
        item.setName("v1");
        // The stream URL is built from the content id, so play("1002") asks the server for
        // /media/video/v1002.mp4.
        item.setUrl(AppTestSupport.server().baseUrl() + "/media/video/v" + contId + ".mp4");
        item.setFormat("mp4");
        item.setDefinition("hd");
        List<StreamItem> items = new ArrayList<>();
        items.add(item);
        data.setPlayList(items);
        data.selectItem(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerAty.class);
        Bundle extras = new Bundle();
        extras.putSerializable("melsaNor", data);
        extras.putInt("screenType", 1);
        intent.putExtras(extras);
        return AppTestSupport.start(VideoPlayerAty.class, intent);
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, counting the
     * root itself, or null when the subtree holds none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same search as find(), fixed to LiVPView. A null result after teardown is what shows that
     * the overlay was removed.
     */
    static LiVPView overlay(View v) {
        if (v instanceof LiVPView) {
            return (LiVPView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                LiVPView found = overlay(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePlayerRunsTheOverlayScriptInTimeResizesAndStopsIt() {
        AppTestSupport.agreePrivacy();
        ActivityController<VideoPlayerAty> screen = play("1002");
        View root = screen.get().getWindow().getDecorView();
        // Waits up to 10 s for the label to exist. It is created hidden, which the next assertion
        // checks.
        AppTestSupport.idleUntil(() -> AdViews.text(root, TITLE) != null, 10000);
        TextView tag = AdViews.text(root, TITLE);
        assertEquals(View.GONE, tag.getVisibility());

        // shown once the video has played a second (the controller's timer reads the player)
        long end = System.currentTimeMillis() + 10000;
        // Polls in 50 ms steps for up to 10 s. Each step advances the main looper's clock and also
        // sleeps in real time, since the label's showing depends on how far the player has played.
        while (tag.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        assertEquals(View.VISIBLE, tag.getVisibility());
        // An exposure line for creative 9021 must reach the server's logs after the label shows.
        AppTestSupport.idleUntil(() -> AdViews.tracked(server, "ev=exp, cid=9021"), 5000);

        // a screen resizing the player (as the list and detail screens do) resizes the overlay and its script's views
        LiMediaPlayerView player = find(root, LiMediaPlayerView.class);
        player.setVideoSize(300, 169);
        LiVPView vp = overlay(root);
        // The overlay's layout params must come to exactly the player's new 300 by 169 pixel size.
        AppTestSupport.idleUntil(() -> vp.getLayoutParams().width == 300 && vp.getLayoutParams().height == 169, 5000);
        // the script places its label along the bottom of the new frame (30 dp high; 1 px a dp here)
        AppTestSupport.idleUntil(() -> tag.getLayoutParams().width == 300, 5000);
        // Worked number: the top margin is the frame height less the label's 30 px height, so 169
        // - 30 = 139.
        assertEquals(169 - 30, ((android.view.ViewGroup.MarginLayoutParams) tag.getLayoutParams()).topMargin);

        // Tearing the screen down through pause, stop and destroy must take the LiVPView out of
        // the decor view's tree.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(overlay(root));
    }

    @Test
    public void anOverlayStoppedWhileItsScriptIsBeingCreatedStaysStopped() {
        AppTestSupport.agreePrivacy();
        LVPSize size = new LVPSize(300, 169);
        LiVPView vp = new LiVPView(RuntimeEnvironment.getApplication(), size);
        // The controller is given the same 300 x 169 size as the view it serves as delegate for.
        vp.setLVPControllerDelegate(new LVPController(RuntimeEnvironment.getApplication(), new LVPControllerConfig(), size));
        String url = server.baseUrl() + "/ad/lua/vp.lua";
        boolean[] stopped = new boolean[1];
        // the screen closes as the script arrives, while its view is being created
        ResourceInterface closing = new ResourceInterface() {
            @Override
            public void feedBackDownloadSource(String u, String md5, String path) {
            }

            @Override
            public void feedBackDownloadLua(String u, String md5, String path) {
                if (url.equals(u) && !stopped[0]) {
                    stopped[0] = true;
                    vp.stop();
                }
            }
        };
        // Registered before start() so the callback is in place when the download ends. It is
        // removed in finally so later tests never see it.
        ResourceManager.getInstance().addListener(closing);
        try {
            LiVPLuaModel model = new LiVPLuaModel();
            model.setLid("vp-1");
            model.setUrl(url);
            model.setMd5("");
            model.setLocalName("vp");
            model.setPath("");
            model.setData(new LuaTable());
            vp.start(model);
            AppTestSupport.idleUntil(() -> stopped[0], 10000);
            // Draining the looper after the stop lets any view creation already posted run, so the
            // child count then shows whether anything still got attached.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(0, vp.getChildCount());
        } finally {
            ResourceManager.getInstance().removeListener(closing);
        }
    }
}
