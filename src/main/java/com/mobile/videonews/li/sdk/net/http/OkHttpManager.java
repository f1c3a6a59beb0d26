/*
 * Process-wide wrapper around one OkHttpClient with 15-second connect, read and write timeouts and
 * a main-thread Handler for delivery. A request flows from url through the RequestBuilder setters
 * to build, which turns params into a query string or form body, then RequestCall.enqueue runs it
 * on OkHttp's threads, calls the Callback's validate and parse there, and posts the outcome to the
 * main thread. Cancellation works two ways: RequestCall.cancel also silences callbacks, while
 * cancelTag only cancels OkHttp calls.
 */
package com.mobile.videonews.li.sdk.net.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.http.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 持有唯一的 OkHttpClient。url(...) 开始构造一个请求，build() 得到 RequestCall，
 * enqueue(Callback) 异步执行并在主线程回调。
 */
public class OkHttpManager {

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private static final long TIMEOUT_SECONDS = 15;

    /**
     * volatile lets the double-checked lazy init in getInstance publish a fully built manager.
     */
    private static volatile OkHttpManager instance;

    private final OkHttpClient client;
    private final Handler delivery;

    private OkHttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        // All deliveries from RequestCall and FileCallback's progress go through this main-looper
        // Handler, in post order.
        delivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public RequestBuilder url(String url) {
        return new RequestBuilder(this).url(url);
    }

    public void runOnMain(Runnable runnable) {
        // Runs later on the main thread even when called from it.
        delivery.post(runnable);
    }

    /**
     * 取消所有 tag 相同（equals）的排队中和执行中的请求。
     */
    public void cancelTag(Object tag) {
        // Calls are matched through request().tag(), which build sets only when a tag was given.
        if (tag == null) {
            return;
        }
        // Both queued and running calls are scanned; a cancelled call fails inside OkHttp, and
        // because RequestCall.canceled stays false its callback still gets onError.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 请求参数：地址、参数、请求头、方法与 tag。GET 的参数拼在地址上，POST 的参数作为表单。
     */
    public static class RequestBuilder {
        private final OkHttpManager manager;
        private String url;
        /**
         * Any value other than METHOD_POST builds a GET.
         */
        private int method = METHOD_GET;
        /**
         * Insertion-ordered, so query or form fields keep the order they were added; repeated
         * putAll calls merge, later values winning.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Object tag;
        /**
         * Defaults to 0 and is passed to every callback so one Callback can tell requests apart.
         */
        private int id;

        RequestBuilder(OkHttpManager manager) {
            this.manager = manager;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder method(int method) {
            this.method = method;
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public RequestBuilder headers(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public RequestBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder id(int id) {
            this.id = id;
            return this;
        }

        public RequestCall build() {
            Request.Builder builder = new Request.Builder();
            if (method == METHOD_POST) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with a null key or value are skipped, here and in the GET branch.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
                // The raw string goes straight to OkHttp; only the GET branch parses it here
                // first.
                builder.url(url).post(form.build());
            } else {
                HttpUrl httpUrl = HttpUrl.parse(url);
                if (httpUrl == null) {
                    throw new IllegalArgumentException("bad url: " + url);
                }
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        // addQueryParameter encodes the value and appends to any query already in
                        // the url; e.g. a url already holding x=1 plus {y: "b c"} ends with
                        // ?x=1&y=b%20c.
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                builder.url(urlBuilder.build()).get();
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    // header() replaces earlier values, so a name repeated under different case
                    // keeps only the later entry; empty names are skipped.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            if (tag != null) {
                builder.tag(tag);
            }
            return new RequestCall(manager, builder.build(), id);
        }
    }

    /**
     * 构造好的一次请求；enqueue 异步执行，cancel 后不再回调。
     */
    public static class RequestCall {
        private final OkHttpManager manager;
        private final Request request;
        private final int id;
        private Call call;
        /**
         * volatile so main-thread runnables see a cancel made on another thread.
         */
        private volatile boolean canceled;

        RequestCall(OkHttpManager manager, Request request, int id) {
            this.manager = manager;
            this.request = request;
            this.id = id;
        }

        public Request getRequest() {
            return request;
        }

        public <T> void enqueue(final Callback<T> callback) {
            // Runs synchronously on the thread calling enqueue, before the network call exists.
            callback.onRequest(request, id);
            // Shares the lock with cancel(): either cancel sees call and cancels it, or this block
            // sees canceled and never creates one.
            synchronized (this) {
                if (canceled) {
                    return;
                }
                call = manager.client.newCall(request);
            }
            // Started outside the lock; if cancel lands first, OkHttp fails the call and
            // deliverError drops it since canceled is set.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call c, final IOException e) {
                    deliverError(callback, c, e);
                }

                @Override
                public void onResponse(final Call c, Response response) {
                    try {
                        // A call cancelled after the response arrived is turned into an error
                        // rather than parsed.
                        if (c.isCanceled()) {
                            deliverError(callback, c, new IOException("Canceled"));
                            return;
                        }
                        if (!callback.validateResponse(response, id)) {
                            deliverError(callback, c, new IOException("request failed , response's code is : " + response.code()));
                            return;
                        }
                        // Parsing runs here on OkHttp's thread, so slow work such as
                        // FileCallback's file copy stays off the main thread.
                        final T result = callback.parseNetworkResponse(response, id);
                        manager.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again at delivery time, so a cancel between parsing and
                                // this post suppresses both onResponse and onAfter.
                                if (canceled) {
                                    return;
                                }
                                callback.onResponse(result, id);
                                callback.onAfter(id);
                            }
                        });
                    } catch (Exception e) {
                        // Any exception from validate or parse, e.g. a Gson syntax error, becomes
                        // onError.
                        deliverError(callback, c, e);
                    } finally {
                        // Closed only after parse returns, since parsers read the body stream
                        // inside this try.
                        response.close();
                    }
                }
            });
        }

        private <T> void deliverError(final Callback<T> callback, final Call c, final Exception e) {
            manager.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (canceled) {
                        return;
                    }
                    callback.onError(c, e, id);
                    callback.onAfter(id);
                }
            });
        }

        public void cancel() {
            synchronized (this) {
                canceled = true;
                if (call != null) {
                    call.cancel();
                }
            }
        }

        public boolean isCanceled() {
            return canceled;
        }
    }
}
