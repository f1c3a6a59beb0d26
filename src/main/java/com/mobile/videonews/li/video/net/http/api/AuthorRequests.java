package com.mobile.videonews.li.video.net.http.api;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.task.ResultCallback;
import com.mobile.videonews.li.video.net.http.protocol.columes.AuthorProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.CommunityListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.SpeechListProtocol;
import com.mobile.videonews.li.sdk.net.http.HttpRequest;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;

import java.util.HashMap;

/**
 * The older screens' requests. Each is the ApiRequests call that asks the server the same
 * question; the returned request can be cancelled.
 */
public class AuthorRequests {

    /**
     * type: "INTEREST" for the interest domains.
     */
    public static ProtocolRequest requestDomainList(String type, DataCallback callback) {
        return ApiRequests.getDomainList(type, callback);
    }

    /**
     * interestModel is {"domainList":[ids...]}; sex 1 girl, 0 boy, 2 not chosen.
     */
    public static ProtocolRequest saveInterest(String interestModel, int sex, DataCallback callback) {
        return ApiRequests.commitInterest(interestModel, String.valueOf(sex), callback);
    }

    /**
     * One category's contents: an empty url asks for the first page (pageIndex), else the page
     * the last answer pointed to.
     */
    public static ProtocolRequest getClassifyList(String url, String categoryId, int pageIndex, DataCallback callback) {
        return ApiRequests.getCategoryConts(url, categoryId, pageIndex, callback);
    }

    /**
     * The communities the user follows (no paging).
     */
    public static ProtocolRequest getAttendCommunityList(DataCallback callback) {
        ProtocolRequest request = new ProtocolRequest(0, ApiRequests.buildUrl("/clt/jsp/v2/myAttendCommunityList.jsp"),
                CommunityListProtocol.class, callback);
        request.addParams(new HashMap<String, String>());
        HttpRequest.execute(request);
        return request;
    }

    /**
     * What the user said in the communities; url is the first page's address or the next page's.
     */
    public static ProtocolRequest getMySpeakList(String url, DataCallback callback) {
        ProtocolRequest request = new ProtocolRequest(0, ApiRequests.buildUrl(TextUtils.isEmpty(url) ? "/clt/jsp/v2/mySpeakList.jsp" : url),
                SpeechListProtocol.class, callback);
        request.addParams(new HashMap<String, String>());
        HttpRequest.execute(request);
        return request;
    }

    /**
     * An author's contents and profile: the same question as ApiRequests.getUserConts, read as
     * the author page's answer. An empty url asks for the first page.
     */
    public static ProtocolRequest requestAuthorPage(String url, String userId, DataCallback callback) {
        ProtocolRequest request = new ProtocolRequest(1, ApiRequests.buildUrl(TextUtils.isEmpty(url) ? "/clt/jsp/v4/getUserConts.jsp" : url),
                AuthorProtocol.class, callback);
        java.util.Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * A tag's contents; reqType is the next page's address, empty for the first page.
     */
    public static ProtocolRequest requestTagPage(String reqType, String tagId, DataCallback callback) {
        return ApiRequests.getTagConts(reqType, tagId, callback);
    }

    /**
     * Follows the community when isFollow (its state now) is "0", stops following when "1".
     */
    public static ProtocolRequest followCommunity(String communityId, String isFollow, DataCallback callback) {
        return ApiRequests.optCommunityAttend(communityId, isFollow, callback);
    }

    /**
     * A community's head and posts in one sort order; url is the first page's address or the next
     * page's.
     */
    public static ProtocolRequest getPostList(String url, String communityId, int sort, DataCallback callback) {
        return ApiRequests.getCommunityDetails(url, communityId, sort, callback);
    }

    /**
     * Subscribes to a column (isOrder, its state now, "0") or unsubscribes ("1"); a column is its
     * owner's, so this follows the owner.
     */
    public static ProtocolRequest subscribe(String nodeId, String isOrder, DataCallback callback) {
        return ApiRequests.followUsers(nodeId, isOrder, callback);
    }

    /**
     * A column's contents in one sort order; url is the first page's address or the next page's.
     */
    public static ProtocolRequest getNodeConts(String url, String nodeId, int sort, DataCallback callback) {
        return ApiRequests.getColumn(url, nodeId, sort, callback);
    }

    /**
     * A new post in the community, with the uploaded pictures' ids (comma-separated).
     */
    public static ProtocolRequest publishPost(String communityId, String content, String imgIds, ResultCallback callback) {
        return ApiRequests.pushPost(communityId, content, imgIds, toDataCallback(callback));
    }

    /**
     * A comment (type 1) or reply on a post, with the uploaded pictures' ids (comma-separated).
     */
    public static ProtocolRequest publishComment(int type, String postId, String atId, String parentId, String content,
                                                 String imgIds, ResultCallback callback) {
        return ApiRequests.addComment(type, postId, atId, parentId, content, imgIds, toDataCallback(callback));
    }

    private static DataCallback<BaseProtocol> toDataCallback(final ResultCallback callback) {
        return new DataCallback<BaseProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseProtocol protocol) {
                callback.onSuccess(protocol, protocol.getResultMsg());
            }

            @Override
            public void onError(String code, String message) {
                int returnCode;
                try {
                    returnCode = Integer.parseInt(code);
                } catch (RuntimeException e) {
                    returnCode = -1;
                }
                callback.onFail(returnCode, null, message);
            }
        };
    }

    /**
     * A post's detail (the same call as ApiRequests.getPostDetail).
     */
    public static ProtocolRequest getPostDetail(String postId, String contId, DataCallback callback) {
        return ApiRequests.getPostDetail(postId, contId, callback);
    }

    /**
     * Collects (state "1") or stops collecting ("0") a post, as the current post page does.
     */
    public static ProtocolRequest collectPost(String postId, String state, DataCallback callback) {
        return ApiRequests.optPostLike(postId, state, callback);
    }
}
