package com.mobile.videonews.li.video;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.mobile.videonews.li.sdk.net.http.OkHttpManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Shared by the job tests: the server stand-in, started once per run on a free port of 127.0.0.1
 * and named in the app's setting before the Application is created (call {@link #server()} from a
 * {@code @BeforeClass}), a wait that runs the main looper until the app's answer has arrived, and the
 * screens a test opened ({@link #open}, {@link #track}), which {@link #closeAll()} closes from the
 * test's {@code @After}: no window of one test is left to draw, nor a screen to hear events, in the next.
 */
public final class AppTestSupport {

    private static StubServer server;

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private AppTestSupport() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer();
                server.setPrinter(null);
                server.start(0);
            } catch (Exception e) {
                throw new AssertionError("server stand-in did not start", e);
            }
        }
        server.applyToSystemProperties();
        return server;
    }

    /** Accepts the privacy agreement as StartAty's dialog does, so requests carry a client id. */
    public static void agreePrivacy() {
        SharedHelper2.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE", 1);
        MelsaNorApplication.getInstance().initAfterAgreement();
    }

    /** Runs the main looper until {@code done} holds, failing after {@code timeoutMs}. */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper until no request of the app is queued or running, and their answers have run. */
    public static void idleUntilNoRequests() {
        okhttp3.Dispatcher calls = OkHttpManager.getInstance().getClient().dispatcher();
        idleUntil(() -> {
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        }, 10000);
    }

    /** An activity started as the system starts it (null intent: the plain launch), closed by {@link #closeAll()}. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return track(Robolectric.buildActivity(type, intent)).setup();
    }

    /** The activity of {@link #start}. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /** Keeps {@code controller} for {@link #closeAll()}. */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        OPEN.add(controller);
        return controller;
    }

    /**
     * Pauses, stops and destroys (from the state each is in) the screens the test opened, newest first,
     * so their own clean-up runs (players, requests, listeners) and their windows go away, with the
     * dialogs and popups they left showing; then runs what that clean-up posted. A failing close is
     * rethrown once the others are closed.
     */
    public static void closeAll() {
        RuntimeException failed = null;
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.remove(i).close();
            } catch (RuntimeException e) {
                failed = failed == null ? e : failed;
            }
        }
        // as the system closes the windows a destroyed activity leaked
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (failed != null) {
            throw failed;
        }
    }
}
