/*
 * Builds action logs for the video and UGC detail pages through ActionLogHelper. The constructor
 * fixes the page type and, for the UGC detail page type, the content type that isUgc reads.
 * setDetailProtocol or setUgcDetailProtocol then supplies reqId and the content the report methods
 * read. startPage creates pageInfo and logs the page view; every later click or exposure log
 * carries that pageInfo, which stays null until startPage runs. Most click reports end in
 * reportEvent, and the log methods at the end delegate to the report methods.
 */
package com.mobile.videonews.li.video.act.detail.action;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.detail.UgcDetailProtocol;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情页日志统计
 *
 */
public class DetailReporter {

    /**
     * Most reports read detailProtocol; the collect, like, user-list and subscribe clicks read
     * ugcDetailProtocol instead on UGC pages.
     */
    private DetailProtocol detailProtocol;
    private UgcDetailProtocol ugcDetailProtocol;

    private String sourcePage;

    private String pageType;
    /**
     * Request id of the last non-null protocol set; every log reads it at call time, and startPage
     * copies it into pageInfo.
     */
    private String reqId = "";
    /**
     * "10" marks a UGC page; only the constructor sets it, and isUgc compares against it.
     */
    private String contentType = "";

    private PageInfo pageInfo;
    /**
     * Read only by getRefPageId and getRefer; no log in this class uses it.
     */
    private String refPageId;

    public DetailReporter(String pageType) {
        this.pageType = pageType;
        // Only the UGC detail page type gets content type "10"; every other page type leaves it
        // empty, so isUgc is false.
        if (ReportCodes.PAGE_UGC_DETAIL.equals(pageType)) {
            this.contentType = "10";
        } else {
            this.contentType = "";
        }
    }

    public void setDetailProtocol(DetailProtocol detailProtocol) {
        this.detailProtocol = detailProtocol;
        // A null protocol is stored, but the previous reqId is kept.
        if (detailProtocol != null) {
            reqId = detailProtocol.getReqId();
        }
    }

    public void setUgcDetailProtocol(UgcDetailProtocol ugcDetailProtocol) {
        this.ugcDetailProtocol = ugcDetailProtocol;
        if (ugcDetailProtocol != null) {
            reqId = ugcDetailProtocol.getReqId();
        }
    }

    public void startPage(String sourcePage, String refPageName) {
        // reqId is read here, so a protocol set after this call does not reach the page info,
        // though later events still use the new reqId.
        pageInfo = ActionLogHelper.newPageInfo(reqId, pageType, sourcePage, refPageName);
        ActionLogHelper.buildPageViewLog(pageInfo);
    }

    public String getPageType() {
        return pageType;
    }

    public String getReqId() {
        return reqId;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    /**
     * Turns each non-empty list into one exposure group, in the order big card, recommend, related
     * UGC, then appends expItemsInfo. Each group's area id comes from its first item, and
     * positions come from each item's logCount and logPosition as strings.
     */
    public void reportExposure(List<VerRecyclerItemBean> mBigCardBeans, List<VerRecyclerItemBean> mDataBeans,
                               List<VerRecyclerItemBean> relateUgc, final ExpItemsInfo expItemsInfo) {
        List<ExpItemsInfo> datas = new ArrayList<ExpItemsInfo>();
        if (mBigCardBeans != null && mBigCardBeans.size() > 0) {
            AreaInfo bigCardAreaInfo = new AreaInfo(reqId, mBigCardBeans.get(0).getAreaId());
            List<ItemInfo> bigCardItemInfos = new ArrayList<ItemInfo>();
            // Big card items take the page's area code, "1005" on UGC pages and "1001" otherwise;
            // the other two groups always use "1001".
            String areaCode = getAreaCode();
            for (VerRecyclerItemBean data : mBigCardBeans) {
                ItemPositionInfo itemPositionInfo = new ItemPositionInfo(data.getListContInfo().getLogCount() + "", data.getListContInfo().getLogPosition() + "");
                ItemInfo itemInfo = new ItemInfo(reqId, data.getListContInfo().getContId(), areaCode, itemPositionInfo);
                bigCardItemInfos.add(itemInfo);
            }
            if (bigCardItemInfos.size() > 0) {
                datas.add(new ExpItemsInfo(bigCardAreaInfo, bigCardItemInfos));
            }
        }
        if (mDataBeans != null && mDataBeans.size() > 0) {
            AreaInfo recommendAreaInfo = new AreaInfo(reqId, mDataBeans.get(0).getAreaId());
            List<ItemInfo> recommendInfos = new ArrayList<ItemInfo>();
            for (VerRecyclerItemBean data : mDataBeans) {
                ItemPositionInfo itemPositionInfo = new ItemPositionInfo(data.getListContInfo().getLogCount() + "", data.getListContInfo().getLogPosition() + "");
                ItemInfo itemInfo = new ItemInfo(reqId, data.getListContInfo().getContId(), "1001", itemPositionInfo);
                recommendInfos.add(itemInfo);
            }
            if (recommendInfos.size() > 0) {
                datas.add(new ExpItemsInfo(recommendAreaInfo, recommendInfos));
            }
        }


        if (relateUgc != null && relateUgc.size() > 0) {
            AreaInfo recommendAreaInfo = new AreaInfo(reqId, relateUgc.get(0).getAreaId());
            List<ItemInfo> ugcInfos = new ArrayList<ItemInfo>();
            for (VerRecyclerItemBean data : relateUgc) {
                ItemPositionInfo itemPositionInfo = new ItemPositionInfo(data.getListContInfo().getLogCount() + "", data.getListContInfo().getLogPosition() + "");
                ItemInfo itemInfo = new ItemInfo(reqId, data.getListContInfo().getContId(), "1001", itemPositionInfo);
                ugcInfos.add(itemInfo);
            }
            if (ugcInfos.size() > 0) {
                datas.add(new ExpItemsInfo(recommendAreaInfo, ugcInfos));
            }
        }

        if (expItemsInfo != null) {
            datas.add(expItemsInfo);
        }
        // With every list empty or null and no extra entry, nothing is logged. Example: two big
        // cards, no other lists and a null expItemsInfo give one group of two items.
        if (datas.size() <= 0) {
            return;
        }
        ActionLogHelper.buildExposureLog(pageInfo, datas);
    }

    /**
     * commentInfo must be non-null, since its fields are read without a check. Logged as reply in
     * area "2001" with the comment id as extra; the scene is 212006 on UGC pages and 200011
     * otherwise.
     */
    public void reportCommentReply(String contentId, CommentInfo commentInfo) {
        ItemPositionInfo itemPositionInfo = new ItemPositionInfo(commentInfo.getLogCount() + "", commentInfo.getLogPosition() + "");
        Extrainfo extrainfo = new Extrainfo(commentInfo.getCommentId());
        String stateCode = isUgc() ? StatCode.CODE_212006 : StatCode.CODE_200011;
        reportEvent(contentId, stateCode, "reply", "2001", itemPositionInfo, extrainfo);
    }

    /**
     * Same as reportCommentReply, but the non-UGC scene is 201003; the UGC scene stays 212006.
     */
    public void reportCommentReplyTo(String contentId, CommentInfo commentInfo) {
        ItemPositionInfo itemPositionInfo = new ItemPositionInfo(commentInfo.getLogCount() + "", commentInfo.getLogPosition() + "");
        Extrainfo extrainfo = new Extrainfo(commentInfo.getCommentId());
        String stateCode = isUgc() ? StatCode.CODE_212006 : StatCode.CODE_201003;
        reportEvent(contentId, stateCode, "reply", "2001", itemPositionInfo, extrainfo);
    }

    /**
     * A null comment logs nothing; otherwise a delete is logged with reportCommentReply's scene
     * choice.
     */
    public void reportCommentDelete(String contentId, CommentInfo commentInfo) {
        if (commentInfo == null) {
            return;
        }
        ItemPositionInfo itemPositionInfo = new ItemPositionInfo(commentInfo.getLogCount() + "", commentInfo.getLogPosition() + "");
        Extrainfo extrainfo = new Extrainfo(commentInfo.getCommentId());
        String stateCode = isUgc() ? StatCode.CODE_212006 : StatCode.CODE_200011;
        reportEvent(contentId, stateCode, "delete", "2001", itemPositionInfo, extrainfo);
    }

    /**
     * A null comment logs nothing; otherwise a delete is logged with scene 201003 off UGC pages.
     */
    public void reportCommentDeleteTo(String contentId, CommentInfo commentInfo) {
        if (commentInfo == null) {
            return;
        }
        ItemPositionInfo itemPositionInfo = new ItemPositionInfo(commentInfo.getLogCount() + "", commentInfo.getLogPosition() + "");
        Extrainfo extrainfo = new Extrainfo(commentInfo.getCommentId());
        String stateCode = isUgc() ? StatCode.CODE_212006 : StatCode.CODE_201003;
        reportEvent(contentId, stateCode, "delete", "2001", itemPositionInfo, extrainfo);
    }

    /**
     * Logs the caller's action type for a comment; commentInfo must be non-null, and the scene is
     * chosen as in reportCommentReply.
     */
    public void reportCommentAction(String contentId, CommentInfo commentInfo, String actionType) {
        ItemPositionInfo itemPositionInfo = new ItemPositionInfo(commentInfo.getLogCount() + "", commentInfo.getLogPosition() + "");
        Extrainfo extrainfo = new Extrainfo(commentInfo.getCommentId());
        String stateCode = isUgc() ? StatCode.CODE_212006 : StatCode.CODE_200011;
        reportEvent(contentId, stateCode, actionType, "2001", itemPositionInfo, extrainfo);
    }

    /**
     * Caller's action type with scene 201003 off UGC pages; commentInfo must be non-null.
     */
    public void reportCommentActionTo(String contentId, CommentInfo commentInfo, String actionType) {
        ItemPositionInfo itemPositionInfo = new ItemPositionInfo(commentInfo.getLogCount() + "", commentInfo.getLogPosition() + "");
        Extrainfo extrainfo = new Extrainfo(commentInfo.getCommentId());
        String stateCode = isUgc() ? StatCode.CODE_212006 : StatCode.CODE_201003;
        reportEvent(contentId, stateCode, actionType, "2001", itemPositionInfo, extrainfo);
    }

    /**
     * stateCode is used as the scene code, and the area is the page's area code.
     */
    public void reportCheckDetail(String contentId, String stateCode, int position, int count) {
        // Count goes in the first slot and position in the second, the same
        // getLogCount/getLogPosition order used elsewhere.
        ItemPositionInfo itemPositionInfo = new ItemPositionInfo(count + "", position + "");
        reportEvent(contentId, stateCode, "check_detail", getAreaCode(), itemPositionInfo, null);
    }

    /**
     * Logs check_detail for the shown content; nothing is logged while detailProtocol or its
     * content is missing.
     */
    public void reportDetailView(String stateCode) {
        if (detailProtocol == null || detailProtocol.getContent() == null) {
            return;
        }
        reportEvent(detailProtocol.getContent().getContId(), stateCode, "check_detail", getAreaCode(), null, null);
    }

    /**
     * Always uses scene 200001 and area "1001", on UGC pages too.
     */
    public void reportCommentCheck() {
        if (detailProtocol == null || detailProtocol.getContent() == null) {
            return;
        }
        reportEvent(detailProtocol.getContent().getContId(), StatCode.CODE_200001, "check_comment", "1001", null, null);
    }

    /**
     * Reads the favorited flag at call time, so the log shows the state before the presenter's
     * success callback flips it: "1" logs cancel_collect and anything else logs collect. UGC pages
     * use scene 212001 and others 200001; a missing protocol logs nothing.
     */
    public void reportCollectClick() {
        String resultCode = getAreaCode();
        String contId;
        String stateCode;
        String isFavorite;
        if (isUgc()) {
            if (ugcDetailProtocol == null || ugcDetailProtocol.getContent() == null) {
                return;
            }
            contId = ugcDetailProtocol.getContent().getContId();
            stateCode = StatCode.CODE_212001;
            isFavorite = ugcDetailProtocol.getContent().getIsFavorited();
        } else {
            if (detailProtocol == null || detailProtocol.getContent() == null) {
                return;
            }
            contId = detailProtocol.getContent().getContId();
            stateCode = StatCode.CODE_200001;
            isFavorite = detailProtocol.getContent().getIsFavorited();
        }
        reportEvent(contId, stateCode, "1".equals(isFavorite) ? "cancel_collect" : "collect", resultCode, null, null);
    }

    /**
     * Picks the protocol and scene like reportCollectClick, but always logs like without reading
     * the flag.
     */
    public void reportLikeClick() {
        String resultCode = getAreaCode();
        String contId;
        String stateCode;
        if (isUgc()) {
            if (ugcDetailProtocol == null || ugcDetailProtocol.getContent() == null) {
                return;
            }
            contId = ugcDetailProtocol.getContent().getContId();
            stateCode = StatCode.CODE_212001;
        } else {
            if (detailProtocol == null || detailProtocol.getContent() == null) {
                return;
            }
            contId = detailProtocol.getContent().getContId();
            stateCode = StatCode.CODE_200001;
        }
        reportEvent(contId, stateCode, "like", resultCode, null, null);
    }

    public void reportDownload(String definition) {
        if (detailProtocol == null || detailProtocol.getContent() == null) {
            return;
        }
        // The extra carries an empty video id and the chosen definition as resolution.
        Extrainfo extrainfo = new Extrainfo();
        extrainfo.setVideoid("");
        extrainfo.setResolution(definition);
        reportEvent(detailProtocol.getContent().getContId(), StatCode.CODE_200001, "download", "1001", null, extrainfo);
    }

    /**
     * The given id is logged as the content, with scene 200002 and area "1003".
     */
    public void reportCheckList(String contId) {
        reportEvent(contId, StatCode.CODE_200002, "check_list", "1003", null, null);
    }

    /**
     * Logs the author's user id, not the content id; that UserInfo is read without a null check.
     * UGC pages log check_hot_list with scene 212002, and others check_new_list with 200002.
     */
    public void reportUserListCheck() {
        String contId;
        String stateCode;
        String checkListCode;
        if (isUgc()) {
            if (ugcDetailProtocol == null || ugcDetailProtocol.getContent() == null) {
                return;
            }
            contId = ugcDetailProtocol.getContent().getUserInfo().getUserId();
            stateCode = StatCode.CODE_212002;
            checkListCode = "check_hot_list";
        } else {
            if (detailProtocol == null || detailProtocol.getContent() == null) {
                return;
            }
            contId = detailProtocol.getContent().getUserInfo().getUserId();
            stateCode = StatCode.CODE_200002;
            checkListCode = "check_new_list";
        }
        reportEvent(contId, stateCode, checkListCode, "1003", null, null);
    }

    public void reportUserCheck(UserInfo mUserInfo, String eventCode) {
        // The action type comes from ActionLogHelper.getListCheckType for this user; mUserInfo
        // must be non-null.
        reportEvent(mUserInfo.getUserId(), eventCode, ActionLogHelper.getListCheckType(mUserInfo), "1003", null, null);
    }

    /**
     * followed true logs subscribe and false logs unsubscribe, both in area "1003".
     */
    public void reportSubscribe(boolean followed, String contId, String stateCode) {
        if (followed) {
            reportEvent(contId, stateCode, "subscribe", "1003", null, null);
        } else {
            reportEvent(contId, stateCode, "unsubscribe", "1003", null, null);
        }
    }

    /**
     * Picks the author id and scene by page type, as reportUserListCheck does, then logs through
     * reportSubscribe.
     */
    public void reportSubscribeClick(boolean followed) {
        String contId;
        String stateCode;
        if (isUgc()) {
            if (ugcDetailProtocol == null || ugcDetailProtocol.getContent() == null) {
                return;
            }
            contId = ugcDetailProtocol.getContent().getUserInfo().getUserId();
            stateCode = StatCode.CODE_212002;
        } else {
            if (detailProtocol == null || detailProtocol.getContent() == null) {
                return;
            }
            contId = detailProtocol.getContent().getUserInfo().getUserId();
            stateCode = StatCode.CODE_200002;
        }
        reportSubscribe(followed, contId, stateCode);
    }

    /**
     * Reads only detailProtocol, so a page with just the UGC protocol set logs nothing. The action
     * follows the flag as in reportCollectClick, under scene 201004.
     */
    public void reportCollectToggle() {
        if (detailProtocol == null || detailProtocol.getContent() == null) {
            return;
        }
        String stateCode = "1".equals(detailProtocol.getContent().getIsFavorited()) ? "cancel_collect" : "collect";
        reportEvent(detailProtocol.getContent().getContId(), StatCode.CODE_201004, stateCode, "1001", null, null);
    }

    public void reportLikeContent() {
        if (detailProtocol == null || detailProtocol.getContent() == null) {
            return;
        }
        reportEvent(detailProtocol.getContent().getContId(), StatCode.CODE_201004, "like", "1001", null, null);
    }

    public void reportCommentPost(String commentId, String stateCode) {
        if (detailProtocol == null || detailProtocol.getContent() == null) {
            return;
        }
        // The area follows the page type, but the content id still comes from detailProtocol.
        String areaCode = isUgc() ? "1005" : "1001";
        Extrainfo extras = new Extrainfo(commentId);
        reportEvent(detailProtocol.getContent().getContId(), stateCode, "comment", areaCode, null, extras);
    }

    public void reportCommentCheckList() {
        if (detailProtocol == null || detailProtocol.getContent() == null) {
            return;
        }
        String stateCode;
        String areaCode;
        // UGC pages log scene 212003 in area "1005", and others 200004 in "1001".
        if (isUgc()) {
            stateCode = StatCode.CODE_212003;
            areaCode = "1005";
        } else {
            stateCode = StatCode.CODE_200004;
            areaCode = "1001";
        }
        reportEvent(detailProtocol.getContent().getContId(), stateCode, "check_comment", areaCode, null, null);
    }

    /**
     * Comment send, open and close all use scene 201006 in area "2001"; only send adds the comment
     * id.
     */
    public void reportCommentSend(String commentId) {
        if (detailProtocol == null || detailProtocol.getContent() == null) {
            return;
        }
        Extrainfo extras = new Extrainfo(commentId);
        reportEvent(detailProtocol.getContent().getContId(), StatCode.CODE_201006, "comment", "2001", null, extras);
    }

    public void reportOpenComment() {
        if (detailProtocol == null || detailProtocol.getContent() == null) {
            return;
        }
        reportEvent(detailProtocol.getContent().getContId(), StatCode.CODE_201006, "open_comment", "2001", null, null);
    }

    public void reportCloseComment() {
        if (detailProtocol == null || detailProtocol.getContent() == null) {
            return;
        }
        reportEvent(detailProtocol.getContent().getContId(), StatCode.CODE_201006, "close_comment", "2001", null, null);
    }

    public void reportExposureOnly() {
        if (detailProtocol == null || detailProtocol.getContent() == null) {
            return;
        }
        // Passes a null action and area code, so the click log carries only the content id and
        // scene 201002.
        reportEvent(detailProtocol.getContent().getContId(), StatCode.CODE_201002, null, null, null, null);
    }

    public void reportTagClick(TagInfo tagInfo) {
        if (tagInfo == null) {
            return;
        }
        String stateCode = StatCode.CODE_200006;
        String reportCode = "check_list";
        String areaCode = "1002";
        // The tag id fills the content slot, with the tag's own logCount and logPosition.
        ItemPositionInfo itemPositionInfo = new ItemPositionInfo(tagInfo.getLogCount() + "", tagInfo.getLogPosition() + "");
        reportEvent(tagInfo.getTagId(), stateCode, reportCode, areaCode, itemPositionInfo, null);
    }

    /**
     * A missing user or empty id logs nothing; the scene is 212006 on UGC pages and 200011
     * otherwise.
     */
    public void reportUserHotCheck(UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        String stateCode = isUgc() ? StatCode.CODE_212006 : StatCode.CODE_200011;
        String reportCode = "check_hot_list";
        String areaCode = "1003";
        reportEvent(userInfo.getUserId(), stateCode, reportCode, areaCode, null, null);
    }

    /**
     * Same as reportUserHotCheck except that the non-UGC scene is 201003.
     */
    public void reportUserListCheckTo(UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        String stateCode = isUgc() ? StatCode.CODE_212006 : StatCode.CODE_201003;
        String reportCode = "check_hot_list";
        String areaCode = "1003";
        reportEvent(userInfo.getUserId(), stateCode, reportCode, areaCode, null, null);
    }

    public void reportReserve(String isReserve) {
        String seceneType = StatCode.CODE_201001;
        String actionType;
        String areaCode = "1001";
        // "0" logs reserve and any other value, null included, logs cancel_reserve. detailProtocol
        // and its content are read without a check, so both must be set.
        if ("0".equals(isReserve)) {
            actionType = "reserve";
        } else {
            actionType = "cancel_reserve";
        }
        reportEvent(detailProtocol.getContent().getContId(), seceneType, actionType, areaCode, null, null);
    }

    public void reportEvent(String contentId, String seceneType, String actionType, String areaCode, ItemPositionInfo itemPositionInfo,
                             Extrainfo extrainfo) {
        // Both the area and the item carry reqId as read now; the scene code goes into AreaInfo
        // and the area code into ItemInfo. pageInfo is passed as is, which is null before
        // startPage.
        ActionLogHelper.buildClickLog(pageInfo, actionType, new AreaInfo(reqId, seceneType), new ItemInfo(reqId, contentId, areaCode, itemPositionInfo),
                extrainfo);
    }

    private String getAreaCode() {
        return isUgc() ? "1005" : "1001";
    }

    public boolean isUgc() {
        return "10".equals(contentType);
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    // ---- names the detail pages log through; each one is the report above that does the job ----

    /**
     * Starts the page log for the shown content: the content id and its item type go into the
     * page info, so call it once the protocol (and with it the reqId) is set.
     */
    public void logDetailShow(String contId, String itemType) {
        startPage(contId, itemType);
    }

    /**
     * Returns an empty string until startPage has built pageInfo.
     */
    public String getPvId() {
        return pageInfo == null ? "" : pageInfo.getPv_id();
    }

    public String getPageId() {
        return pageInfo == null ? "" : pageInfo.getPage_id();
    }

    /**
     * Remembers the page a sub page (download, album) was opened towards.
     */
    public void setRefPageId(String refPageId) {
        this.refPageId = refPageId;
    }

    public String getRefPageId() {
        return refPageId;
    }

    /**
     * The area the shown content sits in: "1005" on UGC pages, "1001" otherwise.
     */
    public String getBlockId() {
        return getAreaCode();
    }

    /**
     * Returns the same value as getRefPageId.
     */
    public String getRefer() {
        return refPageId;
    }

    public boolean isUgcPage() {
        return isUgc();
    }

    /**
     * Reorders count and position into reportCheckDetail's (position, count) parameters; areaId
     * becomes the scene code.
     */
    public void logContentClick(String contId, String areaId, int count, int position) {
        reportCheckDetail(contId, areaId, position, count);
    }

    /**
     * The lists map in order to the big card, recommend and related UGC groups, so relateConts
     * take the page area code and the other two "1001".
     */
    public void logExposure(List<VerRecyclerItemBean> relateConts, List<VerRecyclerItemBean> albumConts,
                            List<VerRecyclerItemBean> hotConts, ExpItemsInfo expItemsInfo) {
        reportExposure(relateConts, albumConts, hotConts, expItemsInfo);
    }

    public void logTagClick(TagInfo tagInfo) {
        reportTagClick(tagInfo);
    }

    /**
     * A follow that first needs a login is logged as its own event with the given codes.
     */
    public void logFollowLogin(String userId, String areaId, String actionType, String areaCode,
                               ItemPositionInfo itemPositionInfo, Extrainfo extrainfo) {
        reportEvent(userId, areaId, actionType, areaCode, itemPositionInfo, extrainfo);
    }

    public void logFollow(boolean followed) {
        reportSubscribeClick(followed);
    }

    /**
     * areaId is passed on as the scene code.
     */
    public void logRelateFollow(boolean followed, String userId, String areaId) {
        reportSubscribe(followed, userId, areaId);
    }

    public void logUserClick(UserInfo userInfo) {
        reportUserHotCheck(userInfo);
    }

    /**
     * Without an event code the scene follows the page type; with one, the caller's code is used
     * and the action comes from getListCheckType.
     */
    public void logUserClick(UserInfo userInfo, String eventCode) {
        reportUserCheck(userInfo, eventCode);
    }

    public void logReplyUserClick(UserInfo userInfo) {
        reportUserListCheckTo(userInfo);
    }

    /**
     * The user id is logged in the content slot under scene 200002.
     */
    public void logAuthorClick(String userId) {
        reportCheckList(userId);
    }

    /**
     * Logs the shown content's author rather than a passed user.
     */
    public void logLogoClick() {
        reportUserListCheck();
    }

    public void logLike() {
        reportLikeClick();
    }

    public void logCollect() {
        reportCollectClick();
    }

    public void logCommentAction(String contentId, CommentInfo commentInfo, String actionType) {
        reportCommentAction(contentId, commentInfo, actionType);
    }

    public void logReplyAction(String contentId, CommentInfo commentInfo, String actionType) {
        reportCommentActionTo(contentId, commentInfo, actionType);
    }

    public void logCommentSend(String commentId, String stateCode) {
        reportCommentPost(commentId, stateCode);
    }

    public void logReplySend(String contentId, CommentInfo commentInfo) {
        reportCommentReply(contentId, commentInfo);
    }

    public void logCommentDelete(String contentId, CommentInfo commentInfo) {
        reportCommentDelete(contentId, commentInfo);
    }

}
