/*
 * Builds analytics log records for page views, exposures, user actions, app exit, network state,
 * downloads, video plays and errors, and hands each one to MobileLog. Most builders fill a log
 * bean from a PageInfo plus an optional AreaInfo, ItemInfo and DetailUserActionInfo, then pass it
 * to toLogString, which stamps the logged-in user id before MobileLog.recordLog and returns that
 * call's string. The many buildActionLog and buildClickLog overloads chain down to the four-part
 * buildActionLog(page, area, item, detail), using null for each part left out; the click paths fix
 * act_type to "click". Errors go through MobileLog.recordError instead, and uploading is a
 * separate call in flushLogs.
 */
package com.mobile.videonews.li.video.stat;

import android.text.TextUtils;

import com.mobile.li.mobilelog.MobileLog;
import com.mobile.li.mobilelog.bean.AppActionDownLoadVideoLog;
import com.mobile.li.mobilelog.bean.AppActionNetworkLog;
import com.mobile.li.mobilelog.bean.AppActionVideoLog;
import com.mobile.li.mobilelog.bean.BaseLog;
import com.mobile.li.mobilelog.bean.ErrorLog;
import com.mobile.li.mobilelog.bean.ExpLog;
import com.mobile.li.mobilelog.bean.PVLog;
import com.mobile.li.mobilelog.bean.UserActionLog;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.appActionInfo.DownloadVideoActionInfo;
import com.mobile.li.mobilelog.bean.info.appActionInfo.NetworkMonitorActionInfo;
import com.mobile.li.mobilelog.bean.info.appActionInfo.VideoMintorActionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.DetailUserActionInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.li.mobilelog.util.DeviceUtil;
import com.mobile.videonews.li.sdk.net.protocol.ExpAreaInfo;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.CategoryManager;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.List;

public class ActionLogHelper {
    /**
     * Starts one MobileLog experiment per entry, passing that entry's area id and experiment info;
     * a null list returns without doing anything.
     */
    public static void reportExposure(List<ExpAreaInfo> expAreaInfos) {
        if (expAreaInfos == null) {
            return;
        }
        for (ExpAreaInfo e : expAreaInfos) {
            MobileLog.startExperiment(e.getArea_id(), e.getExpInfo());
        }
    }

    /**
     * Sets user_id only when someone is logged in; for a guest the log's user_id is left as it
     * was, so a value the caller set beforehand is kept.
     */
    public static void fillUserId(BaseLog log) {
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
            log.setUser_id(MelsaNorApplication.getInstance().getLoginUserId());
        }
    }

    /**
     * Recording happens in the builders and uploading happens here, as two separate calls.
     */
    public static void flushLogs() {
        MobileLog.upload();
    }

    /**
     * Every builder except buildErrorLog ends here. It changes the passed log by adding the user
     * id, then returns whatever MobileLog.recordLog yields for it.
     */
    public static String toLogString(BaseLog log) {
        fillUserId(log);
        return MobileLog.recordLog(log);
    }

    /**
     * This overload passes its values straight to PageInfo with no encoding, unlike the
     * four-argument overload, which also adds encodeArea(pageCode).
     */
    public static PageInfo newPageInfo(String from, String pageCode, String channelCode) {
        return new PageInfo(from, pageCode, channelCode);
    }

    public static String encodeArea(String area) {
        return DeviceUtil.generateIdWithTag(area);
    }
    
    /**
     * Uses area when it is neither null nor empty, and defaultArea otherwise. Either value goes
     * through generateIdWithPrefix, a different DeviceUtil call from the one in encodeArea. For
     * example, ("", "c1") encodes "c1".
     */
    public static String encodeOrDefault(String area,String defaultArea){
        return (!TextUtils.isEmpty(area)) ? DeviceUtil.generateIdWithPrefix(area) : DeviceUtil.generateIdWithPrefix(defaultArea);
    }

    /**
     * Routes to the four-argument overload with an empty channel and empty context items, so this
     * PageInfo carries the encoded page id, which the three-argument overload does not.
     */
    public static PageInfo newPageInfo(String from, String pageCode) {
        return newPageInfo(from, pageCode, "", "");
    }

    /**
     * The PageInfo receives, in this order: from, the encoded pageCode, the raw pageCode,
     * channelCode and context_items.
     */
    public static PageInfo newPageInfo(String from, String pageCode, String channelCode, String context_items) {
        return new PageInfo(from, encodeArea(pageCode), pageCode, channelCode, context_items);
    }

    /**
     * Records act_type "down_scroll" with semantic "refresh", no extra info, and no area or item.
     */
    public static String buildPullDownLog(PageInfo page) {
        DetailUserActionInfo userInfo = new DetailUserActionInfo();
        userInfo.setAct_type("down_scroll");
        userInfo.setAct_semantic("refresh");
        userInfo.setExtrainfo(null);
        return buildActionLog(page, userInfo);
    }

    /**
     * The same as buildPullDownLog except that act_type is "up_scroll".
     */
    public static String buildPullUpLog(PageInfo page) {
        DetailUserActionInfo userInfo = new DetailUserActionInfo();
        userInfo.setAct_type("up_scroll");
        userInfo.setAct_semantic("refresh");
        userInfo.setExtrainfo(null);
        return buildActionLog(page, userInfo);
    }

    /**
     * Stores the page id as StatCode's current page type before logging, so later code that reads
     * StatCode sees this page. A null page skips that step but still records a PVLog with null
     * page info.
     */
    public static String buildPageViewLog(PageInfo page) {

        if (page != null) {
            StatCode.setCurrentPageType(page.getPage_id());
        }
        PVLog log = new PVLog();
        log.setPageInfo(page);
        return toLogString(log);
    }

    public static String buildExposureLog(PageInfo page, List<ExpItemsInfo> expItemsInfoList) {
        ExpLog log = new ExpLog();
        log.setPageInfo(page);
        log.setExpItemsInfo(expItemsInfoList);
        return toLogString(log);
    }

    /**
     * Every buildActionLog overload ends in the four-part version below; this one leaves both area
     * and item null.
     */
    public static String buildActionLog(PageInfo page, DetailUserActionInfo detail_user_action) {
        return buildActionLog(page, null, null, detail_user_action);
    }

    public static String buildActionLog(PageInfo page, AreaInfo area, DetailUserActionInfo detail_user_action) {
        return buildActionLog(page, area, null, detail_user_action);
    }

    /**
     * Wraps the three action fields into a new DetailUserActionInfo and leaves the item null.
     */
    public static String buildActionLog(PageInfo page, AreaInfo area, String act_type, String act_semantic, Extrainfo extra_info) {
        DetailUserActionInfo userInfo = new DetailUserActionInfo();
        userInfo.setAct_type(act_type);
        userInfo.setAct_semantic(act_semantic);
        userInfo.setExtrainfo(extra_info);
        return buildActionLog(page, area, null, userInfo);
    }

    public static String buildActionLog(PageInfo page, AreaInfo area, String act_type, String act_semantic) {
        return buildActionLog(page, area, act_type, act_semantic, null);
    }

    /**
     * Every action and click path reaches this method. Each part may be null and is set on the
     * UserActionLog exactly as given.
     */
    public static String buildActionLog(PageInfo page, AreaInfo area, ItemInfo item, DetailUserActionInfo detail_user_action) {
        UserActionLog log = new UserActionLog();
        log.setPageInfo(page);
        log.setAreaInfo(area);
        log.setItemInfo(item);
        log.setDetailUserActionInfo(detail_user_action);
        return toLogString(log);
    }

    /**
     * Like the five-argument overload above, but it keeps the item.
     */
    public static String buildActionLog(PageInfo page, AreaInfo area, ItemInfo item, String act_type, String act_semantic, Extrainfo extra_info) {
        DetailUserActionInfo userInfo = new DetailUserActionInfo();
        userInfo.setAct_type(act_type);
        userInfo.setAct_semantic(act_semantic);
        userInfo.setExtrainfo(extra_info);
        return buildActionLog(page, area, item, userInfo);
    }

    public static String buildActionLog(PageInfo page, AreaInfo area, ItemInfo item, String act_type, String act_semantic) {
        return buildActionLog(page, area, item, act_type, act_semantic, null);
    }

    public static String buildClickLog(PageInfo page, AreaInfo area, ItemInfo item) {
        return buildClickLog(page, null, area, item);
    }

    public static String buildClickLog(PageInfo page, String act_semantic, AreaInfo area, ItemInfo item) {
        return buildClickLog(page, act_semantic, area, item, null);
    }

    /**
     * Every click helper ends here with act_type fixed to "click". The shorter overloads pass null
     * for act_semantic and extra_info.
     */
    public static String buildClickLog(PageInfo page, String act_semantic, AreaInfo area, ItemInfo item, Extrainfo extra_info) {
        return buildActionLog(page, area, item, "click", act_semantic, extra_info);
    }


    // The same page-view and click logs under the names the screens use.
    public static PageInfo createPageInfo(String from, String pageCode) {
        return newPageInfo(from, pageCode);
    }

    public static String reportPageShow(PageInfo page) {
        return buildPageViewLog(page);
    }

    public static String reportClick(PageInfo page, AreaInfo area, ItemInfo item) {
        return buildClickLog(page, area, item);
    }

    public static String reportAction(PageInfo page, String act_semantic, AreaInfo area, ItemInfo item) {
        return buildClickLog(page, act_semantic, area, item);
    }

    /**
     * Despite the name, this records act_type "click", exactly as buildClickLog does.
     */
    public static String logAction(PageInfo page, AreaInfo area, ItemInfo item) {
        return buildClickLog(page, area, item);
    }

    public static String logAction(PageInfo page, String act_semantic, AreaInfo area, ItemInfo item) {
        return buildClickLog(page, act_semantic, area, item);
    }

    public static String logAction(PageInfo page, String act_semantic, AreaInfo area, ItemInfo item, Extrainfo extra_info) {
        return buildClickLog(page, act_semantic, area, item, extra_info);
    }

    public static String logClick(PageInfo page, AreaInfo area, ItemInfo item) {
        return buildClickLog(page, area, item);
    }

    public static String logClick(PageInfo page, String act_semantic, AreaInfo area, ItemInfo item) {
        return buildClickLog(page, act_semantic, area, item);
    }

    /**
     * Also a click record; no other act_type is used.
     */
    public static String logEvent(PageInfo page, String act_semantic, AreaInfo area, ItemInfo item) {
        return buildClickLog(page, act_semantic, area, item);
    }

    public static String logAreaAction(PageInfo page, AreaInfo area, ItemInfo item) {
        return buildClickLog(page, area, item);
    }

    public static String buildAreaClickLog(PageInfo page, String act_semantic, AreaInfo area, ItemInfo item) {
        return buildClickLog(page, act_semantic, area, item);
    }

    public static String logAreaClick(PageInfo page, String act_semantic, AreaInfo area, ItemInfo item, Extrainfo extra_info) {
        return buildClickLog(page, act_semantic, area, item, extra_info);
    }

    public static String logUserClick(PageInfo page, String act_semantic, AreaInfo area, ItemInfo item, Extrainfo extra_info) {
        return buildClickLog(page, act_semantic, area, item, extra_info);
    }

    public static String buildClickLogWithExtra(PageInfo page, String act_semantic, AreaInfo area, ItemInfo item, Extrainfo extra_info) {
        return buildClickLog(page, act_semantic, area, item, extra_info);
    }

    /** A debug line for the developer log only; nothing is recorded or uploaded. */
    public static void logDebug(String message) {
        android.util.Log.d("ActionLogHelper", String.valueOf(message));
    }

    /**
     * The extra info carries the url only when url is non-empty. act_semantic must not be null
     * because equals is called on it. The resulting UserActionLog has no page, area or item.
     */
    public static String buildAppOutLog(String act_semantic, String url) {
        Extrainfo extra_info = null;
        if (!TextUtils.isEmpty(url)) {
            extra_info = new Extrainfo();
            extra_info.setUrl(url);
        }
        // Only "app_out" adds a settings snapshot. It creates the Extrainfo if no url made one,
        // and writes the snapshot into settingstatus as comma-separated key:value pairs.
        if (act_semantic.equals("app_out")) {
            if (extra_info == null) {
                extra_info = new Extrainfo();
            }
            // The pairs are built in a fixed order. For example, with next-video auto-play on,
            // push off and detail auto-play on, the string starts "wifi_autop:1,push:0,autop:1,".
            String ws = "";
            if (AppSettings.getInstance().isAutoPlayOnNext()) {
                ws += "wifi_autop:1,";
            } else {
                ws += "wifi_autop:0,";
            }
            if (AppSettings.getInstance().isCanPush()) {
                ws += "push:1,";
            } else {
                ws += "push:0,";
            }
            if (AppSettings.getInstance().isAutoPlayInDetail()) {
                ws += "autop:1,";
            } else {
                ws += "autop:0,";
            }
            // A video bit of 0 maps to fhd, 1 to hd and 2 to sd; any other value, including a
            // negative one, falls through to ld.
            if (AppSettings.getInstance().getCurrentVideoBit() == 0) {
                ws += "vs:fhd,";
            } else if (AppSettings.getInstance().getCurrentVideoBit() == 1) {
                ws += "vs:hd,";
            } else if (AppSettings.getInstance().getCurrentVideoBit() == 2) {
                ws += "vs:sd,";
            } else {
                ws += "vs:ld,";
            }
            if (AppSettings.getInstance().isMobileTrafficTip()) {
                ws += "dtr:1,";

            } else {
                ws += "dtr:0,";
            }

            if (AppSettings.getInstance().isAllowDownUploadMobileTraffic()) {
                ws += "adown:1,";
            } else {
                ws += "adown:0,";
            }

            // A disk cache path of 0 gives "dpath:self"; any other value gives "dpath:sdcard".
            if (AppSettings.getInstance().getDiskCachePath() == 0) {
                ws += "dpath:self,";
            } else {
                ws += "dpath:sdcard,";
            }
            if (AppSettings.getInstance().isFreeFlowOpen()) {
                ws += "freev:1,";
            } else {
                ws += "freev:0,";
            }
            if (AppSettings.getInstance().isOperaNetOpen()) {
                ws += "waan_autop:1,";
            } else {
                ws += "waan_autop:0,";
            }

            if (CommonUtils.isHomeTypeZero()) {
                ws += "first_page:hot_list,";
            } else {
                ws += "first_page:recommend_list,";
            }

            // The sort order string from CategoryManager is inserted exactly as returned.
            ws += "catidlist:"+ CategoryManager.getInstance().getSortOrderString()+",";

            // When a local channel exists and its code is exactly "0", both local_channel and
            // life_circle are written as 0. Otherwise local_channel gets the app channel code only
            // if isLocalChannel is true, and life_circle gets it only if isDefaultFlag is true;
            // each is left empty when its check fails. For example, local channel true, code "12"
            // and default flag false give "local_channel:12,life_circle:". Unlike the earlier
            // pairs, the last pair has no trailing comma.
            if (MelsaNorApplication.getInstance().getLocalChannel() != null && !TextUtils.isEmpty(MelsaNorApplication.getInstance().getLocalChannel().getChannelCode()) && MelsaNorApplication.getInstance().getLocalChannel().getChannelCode().equals("0")) {
                ws += "local_channel:"+0+",";
                ws += "life_circle:"+0;
            } else {
                if (MelsaNorApplication.getInstance().isLocalChannel()) {
                    ws += "local_channel:"+ MelsaNorApplication.getInstance().getChannelCode()+",";
                } else {
                    ws += "local_channel:,";
                }
                if (MelsaNorApplication.getInstance().isDefaultFlag()) {
                    ws += "life_circle:"+ MelsaNorApplication.getInstance().getChannelCode();
                } else {
                    ws += "life_circle:";
                }
            }

            extra_info.setSettingstatus(ws);

        }

        // act_type is "click" whatever the semantic is.
        DetailUserActionInfo detailUserActionInfo = new DetailUserActionInfo();
        detailUserActionInfo.setAct_type("click");
        detailUserActionInfo.setAct_semantic(act_semantic);
        detailUserActionInfo.setExtrainfo(extra_info);
        UserActionLog log = new UserActionLog();
        log.setDetailUserActionInfo(detailUserActionInfo);
        return toLogString(log);
    }

    /**
     * The four strings go to the NetworkMonitorActionInfo constructor in the same order they
     * arrive.
     */
    public static String buildNetworkLog(String isConnAva, String netSource, String ip, String UIP) {
        AppActionNetworkLog log = new AppActionNetworkLog();
        NetworkMonitorActionInfo networkInfo = new NetworkMonitorActionInfo(isConnAva, netSource, ip, UIP);
        log.setNetworkMonitorActionInfo(networkInfo);
        return toLogString(log);
    }

    /**
     * The record is still made through toLogString, but its returned string is dropped.
     */
    public static void reportDownloadVideo(boolean is_sucss, String video_id, String video_name, String video_time, String url, String size, String path, String err_code) {
        AppActionDownLoadVideoLog log = new AppActionDownLoadVideoLog();
        DownloadVideoActionInfo info = new DownloadVideoActionInfo(is_sucss, video_id, video_name, video_time, url, size, path, err_code);
        log.setmDownloadVideoActionInfo(info);
        toLogString(log);
    }

    /**
     * Null data returns without logging. The area id becomes the second AreaInfo argument, with an
     * empty first argument.
     */
    public static void reportThirdMessage(String area_id, ThirdMessageBean data) {
        if (data == null)
            return;
        String area_name = area_id;
        String pagecode = ReportCodes.pageCode500;
        AreaInfo areaInfo = new AreaInfo("", area_name);
        ItemInfo itemInfo = new ItemInfo();
        String type = "";
        // fwType "1" to "4" all give check_detail with item type 1001. "5" gives check_list/1002,
        // "6" check_new_list/2002, "7" check_list/2001, "8" check_new_list/1003 and "9"
        // check_new_list/2003. Any other or null fwType leaves type "" and an item with no id or
        // type, and the click is still logged.
        if ("1".equals(data.getFwType())) {
            type = "check_detail";
            itemInfo.setItem_id(data.getId());
            itemInfo.setItem_type_id("1001");
        } else if ("2".equals(data.getFwType())) {
            type = "check_detail";
            itemInfo.setItem_id(data.getId());
            itemInfo.setItem_type_id("1001");
        } else if ("3".equals(data.getFwType())) {
            type = "check_detail";
            itemInfo.setItem_id(data.getId());
            itemInfo.setItem_type_id("1001");
        } else if ("4".equals(data.getFwType())) {
            type = "check_detail";
            itemInfo.setItem_id(data.getId());
            itemInfo.setItem_type_id("1001");
        } else if ("5".equals(data.getFwType())) {
            type = "check_list";
            itemInfo.setItem_id(data.getId());
            itemInfo.setItem_type_id("1002");
        } else if ("6".equals(data.getFwType())) {
            type = "check_new_list";
            itemInfo.setItem_id(data.getId());
            itemInfo.setItem_type_id("2002");
        } else if ("7".equals(data.getFwType())) {
            type = "check_list";
            itemInfo.setItem_id(data.getId());
            itemInfo.setItem_type_id("2001");
        } else if ("8".equals(data.getFwType())) {
            type = "check_new_list";
            itemInfo.setItem_id(data.getId());
            itemInfo.setItem_type_id("1003");
        } else if ("9".equals(data.getFwType())) {
            type = "check_new_list";
            itemInfo.setItem_id(data.getId());
            itemInfo.setItem_type_id("2003");
        }
        // The two-argument newPageInfo is used, so the page id is encodeArea of pageCode500 as
        // read at call time. The click string returned is dropped.
        PageInfo newPageInfo = newPageInfo("", pagecode);
        buildClickLog(newPageInfo, type, areaInfo, itemInfo, null);
    }

    /**
     * The constructor takes detail_location before performance_name, which is the reverse of this
     * method's parameter order. The page is always set, even when it is null.
     */
    public static String buildVideoLog(PageInfo page, AreaInfo area, String video_id, String video_name, String video_time, String cont_id, String cont_name, String performance_name, String detail_location) {
        AppActionVideoLog log = new AppActionVideoLog();
        VideoMintorActionInfo info = new VideoMintorActionInfo(video_id, video_name, video_time, cont_id, cont_name, detail_location, performance_name);
        if (area != null && !TextUtils.isEmpty(area.getArea_id())) {
            // the area is only attached when it carries an id
            log.setAreaInfo(area);
        }
        log.setPageInfo(page);
        log.setVideoMintorActionInfo(info);
        return toLogString(log);
    }

    public static String logException(String error) {
        return buildErrorLog(error);
    }

    /**
     * A null or empty error returns "" and records nothing. The user id is set directly, as "" for
     * a guest, and the log goes through MobileLog.recordError, not toLogString.
     */
    public static String buildErrorLog(String error) {
        if (TextUtils.isEmpty(error))
            return "";
        String userId = "";
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
            userId = MelsaNorApplication.getInstance().getLoginUserId();
        }
        ErrorLog log = new ErrorLog();
        log.setErrorMessage(error);
        log.setUserId(userId);
        return MobileLog.recordError(log);
    }

    /**
     * Returns the same value as getListCheckType; getUserExtra below does the same.
     */
    public static String getUserType(UserInfo info) {
        return getListCheckType(info);
    }

    public static String getUserExtra(UserInfo info) {
        return getListCheckType(info);
    }

    /** The encoded source page of a play: from the video's name, else from the content id. */
    public static String getSourcePage(String name, String contId) {
        return encodeOrDefault(name, contId);
    }

    public static String logPlay(PageInfo page, AreaInfo area, String video_id, String video_name, String video_time, String cont_id, String cont_name, String performance_name, String detail_location) {
        return buildVideoLog(page, area, video_id, video_name, video_time, cont_id, cont_name, performance_name, detail_location);
    }

    /**
     * Returns "check_videolist" only when the level is exactly "2". A null info or any other level
     * gives "check_timeline".
     */
    public static String getListCheckType(UserInfo info) {
        if (info != null) {
            if ("2".equals(info.getLevel())) {
                return "check_videolist";
            }
        }
        return "check_timeline";
    }
}
