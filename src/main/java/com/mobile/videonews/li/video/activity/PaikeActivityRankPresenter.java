/*
 * Shows the ranking list of one activity using the same sorted activity-video request. Only the
 * main video list becomes rows, each a card of type 10001; own and hot videos only get log info.
 * setLoading chooses the first-page path on a refresh and the stored next-page tag otherwise, and
 * requestList sends it. onListLoaded builds the cards, adds an empty-state card and an end card
 * where they apply, and calls notifyList. Earlier requests are not cancelled: each request carries
 * a sequence number, and only the newest request's reply is used. An optional adapter, set through
 * setAdapter, changes when the empty-state card is added.
 */
package com.mobile.videonews.li.video.activity;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.video.adapter.paike.PaikeActivityRankAdapter;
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
 * 活动排行榜列表
 */
public class PaikeActivityRankPresenter extends ContentActionPresenter {

    /**
     * May stay null; onListLoaded checks its item count to decide on the empty-state card.
     */
    private PaikeActivityRankAdapter adapter;
    private String sourceId;
    private ActivityInfo activityInfo;
    /**
     * Counts list requests; only the callbacks of the newest request are acted on.
     */
    private int listRequestSeq;

    public PaikeActivityRankPresenter(Context context, PresenterCallback callback, String sourceId, ActivityInfo activityInfo) {
        super(context, callback);
        this.sourceId = sourceId;
        this.activityInfo = activityInfo;
    }

    public void setAdapter(PaikeActivityRankAdapter adapter) {
        this.adapter = adapter;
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
        // Example: a refresh (seq 1) is followed by a load-more (seq 2) before the refresh
        // returns. When reply 1 arrives, listRequestSeq is 2, so that reply is dropped and only
        // reply 2 updates tag and the list. Older requests keep running, while the request field
        // holds only the newest.
        final int seq = ++listRequestSeq;
        request = ApiRequests.getActivityVideosSorted(tag, activityInfo.getActivityId(), sourceId, new com.mobile.videonews.li.sdk.net.callback.DataCallback<PaikeActivityVideoListProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PaikeActivityVideoListProtocol data) {
                if (seq != listRequestSeq) return;
                onListLoaded(data);
            }

            @Override
            public void onError(String statusCode, String message) {
                // Errors from stale requests are ignored too, so an old failure does not show an
                // error over newer data.
                if (seq != listRequestSeq) return;
                notifyError(statusCode, message);
            }
        });
    }

    /**
     * 请求数据成功
     */
    public void onListLoaded(PaikeActivityVideoListProtocol data) {
        tag = data.getNextUrl();
        reqId=data.getReqId();
        reportPageExposure();
        List<Object> dataList = new ArrayList<>();
        // The first three loops only attach log info, the section size and the 1-based position,
        // to each video and its user. They build no cards.
        for (int i = 0; i < data.getVideoList().size(); i++) {
            PaikeVideoInfo paikeVideoInfo = data.getVideoList().get(i);
            UserInfo userInfo = paikeVideoInfo.getUserInfo();
            userInfo.createLogInfo(reqId, StatCode.CODE_110001, userInfo.getUserId(), "1003", data.getVideoList().size(), i + 1);
            paikeVideoInfo.createLogInfo(reqId, StatCode.CODE_110001, paikeVideoInfo.getVideoId(), "2003", data.getVideoList().size(), i + 1);
        }
        for (int i = 0; i < data.getHotVideoList().size(); i++) {
            PaikeVideoInfo paikeVideoInfo = data.getHotVideoList().get(i);
            UserInfo userInfo = paikeVideoInfo.getUserInfo();
            userInfo.createLogInfo(data.getReqId(), StatCode.CODE_110001, userInfo.getUserId(), "1003", data.getHotVideoList().size(), i + 1);
            paikeVideoInfo.createLogInfo(reqId, StatCode.CODE_110001, paikeVideoInfo.getVideoId(), "2003", data.getHotVideoList().size(), i + 1);

        }
        for (int i = 0; i < data.getMyVideoList().size(); i++) {
            PaikeVideoInfo paikeVideoInfo = data.getMyVideoList().get(i);
            UserInfo userInfo = paikeVideoInfo.getUserInfo();
            userInfo.createLogInfo(data.getReqId(), StatCode.CODE_110001, userInfo.getUserId(), "1003", data.getMyVideoList().size(), i + 1);
            paikeVideoInfo.createLogInfo(reqId, StatCode.CODE_110001, paikeVideoInfo.getVideoId(), "2003", data.getMyVideoList().size(), i + 1);
        }

        // Only the main video list is turned into rows, in server order.
        for (int i = 0; i < data.getVideoList().size(); i++) {
            PaikeVideoInfo paikeVideoInfo = data.getVideoList().get(i);
            ItemDataBean itemDataBean = new ItemDataBean(10001);
            itemDataBean.setObject(paikeVideoInfo);
            dataList.add(itemDataBean);
        }

        // With an adapter, empty-state card 10002 is added only when the adapter holds exactly two
        // items and this reply gave no rows. An empty later page of a longer list adds none.
        if (adapter != null && adapter.getItemCount() == 2 && dataList.size() == 0) {
            ItemDataBean emptydataBean = new ItemDataBean(10002);
            emptydataBean.setObject("");
            dataList.add(emptydataBean);
        }

        // Without an adapter, any reply with no rows gets the empty-state card.
        if (adapter == null && dataList.size() == 0) {
            ItemDataBean emptydataBean = new ItemDataBean(10002);
            emptydataBean.setObject("");
            dataList.add(emptydataBean);
        }

        // An empty next URL appends end card 10003, after the empty-state card if both apply. For
        // example, an empty first reply with no adapter gives 10002 and then 10003.
        if (TextUtils.isEmpty(tag)) {
            ItemDataBean emptydataBean = new ItemDataBean(10003);
            emptydataBean.setObject("");
            dataList.add(emptydataBean);
        }

        notifyList(dataList);
    }

    @Override
    public String getTag() {
        // Returns the next-page tag set by the last accepted reply.
        return tag;
    }


    public String initRefreshView() {
        // Empty string until pageInfo is set.
        if (pageInfo != null) {
            return getPageInfo().getReq_id();
        } else {
            return "";
        }
    }

    public String getPvId() {
        if (pageInfo != null) {
            return getPageInfo().getPv_id();
        } else {
            return "";
        }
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
