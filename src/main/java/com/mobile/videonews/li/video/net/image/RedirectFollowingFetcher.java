/*
 * Fetches images over HTTP on a fixed pool of three threads, following a redirect by hand whenever
 * the Location header points to a URL scheme different from the last request's. Each hop opens a
 * fresh connection. When there is no Location header, or it keeps the same scheme, the response
 * stream goes to the pipeline callback with an unknown length of -1. Any exception ends the fetch
 * through onFailure, and a cancel request from the producer context cancels the submitted task.
 */
package com.mobile.videonews.li.video.net.image;

import android.net.Uri;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RedirectFollowingFetcher extends HttpUrlConnectionNetworkFetcher {

    public static final int CONNECT_TIMEOUT_MS = 5000;
    public static final int READ_TIMEOUT_MS = 20000;
    private static final int MAX_THREADS = 3;
    private final ExecutorService executor;

    public RedirectFollowingFetcher() {
        executor = Executors.newFixedThreadPool(MAX_THREADS);
    }

    @Override
    public void fetch(final HttpUrlConnectionNetworkFetchState fetchState, final NetworkFetcher.Callback callback) {
        // The scheme is compared on each hop. For example, http to https changes the scheme, so
        // the loop opens the Location URL and records https as the new last scheme.
        final Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                String lastScheme = fetchState.getUri().getScheme();
                String uri = fetchState.getUri().toString();
                HttpURLConnection conn = null;
                // The loop has no hop limit and ends only by delivering a stream or a failure.
                while (true) {
                    String scheme;
                    try {
                        conn = openConnection(uri);
                        uri = conn.getHeaderField("Location");
                        if (uri == null) {
                            scheme = null;
                        } else {
                            scheme = Uri.parse(uri).getScheme();
                        }
                        // 重定向到不同协议时手动跟随
                        if (uri == null || scheme.equals(lastScheme)) {
                            final InputStream is = conn.getInputStream();
                            callback.onResponse(is, -1);
                            return;
                        }
                    } catch (Exception e) {
                        callback.onFailure(e);
                        return;
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    lastScheme = scheme;
                }
            }
        });

        fetchState.getContext().addCallbacks(
                new BaseProducerContextCallbacks() {
                    @Override
                    public void onCancellationRequested() {
                        // cancel(false) never interrupts a task that is already running. It
                        // returns true only if the future was not yet done, and only then is
                        // onCancellation reported.
                        if (future.cancel(false)) {
                            callback.onCancellation();
                        }
                    }
                });
    }

    protected HttpURLConnection openConnection(String url) throws IOException {

        //解决url编码不合法问题,例如含空格
        String encode = Uri.encode(url,"@#&=*+-_.,:!?()/~'%");

        final HttpURLConnection conn = (HttpURLConnection) new URL(encode).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        conn.setRequestProperty("Referer", ApiRequests.buildUrl(""));
        return conn;
    }

}
