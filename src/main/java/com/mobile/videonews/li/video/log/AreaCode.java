package com.mobile.videonews.li.video.log;

/**
 * Area codes of the detail screens (video detail page 200, user-video detail page 212), in the
 * page-plus-area form of stat.StatCode.
 */
public class AreaCode {
    public static final String DETAIL_ALBUM = "200017";
    public static final String DETAIL_RELATE = "200018";
    public static final String DETAIL_HOT = "200019";
    public static final String DETAIL_AUTHOR = "200020";
    public static final String DETAIL_COLLECT = "200021";
    public static final String DETAIL_REPLY = "200022";
    public static final String DETAIL_COMMENT_INPUT = "200023";
    public static final String RELATE_USER = "200024";
    public static final String UGC_RELATE = "212010";
    public static final String UGC_AUTHOR = "212011";
    public static final String UGC_REPLY = "212012";
    public static final String UGC_COMMENT_INPUT = "212013";
}
