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
    public static final String AREA_NO_FLOW_LIST = ExpPage.NO_FLOW_VIDEO + "001";
    public static final String AREA_NO_FLOW_VIDEO = ExpPage.NO_FLOW_VIDEO + "002";
    public static final String AREA_NO_FLOW_PLAYER = ExpPage.NO_FLOW_VIDEO + "003";
    /** The user home page (older screen) and its three tabs: all, videos, comments. */
    public static final String PERSONAL_HOMEPAGE = ExpPage.AUTHOR_PAGE;
    public static final String AREA_FIRST_TAB = ExpPage.AUTHOR_PAGE + "001";
    public static final String AREA_SECOND_TAB = ExpPage.AUTHOR_PAGE + "002";
    public static final String AREA_THIRD_TAB = ExpPage.AUTHOR_PAGE + "003";
    /** The detail player's area, over the home page or on its own (as the current detail logs it). */
    public static final String SPECIAL_AREA = com.mobile.videonews.li.video.stat.StatCode.HOME_DETAIL_PLAYER;
    public static final String DETAIL_AREA = com.mobile.videonews.li.video.stat.StatCode.DETAIL_PLAYER;
    public static final String AREA_PLAYER = DETAIL_AREA;
    /** The detail's share (the current detail's share area). */
    public static final String AREA_SHARE = com.mobile.videonews.li.video.stat.StatCode.DETAIL_SHARE;
    /** The detail's related and album lists (the current detail's areas). */
    public static final String AREA_RELATED = com.mobile.videonews.li.video.log.AreaCode.DETAIL_RELATE;
    public static final String AREA_ALBUM = com.mobile.videonews.li.video.log.AreaCode.DETAIL_ALBUM;
}
