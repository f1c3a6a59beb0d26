/*
 * Holds the page-code and area-code strings that are passed around when building log PageInfo and
 * AreaInfo, plus one helper that appends the channel code to the local channel page code. Every
 * field is a public static String that is not final, so any code can reassign it, and every later
 * reader then sees the new value. Many names share one value; for example, HOME_PAGE and PAGE_HOME
 * are both "100", and pageCode306, pageCodeA, PAGE_MY_VIDEO_NEWS and ACTIVITY_VIDEO_PAGE are all
 * "306". Because of this, a code read back from a log cannot tell which name produced it.
 */
package com.mobile.videonews.li.video.stat;

import com.mobile.videonews.li.video.app.MelsaNorApplication;

public class ReportCodes {
    /**
     * Each pageCodeNNN field holds its own three digits as a string.
     * ActionLogHelper.reportThirdMessage reads pageCode500.
     */
    public static String pageCode306 = "306";
    public static String pageCode307 = "307";
    public static String pageCode109 = "109";
    public static String pageCode301 = "301";
    public static String pageCode313 = "313";
    public static String pageCode209 = "209";
    public static String pageCode210 = "210";
    public static String pageCode207 = "207";
    public static String pageCode206 = "206";
    public static String pageCode400 = "400";
    public static String pageCode202 = "202";
    public static String pageCode203 = "203";
    public static String pageCode205 = "205";
    public static String pageCode304 = "304";
    public static String pageCode312 = "312";
    public static String pageCode110 = "110";
    public static String pageCode111 = "111";
    public static String pageCode112 = "112";
    public static String pageCode500 = "500";
    public static String pageCode116 = "116";

    public static String pageCode100 = "100";
    public static String pageCode101 = "101";
    public static String pageCode102 = "102";
    public static String pageCode104 = "104";
    public static String pageCode105 = "105";
    public static String pageCode300 = "300";
    public static String pageCode113 = "113";
    public static String pageCode114 = "114";  // + channelCode
    public static String pageCode309 = "309";
    public static String pageCode305 = "305";
    public static String pageCode302 = "302";
    public static String pageCode303 = "303";
    public static String pageCode310 = "310";
    public static String pageCode311 = "311";
    public static String pageCode200 = "200";
    public static String pageCode201 = "201";
    public static String pageCode212 = "212";
    public static String pageCode214 = "214";
    public static String pageCode215 = "215";
    public static String pageCode117 = "117";
    
    public static String pageCode108 = "108";
    public static String pageCode204 = "204";
    public static String pageCode106 = "106";
    public static String pageCode107 = "107";
    public static String pageCode211 = "211";
    public static String pageCode213 = "213";

    // Named page codes. Each names a page whose stat codes (StatCode.CODE_<page><area>) start with
    // the same three digits; pages without stat codes of their own take an unused number.
    public static String HOME_PAGE = "100";
    /**
     * Several values in this group repeat values in the pageCodeNNN group above. For example,
     * PAGE_UGC_DETAIL equals pageCode212 and PAGE_PAIKE equals pageCode104, so the two groups must
     * be changed together.
     */
    public static String PAGE_HOME = "100";
    public static String PAGE_CLASSIFY_LIST = "101";
    public static String PAGE_MAIN_CHANNEL = "102";
    public static String PAGE_PAIKE = "104";
    public static String PAGE_CODE = "104";
    public static String codeD = "104";
    public static String PERSONAL_HOME_PAGE = "106";
    public static String PAGE_PERSONAL_HOME = "106";
    public static String PAGE_TAG = "107";
    public static String TAG_PAGE = "107";
    public static String PAGE_SEARCH = "108";
    public static String SEARCH_ENTRY = "108";
    public static String pageCodeC = "109";
    public static String PAGE_RANK_LIST = "109";
    public static String PAGE_PAIKE_ACTIVITY = "110";
    public static String pageCodePaikeActivity = "110";
    public static String pageCodeP = "110";
    public static String pageCodeQ = "111";
    public static String PAGE_PAIKE_RANK = "112";
    public static String PAIKE_RANK = "112";
    public static String PAGE_LIVE_CONT = "113";
    public static String PAGE_LOCAL_CHANNEL = "114";
    public static String codeS = "115";
    public static String pageCodeT = "116";
    public static String PAGE_FULL_DAY = "117";
    public static String PAGE_ACTIVITY_SEARCH = "118";
    public static String PAGE_BIG_INTEREST = "119";
    public static String PAGE_UGC_DETAIL = "212";
    public static String PAGE_LIVE = "201";
    public static String DETAIL_PAGE = "201";
    public static String codeO = "202";
    public static String PAGE_NEWS_DETAIL = "203";
    public static String PAGE_POST_DETAIL = "204";
    public static String pageCodeM = "205";
    public static String pageCodeH = "207";
    public static String PAGE_ABOUT = "210";
    public static String PAGE_REGISTER = "211";
    public static String codeZ = "213";
    public static String SUBSCRIBE_MANAGE = "216";
    public static String codeF = "300";
    public static String pageCodeD = "301";
    public static String PAGE_COLLECT = "302";
    public static String PAGE_SUBSCRIBE_USERS = "303";
    public static String pageCodeN = "304";
    public static String PAGE_HISTORY = "305";
    public static String pageCodeA = "306";
    public static String PAGE_MY_VIDEO_NEWS = "306";
    public static String ACTIVITY_VIDEO_PAGE = "306";
    public static String pageCodeB = "307";
    public static String PAGE_MESSAGE = "309";
    public static String codeI = "309";
    public static String PAGE_HELP_FEEDBACK = "310";
    public static String PAGE_MINE_LIST = "311";
    public static String PAGE_DOWNLOAD = "312";
    public static String pageCodeE = "313";
    public static String pageCodeJ = "400";
    /**
     * These four names hold codes in the 400 range: 402, 403, 404 and 405. Of these, only "400"
     * also appears among the pageCodeNNN fields.
     */
    public static String AGREEMENT_TIPS_PAGE = "402";
    public static String PAGE_NET_FLOW_DIALOG = "403";
    public static String RED_AWARD_PAGE_ID = "404";
    public static String pageCodeUserFollow = "405";

    // Areas of the main tab bar, logged against the top page; the ad overlay's areas belong to
    // StatCode.PAGE_AD; the local-channel dialog's to the local channel page.
    public static String AREA_TAB_HOME = "100027";
    /**
     * Each six-digit area code is a page code followed by a three-digit suffix. For example,
     * AREA_LOCAL_YES "114002" is "114" plus "002", and AREA_AD_CLOSE "401002" is "401" plus "002".
     */
    public static String AREA_TAB_CHANNEL = "100028";
    public static String AREA_TAB_PAIKE = "100051";
    public static String AREA_TAB_SUBSCRIBE = "100052";
    public static String AREA_TAB_MY = "100053";
    public static String AREA_CAMERA = "100054";
    public static String AREA_AD_CLICK = "401001";
    public static String AREA_AD_CLOSE = "401002";
    public static String AREA_LOCAL_YES = "114002";
    public static String AREA_LOCAL_NO = "114003";

    /**
     * Reads pageCode114 at call time and appends the app channel code only when isLocalChannel is
     * true. For example, channel code "7" gives "1147", and otherwise the result is "114". The two
     * parts are joined with no separator, and a reassigned pageCode114 changes the result.
     */
    public static String getPageCodeWithChannel() {
        String code = pageCode114;
        if (MelsaNorApplication.getInstance().isLocalChannel()) {
            code += MelsaNorApplication.getInstance().getChannelCode();
        }
        return code;
    }
}
