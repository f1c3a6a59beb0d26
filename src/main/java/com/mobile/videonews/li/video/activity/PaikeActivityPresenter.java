/*
 * Lists every video of one activity, sorted by the server, in three sections: the user's own
 * videos, hot videos and the remaining videos. setLoading chooses the page tag, which is the fixed
 * first-page path on a refresh and the stored next-page tag otherwise. requestList sends that tag
 * with the activity id and source id to ApiRequests.getActivityVideosSorted, and onListLoaded
 * turns the reply into typed ItemDataBean cards for notifyList. The loading flag, set by
 * setLoading before the request, decides whether section headers are added, so headers appear only
 * on a refresh. Each video and its user also get log info with a 1-based position inside their own
 * section.
 */
package com.mobile.videonews.li.video.activity;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeActivityVideoListProtocol;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看某个活动的所有视频
 */
public class PaikeActivityPresenter extends ContentActionPresenter {

    /**
     * Sent unchanged with every list request, alongside the activity id.
     */
    private String sourceId;
    /**
     * Must be non-null for requests, since its activity id is read on each one. Its award strategy
     * also chooses the card type of the own videos.
     */
    private ActivityInfo activityInfo;

    public PaikeActivityPresenter(Context context, PresenterCallback callback, String sourceId, ActivityInfo activityInfo) {
        super(context, callback);
        this.sourceId = sourceId;
        this.activityInfo = activityInfo;
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_PAIKE_ACTIVITY;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public void setLoading(boolean refresh) {
        // Stored before the request so that onListLoaded can tell a refresh from a load-more when
        // adding headers.
        loading = refresh;
        if (refresh) {
            reportPageStart();
            requestList("/clt/jsp/v4/getActivityVideoList.jsp");//刷新传首页的tag,而不是下一页的tag
        } else {
            reportPageEnd();
            requestList(tag);
        }
    }

    public void requestList(String tag) {
        // Cancels a running request first, so a refresh and a load-more never run side by side.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getActivityVideosSorted(tag, activityInfo.getActivityId(), sourceId, new com.mobile.videonews.li.sdk.net.callback.DataCallback<PaikeActivityVideoListProtocol>() {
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
        // An empty next URL means there is no further page; this is checked at the end to append
        // the end card.
        tag = data.getNextUrl();
        reqId=data.getReqId();
        reportPageExposure();
        List<Object> dataList = new ArrayList<>();
        for (int i = 0; i < data.getMyVideoList().size(); i++) {
            PaikeVideoInfo videoInfo = data.getMyVideoList().get(i);
            UserInfo userInfo = videoInfo.getUserInfo();
            // Each entry is logged with its section's size and its position i + 1. The second of
            // three own videos is logged as position 2 of 3, and positions restart at 1 in every
            // section.
            userInfo.createLogInfo(data.getReqId(), StatCode.CODE_110001, userInfo.getUserId(), "1003", data.getMyVideoList().size(), i + 1);
            videoInfo.createLogInfo(reqId, StatCode.CODE_110001, videoInfo.getVideoId(), "2003", data.getMyVideoList().size(), i + 1);
            // Header card 10004 is added only on a refresh and only before the first own video, so
            // an empty own-video list gets no header. The hot list uses the same pattern with
            // title 10001, and the remaining list with title 10002.
            if (loading && i == 0) {
                ItemDataBean headerdataBean = new ItemDataBean(10004);
                headerdataBean.setObject("");
                dataList.add(headerdataBean);
            }
            // Award strategy "2" shows own videos as card type 10006, like the other two sections.
            // Any other value, including an empty one, uses 10005.
            if (!TextUtils.isEmpty(activityInfo.getAwardStrategy()) && activityInfo.getAwardStrategy().equals("2")) {
                ItemDataBean itemDataBean = new ItemDataBean(10006);
                itemDataBean.setObject(videoInfo);
                dataList.add(itemDataBean);
            } else {
                ItemDataBean itemDataBean = new ItemDataBean(10005);
                itemDataBean.setObject(videoInfo);
                dataList.add(itemDataBean);
            }
        }

        for (int i = 0; i < data.getHotVideoList().size(); i++) {
            PaikeVideoInfo videoInfo = data.getHotVideoList().get(i);
            UserInfo userInfo = videoInfo.getUserInfo();
            userInfo.createLogInfo(data.getReqId(), StatCode.CODE_110001, userInfo.getUserId(), "1003", data.getHotVideoList().size(), i + 1);
            videoInfo.createLogInfo(reqId, StatCode.CODE_110001, videoInfo.getVideoId(), "2003", data.getHotVideoList().size(), i + 1);


            if (loading && i == 0) {
                ItemDataBean titledataBean = new ItemDataBean(10001);
                titledataBean.setObject("");
                dataList.add(titledataBean);
            }

            ItemDataBean itemDataBean = new ItemDataBean(10006);
            itemDataBean.setObject(videoInfo);
            dataList.add(itemDataBean);
        }


        for (int i = 0; i < data.getVideoList().size(); i++) {


            PaikeVideoInfo videoInfo = data.getVideoList().get(i);
            UserInfo userInfo = videoInfo.getUserInfo();
            userInfo.createLogInfo(reqId, StatCode.CODE_110001, userInfo.getUserId(), "1003", data.getVideoList().size(), i + 1);
            videoInfo.createLogInfo(reqId, StatCode.CODE_110001, videoInfo.getVideoId(), "2003", data.getVideoList().size(), i + 1);

            if (loading && i == 0) {
                ItemDataBean titledataBean = new ItemDataBean(10002);
                titledataBean.setObject("");
                dataList.add(titledataBean);
            }

            ItemDataBean itemDataBean = new ItemDataBean(10006);
            itemDataBean.setObject(videoInfo);
            dataList.add(itemDataBean);
        }

        // Example: a refresh with 2 own videos, no hot videos, 3 others and an empty next URL
        // yields 10004, two own cards, 10002, three 10006 cards and 10003, eight cards in all.
        if (TextUtils.isEmpty(tag)) {
            ItemDataBean emptydataBean = new ItemDataBean(10003);
            emptydataBean.setObject("");
            dataList.add(emptydataBean);
        }

        notifyList(dataList);
    }


    /**
     * Returns the page's request id, or an empty string before pageInfo is set.
     */
    public String initRefreshView() {
        if (pageInfo != null) {
            return getPageInfo().getReq_id();
        } else {
            return "";
        }
    }

    /**
     * Returns the page's pv id, or an empty string before pageInfo is set.
     */
    public String getPvId() {
        if (pageInfo != null) {
            return getPageInfo().getPv_id();
        } else {
            return "";
        }
    }

    public void trackCheckDetail(String id) {
        // pageInfo must already be set, because its request id is read without a null check. The
        // given id becomes the area id of a "check_detail" click.
        reportAreaClick(new AreaInfo(pageInfo.getReq_id(), id), "check_detail");
    }

    @Override
    protected String getReqIdSuffix() {
        // Without an activity the suffix is an empty string.
        if(activityInfo!=null){
            return activityInfo.getActivityId();
        }else {
            return "";
        }
    }

    /**
     * Shows the loading state until the first page of videos arrives.
     */
    public void loadData() {
        // Only shows the loading state and sends no request itself.
        showLoading();
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    protected String getPageParam() {
        return "2003";
    }
}
