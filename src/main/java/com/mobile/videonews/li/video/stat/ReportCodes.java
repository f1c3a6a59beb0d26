package com.mobile.videonews.li.video.stat;

import com.mobile.videonews.li.video.app.MelsaNorApplication;

/**
 * Page codes are kept as strings so they can be concatenated and passed straight into PageInfo.
 * The fields are public and not final, so any caller can reassign them.
 */
public class ReportCodes {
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

    /**
     * When the app is on a local channel, its channel code is appended with no separator, so "114"
     * with channel "12" becomes "11412". Otherwise the plain "114" is returned.
     */
    public static String getPageCodeWithChannel() {
        String code = pageCode114;
        if (MelsaNorApplication.getInstance2().isLocalChannel()) {
            code += MelsaNorApplication.getInstance2().getChannelCode();
        }
        return code;
    }
}
