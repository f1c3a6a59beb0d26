/*
 * Pages through message lists whose source is chosen by the msgType given at construction. Types 0
 * and 3 read the system message list, and type 1 reads the push message list. The same type is
 * sent as a parameter with every page request. Only type 0 starts page reporting and gets a stat
 * code on its items. Paging otherwise works like the other list pages: one live request, a next
 * link kept from the last good reply, and a has-more flag derived from it.
 */
package com.mobile.videonews.li.video.messages;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.message.MsgInfo;
import com.mobile.videonews.li.video.net.http.protocol.message.MsgUrlProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

public class MsgListPage extends ContentActionPresenter {

    private ProtocolRequest listRequest;
    /**
     * Empty until the first successful reply, so an early error reports has-more false.
     */
    private String nextUrl = "";

    private int msgType;

    public MsgListPage(Context mContext, int msgType) {
        // Built without a presenter callback; results reach the caller only through the
        // LoadCallback passed to load.
        super(mContext, null);
        this.msgType = msgType;
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_MESSAGE;
    }

    @Override
    public PageInfo getPageInfo() {
        // Returns the inherited pageInfo field as is.
        return pageInfo;
    }

    public void load(boolean loadFirst, final DataProvider.LoadCallback callback) {
        if (loadFirst) {
            // Only system messages (type 0) open a page report on the first load.
            if (msgType == 0) // 系统消息
                reportPageStart();
            String url = "";
            // A msgType other than 0, 1 or 3 leaves url empty, and that empty path is passed to
            // loadPage unchanged.
            if (msgType == 0 || msgType == 3) {
                url = "/clt/jsp/v4/getSysMsgList.jsp";
            } else if (msgType == 1) {
                url = "/clt/jsp/v4/getMsgPushList.jsp";
            }
            loadPage(url, callback);
        } else {
            // 进入下一页
            reportPageEnd();
            loadPage(nextUrl, callback);
        }
    }

    public void loadPage(String url, final DataProvider.LoadCallback callback) {
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
        // msgType is sent as text, so type 3 goes out as "3".
        listRequest = ApiRequests.getMsgUrl(url, msgType + "", new DataCallback<MsgUrlProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MsgUrlProtocol consequence) {
                onMsgLoaded(consequence, callback);
            }

            @Override
            public void onError(String error, String message) {
                if (callback != null) {
                    callback.onResult(message, !TextUtils.isEmpty(nextUrl));
                }
            }
        });

    }

    public void onMsgLoaded(MsgUrlProtocol protocol, DataProvider.LoadCallback callback) {
        nextUrl = protocol.getNextUrl();
        // reqId is stored before exposure reporting; each item's log info below reads the request
        // id from the reply directly.
        reqId = protocol.getReqId();
        reportPageExposure();
        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < protocol.getMsgList().size(); i++) {
            MsgInfo bean = protocol.getMsgList().get(i);
            String code = "";
            // Only type 0 gets code 309001; other types log with an empty code. All items are
            // tagged "3002", keyed by message id, with a 1-based position within the page.
            if(msgType == 0) {
                code = StatCode.CODE_309001;
            }
            bean.createLogInfo(protocol.getReqId(), code, bean.getId(), "3002", protocol.getMsgList().size(), i + 1);
            result.add(bean);
        }
        if (callback != null) {
            callback.onListResult(result, !TextUtils.isEmpty(nextUrl));
        }
    }

    @Override
    public String getKey() {
        // This page supplies no key.
        return null;
    }
}
