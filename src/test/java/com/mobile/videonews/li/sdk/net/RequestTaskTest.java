/*
 * Exercises RequestTask against a JDK HttpServer on loopback, created on a free port before each
 * test and stopped after it. One path echoes the query string into the resultMsg of a JSON answer,
 * and another answers 500 with no body. The run helper sends a GET with one parameter through
 * HttpRequest, then spins the Robolectric main looper until the callback reports done, so results
 * are seen as the main thread delivers them.
 */
package com.mobile.videonews.li.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.http.HttpRequest;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.sdk.net.request.RequestTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

    private HttpServer server;
    private String baseUrl;

    /** What the callback saw. */
    private static class Result implements DataCallback<BaseNextUrlProtocol> {
        boolean started;
        BaseNextUrlProtocol protocol;
        String errorCode;
        boolean done;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onSuccess(BaseNextUrlProtocol p) {
            protocol = p;
            done = true;
        }

        @Override
        public void onError(String code, String message) {
            errorCode = code;
            done = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back into baseUrl once the
        // server is started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ok.jsp", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // For the query contId=42 the body becomes
            // {"resultCode":"1","resultMsg":"contId=42","reqId":"r1"}.
            byte[] body = ("{\"resultCode\":\"1\",\"resultMsg\":\"" + query + "\",\"reqId\":\"r1\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/fail.jsp", exchange -> {
            // A length of -1 sends no body, and close ends the exchange.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Result run(String path) throws InterruptedException {
        Result result = new Result();
        RequestTask<BaseNextUrlProtocol> task = new RequestTask<>(RequestTask.GET, baseUrl + path, BaseNextUrlProtocol.class, result);
        Map<String, String> params = new HashMap<>();
        params.put("contId", "42");
        task.addParams(params);
        HttpRequest.execute(task);
        // Waits up to 10 s of wall time. On timeout the result comes back with done false instead
        // of failing here, so the test's own assertions report it.
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            // Callbacks posted to the main thread only run when the paused Robolectric looper is
            // idled, so without this done would never turn true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void answerIsParsedAndCalledBackOnTheMainThread() throws Exception {
        Result result = run("/ok.jsp");
        assertTrue(result.started);
        assertEquals("1", result.protocol.getResultCode());
        // The parameter added with addParams travels as the GET query and comes back echoed.
        assertEquals("contId=42", result.protocol.getResultMsg());
        // invalidate() ran: fields missing from the answer are empty, not null
        assertEquals("", result.protocol.getNextUrl());
        assertEquals("", result.protocol.getUuid());
    }

    @Test
    public void errorAnswerReachesOnError() throws Exception {
        Result result = run("/fail.jsp");
        assertNull(result.protocol);
        // The error code passed to onError is the HTTP status as a string.
        assertEquals("500", result.errorCode);
    }
}
