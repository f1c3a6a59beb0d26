/*
 * Fetches one content's detail by id and hands the result to a DetailLoadListener. On success it
 * calls onDataLoaded tagged TYPE_DETAIL, and on failure onLoadError with the server code and
 * message.
 */
package com.mobile.videonews.li.video.act.detail.action;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;

/**
 * 视频详情页数据请求
 */
public class DetailLoader {

    private DetailLoadListener view;

    public DetailLoader(DetailLoadListener view) {
        this.view = view;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * 加载详情数据
     */
    public void loadDetail(String contId) {
        // An empty or null id sends no request and reports nothing to the listener.
        if (TextUtils.isEmpty(contId)) {
            return;
        }
        ApiRequests.getContDetail(contId, new DataCallback<DetailProtocol>() {
            @Override
            public void onStart() {
                view.setLoading(false);
            }

            @Override
            public void onSuccess(DetailProtocol protocol) {
                view.onDataLoaded(DetailLoadListener.TYPE_DETAIL, protocol);
            }

            @Override
            public void onError(String code, String msg) {
                view.onLoadError(code, msg);
            }
        });
    }


}
