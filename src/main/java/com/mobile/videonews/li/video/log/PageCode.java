package com.mobile.videonews.li.video.log;

import com.mobile.videonews.li.video.stat.ReportCodes;

/**
 * Page codes of the detail screens, the same values as stat.ReportCodes.
 */
public class PageCode {
    public static final String VIDEO_DETAIL = "200";
    public static final String UGC_DETAIL = ReportCodes.PAGE_UGC_DETAIL;
}
