/*
 * Loads the question list in one request with no paging. refresh reports the page start and
 * fetches, onQaListLoaded logs each question and hands the list to the LoadCallback, and the
 * more-pages flag is false in every case. Its own qaRequest handle is used in place of the
 * inherited request, so cancelling only affects question requests. The getters read the request id
 * and view id from the inherited pageInfo.
 */
package com.mobile.videonews.li.video.suggestqa;

import android.content.Context;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.QaInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.QaListProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

public class QaListPresenter extends ContentActionPresenter {
    /**
     * Holds the question request in flight, so that a new refresh can cancel it before starting
     * another.
     */
    private ProtocolRequest qaRequest;

    public QaListPresenter(Context context, PresenterCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_MINE_LIST;
    }

    public void refresh(final DataProvider.LoadCallback callback) {
        // No page-end report is made here, because refresh always loads the single page.
        reportPageStart();
        requestQaList(callback);
    }

    public void requestQaList(final DataProvider.LoadCallback callback) {
        // Cancelling the earlier request keeps two responses from both reaching the callback.
        if (qaRequest != null) {
            qaRequest.cancel();
            qaRequest = null;
        }

        qaRequest = ApiRequests.getQaList(new DataCallback<QaListProtocol>() {
            @Override
            public void onSuccess(QaListProtocol result) {
                onQaListLoaded(result, callback);
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                if (callback != null) {
                    // false means no further page, since the list has no paging.
                    callback.onResult(resultMsg, false);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    public void onQaListLoaded(QaListProtocol result, DataProvider.LoadCallback callback) {
        // Only reqId is updated. This list never reads or sets nextUrl.
        reqId = result.getReqId();

        reportPageExposure();

        List<Object> dataList = new ArrayList<>();
        for (int i = 0; i < result.getQaList().size(); i++) {
            QaInfo info = result.getQaList().get(i);

            // Positions are one-based out of the list size. For example, the first of four
            // questions logs 1 of 4.
            info.createLogInfo(reqId, StatCode.CODE_311001, info.getQaId(), "3003", result.getQaList().size(), i + 1);
            dataList.add(info);
        }

        if (callback != null) {
            // A success never offers more items, matching the single-request design.
            callback.onListResult(dataList, false);
        }

    }

    /**
     * A tapped question opens its page: logged as a detail check of that item.
     */
    public void logQaClick(QaInfo qaInfo) {
        reportCheckDetail(qaInfo);
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public String getKey() {
        return null;
    }

    /**
     * Returns the request id of the current page, or an empty string.
     */
    public String initRefreshView() {
        String reqId = "";
        PageInfo pageInfo = getPageInfo();
        if (null != pageInfo) {
            reqId = getPageInfo().getReq_id();
        }
        return reqId;
    }

    public String getPvId() {
        // The view id of the current page, or an empty string when there is no pageInfo.
        String pvId = "";
        PageInfo pageInfo = getPageInfo();
        if (null != pageInfo) {
            pvId = pageInfo.getPv_id();
        }
        return pvId;
    }

}
