/*
 * Pages through the video list of one activity. requestList calls ApiRequests.getActivityVideos
 * with a page tag, the activity id and an activity type. On success, onListLoaded stores the
 * next-page tag and request id, reports the exposure and passes notifyList one card of type 10001
 * per video. setLoading drives load-more by reusing the stored tag and activityTag, so requestList
 * must have run once to set activityTag. A refresh only reports the page start and sends no
 * request.
 */
package com.mobile.videonews.li.video.activity;

import android.content.Context;

import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeActivityVideoListProtocol;
import com.mobile.videonews.li.video.base.ContentActionPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取活动视频列表
 */
public class ActivityVideoListPresenter extends ContentActionPresenter {

    /**
     * Remembered from the last requestList call so that load-more can send it again.
     */
    private String activityTag;  //活动type
    private String activityId; //活动id

    public ActivityVideoListPresenter(Context context, PresenterCallback callback, String activityId) {
        super(context, callback);
        this.activityId = activityId;
    }

    @Override
    public void setLoading(boolean refresh) {
        // The loading flag is set before any request is sent.
        loading = refresh;
        if (refresh) {
            reportPageStart();
        } else {
            reportPageEnd();
            requestList(tag, activityTag);
        }
    }

    public void requestList(String tag, String activityTag) {
        this.activityTag = activityTag;
        // A running request is cancelled before a new one starts, so at most one list request is
        // left running.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getActivityVideos(tag, activityId, activityTag, new com.mobile.videonews.li.sdk.net.callback.DataCallback<PaikeActivityVideoListProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PaikeActivityVideoListProtocol data) {
                onListLoaded(data);
            }

            @Override
            public void onError(String statusCode, String message) {
                notifyError(statusCode, message);

            }
        });
    }

    /**
     * 请求数据成功
     */
    public void onListLoaded(PaikeActivityVideoListProtocol data) {
        // The server's next URL becomes the tag that the next load-more call sends.
        tag = data.getNextUrl();
        reqId = data.getReqId();
        reportPageExposure();
        List<Object> dataList = new ArrayList<>();
        // Cards follow the order of the server's list, and an empty list gives notifyList an empty
        // list.
        for (int i = 0; i < data.getVideoList().size(); i++) {
            ItemDataBean itemDataBean = new ItemDataBean(10001);
            itemDataBean.setObject(data.getVideoList().get(i));
            dataList.add(itemDataBean);
        }
        notifyList(dataList);
    }


    @Override
    protected String getReqIdSuffix() {
        // Request ids of this page end with the activity id.
        return activityId;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    protected String getPageParam() {
        return "2003";
    }

    @Override
    protected String getPageName() {
        return null;
    }

}
