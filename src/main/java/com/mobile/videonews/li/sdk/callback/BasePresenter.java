package com.mobile.videonews.li.sdk.callback;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.net.request.RequestTask;

import java.util.List;

/**
 * Forwards results to the optional PresenterCallback. Every notify method does nothing when
 * callback is null.
 */
public abstract class BasePresenter {
    protected RequestTask request;
    protected boolean loading;
    protected String tag;
    /** 下一页地址 */
    protected String nextUrl;
    /** 加载时先用缓存的数据 */
    protected boolean loadCache;
    protected PresenterCallback callback;

    /**
     * Answer of a one-off request: the parsed data, or the error message.
     */
    public interface ResultCallback {
        void onData(Object data);

        void onError(String message);
    }

    public BasePresenter(PresenterCallback callback) {
        this.callback = callback;
    }

    /**
     * The same contract as DataProvider. The presenter does not extend it, so that the
     * sdk.net.callback.DataCallback its subclasses import is not hidden by DataProvider's nested
     * DataCallback.
     */
    public abstract String getKey();

    public abstract BaseProtocol createProtocol(Class clazz);

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * true loads the page from what is kept on the device (a first-page load, as setLoading(true);
     * DownloadListPresenter builds it from the finished downloads).
     */
    public void setLoadCache(boolean loadCache) {
        this.loadCache = loadCache;
        if (loadCache) {
            setLoading(true);
        }
    }

    public boolean isLoadCache() {
        return loadCache;
    }

    /**
     * 下拉刷新（true）或加载更多（false），同 setLoading。
     */
    public void onRefresh(boolean isRefresh) {
        setLoading(isRefresh);
    }

    /**
     * The current loading flag is passed as showErrorWhenFail.
     */
    protected void notifyData(Object data) {
        if (callback != null) {
            callback.onData(data, loading);
        }
    }


    /**
     * The first-page case: isLoadMore is always false.
     */
    protected void notifyList(List<Object> list) {
        notifyListPage(list, false);
    }


    protected void notifyListPage(List<Object> list, boolean isLoadMore) {
        if (callback != null) {
            // A non-empty tag turns on showErrorWhenFailing; loading is passed as
            // showLoadingWhenLoading.
            callback.onListData(list, !TextUtils.isEmpty(tag), loading, isLoadMore);
        }
    }

    protected void notifyError(String url, String data) {
        if (callback != null) {
            callback.onUrlResult(url, data, !TextUtils.isEmpty(tag));
        }
    }


    /**
     * Clears request after cancelling, so a repeated call does nothing.
     */
    public void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public String getTag() {
        return tag;
    }

    /**
     * Uses the application instance, so it works without an activity.
     */
    public void showToast(String str) {
        Toast.makeText(BaseApplication.getInstance(), str, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int resId) {
        Resources resources = BaseApplication.getInstance().getResources();
        showToast(resources.getString(resId));
    }


    /**
     * Returns null unless a subclass overrides it.
     */
    public ViewGroup getContainer() {
        return null;
    }
}
