/*
 * Pages through the pitch list of the bianke id given to the constructor. Every request sends that
 * id. refresh chooses the first-page path or the saved nextUrl, requestPitchList runs the request,
 * and the results or errors go to a PitchCallback, which gets a more-pages flag along with them.
 * The request handle, nextUrl, reqId and pageInfo come from ContentActionPresenter. The two
 * getters read the request id and view id from pageInfo and return an empty string when there is
 * none.
 */
package com.mobile.videonews.li.video.pitch;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.BiankePitchInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.BiankeListProtocol;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

public class BiankePitchPresenter extends ContentActionPresenter {
    /**
     * The id is set once in the constructor and sent with every list request.
     */
    private String biankeId = "";

    /**
     * The loadMore argument is true when a next-page url is known after the call.
     */
    public interface PitchCallback {
        void onError(String code, String msg, boolean loadMore);

        void onListLoaded(List<Object> datas, boolean loadMore);
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_MINE_LIST;
    }

    public BiankePitchPresenter(Context context, PresenterCallback callback, String biankeId) {
        super(context, callback);
        this.biankeId=biankeId;
    }

    public void refresh(boolean isPullToRefresh, final PitchCallback callback)
    {
        // A pull-to-refresh starts from the fixed first-page path. Otherwise the next page is
        // loaded from the url saved by the last success.
        if (isPullToRefresh) {
            reportPageStart();
            requestPitchList("/clt/jsp/v4/getBiankePitchList.jsp", callback);
        } else {
            reportPageEnd();
            requestPitchList(nextUrl, callback);
        }
    }

    public void requestPitchList(final String url, final PitchCallback callback) {
        // The previous request is cancelled, so only the newest response builds the list.
        if (request != null) {
            request.cancel();
            request = null;
        }

        request = ApiRequests.getBiankeList(biankeId, url, new DataCallback<BiankeListProtocol>() {
            @Override
            public void onSuccess(BiankeListProtocol result) {
                onPitchListLoaded(result, callback);
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                if (callback != null) {
                    // loadMore comes from the last successful page, because a failure does not
                    // change nextUrl.
                    callback.onError(resultCode, resultMsg, !TextUtils.isEmpty(nextUrl));
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    public void onPitchListLoaded(BiankeListProtocol result, PitchCallback callback) {
        nextUrl = result.getNextUrl();
        reqId = result.getReqId();

        reportPageExposure();

        List<Object> dataList = new ArrayList<>();
        // Each pitch is logged with code 311001 and type "3003", at a one-based position out of
        // the page size.
        for (int i = 0; i < result.getPitchList().size(); i++) {
            BiankePitchInfo info = result.getPitchList().get(i);

            info.createLogInfo(reqId, StatCode.CODE_311001, info.getId(), "3003", result.getPitchList().size(), i + 1);
            dataList.add(info);
        }

        if (callback != null) {
            callback.onListLoaded(dataList, !TextUtils.isEmpty(nextUrl));
        }

    }

    @Override
    public PageInfo getPageInfo(){
        // Returns the inherited pageInfo field, which initRefreshView and getPvId both read.
        return pageInfo;
    }

    @Override
    public String getKey() {
        return null;
    }

    /**
     * Returns the request id of the current page, or an empty string.
     */
    public String initRefreshView(){
        String reqId = "";
        PageInfo pageInfo = getPageInfo();
        if (null != pageInfo){
            reqId = getPageInfo().getReq_id();
        }
        return reqId;
    }

    public String getPvId(){
        // The view id of the current page, or an empty string when there is no pageInfo.
        String pvId = "";
        PageInfo pageInfo=getPageInfo();
        if (null!=pageInfo){
            pvId=pageInfo.getPv_id();
        }
        return pvId;
    }

}
