package com.mobile.videonews.li.video.act;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start as a user meets it: the launcher intent, the privacy dialog, the phone-state permission,
 * the welcome video and the main tabs. Timers run on the main looper's clock, so the waits here move
 * that clock on while the app's requests are answered by the server stand-in.
 */
public final class StartFlow {

    private StartFlow() {
    }

    /** Runs the main looper with its clock moving until {@code done} holds. */
    public static void run(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the app run for {@code ms} of looper time (answers, timers, layout). */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The intent the launcher sends, resolved from the manifest's MAIN/LAUNCHER entry. */
    public static Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        return intent;
    }

    /** The next activity {@code from} started, waiting for it. */
    public static Intent nextStarted(Activity from, long timeoutMs) {
        run(() -> shadowOf(from).peekNextStartedActivity() != null, timeoutMs);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Taps "agree" on the privacy dialog and grants the phone-state permission it asks for. */
    public static void agreeAndGrant(StartAty start) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_h_right).performClick();
        Intent ask = shadowOf(start).getNextStartedActivity();
        if (ask != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.getAction())) {
            fail("expected the permission request, got " + ask);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start.onRequestPermissionsResult(4, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** Plays the welcome video as the device would: its surface comes up and the video runs to its end. */
    public static Intent playWelcome(WelcomeAty welcome) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TextureView view = welcome.findViewById(R.id.sv_welcome);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
        return nextStarted(welcome, 10000);
    }

    /** First start from the launcher to the main tabs, privacy agreed; returns the main screen. */
    public static MainTabAty bootToMain() {
        StartAty start = AppTestSupport.open(StartAty.class, launcherIntent());
        agreeAndGrant(start);
        Intent welcome = nextStarted(start, 10000);
        WelcomeAty w = AppTestSupport.open(WelcomeAty.class, welcome);
        Intent main = playWelcome(w);
        return AppTestSupport.open(MainTabAty.class, main);
    }

    /** The main screen as StartAty opens it on a later start: agreement taken, this version's code stored. */
    public static MainTabAty openMain() {
        AppTestSupport.agreePrivacy();
        SharedHelper2.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE",
                SystemUtils.getVersionCode(RuntimeEnvironment.getApplication()));
        SharedHelper2.getInstance().putString("APP_PRI_USER_VERSION", "0");
        return AppTestSupport.open(MainTabAty.class, new Intent(RuntimeEnvironment.getApplication(), MainTabAty.class));
    }

    /** The home feed list of the main screen, once the server's first page is in it. */
    public static RecyclerView homeFeed(MainTabAty main) {
        RecyclerView list = main.findViewById(R.id.recycler_list);
        run(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3, 15000);
        settle(300);
        return list;
    }

    /** The texts a row shows, in layout order, joined by " | ". */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(b.length() == 0 ? "" : " | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** The laid-out row of adapter position {@code position}, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }
}
