package com.mobile.videonews.li.sdk.net.http.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次 OkHttpManager 请求的回调。parseNetworkResponse 在网络线程把响应转成 T，
 * 其余回调都在主线程：onRequest（发出前）、onProgress、onResponse 或 onError、最后 onAfter。
 */
public abstract class Callback<T> {

    /**
     * 请求发出前调用。
     */
    public void onRequest(Request request, int id) {
    }

    /**
     * 在网络线程中检查响应，返回 false 时按失败处理（交给 onError），默认要求 2xx。
     */
    public boolean validateResponse(Response response, int id) {
        return response.isSuccessful();
    }

    /**
     * 在网络线程中把响应转换为结果；抛出的异常交给 onError。
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * 下载进度，progress 为 0~1，total 为总字节数（未知时为 -1）。
     */
    public void onProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * onResponse 或 onError 之后调用。
     */
    public void onAfter(int id) {
    }
}
