/*
 * Adds shared content actions to the refresh-and-log presenter chain. Most action methods first
 * write a click log through the inherited report methods and then hand the request to ApiRequests
 * with the caller's DataCallback, so results reach the caller and not this class.
 * sendAdExposureMonitors walks a page's item list and fires one GET for each ad exposure URL it
 * finds, after SystemUtils.replaceMacros. createProtocol reads a cached protocol for the page
 * through PageCache, keyed by the subclass's getKey.
 */
package com.mobile.videonews.li.video.base;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.http.HttpRequest;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.bean.FullADBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.imagetext.ArticleContInfo;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.HashMap;
import java.util.List;

public abstract class ContentActionPresenter extends RefreshBasePresenter {

    public ContentActionPresenter(Context context, PresenterCallback callback) {
        super(context, callback);
    }

    @Override
    public BaseProtocol createProtocol(Class clazz) {
        // An empty or null key means the page keeps no cache, so no protocol is read and callers
        // get null; with a key, PageCache.load returns the stored protocol of type clazz for it.
        if (TextUtils.isEmpty(getKey())) {
            return null;

        }
        return PageCache.load(getKey(), clazz);
    }


    /**
     * 遍历广告内容，发送广告曝光
     *
     * @param lstTemp
     */
    public void sendAdExposureMonitors(List<Object> lstTemp, Context context) {
        // Either argument null ends the call with no request; context is checked but not otherwise
        // used here.
        if (lstTemp == null || context == null) {
            return;
        }
        // Items of any type other than ItemDataBean or V4HomeInfo, and wrapped objects of other
        // types, send nothing; every URL found is passed through SystemUtils.replaceMacros and
        // fetched by GET with an empty parameter map.
        for (Object object : lstTemp) {
            if (object instanceof ItemDataBean) {
                ItemDataBean dataBean = (ItemDataBean) object;
                Object data = dataBean.getObject();
                if (data instanceof ArticleContInfo) {
                    ArticleContInfo info = (ArticleContInfo) data;
                    // The news info is consulted only when the cont info is null, so an article
                    // whose cont info exists but has an empty URL sends nothing even if its news
                    // info has one.
                    if (info.getContInfo() != null) {
                        if (!TextUtils.isEmpty(info.getContInfo()
                                .getAdExpMonitorUrl())) {
                            HttpRequest.get(
                                    SystemUtils
                                            .replaceMacros(info.getContInfo()
                                                    .getAdExpMonitorUrl()),
                                    new HashMap<String, String>());
                        }
                    } else {
                        if (info.getNewsInfo() != null) {
                            if (!TextUtils.isEmpty(info.getNewsInfo()
                                    .getAdExpMonitorUrl())) {
                                HttpRequest.get(
                                        SystemUtils
                                                .replaceMacros(info
                                                        .getNewsInfo()
                                                        .getAdExpMonitorUrl()),
                                        new HashMap<String, String>());
                            }
                        }
                    }
                } else if (data instanceof FullADBean) {
                    FullADBean info = (FullADBean) data;
                    if (info.getAdInfo() != null) {
                        if (!TextUtils.isEmpty(info.getAdInfo()
                                .getAdExpMonitorUrl())) {
                            HttpRequest.get(
                                    SystemUtils
                                            .replaceMacros(info.getAdInfo()
                                                    .getAdExpMonitorUrl()),
                                    new HashMap<String, String>());
                        }
                    }
                } else if (data instanceof TagInfo) {
                    TagInfo info = (TagInfo) data;
                    if (!TextUtils.isEmpty(info.getAdExpMonitorUrl())) {
                        HttpRequest.get(
                                SystemUtils.replaceMacros(info
                                        .getAdExpMonitorUrl()),
                                new HashMap<String, String>());
                    }
                } else if (data instanceof ListContInfo) {
                    ListContInfo info = (ListContInfo) data;
                    if (!TextUtils.isEmpty(info.getAdExpMonitorUrl())) {
                        HttpRequest.get(
                                SystemUtils.replaceMacros(info
                                        .getAdExpMonitorUrl()),
                                new HashMap<String, String>());
                    }
                } else if (data instanceof List) {
                    // A wrapped list is scanned element by element, and only ListContInfo elements
                    // are reported; other elements are skipped.
                    List<Object> lstData = (List<Object>) data;
                    for (int i = 0; i < lstData.size(); i++) {
                        Object objAd = lstData.get(i);
                        if (objAd instanceof ListContInfo) {
                            ListContInfo info = (ListContInfo) objAd;
                            if (!TextUtils.isEmpty(info.getAdExpMonitorUrl())) {
                                HttpRequest.get(
                                        SystemUtils.replaceMacros(info
                                                .getAdExpMonitorUrl()),
                                        new HashMap<String, String>());
                            }
                        }
                    }
                }
            } else if (object instanceof V4HomeInfo) {
                // A V4HomeInfo sits in the list itself rather than inside an ItemDataBean, and
                // every entry of its content list with a non-empty URL is reported.
                V4HomeInfo info = (V4HomeInfo) object;
                if (info.getContList().size() > 0) {
                    for (ListContInfo listContInfo : info.getContList()) {
                        if (!TextUtils.isEmpty(listContInfo.getAdExpMonitorUrl())) {
                            HttpRequest.get(
                                    SystemUtils.replaceMacros(listContInfo
                                            .getAdExpMonitorUrl()),
                                    new HashMap<String, String>());
                        }
                    }
                }
            }
        }
    }

    /**
     * @param ids
     */
    public void requestCollectList(String ids) {
        // Only the request is sent, with null as the callback and no click log.
        ApiRequests.praiseCont(ids, null);
    }


    public ProtocolRequest collectAndRequest(String contId, String praiseFlag,
                                             BaseLogProtocol protocol, final DataCallback callback) {
        // A praise flag of "1" logs cancel_collect, and any other value, null included, logs
        // collect, before the request goes out; for example flag "0" logs collect.
        reportClick(protocol, "1".equals(praiseFlag) ? "cancel_collect" :
                "collect");
        return ApiRequests.optContLikeWithState(contId, praiseFlag, callback);
    }

    public void cancelCollectRequest(String tagId, String likeFlag, BaseLogProtocol protocol,
                                     final DataCallback callback) {
        // Here the mapping runs the other way from collectAndRequest: like flag "1" logs collect
        // and any other value logs cancel_collect.
        reportClick(protocol, "1".equals(likeFlag) ? "collect" : "cancel_collect");
        ApiRequests.optTagLike(tagId, likeFlag, callback);
    }

    public void requestCollect(String postId, String praiseFlag, final DataCallback callback) {
        // Sends the request without a click log.
        ApiRequests.optPostLike(postId, praiseFlag, callback);
    }

    public void collectRequest(String pvId, String status, BaseLogProtocol protocol, final DataCallback callback) {
        // The click is always logged as collect, whatever the status value.
        reportClick(protocol, "collect");
        ApiRequests.optReadHistory(pvId, status, callback);
    }

    public void requestFromHome(final DataCallback callback) {
        // Logs an area click with an empty action code for area StatCode.CODE_305002 before
        // sending the request; reportAreaClickEmpty builds the page info first if needed.
        reportAreaClickEmpty(StatCode.CODE_305002);
        ApiRequests.clearReadHistory(callback);
    }

    public void setFollowState(String userId, String isFollow, BaseLogProtocol protocol, DataCallback callback) {
        // An isFollow of "0" logs subscribe, and any other value, null included, logs unsubscribe;
        // the request then receives the same isFollow value unchanged.
        if ("0".equals(isFollow)) {
            reportSubscribe(protocol);
        } else {
            reportUnsubscribe(protocol);
        }

        ApiRequests.followUsers(userId, isFollow, callback);
    }

    public void followUser(UserInfo userInfo, DataCallback callback) {
        if (userInfo == null) {
            return;
        }
        // The UserInfo itself serves as the log protocol, so its own area and item info go into
        // the subscribe or unsubscribe log.
        setFollowState(userInfo.getUserId(), userInfo.getIsFollow(), userInfo, callback);
    }
}
