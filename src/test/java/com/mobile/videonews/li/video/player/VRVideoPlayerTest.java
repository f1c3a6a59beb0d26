/*
 * Drives the 360° player screen end to end: a plain caller activity opens it through
 * IntentNavigator, the recorded intent starts VRVideoPlayerActivity, and the test then moves
 * device time on with play and waits with until on the shared primary player. Each test gets a
 * fresh player from PlayerTestSupport.setUp, and closeScreens leaves no screens open for the next
 * one.
 */
package com.mobile.videonews.li.video.player;

import static com.mobile.videonews.li.video.player.PlayerTestSupport.play;
import static com.mobile.videonews.li.video.player.PlayerTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.asha.vrlib.i;
import com.li.libaseplayer.base.PlayerConstants;
import com.melsanor.player.control.MediaPlayerController;
import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.player.VRVideoPlayerActivity;
import com.mobile.videonews.li.video.player.view.LiVRMediaPlayerView;
import com.mobile.videonews.li.video.util.IntentNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The 360° player screen plays in landscape, switches to glasses view and closes at the end. */
@RunWith(RobolectricTestRunner.class)
public class VRVideoPlayerTest {

    @BeforeClass
    public static void startServer() {
        // Called once for the class, before the first test builds video URLs from the server's
        // base URL.
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test so getPrimaryPlayer below returns a player made for this test, not
        // one an earlier test left behind.
        PlayerTestSupport.setUp();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @Test
    public void playsTouchesSwitchesViewAndClosesAtTheEnd() {
        Activity caller = AppTestSupport.open(Activity.class, null);
        IntentNavigator.openVRVideoPlayer(caller, PlayerTestSupport.video("vr1"), 0, true);
        // Robolectric records the start rather than launching it, so the test starts the screen
        // from that intent itself.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<VRVideoPlayerActivity> screen = AppTestSupport.start(VRVideoPlayerActivity.class, intent);
        MediaPlayerController player = PlayerProvider.getPrimaryPlayer();
        until(player::isPlaying);
        LiVRMediaPlayerView view = screen.get().findViewById(R.id.view_activity_vertical_player);
        assertEquals(PlayerConstants.PlayMode.FULLSCREEN, view.getPlayMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.get().getRequestedOrientation());

        // Once the controls have hidden themselves, a tap on the picture shows them again.
        play(3500);
        // 3500 ms of device time have passed by now; the check only requires the controls not to
        // be VISIBLE, so either hidden or gone passes.
        View controls = view.findViewById(R.id.li_play_control_container);
        assertNotEquals(View.VISIBLE, controls.getVisibility());
        // The tap goes to the first child of the play view, the picture's own view, as a down and
        // an up at the same point 50 ms apart.
        View glView = ((ViewGroup) view.findViewById(R.id.li_play_view)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        glView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The 400 ms let the main looper handle the tap before the controls are checked.
        play(400);
        assertEquals(View.VISIBLE, controls.getVisibility());

        // The VR button switches the picture to the glasses view after its three-second hint.
        view.findViewById(R.id.rl_top_container_vr).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.li_play_vr_3s_container).getVisibility());
        // 3100 ms takes the device just past the three-second hint.
        play(3100);
        assertEquals(i.DISPLAY_GLASS, view.getmVRLibrary().i());
        // Playback keeps going through the switch to the glasses view.
        assertTrue(player.isPlaying());

        // About 7000 ms have already played, so a further full clip length runs past the end;
        // until then waits for the screen to finish.
        play(PlayerTestSupport.DURATION);
        until(() -> screen.get().isFinishing());
        assertTrue(view.completed);
        // On finishing, the screen asks for portrait again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.get().getRequestedOrientation());
    }
}
