package com.mobile.videonews.li.video.act.detail;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.li.libaseplayer.base.VolumeController;
import com.melsanor.player.PrimaryPlayer;
import com.melsanor.player.SecondaryPlayer;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps shared by the content-page tests: waits that let delayed posts run, sign-in, view lookups. */
public final class DetailTestSupport {

    private DetailTestSupport() {
    }

    /**
     * Every media address plays as a 96 s video, on fresh players (the app's player singletons
     * outlive a test's activities).
     */
    public static void playableMedia() {
        try {
            for (Class<?> c : new Class<?>[]{PrimaryPlayer.class, SecondaryPlayer.class, VolumeController.class}) {
                java.lang.reflect.Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(96000, 0));
    }

    /** Turns auto-rotate on and gives the device an accelerometer, which it returns. */
    public static Sensor autoRotateAccelerometer() {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).addSensor(accelerometer);
        return accelerometer;
    }

    /** The phone on its side, right edge up (gravity along its x axis): a few readings, as the sensor sends them. */
    public static void tiltRightEdgeUp(Sensor accelerometer) {
        SensorEvent rightEdgeUp = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{9.8f, 0f, 0f}).build();
        for (int i = 0; i < 3; i++) {
            shadowOf(sensors()).sendSensorEventToListeners(rightEdgeUp);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Runs the main looper, its clock moving on, until {@code done} holds. */
    public static void until(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets delayed work of the next {@code ms} milliseconds run (and answers of the server arrive). */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The number of lines the server stand-in has logged so far (a mark for {@link #serverSince}). */
    public static int serverMark() {
        return AppTestSupport.server().logLines().size();
    }

    /** The server stand-in's log lines written after {@code mark}. */
    public static java.util.List<String> serverSince(int mark) {
        java.util.List<String> lines = AppTestSupport.server().logLines();
        return lines.subList(Math.min(mark, lines.size()), lines.size());
    }

    /** Signs in through the app's own login call and keeps the session as the login page does. */
    public static void signIn(String mobile, String password) {
        final boolean[] done = new boolean[1];
        ApiRequests.login(mobile, password, new DataCallback<LoginProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(LoginProtocol p) {
                MelsaNorApplication.getInstance().saveLoginInfo(p, 0, mobile, password);
                done[0] = true;
            }

            @Override
            public void onError(String code, String msg) {
                fail("sign-in refused: " + code + " " + msg);
            }
        });
        until(() -> done[0], 10000);
    }

    /** Starts the activity the app asked for last (from the application or an activity). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", got " + next);
        }
        return AppTestSupport.open(expected, next);
    }

    /** The first visible TextView under {@code root} showing exactly {@code text}, or null. */
    public static TextView findExact(View root, String text) {
        TextView found = findText(root, text);
        if (found == null || found.getText().toString().equals(text)) {
            return found;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                if (child instanceof TextView && child.isShown() && ((TextView) child).getText().toString().equals(text)) {
                    return (TextView) child;
                }
                TextView deeper = child instanceof ViewGroup ? findExact(child, text) : null;
                if (deeper != null) {
                    return deeper;
                }
            }
        }
        return null;
    }

    /** The row of {@code list} (a direct child) that shows {@code text}, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first visible TextView under {@code root} whose text contains {@code text}, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
