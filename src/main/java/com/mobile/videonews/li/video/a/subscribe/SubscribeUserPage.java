/*
 * Loads pages of users for a subscribe list and turns each response into a flat list of user items
 * for the presenter callback. reload either sends the first request to a fixed path or requests
 * the next page from the nextUrl saved by the last response. requestUsers cancels any request
 * still pending before it sends a new one. handleUsers stores nextUrl and reqId, tags each user
 * with log info whose code depends on the listType kept by reload, and passes the items to
 * notifyList.
 */
package com.mobile.videonews.li.video.a.subscribe;

import android.content.Context;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.subscribe.SubscribeManageProtocol;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

public class SubscribeUserPage extends ContentActionPresenter {
    /**
     * Set by reload and read later in handleUsers to choose the stat code, so it reflects the most
     * recent reload call.
     */
    private int listType;

    public SubscribeUserPage(Context mContext, PresenterCallback callback) {
        super(mContext, callback);
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_SUBSCRIBE_USERS;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * When showLoading is true, a fresh list is started and page start is reported; when it is
     * false, the following page is fetched from the nextUrl stored by an earlier response.
     */
    public void reload(boolean showLoading, int listType, String groupId) {
        super.setLoading(showLoading);
        this.listType = listType;

        if (showLoading) {
            reportPageStart();
            requestUsers("/clt/jsp/v4/getUsers.jsp", listType, groupId);
        } else {
            reportPageEnd();
            requestUsers(nextUrl, listType, groupId);
        }
    }

    public void requestUsers(String api, int listType, String groupId) {
        // Only one request is tracked at a time, and an earlier pending one is cancelled before
        // the new one replaces it.
        if (null != request) {
            request.cancel();
            request = null;
        }
        request =
                ApiRequests.getSubscribeUsers(api, listType, groupId, new DataCallback<SubscribeManageProtocol>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(SubscribeManageProtocol subscribeManageProtocol) {
                        handleUsers(subscribeManageProtocol);
                    }

                    @Override
                    public void onError(String errType, String msg) {
                        notifyError(errType, msg);
                    }
                });
    }

    public void handleUsers(SubscribeManageProtocol data) {
        nextUrl = data.getNextUrl();
        reqId = data.getReqId();

        reportPageExposure();
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < data.getUserList().size(); i++) {
            UserInfo userInfo = data.getUserList().get(i);
            String codeByType = "";
            // A listType of 0, 2, 1 or 3 maps to codes 303001, 303002, 303003 or 303004 in that
            // order; any other value leaves the code empty.
            if (listType == 0) {
                codeByType = StatCode.CODE_303001;
            }
            if (listType == 2) {
                codeByType = StatCode.CODE_303002;
            }
            if (listType == 1) {
                codeByType = StatCode.CODE_303003;
            }
            if (listType == 3) {
                codeByType = StatCode.CODE_303004;
            }
            // Position is 1-based within this page: with three users, the second is logged as
            // position 2 of 3.
            userInfo.createLogInfo(reqId, codeByType, userInfo.getUserId(), "1003",
                    data.getUserList().size(), i + 1);

            items.add(userInfo);
        }

        notifyList(items);
    }
}
