/*
 * String codes for object types. Because they are Strings they are compared with equals rather
 * than ==, and their values, not their order in the class, are what count.
 */
package com.mobile.videonews.li.video.bean;

public class Otype {

    /**
     * 栏目
     */
    public static final String NODE = "0";
    /**
     *  普通新闻
     */
    public static final String CONT = "1";
    /**
     *  UGC新闻
     */
    public static final String UGC_CONT = "8";
    /**
     *  用户
     */
    public static final String USER = "9";
    /**
     *  帖子
     */
    public static final String POST = "5";
    /**
     *  评论
     */
    public static final String COMMENT = "6";
    /**
     *  UGC 活动
     */
    public static final String UGC_ACTIVITY = "11";
    /**
     *  本地更换频道id，不在接口请求数据范围内
     */
    public static final String LOCAL_CONT = "1001";
    /**
     *  本地更换频道标题
     */
    public static final String LOCAL_TITLE = "1002";
}
