/*
 * Starts GET or POST requests in the background and delivers each outcome to a callback through an
 * Android Handler. send takes a fresh id from IdPool, calls onStart on the calling thread, fills
 * in a task and queues it on a worker thread. The worker posts a message back to the handler,
 * which forwards it only if the id is still in the pool. cancel removes the id, so the later
 * message is dropped.
 */
package com.mobile.li.mobilelog.network;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class HttpClient {

    private static final String TAG = "NetHttpClient";

    private HttpClient() {
    }

    /**
     * GET and POST are the only enum values, so only a null method reaches the null return, and
     * then no id is taken and onStart is not called.
     */
    public static Integer send(HttpMethod method, String url, String body, Map<String, String> headers, HttpCallback listener) {
        HttpTask task;
        if (method == HttpMethod.GET) {
            task = new GetTask();
        } else if (method == HttpMethod.POST) {
            task = new PostTask();
        } else {
            return null;
        }
        Integer id = IdPool.nextId();
        // The handler binds to the calling thread's Looper, so send must run on a thread that has
        // one, and the callbacks then run on that thread.
        ResultHandler handler = new ResultHandler(listener, id);
        // onStart runs before the task is queued, so it comes before onSuccess or onFailure.
        listener.onStart();
        task.url = url;
        task.body = body;
        task.handler = handler;
        task.headers = headers;
        task.execute();

        return id;
    }

    public static Integer send(HttpMethod method, String url, String body, HttpCallback listener) {
        return send(method, url, body, null, listener);
    }

    public static Integer sendGzip(HttpMethod method, String url, String body, HttpCallback listener) {
        Map<String, String> headers = new HashMap<>();
        // HttpRequest.postWithHeaders gzips the body when it sees this header; a GET only sends it
        // as a header.
        headers.put(HttpRequest.CONTENT_ENCODING, HttpRequest.GZIP);
        return send(method, url, body, headers, listener);
    }

    /**
     * Only the id is removed; the request still runs and its result message is ignored.
     */
    public static void cancel(Integer id) {
        IdPool.discard(id);
    }

    public enum HttpMethod {
        GET, POST
    }

    @SuppressLint("HandlerLeak")
    public static class ResultHandler extends Handler {

        public static final int WHAT_RESULT = 0;
        public static final int WHAT_EMPTY = 1;
        private Integer requestId;

        private HttpCallback listener;

        public ResultHandler(HttpCallback listener, Integer requestId) {
            this.listener = listener;
            this.requestId = requestId;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cancelled requests are no longer in the pool and get no callback
            if (!IdPool.release(requestId)) {
                return;
            }
            switch (msg.what) {
                case WHAT_RESULT:
                    String result = msg.obj + "";
                    // The request id and the pool's remaining size are appended after release,
                    // e.g. body "ok\n", id 7 and two other pending ids give "ok\n7:2".
                    result = result + requestId + ":" + IdPool.size();
                    listener.onSuccess(result);
                    break;
                case WHAT_EMPTY:
                    listener.onFailure();
                    break;
            }
        }
    }
}
