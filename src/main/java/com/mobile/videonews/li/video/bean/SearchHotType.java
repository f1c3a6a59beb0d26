/*
 * String codes for comment and reply kinds. The code "0" marks a default, "1" to "6" mark comment
 * kinds, and reply kinds run from "7" upward. The reply values are not the ones ReplyCtype uses
 * for the same names: REPLY_COMMENT_CONT is "7" here but "21" there, so a code from one class must
 * not be read with the other.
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
public class SearchHotType {

    /****评论留言************************/
    public static String COMMENT_CONT = "1";          //视频短片评论
    public static String COMMENT_ACT = "2";          //活动评论留言
    public static String COMMENT_ACT_VIDEO = "3";          //活动视频评论留言
    public static String COMMENT_TOPIC = "4";          //话题专辑评论留言
    public static String COMMENT_LOCAL_CHANNEL_VIDEO = "5";          //同城频道评论留言
    public static String COMMENT_NEWS = "6";          //新闻频道评论留言
    /**
     * "0" lies outside the 1 to 6 range of the comment kinds above.
     */
    public static String COMMENT_CONT_DEFAULT = "0";
    /**
     * Reply codes 7 to 11 are the comment codes 1 to 5 plus 6, so COMMENT_TOPIC "4" pairs with
     * "10". The news reply breaks this pattern by jumping to 20.
     */
    public static String REPLY_COMMENT_CONT = "7";          //视频短片回复评论留言
    public static String REPLY_COMMENT_ACT = "8";          //活动回复评论留言
    public static String REPLY_COMMENT_ACT_VIDEO = "9";          //活动视频回复评论留言
    public static String REPLY_COMMENT_TOPIC = "10";          //话题专辑回复评论留言
    public static String REPLY_COMMENT_LOCAL_CHANNEL_VIDEO = "11";          //同城频道视频回复评论留言
    public static String REPLY_COMMENT_NEWS = "20";          //新闻频道下(除连载类型)回复评论留言
    /**
     * From 20 onward the codes run one apart up to 28. The names ending in A to F are separate
     * kinds, not variants of one code.
     */
    public static String REPLY_COMMENT_NEWS_AREC = "21";          //连载子列表评论留言
    public static String REPLY_COMMENT_NEWS_BLIVE = "22";         //连续直播
    public static String REPLY_COMMENT_NEWS_CLIST = "23";         //活动下列表
    public static String REPLY_COMMENT_NEWS_DLIST = "24";         //直播下列表（带直播人列表）
    public static String REPLY_COMMENT_NEWS_ELIST = "25";         //专题列表
    public static String REPLY_COMMENT_NEWS_FLIST = "26";          //投票专辑评论
    public static String REPLY_DETAIL_EDIT_TASK = "27";      //编辑中新闻添加话题按钮
    public static String REPLY_MY_EARN_FLIST = "28";     //我的赚钱（勋章/水滴）
}
