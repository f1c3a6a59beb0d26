/*
 * Pages through the user's collected items and reports page views and item exposures along the
 * way. load either fetches a fixed first-page path or follows nextUrl, which only onHistoryLoaded
 * sets from the server reply. loadPage keeps at most one list request alive by cancelling the
 * previous one. Each returned item gets log info built from the reply's request id and its 1-based
 * position. The whole page then goes to the caller with a has-more flag. The other public methods
 * forward collect toggles, clicks and the error view to inherited helpers.
 */
package com.mobile.videonews.li.video.likes;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.collectandhistory.CollectAndHistoryInfo;
import com.mobile.videonews.li.video.net.http.protocol.collectandhistory.CollectAndHistoryProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

public class CollectHistoryListPage extends ContentActionPresenter {

    /**
     * The running page request, replaced on each loadPage call.
     */
    private ProtocolRequest listRequest;
    /**
     * Next-page path from the last successful reply; null or empty means there is no further page,
     * which makes the has-more flag false.
     */
    private String nextUrl;

    public CollectHistoryListPage(Context mContext, PresenterCallback presenterCallback) {
        super(mContext, presenterCallback);
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_COLLECT;
    }

    /**
     * true starts page reporting and fetches page one; false closes the current page report and
     * fetches nextUrl, so a next-page call relies on an earlier success having set it.
     */
    public void load(boolean loadFirst, final DataProvider.LoadCallback callback) {
        if (loadFirst) {
            reportPageStart();
            String url = "/clt/jsp/v4/myLikeContList.jsp";
            loadPage(url, callback);
        } else {
            // 进入下一页
            reportPageEnd();
            loadPage(nextUrl, callback);
        }
    }

    public void loadPage(String url, final DataProvider.LoadCallback callback) {
        // Cancelling first means a second call made while one is pending drops the earlier reply
        // instead of delivering two pages.
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
        listRequest = ApiRequests.getHistoryList(url, new DataCallback<CollectAndHistoryProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(CollectAndHistoryProtocol consequence) {
                onHistoryLoaded(consequence, callback);
            }

            @Override
            public void onError(String error, String message) {
                if (callback != null) {
                    // nextUrl is left untouched on failure, so has-more repeats the state of the
                    // last good page.
                    callback.onResult(message, !TextUtils.isEmpty(nextUrl));
                }
            }
        });
    }

    public void onHistoryLoaded(CollectAndHistoryProtocol protocol, DataProvider.LoadCallback callback) {
        nextUrl = protocol.getNextUrl();
        // reqId is set before the loop, which builds every item's log info from it.
        reqId = protocol.getReqId();
        reportPageExposure();
        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < protocol.getDataList().size(); i++) {
            CollectAndHistoryInfo bean = protocol.getDataList().get(i);
            // Items with otype "1" carry content info and are logged under their content id,
            // tagged "1001"; any other otype is read as video info and tagged "1005". Position is
            // i + 1 out of the page size, so the third of ten items logs 3 of 10.
            if (bean.getOtype().equals("1")) {
                String beanId = bean.getContInfo().getContId();
                bean.getContInfo().createLogInfo(reqId, StatCode.CODE_302001, beanId, "1001", protocol.getDataList().size(), i + 1);
            } else {
                String beanId = bean.getVideoInfo().getVideoId();
                bean.getVideoInfo().createLogInfo(reqId, StatCode.CODE_302001, beanId, "1005", protocol.getDataList().size(), i + 1);
            }
            result.add(bean);
        }
        if (callback != null) {
            // has-more is true only when the reply carried a non-empty next path.
            callback.onListResult(result, !TextUtils.isEmpty(nextUrl));
        }
    }

    /**
     * Un-collects (flag "1") or collects one content, logging the action first.
     */
    public void cancelCollect(String id, String flag, BaseLogProtocol protocol, DataCallback callback) {
        collectAndRequest(id, flag, protocol, callback);
    }

    /**
     * A collected content was opened.
     */
    public void onContClick(BaseLogProtocol contInfo) {
        reportCheckDetail(contInfo);
    }

    /**
     * A collected video was opened.
     */
    public void onVideoClick(BaseLogProtocol videoInfo) {
        reportCheckDetail(videoInfo);
    }

    /**
     * The first page failed while nothing is listed: the error view is shown.
     */
    public void showFailView() {
        showError();
    }

    @Override
    public String getKey() {
        // This page supplies no key.
        return null;
    }
}
