/*
 * Pages through the posts the user has liked, in the same way as the other list pages. load picks
 * the first-page path or the stored next link, and loadPage cancels any running request before
 * sending a new one. onPostListLoaded then records the next link and request id, tags each post
 * with exposure log info and hands the list back with a has-more flag. This class declares no
 * fields of its own: the request and next link it uses are the inherited ones.
 */
package com.mobile.videonews.li.video.likes;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.mine.LikePostInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.LikePostListProtocol;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

public class LikePostListPage extends ContentActionPresenter {


    public LikePostListPage(Context mContext, PresenterCallback presenterCallback) {
        super(mContext, presenterCallback);
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_COLLECT;
    }

    public void load(boolean loadFirst, final DataProvider.LoadCallback callback) {
        if (loadFirst) {
            reportPageStart();
            String url = "/clt/jsp/v4/myLikePostList.jsp";
            loadPage(url, callback);
        } else {
            // 进入下一页
            reportPageEnd();
            // nextUrl is only set by onPostListLoaded. A next-page load follows the link from
            // the last successful page.
            loadPage(nextUrl, callback);
        }
    }

    public void loadPage(String url, final DataProvider.LoadCallback callback) {
        // request and next-page url are the fields inherited from ContentActionPresenter
        if (request != null) {
            request.cancel();
            request = null;
        }
        // The request is stored so that the next loadPage call can cancel it.
        request = ApiRequests.getLikePostList(url, new DataCallback<LikePostListProtocol>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(LikePostListProtocol consequence) {
                onPostListLoaded(consequence, callback);
            }

            @Override
            public void onError(String error, String message) {
                if (callback != null) {
                    // nextUrl is kept on error, so hasMore repeats the last good page's state.
                    callback.onResult(message, !TextUtils.isEmpty(nextUrl));
                }
            }
        });

    }

    public void onPostListLoaded(LikePostListProtocol protocol, DataProvider.LoadCallback callback) {
        // Only a successful reply moves the next link forward.
        nextUrl = protocol.getNextUrl();
        // reqId is set before the loop, which builds each post's log info from it.
        reqId = protocol.getReqId();
        reportPageExposure();
        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < protocol.getPostList().size(); i++) {
            LikePostInfo bean = protocol.getPostList().get(i);
            // Every post is logged with code 302003, tagged "2001" and keyed by post id, with its
            // position counted from 1 within this page; the first of 20 posts logs 1 of 20.
            bean.createLogInfo(reqId, StatCode.CODE_302003, bean.getPostId(), "2001", protocol.getPostList().size(), i + 1);


            result.add(bean);
        }
        if (callback != null) {
            // has-more is true only if the reply carried a non-empty next link.
            callback.onListResult(result, !TextUtils.isEmpty(nextUrl));
        }
    }

    /**
     * The comment entry of a collected post was opened.
     */
    public void onCommentClick(LikePostInfo postInfo) {
        reportCheckComment(postInfo);
    }

    /**
     * Sends the post like flag ("2" cancels).
     */
    public void unCollect(String postId, String flag, DataCallback callback) {
        // Passes no log protocol, unlike the content and tag pages, which hand one along with the
        // request.
        requestCollect(postId, flag, callback);
    }

    /**
     * A collected post was opened.
     */
    public void onItemClick(LikePostInfo postInfo) {
        reportCheckDetail(postInfo);
    }

    @Override
    public String getKey() {
        // This page supplies no key.
        return null;
    }

}
