/*
 * Pages through a list of comment replies and reports taps made on them. load chooses the fixed
 * first-page path or the stored next link, and loadPage cancels any running request first.
 * onReplyLoaded saves the next link and request id and logs both the replying user and the reply
 * for exposure. It then returns the replies with a has-more flag. The remaining methods forward
 * the content view and three kinds of tap to inherited helpers.
 */
package com.mobile.videonews.li.video.messages;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.ReplyListProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

public class ReplyListPage extends ContentActionPresenter {

    /**
     * The running page request, cancelled before each new one is sent.
     */
    private ProtocolRequest listRequest;
    /**
     * Next-page link from the last successful reply; null or empty means no more pages.
     */
    private String nextUrl;

    public ReplyListPage(Context mContext, PresenterCallback presenterCallback) {
        super(mContext, presenterCallback);
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_MESSAGE;
    }

    public void load(boolean loadFirst, final DataProvider.LoadCallback callback) {
        if (loadFirst) {
            reportPageStart();
            String url = "/clt/jsp/v4/myReplyedList.jsp";
            loadPage(url, callback);
        } else {
            // 进入下一页
            reportPageEnd();
            // A next-page load follows the link kept from the last good reply; on error that link
            // is not changed.
            loadPage(nextUrl, callback);
        }
    }

    public void loadPage(String url, final DataProvider.LoadCallback callback) {
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
        listRequest = ApiRequests.getReplyList(url, new DataCallback<ReplyListProtocol>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ReplyListProtocol consequence) {
                onReplyLoaded(consequence, callback);
            }

            @Override
            public void onError(String error, String message) {
                if (callback != null) {
                    callback.onResult(message, !TextUtils.isEmpty(nextUrl));
                }
            }
        });
    }

    public void onReplyLoaded(ReplyListProtocol protocol, DataProvider.LoadCallback callback) {
        nextUrl = protocol.getNextUrl();
        // reqId is set before the loop, alongside the next link, from the same reply.
        reqId = protocol.getReqId();
        reportPageExposure();
        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < protocol.getReplyedList().size(); i++) {
            CommentInfo bean = protocol.getReplyedList().get(i);
            UserInfo userInfo = bean.getUserInfo();
            // Each reply yields two log entries with code 309002 and the same position. One is for
            // its user, tagged "1003" and keyed by user id; the other is for the comment, tagged
            // "2001" and keyed by comment id. getUserInfo must not return null here, since its id
            // is read directly.
            userInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_309002, userInfo.getUserId(), "1003", protocol.getReplyedList().size(), i + 1);
            String beanId = bean.getCommentId();
            bean.createLogInfo(protocol.getReqId(), StatCode.CODE_309002, beanId, "2001", protocol.getReplyedList().size(), i + 1);
            result.add(bean);
        }
        if (callback != null) {
            // has-more is true only when the reply gave a non-empty next link.
            callback.onListResult(result, !TextUtils.isEmpty(nextUrl));
        }
    }

    @Override
    public String getKey() {
        // This page supplies no key.
        return null;
    }

    /** Shows the list once a page of replies has been added. */
    public void showContentView() {
        showContent();
    }

    /** A tap that opens the topic a reply belongs to. */
    public void logPostClick(CommentInfo commentInfo) {
        // Reported as a detail check, the same as logContentClick; only logReplyClick reports a
        // comment check.
        reportCheckDetail(commentInfo);
    }

    /** A tap that opens the reply's comment thread. */
    public void logReplyClick(CommentInfo commentInfo) {
        reportCheckComment(commentInfo);
    }

    /** A tap that opens the content (video, news, local video) a reply was written under. */
    public void logContentClick(BaseLogProtocol protocol) {
        reportCheckDetail(protocol);
    }
}
