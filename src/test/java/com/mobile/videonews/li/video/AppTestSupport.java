package com.mobile.videonews.li.video;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Shared by the job tests: the server stand-in, started once per run on a free port of 127.0.0.1
 * and named in the app's setting before the Application is created (call {@link #server()} from a
 * {@code @BeforeClass}), and a wait that runs the main looper until the app's answer has arrived.
 */
public final class AppTestSupport {

    private static StubServer server;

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
        MelsaNorApplication.getInstance2().initAfterAgreement();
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
}
