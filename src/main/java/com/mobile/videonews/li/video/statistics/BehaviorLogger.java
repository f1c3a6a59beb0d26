/*
 * Lets older screens log with a page given as three strings. Each method wraps (reqId, pvId,
 * pageCode) in a new PageInfo and returns what the matching ActionLogHelper builder returns. Many
 * names are aliases: logPageShow, the three-argument logEvent and logPageStart all go through
 * logPageView; the click forms reach buildClickLog with or without an action semantic and extra
 * info; logExposure goes through buildExpData. No state is kept, so the order of calls does not
 * matter here.
 */
package com.mobile.videonews.li.video.statistics;

import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.video.stat.ActionLogHelper;

import java.util.List;

/**
 * The older screens' behaviour log: they name a page by (request id, page-view id, page code)
 * where the current screens hand ActionLogHelper a PageInfo built from the same three values.
 */
public class BehaviorLogger {

    /**
     * Builds a separate PageInfo on every call; nothing is cached between calls.
     */
    public static PageInfo getPageInfo(String reqId, String pvId, String pageCode) {
        return new PageInfo(reqId, pvId, pageCode);
    }

    /**
     * A fresh page-view id for the page code, as ActionLogHelper gives a new PageInfo.
     */
    public static String getPageId(String pageCode) {
        // The value is whatever ActionLogHelper.encodeArea derives from the code; newPageId and
        // createPageKey return exactly this.
        return ActionLogHelper.encodeArea(pageCode);
    }

    public static String newPageId(String pageCode) {
        return getPageId(pageCode);
    }

    public static String logPageShow(String reqId, String pvId, String pageCode) {
        return logPageView(reqId, pvId, pageCode);
    }

    public static String logPageView(String reqId, String pvId, String pageCode) {
        return ActionLogHelper.buildPageViewLog(getPageInfo(reqId, pvId, pageCode));
    }

    /**
     * Clicks without an action semantic; the next overload passes one through unchanged.
     */
    public static String logClick(String reqId, String pvId, String pageCode, AreaInfo area, ItemInfo item) {
        return ActionLogHelper.buildClickLog(getPageInfo(reqId, pvId, pageCode), area, item);
    }

    public static String logClick(String reqId, String pvId, String pageCode, String actSemantic, AreaInfo area,
                                  ItemInfo item) {
        return ActionLogHelper.buildClickLog(getPageInfo(reqId, pvId, pageCode), actSemantic, area, item);
    }

    /** The page was shown. */
    public static String logEvent(String reqId, String pvId, String pageCode) {
        return logPageView(reqId, pvId, pageCode);
    }

    /**
     * Identical to the five-argument logClick, which it calls.
     */
    public static String logEvent(String reqId, String pvId, String pageCode, AreaInfo area, ItemInfo item) {
        return logClick(reqId, pvId, pageCode, area, item);
    }

    public static String logEvent(String reqId, String pvId, String pageCode, String actSemantic, AreaInfo area,
                                  ItemInfo item) {
        return ActionLogHelper.buildClickLog(getPageInfo(reqId, pvId, pageCode), actSemantic, area, item);
    }

    /**
     * Only this and logAction attach Extrainfo, and both build the same log from the same
     * arguments.
     */
    public static String logEvent(String reqId, String pvId, String pageCode, String actSemantic, AreaInfo area,
                                  ItemInfo item, Extrainfo extra) {
        return ActionLogHelper.buildClickLog(getPageInfo(reqId, pvId, pageCode), actSemantic, area, item, extra);
    }

    /**
     * Builds and records the exposure log of the items shown on the page.
     */
    public static String buildExpData(String reqId, String pvId, String pageCode, List<ExpItemsInfo> items) {
        return ActionLogHelper.buildExposureLog(getPageInfo(reqId, pvId, pageCode), items);
    }

    public static String createPageKey(String pageCode) {
        return getPageId(pageCode);
    }

    public static String logPageStart(String reqId, String pvId, String pageCode) {
        return logPageView(reqId, pvId, pageCode);
    }

    public static String logAction(String reqId, String pvId, String pageCode, String actSemantic, AreaInfo area,
                                   ItemInfo item, Extrainfo extra) {
        return ActionLogHelper.buildClickLog(getPageInfo(reqId, pvId, pageCode), actSemantic, area, item, extra);
    }

    /**
     * logAreaClick and logItemClick build the same log as the five-argument logClick and differ
     * only in name.
     */
    public static String logAreaClick(String reqId, String pvId, String pageCode, AreaInfo area, ItemInfo item) {
        return ActionLogHelper.buildClickLog(getPageInfo(reqId, pvId, pageCode), area, item);
    }

    /**
     * Same result as buildExpData, which it calls with the arguments unchanged.
     */
    public static String logExposure(String reqId, String pvId, String pageCode, List<ExpItemsInfo> items) {
        return buildExpData(reqId, pvId, pageCode, items);
    }

    public static String logItemClick(String reqId, String pvId, String pageCode, AreaInfo area, ItemInfo item) {
        return ActionLogHelper.buildClickLog(getPageInfo(reqId, pvId, pageCode), area, item);
    }
}
