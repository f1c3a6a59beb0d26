/*
 * Sends requests through the shared OkHttpManager with the application's common headers merged in.
 * execute builds a RequestCall from a RequestTask, tags it with the task and links the two so
 * either side can cancel; get and its four aliases fire GETs whose outcome is only logged.
 * cancelRequest cancels by the tag each path set.
 */
package com.mobile.videonews.li.sdk.net.http;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.app.AppSettings;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.http.callback.Callback;
import com.mobile.videonews.li.sdk.net.request.RequestTask;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发出请求。execute 发出一个 RequestTask（带上应用的公共请求头与 User-Agent）；
 * get 及同义的几个方法发出不关心结果的 GET（例如广告监测地址）。
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";

    /**
     * 应用的公共请求头加 User-Agent，没有 Application 时为空。
     */
    private static Map<String, String> commonHeaders() {
        // A fresh map per call, so callers may add to it; with no application or no settings it
        // stays empty.
        Map<String, String> headers = new HashMap<>();
        BaseApplication app = BaseApplication.getInstance();
        AppSettings settings = app != null ? app.createAdapter() : null;
        if (settings != null) {
            Map<String, String> appHeaders = settings.getHeaders();
            if (appHeaders != null) {
                headers.putAll(appHeaders);
            }
            String userAgent = settings.getUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                // Set after the app headers, so it replaces an app header stored under the exact
                // key "User-Agent".
                headers.put("User-Agent", userAgent);
            }
        }
        return headers;
    }

    public static <T> RequestTask<T> execute(RequestTask<T> task) {
        Map<String, String> headers = commonHeaders();
        // Task headers go in last and win on equal keys; e.g. a task "User-Agent" replaces the one
        // from settings.
        headers.putAll(task.getHeaders());
        OkHttpManager.RequestCall call = OkHttpManager.getInstance()
                .url(task.getUrl())
                .method(task.getMethod())
                .params(task.getParams())
                .headers(headers)
                .tag(task)
                .build();
        // setCall comes before enqueue so a task cancelled earlier cancels the RequestCall before
        // it reaches OkHttp.
        task.setCall(call);
        call.enqueue(task);
        return task;
    }

    public static <T> RequestTask<T> send(RequestTask<T> task) {
        return execute(task);
    }

    /**
     * GET url（params 拼在地址上），只记录结果。
     */
    public static void get(final String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        OkHttpManager.RequestCall call;
        try {
            // Tagged with the url string, so cancelRequest(url) cancels every pending get for an
            // equal url.
            call = OkHttpManager.getInstance().url(url).params(params).headers(commonHeaders()).tag(url).build();
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "bad url " + url);
            return;
        }
        call.enqueue(new Callback<Integer>() {
            @Override
            public Integer parseNetworkResponse(Response response, int id) {
                // Only the status code is kept; the body is not read, and RequestCall closes the
                // response.
                return response.code();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Non-2xx answers also land here, since the default validateResponse rejects them.
                Logger.e(TAG, "get " + url + " error:" + e);
            }

            @Override
            public void onResponse(Integer code, int id) {
                Logger.e(TAG, "get " + url + " code=" + code);
            }
        });
    }

    public static void request(String url, Map<String, String> params) {
        get(url, params);
    }

    public static void sendRequest(String url, Map<String, String> params) {
        get(url, params);
    }

    public static void send(String url, Map<String, String> params) {
        get(url, params);
    }

    public static void sendGet(String url, Map<String, String> params) {
        get(url, params);
    }

    /**
     * 取消以 tag 发出的请求（get 以地址为 tag）。
     */
    public static void cancelRequest(Object tag) {
        OkHttpManager.getInstance().cancelTag(tag);
    }
}
