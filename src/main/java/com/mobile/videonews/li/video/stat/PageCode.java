package com.mobile.videonews.li.video.stat;

/**
 * Page codes kept under the names the settings and follow screens use; see ReportCodes.
 */
public class PageCode {
    public static final String SETTING = "209";
    public static final String FOLLOW = "105";
}
