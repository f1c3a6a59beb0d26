/*
 * Builds and sends the app's behaviour logs through ActionLogHelper. A lazily built PageInfo, made
 * from reqId and the page-name, req-id-suffix and page-param hooks, is shared by most logs the
 * presenter sends. Item-level logs take their area and item from a BaseLogProtocol, area-level
 * logs take only an AreaInfo, and exposure logs group protocols by area before sending. Most
 * report methods funnel into reportEvent, reportEventWithExtra or reportAreaEvent, and the log
 * shorthands at the end only map page actions onto them. Some paths build the page info when it is
 * missing and others pass the field as it stands, so call order decides whether a log carries page
 * info.
 */
package com.mobile.videonews.li.video.base;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseHorRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.callback.BasePresenter;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供埋点便捷方法的基类
 * <p>
 * 职责：
 * 1. 管理 PageInfo（页面级通用信息）
 * 2. 提供各种场景的日志上报方法（点击查看详情、订阅、点赞、取消等）
 * 3. 统一的日志上报入口
 * </p>
 */
public abstract class LogBasePresenter extends BasePresenter {

    /**
     * Passed to ActionLogHelper.newPageInfo whenever the page info is built, so a change only
     * takes effect at the next build.
     */
    protected String reqId; // 页面的req_id
    /**
     * Built lazily by buildPageInfo; getPageInfo, ensurePageInfo, the search methods and the
     * area-by-id methods build it when null, while reportEvent, reportExposureItems and
     * reportAreaEvent use it as it stands.
     */
    protected PageInfo pageInfo;

    public LogBasePresenter(PresenterCallback callback) {
        super(callback);
    }

    /** 获取页面标识 */
    protected abstract String getPageName();

    /** 子类可覆写，默认空字符串 */
    protected String getReqIdSuffix() {
        return "";
    }

    /** 子类可覆写，默认空字符串 */
    protected String getPageParam() {
        return "";
    }

    /**
     * 创建 PageInfo（页面级通用信息）
     */
    private void buildPageInfo() {
        // Replaces any existing page info with a new one made from reqId and the three hooks.
        pageInfo = ActionLogHelper.newPageInfo(reqId, getPageName(), getReqIdSuffix(), getPageParam());
    }

    /**
     * Hook: whether page info is available for logging. The default builds it when missing.
     */
    protected boolean ensurePageInfo() {
        if (pageInfo == null) {
            buildPageInfo();
        }
        // Overrides may answer false to keep the page out of page-level logging; the default
        // answers false only when building still yields null.
        return pageInfo != null;
    }

    public PageInfo getPageInfo() {
        // Builds the page info on first use and returns the same object afterwards until something
        // rebuilds it.
        if (pageInfo == null) {
            buildPageInfo();
        }
        return pageInfo;
    }

    public void reportPageExposure() {
        // A page whose ensurePageInfo hook answers false keeps no page info and logs no exposure.
        if (!ensurePageInfo()) {
            return;
        }
        // The page info is rebuilt on every exposure even when it already exists, so it reflects
        // the current reqId and hook values at the time of the log.
        buildPageInfo();
        ActionLogHelper.buildPageViewLog(pageInfo);
    }

    /**
     * 上报曝光items
     *
     * @param protocolList 需要上报的items数据
     */
    public void reportExposureItems(List<BaseLogProtocol> protocolList) {
        if (protocolList == null || protocolList.size() == 0) {
            return;
        }
        List<ExpItemsInfo> expItemsInfoList = new ArrayList<>();
        // Protocols are grouped by area: with A and C in area a1 and B in area a2, all under the
        // same req_id, two groups are sent, a1 holding the item info of A and C and a2 holding
        // that of B, in first-seen order.
        for (BaseLogProtocol protocol : protocolList) {
            ExpItemsInfo expItemsInfo = findOrCreateExpItem(expItemsInfoList, protocol);
            if (expItemsInfo != null) {
                expItemsInfo.getItemInfoList().add(protocol.getItemInfo());
            }
        }
        // Nothing is sent when every protocol lacked an area id.
        if (expItemsInfoList.size() > 0) {
            ActionLogHelper.buildExposureLog(pageInfo, expItemsInfoList);
        }
    }

    private ExpItemsInfo findOrCreateExpItem(List<ExpItemsInfo> expItemsInfoList, BaseLogProtocol protocol) {
        if (expItemsInfoList == null) return null;
        // A protocol with no area info or an empty area id has no group and is left out of the
        // exposure log.
        if (protocol == null || protocol.getAreaInfo() == null || TextUtils.isEmpty(protocol.getAreaInfo().getArea_id())) {
            return null;
        }
        ExpItemsInfo expItemsInfo = null;
        for (ExpItemsInfo item : expItemsInfoList) {
            // Two protocols share a group only when both their req_id and area_id are equal.
            if (protocol.getAreaInfo().getReq_id().equals(item.getAreaInfo().getReq_id()) && protocol.getAreaInfo().getArea_id().equals(item.getAreaInfo().getArea_id())) {
                expItemsInfo = item;
                break;
            }
        }
        if (expItemsInfo == null) {
            // A new group keeps the protocol's own AreaInfo object as its area.
            expItemsInfo = new ExpItemsInfo(protocol.getAreaInfo(), new ArrayList<>());
            expItemsInfoList.add(expItemsInfo);
        }
        return expItemsInfo;
    }

    /**
     * 收集可见位置上的埋点数据
     *
     * @param protocolList
     */
    public void collectVisibleProtocols(List<BaseLogProtocol> protocolList, BaseHorRecyclerHolder horRecyclerHolder) {
        try {
            int firstPos = horRecyclerHolder.getFirstVisiblePosition();
            int lastPos = horRecyclerHolder.getLastVisiblePosition();
            BaseRecyclerAdapter adapter = horRecyclerHolder.getAdapter();
            if (adapter == null) {
                return;
            }
            if (firstPos < 0 || lastPos < 0) {
                return;
            }
            // Positions run from the first to the last visible one inclusive and stop at the
            // adapter's item count; for example first 2, last 5 and count 4 collect positions 2
            // and 3. Any exception ends the collection, keeping what was already added.
            for (int index = firstPos; index <= lastPos; index++) {
                if (index >= adapter.getItemCount()) {
                    return;
                }
                Object item = adapter.getItem(index);
                // Only items that are log protocols are collected; other item types are skipped.
                if (item != null && item instanceof BaseLogProtocol) {
                    protocolList.add((BaseProtocol) item);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 上报基础点击事件
     *
     * @param protocol   协议
     * @param actionCode 点击动作码
     */
    public void reportEvent(BaseLogProtocol protocol, String eventType, String actionCode) {
        // The protocol must be non-null, as its area and item info are read directly.
        ActionLogHelper.buildActionLog(pageInfo, protocol.getAreaInfo(), protocol.getItemInfo(), eventType, actionCode);
    }

    /**
     * 上报基础点击事件，带扩展字段
     *
     * @param protocol     协议
     * @param actionCode   点击动作码
     * @param extraJsonObj 扩展字段
     */
    public void reportEventWithExtra(BaseLogProtocol protocol, String eventType, String actionCode, Extrainfo extraJsonObj) {
        // Same as reportEvent with an extra info object attached.
        ActionLogHelper.buildActionLog(pageInfo, protocol.getAreaInfo(), protocol.getItemInfo(), eventType, actionCode, extraJsonObj);
    }

    /**
     * 上报点击事件
     *
     * @param protocol 各模块实体协议
     * @param clickType 点击类型
     */
    public void reportClick(BaseLogProtocol protocol, String clickType) {
        // All named click reports below pass through here with event type click and one fixed
        // action code.
        reportEvent(protocol, "click", clickType);
    }

    /**
     * 上报点击事件，带扩展字段
     *
     * @param protocol 各模块实体协议
     * @param clickType 点击类型
     * @param extrainfo 扩展字段
     */
    public void reportClickWithExtra(BaseLogProtocol protocol, String clickType, Extrainfo extrainfo) {
        reportEventWithExtra(protocol, "click", clickType, extrainfo);
    }

    /**
     * 上报点击事件：查看详情
     *
     * @param protocol 各模块实体协议
     */
    public void reportCheckDetail(BaseLogProtocol protocol) {
        reportClick(protocol, "check_detail");
    }

    /**
     * 上报点击事件：查列表
     *
     * @param protocol 各模块实体协议
     */
    public void reportCheckList(BaseLogProtocol protocol) {
        reportClick(protocol, "check_list");
    }

    /**
     * 上报点击事件：订阅
     *
     * @param protocol 各模块实体协议
     */
    public void reportSubscribe(BaseLogProtocol protocol) {
        reportClick(protocol, "subscribe");
    }

    /**
     * 上报点击事件：取消订阅
     *
     * @param protocol 各模块实体协议
     */
    public void reportUnsubscribe(BaseLogProtocol protocol) {
        reportClick(protocol, "unsubscribe");
    }

    /**
     * 上报点击事件：查看评论
     *
     * @param protocol 各模块实体协议
     */
    public void reportCheckComment(BaseLogProtocol protocol) {
        reportClick(protocol, "check_comment");
    }

    /**
     * 上报点击事件：评论
     *
     * @param protocol 各模块实体协议
     */
    public void reportComment(BaseLogProtocol protocol) {
        reportClick(protocol, "comment");
    }

    /**
     * 上报点击事件：分享
     *
     * @param protocol 各模块实体协议
     */
    public void reportShare(BaseLogProtocol protocol) {
        reportClick(protocol, "share");
    }

    /**
     * 上报点击事件：点赞
     *
     * @param protocol 各模块实体协议
     */
    public void reportLike(BaseLogProtocol protocol) {
        reportClick(protocol, "like");
    }

    /**
     * 上报点击事件：点赞视频
     *
     * @param protocol 各模块实体协议
     */
    public void reportLikeVideo(BaseLogProtocol protocol) {
        reportClick(protocol, "like_video");
    }

    /**
     * 上报点击事件：查看热榜
     *
     * @param protocol 各模块实体协议
     */
    public void reportCheckHotList(BaseLogProtocol protocol) {
        reportClick(protocol, "check_hot_list");
    }

    /**
     * 上报点击事件：不喜欢
     *
     * @param protocol 各模块实体协议
     */
    public void reportDislike(BaseLogProtocol protocol) {
        reportClick(protocol, "dislike");
    }

    /**
     * 上报点击事件：重播
     *
     * @param protocol 各模块实体协议
     */
    public void reportReplay(BaseLogProtocol protocol, Extrainfo extrainfo) {
        reportClickWithExtra(protocol, "replay", extrainfo);
    }

    public void reportSearch(String word, String areaId, String wordType) {
        // The searched word serves as the item id, and the area and item share the page's req_id.
        if (pageInfo == null) {
            buildPageInfo();
        }
        AreaInfo areaInfo = new AreaInfo(pageInfo.getReq_id(), areaId);
        ItemInfo itemInfo = new ItemInfo(pageInfo.getReq_id(), word, "3001", null);
        Extrainfo extrainfo = new Extrainfo();
        extrainfo.setWord_type(wordType);
        extrainfo.setRaw_word(word);
        ActionLogHelper.buildActionLog(pageInfo, areaInfo, itemInfo, "click", "search", extrainfo);
    }


    public void reportSearchWithType( String word,String itemId, String areaId, String wordType) {
        if (pageInfo == null) {
            buildPageInfo();
        }
        AreaInfo areaInfo = new AreaInfo(pageInfo.getReq_id(), areaId);
        // Unlike reportSearch, the item id comes from itemId while the word still goes into the
        // extra info as raw_word.
        ItemInfo itemInfo = new ItemInfo(pageInfo.getReq_id(), itemId, "3001", null);
        Extrainfo extrainfo = new Extrainfo();
        extrainfo.setWord_type(wordType);
        extrainfo.setRaw_word(word);
        ActionLogHelper.buildActionLog(pageInfo, areaInfo, itemInfo, "click", "search", extrainfo);
    }
    /**
     * 上报基础点击事件（区域级别）
     *
     * @param areaInfo     区域信息
     * @param actionCode   点击动作码
     * @param extrainfo    扩展字段
     */
    public void reportAreaEvent(AreaInfo areaInfo, String eventType, String actionCode, Extrainfo extrainfo) {
        // Area-level log with no item info; pageInfo is used as it stands, so it is null until
        // something has built it.
        ActionLogHelper.buildActionLog(pageInfo, areaInfo, eventType, actionCode, extrainfo);
    }

    /**
     * 上报区域点击事件
     *
     * @param areaInfo 区域信息
     * @param clickType 点击类型
     */
    public void reportAreaClick(AreaInfo areaInfo, String clickType) {
        reportAreaEvent(areaInfo, "click", clickType, null);
    }

    /**
     * 上报区域点击事件：查列表
     *
     * @param areaInfo 区域信息
     */
    public void reportAreaCheckList(AreaInfo areaInfo) {
        reportAreaClick(areaInfo, "check_list");
    }

    /**
     * 上报区域点击事件：查列表（通过areaId）
     *
     * @param areaId 区域ID
     */
    public void reportAreaCheckListById(String areaId) {
        if (pageInfo == null) {
            buildPageInfo();
        }
        // The page info is built first because its req_id becomes the req_id of the new area.
        reportAreaClick(new AreaInfo(pageInfo.getReq_id(), areaId), "check_list");
    }

    /**
     * 上报区域点击事件（通过areaId和clickType）
     *
     * @param areaId 区域ID
     * @param clickType 点击类型
     */
    public void reportAreaClickById(String areaId, String clickType) {
        if (pageInfo == null) {
            buildPageInfo();
        }
        reportAreaClick(new AreaInfo(pageInfo.getReq_id(), areaId), clickType);
    }

    /**
     * 上报区域点击事件（空actionCode，用于区域级上报）
     *
     * @param areaId 区域ID
     */
    public void reportAreaClickEmpty(String areaId) {
        if (pageInfo == null) {
            buildPageInfo();
        }
        // Same as reportAreaClickById with an empty string as the click type.
        reportAreaClick(new AreaInfo(pageInfo.getReq_id(), areaId), "");
    }

    /**
     * 上报item级别的点击事件（使用protocol的AreaInfo和ItemInfo）
     *
     * @param protocol   协议
     * @param actionCode 点击动作码
     */
    public void reportItemClick(BaseLogProtocol protocol, String actionCode) {
        // Produces the same call as reportClick does.
        ActionLogHelper.buildActionLog(pageInfo, protocol.getAreaInfo(), protocol.getItemInfo(), "click", actionCode);
    }

    /**
     * 上报带itemId的点击事件（使用外部传入的PageInfo和areaId）
     *
     * @param pageInfo   页面信息
     * @param areaId     区域ID
     * @param itemInfo   item信息
     * @param actionCode 点击动作码
     */
    public void reportPageItemClick(PageInfo pageInfo, String areaId, ItemInfo itemInfo, String actionCode) {
        // Uses the pageInfo parameter, not the field, both for the log and for the req_id of the
        // new area.
        ActionLogHelper.buildActionLog(pageInfo, new AreaInfo(pageInfo.getReq_id(), areaId), itemInfo, "click", actionCode, null);
    }

    public void reportPageStart() {
        // Without page info nothing is sent, and unlike the search and area methods no page info
        // is built here; the same holds for reportPageEnd.
        if (pageInfo == null) return;
        ActionLogHelper.buildPullDownLog(pageInfo);
    }

    public void reportPageEnd() {
        if (pageInfo == null) return;
        ActionLogHelper.buildPullUpLog(pageInfo);
    }

    /**
     * 使用UserInfo构建点击事件
     *
     * @param userInfo 用户信息协议对象（实现BaseLogProtocol接口）
     */
    public void reportUserClick(UserInfo userInfo) {
        // The click type is chosen by ActionLogHelper.getListCheckType from the user info.
        reportClick(userInfo, ActionLogHelper.getListCheckType(userInfo));
    }

    /**
     * 上报评论重播
     *
     * @param commentInfo 评论信息协议对象
     */
    public void reportCommentReplay(CommentInfo commentInfo) {
        // The extra info is built from the comment id.
        reportClickWithExtra(commentInfo, "replay", new Extrainfo(commentInfo.getCommentId()));
    }

    // ------------------------------------------------------------------ shorthands used by pages

    /** 点击内容：查看详情 */
    public void logItemClick(BaseLogProtocol protocol) {
        // Content and activity item clicks map to check_detail; tag, activity and album clicks map
        // to check_list.
        reportCheckDetail(protocol);
    }

    public void logUserClick(UserInfo userInfo) {
        reportUserClick(userInfo);
    }

    public void logUserClickWithType(UserInfo userInfo, String clickType) {
        // Lets the page pick the click type instead of getListCheckType.
        reportClick(userInfo, clickType);
    }

    /** 点击标签：查看列表 */
    public void logTagClick(BaseLogProtocol protocol) {
        reportCheckList(protocol);
    }

    public void logCommentClick(BaseLogProtocol protocol) {
        reportCheckComment(protocol);
    }

    public void logActivityItemClick(BaseLogProtocol protocol) {
        reportCheckDetail(protocol);
    }

    public void logActivityClick(BaseLogProtocol protocol) {
        reportCheckList(protocol);
    }

    public void logAlbumClick(BaseLogProtocol protocol) {
        reportCheckList(protocol);
    }

    public void logCollectClick(BaseLogProtocol protocol) {
        // Logs only the collect click and sends no request.
        reportClick(protocol, "collect");
    }

    public void logFollow(BaseLogProtocol protocol) {
        reportSubscribe(protocol);
    }

    public void logUnfollow(BaseLogProtocol protocol) {
        reportUnsubscribe(protocol);
    }

    public void logPraise(BaseLogProtocol protocol) {
        reportLike(protocol);
    }

    public void logDislike(BaseLogProtocol protocol) {
        reportDislike(protocol);
    }
}
