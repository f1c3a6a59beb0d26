/*
 * Holds result codes for stat reports as final four-digit strings in 1xxx, 2xxx and 3xxx series.
 */
package com.mobile.videonews.li.video.stat;

/**
 * 统计结果编码
 */
public class ResultCode {

    public static final String CODE_1000 = "1000";
    public static final String CODE_1001 = "1001";
    public static final String CODE_1002 = "1002";
    public static final String CODE_1003 = "1003";
    /**
     * There is no 1004 constant between CODE_1003 and CODE_1005.
     */
    public static final String CODE_1005 = "1005";
    public static final String CODE_1006 = "1006";
    public static final String CODE_1007 = "1007";
    public static final String CODE_1008 = "1008";
    public static final String CODE_1009 = "1009";
    public static final String CODE_2001 = "2001";
    public static final String CODE_2002 = "2002";
    public static final String CODE_2003 = "2003";


    /**
     * The 3xxx codes are declared in descending order, which has no effect on their values.
     */
    public static final String CODE_3003 = "3003";
    public static final String CODE_3002 = "3002";
    public static final String CODE_3001 = "3001";
}
