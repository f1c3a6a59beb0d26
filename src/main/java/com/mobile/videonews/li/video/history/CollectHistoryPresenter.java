/*
 * Pages through the read history. refresh picks the first-page path or the saved nextUrl,
 * requestHistory runs the request, and onHistoryLoaded logs each entry and hands the list to the
 * LoadCallback. The request handle, nextUrl and reqId come from ContentActionPresenter. Deleting
 * one entry, clearing all entries, logging a click and showing the retry view are each passed to
 * an inherited method.
 */
package com.mobile.videonews.li.video.history;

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
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

public class CollectHistoryPresenter extends ContentActionPresenter {

    public CollectHistoryPresenter(Context context, PresenterCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_HISTORY;
    }

    public void refresh(boolean isPullToRefresh, final DataProvider.LoadCallback callback) {
        // A pull-to-refresh loads the first page from a fixed path. Otherwise the next page is
        // loaded from the url saved by the last successful response.
        if (isPullToRefresh) {
            reportPageStart();
            requestHistory("/clt/jsp/v4/myReadHisList.jsp", callback);
        } else {
            reportPageEnd();
            requestHistory(nextUrl, callback);
        }
    }

    public void requestHistory(final String url, final DataProvider.LoadCallback callback) {
        // Any earlier history request is cancelled, so a stale page cannot reach the callback
        // after a newer one has been asked for.
        if (request != null) {
            request.cancel();
            request = null;
        }

        request = ApiRequests.getCollectAndHistory(url, new DataCallback<CollectAndHistoryProtocol>() {
            @Override
            public void onSuccess(CollectAndHistoryProtocol result) {
                onHistoryLoaded(result, callback);
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                if (callback != null) {
                    // The more-pages flag still comes from the last successful page, so a failed
                    // load-more keeps paging possible.
                    callback.onResult(resultMsg, !TextUtils.isEmpty(nextUrl));
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    public void onHistoryLoaded(CollectAndHistoryProtocol result, DataProvider.LoadCallback callback) {
        // nextUrl and reqId are stored before reportPageExposure and the log calls that follow.
        nextUrl = result.getNextUrl();
        reqId = result.getReqId();

        reportPageExposure();

        List<Object> dataList = new ArrayList<>();
        // Every entry is passed on unchanged, after it has been given its log info.
        for (int i = 0; i < result.getDataList().size(); i++) {
            CollectAndHistoryInfo contInfo = result.getDataList().get(i);

            String id = "";
            String otype = "";
            // otype "1" is a content entry, anything else is a video entry
            if (contInfo.getOtype().equals("1")) {
                id = contInfo.getContInfo().getContId();
                otype = "1001";
            } else {
                id = contInfo.getVideoInfo().getVideoId();
                otype = "1005";
            }
            // Positions are one-based within this page, and the page size is the total. For
            // example, the third of ten entries logs position 3 of 10.
            contInfo.createLogInfo(reqId, StatCode.CODE_305001, id, otype, result.getDataList().size(), i + 1);
            dataList.add(contInfo);
        }

        if (callback != null) {
            // An empty or missing next url tells the list that no more pages exist.
            callback.onListResult(dataList, !TextUtils.isEmpty(nextUrl));
        }
    }

    /**
     * An entry of the list was opened.
     */
    public void recordClick(CollectAndHistoryInfo historyInfo) {
        reportCheckDetail(historyInfo);
    }

    /**
     * Removes one entry from the read history; opt is sent as given ("2" deletes).
     */
    public void deleteRecord(String id, String opt, BaseLogProtocol protocol, DataCallback callback) {
        collectRequest(id, opt, protocol, callback);
    }

    /**
     * Clears the whole read history.
     */
    public void deleteAll(DataCallback callback) {
        requestFromHome(callback);
    }

    /**
     * The first page failed while nothing is listed: the retry view is shown.
     */
    public void showRetry() {
        showError();
    }

    @Override
    public String getKey() {
        return null;
    }
}
