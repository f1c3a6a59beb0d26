package com.mobile.videonews.li.video.pages.paike;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Signs a stand-in account in as the password login screen does; reads the server stand-in's answers. */
public final class PaikeTestSupport {

    private PaikeTestSupport() {
    }

    /** Starts a screen with the intent its caller built (null: the plain launch), as Android would. */
    public static <T extends android.app.Activity> T open(Class<T> type, android.content.Intent intent) {
        return AppTestSupport.open(type, intent);
    }

    /** Closes the screens a test opened, last first, so none keeps listening to the app's events. */
    public static void closeAll() {
        AppTestSupport.closeAll();
    }

    public static void login(String mobile, String pwd) {
        final LoginProtocol[] out = new LoginProtocol[1];
        final String[] err = new String[1];
        ApiRequests.login(mobile, pwd, new DataCallback<LoginProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(LoginProtocol p) {
                out[0] = p;
            }

            @Override
            public void onError(String code, String msg) {
                err[0] = code + " " + msg;
            }
        });
        AppTestSupport.idleUntil(() -> out[0] != null || err[0] != null, 10000);
        if (out[0] == null) {
            throw new AssertionError("login refused: " + err[0]);
        }
        MelsaNorApplication.getInstance().saveLoginInfo(out[0], 0, mobile, pwd);
    }

    /** Runs the main looper for the given time (the app keeps working meanwhile). */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** GETs a path of the server stand-in as the signed-in user and returns the answer. */
    public static JsonObject get(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl() + pathAndQuery).openConnection();
            MelsaNorApplication app = MelsaNorApplication.getInstance();
            if (app.isLoggedIn()) {
                c.setRequestProperty("X-User-ID", app.getUserInfo().getUserId());
                c.setRequestProperty("X-Long-Token", app.getUserToken());
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
