package com.mobile.videonews.li.video.statistics;

import com.mobile.videonews.li.video.stat.ReportCodes;

/**
 * Page codes of the older screens' logs. A page the current screens also log keeps their code;
 * the others take unused numbers of the same series (1xx lists, 2xx details, 3xx mine).
 */
public class ExpPage {
    public static final String CLASSIFY_LIST_PAGE = ReportCodes.PAGE_CLASSIFY_LIST;
    public static final String CLASSIFY_TAB = "120";
    public static final String AUTHOR_PAGE = ReportCodes.PAGE_PERSONAL_HOME;
    public static final String PAGE_TAG = ReportCodes.PAGE_TAG;
    public static final String GROUP = "121";
    public static final String COLUMN = "122";
    public static final String INTEREST_PAGE = "314";
    public static final String COMMUNITY_PAGE = "315";
    public static final String MY_SPEECH = COMMUNITY_PAGE;
    /** The user-video upload list (the current upload screens' page code). */
    public static final String PAGE_UPLOAD = ReportCodes.pageCodeA;
    /** The no-flow (cached video) pager, the current no-flow list's page code. */
    public static final String NO_FLOW_VIDEO = ReportCodes.PAGE_DOWNLOAD;
    /** The detail opened over the home page (the current detail's home branch). */
    public static final String SPECIAL_PAGE = ReportCodes.PAGE_HOME;
    public static final String DETAIL_PAGE = ReportCodes.DETAIL_PAGE;
}
