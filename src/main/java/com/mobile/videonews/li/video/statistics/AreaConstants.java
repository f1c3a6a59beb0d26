package com.mobile.videonews.li.video.statistics;

/**
 * Area codes of the older screens' logs: the page code followed by three digits, as in
 * ReportCodes' areas.
 */
public class AreaConstants {
    public static final String CLASSIFY_SEARCH = ExpPage.CLASSIFY_LIST_PAGE + "001";
    public static final String CLASSIFY_BACK = ExpPage.CLASSIFY_LIST_PAGE + "002";
    public static final String CLASSIFY_HOT = ExpPage.CLASSIFY_LIST_PAGE + "003";
    public static final String CLASSIFY_CONTENT = ExpPage.CLASSIFY_LIST_PAGE + "004";
    public static final String AREA_CATEGORY_LIST = ExpPage.CLASSIFY_TAB + "001";
    public static final String AREA_AUTHOR = ExpPage.AUTHOR_PAGE + "101";
    public static final String AREA_TAG_CONTENT = ExpPage.PAGE_TAG + "101";
    public static final String AREA_TAG_SHARE = ExpPage.PAGE_TAG + "102";
    public static final String GROUP_HEADER = ExpPage.GROUP + "001";
    public static final String COLUMN_TOP = ExpPage.COLUMN + "001";
    public static final String COLUMN_COMMUNITY = ExpPage.COLUMN + "002";
    public static final String COLUMN_DEFAULT_SORT_AREA = ExpPage.COLUMN + "003";
    public static final String COLUMN_OTHER_SORT_AREA = ExpPage.COLUMN + "004";
    public static final String AREA_TOPIC_REPLY = com.mobile.videonews.li.video.stat.ReportCodes.PAGE_POST_DETAIL + "001";
    public static final String MY_SPEECH_LIST = ExpPage.MY_SPEECH + "001";
    public static final String INTEREST_CONFIRM = ExpPage.INTEREST_PAGE + "001";
    public static final String AREA_RECORD = ExpPage.PAGE_UPLOAD + "002";
    public static final String AREA_PICK = ExpPage.PAGE_UPLOAD + "003";
}
