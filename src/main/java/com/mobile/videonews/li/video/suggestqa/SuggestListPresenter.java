/*
 * Pages through the suggestion list. refresh picks the first-page path or the saved next url,
 * requestSuggestList runs the request, and onSuggestListLoaded logs each suggestion and passes the
 * list to the LoadCallback with a more-pages flag. Its request handle and next url are kept in its
 * own fields, separate from the inherited request and nextUrl. The getters read the request id and
 * view id from the inherited pageInfo and return an empty string when there is none.
 */
package com.mobile.videonews.li.video.suggestqa;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.SuggestInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.SuggestListProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

public class SuggestListPresenter extends ContentActionPresenter {
    /**
     * The suggestion request in flight, cancelled before each new one starts.
     */
    private ProtocolRequest suggestRequest;
    /**
     * Next-page url from the last successful response. It stays null until a page has loaded.
     */
    private String suggestNextUrl;

    public SuggestListPresenter(Context context, PresenterCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_MINE_LIST;
    }

    public void refresh(boolean isPullToRefresh, final DataProvider.LoadCallback callback) {
        // A pull-to-refresh starts at the fixed first-page path. Otherwise suggestNextUrl is used,
        // so a load-more before any success passes null.
        if (isPullToRefresh) {
            reportPageStart();
            requestSuggestList("/clt/jsp/v4/getSuggestList.jsp", callback);
        } else {
            reportPageEnd();
            requestSuggestList(suggestNextUrl, callback);
        }
    }

    public void requestSuggestList(final String url, final DataProvider.LoadCallback callback) {
        // Cancelling first means only the newest request's response can update the list.
        if (suggestRequest != null) {
            suggestRequest.cancel();
            suggestRequest = null;
        }

        suggestRequest = ApiRequests.getSuggestList(url, new DataCallback<SuggestListProtocol>() {
            @Override
            public void onSuccess(SuggestListProtocol result) {
                onSuggestListLoaded(result, callback);
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                if (callback != null) {
                    // The more-pages flag reflects the last successful page, since a failure
                    // leaves suggestNextUrl as it was.
                    callback.onResult(resultMsg, !TextUtils.isEmpty(suggestNextUrl));
                }
            }

            @Override
            public void onStart() {

            }
        });
    }


    public void onSuggestListLoaded(SuggestListProtocol result, DataProvider.LoadCallback callback) {
        // The url is saved before the callback runs, so a load-more started from that callback
        // already sees the new page's url.
        suggestNextUrl = result.getNextUrl();
        reqId = result.getReqId();

        reportPageExposure();

        List<Object> dataList = new ArrayList<>();
        for (int i = 0; i < result.getSuggestList().size(); i++) {
            SuggestInfo info = result.getSuggestList().get(i);

            // Each suggestion is logged with code 311002 and type "3003", at a one-based position
            // out of the page size.
            info.createLogInfo(reqId, StatCode.CODE_311002, info.getId(), "3003", result.getSuggestList().size(), i + 1);
            dataList.add(info);
        }

        if (callback != null) {
            // An empty or null next url tells the list that no more pages exist.
            callback.onListResult(dataList, !TextUtils.isEmpty(suggestNextUrl));
        }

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
