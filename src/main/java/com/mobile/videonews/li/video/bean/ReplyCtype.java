/*
 * String codes for comment kinds and for replies to them. Comment kinds use "1" to "6", and each
 * reply code is its comment code plus 20, so COMMENT_ACT_VIDEO "3" pairs with
 * REPLY_COMMENT_ACT_VIDEO "23".
 */
package com.mobile.videonews.li.video.bean;

/***
 * 对用comment的举报
 * 举报类型	        cType
 * 评论留言	        1
 * 活动评论留言   2
 * 视频评论留言   3
 *
 * */
public class ReplyCtype {

    /****评论留言************************/
    public static String COMMENT_CONT = "1";
    public static String COMMENT_ACT = "2";
    public static String COMMENT_ACT_VIDEO = "3";
    public static String COMMENT_TOPIC = "4";
    public static String COMMENT_LOCAL_CHANNEL_VIDEO = "5";          //同城频道新闻
    public static String COMMENT_NEWS = "6";
    /****回复留言************************/
    public static String REPLY_COMMENT_CONT = "21";          //视频
    /**
     * Codes 21 to 26 follow the same order as the comment codes 1 to 6 above.
     */
    public static String REPLY_COMMENT_ACT = "22";          //活动
    public static String REPLY_COMMENT_ACT_VIDEO = "23";          //视频留言
    public static String REPLY_COMMENT_TOPIC = "24";      //话题
    public static String REPLY_COMMENT_LOCAL_CHANNEL_VIDEO = "25"; //同城频道
    public static String REPLY_COMMENT_NEWS = "26"; //资讯频道
}
