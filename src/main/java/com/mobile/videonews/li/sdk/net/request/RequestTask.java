/*
 * One typed request whose results go to a DataCallback listener. HttpRequest.execute copies its
 * url, method, params and headers into a RequestCall and enqueues it with this object as the
 * Callback; OkHttpManager then calls onRequest, validateResponse and parseNetworkResponse, and
 * posts onResponse or onError to the main thread, which forward to the listener. Cancel state is
 * shared with the RequestCall through setCall and cancel.
 */
package com.mobile.videonews.li.sdk.net.request;

import android.content.Context;

import com.google.gson.Gson;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.callback.ProtocolData;
import com.mobile.videonews.li.sdk.net.http.OkHttpManager;
import com.mobile.videonews.li.sdk.net.http.callback.Callback;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 一个协议请求：地址、方法（0 GET，1 POST）、参数与结果类型。由 HttpRequest.execute 发出；
 * 响应的 JSON 用 Gson 解析为 clazz，再经 invalidate() 与 operateData() 处理，
 * 之后在主线程回调 onResponse，失败回调 onError。cancel() 后不再回调。
 */
public class RequestTask<T> extends Callback<T> {

    public static final int GET = OkHttpManager.METHOD_GET;
    public static final int POST = OkHttpManager.METHOD_POST;

    /**
     * One static Gson serves all tasks; Gson instances are safe to share across threads.
     */
    private static final Gson gson = new Gson();

    protected final String TAG = getClass().getSimpleName();

    protected int method;
    protected String url;
    protected Class<T> clazz;
    protected DataCallback listener;
    /**
     * Copied into the builder when execute runs, so changes after execute are not sent.
     */
    protected Map<String, String> params = new HashMap<>();
    protected Map<String, String> headers = new HashMap<>();
    protected Context context;
    /** HTTP 状态码，收到响应后才有值 */
    protected int statusCode;
    /** 发出请求的时间（毫秒） */
    protected long startTime;

    private OkHttpManager.RequestCall call;
    private volatile boolean canceled;

    public RequestTask(int method, String url, Class<T> clazz, DataCallback callback) {
        this.method = method;
        this.url = url;
        this.clazz = clazz;
        this.listener = callback;
        this.context = BaseApplication.getInstance();
    }

    public void addParams(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public void setParams(Map<String, String> params) {
        // Keeps the caller's map itself, not a copy, so later caller edits show up until execute;
        // null resets to an empty map.
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void addHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public DataCallback getListener() {
        return listener;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setCall(OkHttpManager.RequestCall call) {
        this.call = call;
        // A task cancelled before it was sent stays cancelled.
        if (canceled) {
            call.cancel();
        }
    }

    /**
     * 取消请求，之后不再回调。
     */
    public void cancel() {
        // Flag first, so a setCall arriving later still cancels; a call already set is cancelled
        // at once.
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void onRequest(Request request, int id) {
        // Stamped when the RequestCall starts enqueue, before the network call is created.
        startTime = new Date().getTime();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public boolean validateResponse(Response response, int id) {
        // Recorded before the 2xx check so onError can report the code of a rejected response.
        statusCode = response.code();
        return super.validateResponse(response, id);
    }

    /**
     * 用 Gson 把响应解析为 clazz，然后 invalidate() 与 operateData()。
     */
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        // Reads the whole body into memory as one string.
        String json = body.string();
        T result = gson.fromJson(json, clazz);
        // A null result from Gson is turned into an error instead of reaching onResponse.
        if (result == null) {
            throw new IOException("empty response");
        }
        // invalidate runs before operateData, so the processing step sees defaults, e.g.
        // BaseProtocol's empty strings, rather than nulls.
        if (result instanceof ProtocolData) {
            ((ProtocolData) result).invalidate();
            ((ProtocolData) result).operateData();
        }
        return result;
    }

    @Override
    public void onResponse(T response, int id) {
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // statusCode stays 0 when no response arrived; e.g. a timeout reports "0", while a 404
        // reports "404" with the response-code message.
        Logger.e(TAG, "code=" + statusCode + " error:" + e);
        if (listener != null) {
            listener.onError(String.valueOf(statusCode), e.getMessage());
        }
    }
}
