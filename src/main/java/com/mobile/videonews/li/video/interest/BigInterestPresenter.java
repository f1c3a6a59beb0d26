/*
 * Loads the big-interest list and hands the raw BigInterestProtocol to a caller-supplied
 * ResultCallback instead of building list cards. requestFromHome reports the page start and then
 * calls requestInterest. requestInterest cancels any running request and sends a new one through
 * ApiRequests.getBigInterestList. On success, onInterestLoaded stores the request id and reports
 * the exposure before passing the data on. The pageInfo getters return empty strings until
 * pageInfo is set.
 */
package com.mobile.videonews.li.video.interest;

import android.content.Context;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.callback.BasePresenter;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.interest.BigInterestProtocol;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.stat.ReportCodes;

/**
 * 根据兴趣查询大兴趣列表的接口.
 *
 */
public class BigInterestPresenter extends ContentActionPresenter {
    public BigInterestPresenter(Context context, PresenterCallback callback) {
        super(context, callback);
    }


    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_BIG_INTEREST;
    }


    public void requestFromHome(BasePresenter.ResultCallback callback) {
        reportPageStart();
        requestInterest(callback);
    }


    public void requestInterest(final BasePresenter.ResultCallback callback) {
        // Cancelling first leaves at most one big-interest request running, so a second call
        // replaces the first.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getBigInterestList(new com.mobile.videonews.li.sdk.net.callback.DataCallback<BigInterestProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BigInterestProtocol data) {
                onInterestLoaded(data, callback);

            }

            @Override
            public void onError(String statusCode, String message) {
                // Only the message reaches the caller and the status code is dropped. With a null
                // callback the error is not passed on.
                if (callback != null) {
                    callback.onError(message);
                }

            }
        });
    }


    /**
     * 大兴趣成功
     */
    public void onInterestLoaded(BigInterestProtocol data, BasePresenter.ResultCallback callback) {
        // reqId is set before reportPageExposure, so it is already current when the exposure is
        // reported.
        reqId = data.getReqId();
        reportPageExposure();

        // A null callback is allowed, and the exposure is still reported.
        if (callback != null) {
            callback.onData(data);
        }
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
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
    public String getKey() {
        return null;
    }

}
