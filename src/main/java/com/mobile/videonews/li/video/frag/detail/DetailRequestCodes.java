/*
 * Integer request codes for detail-page actions: showing the comment or share dialog, liking,
 * replying to or deleting comments, and opening various topic and community detail pages.
 * CODE_NONE means no action.
 */
package com.mobile.videonews.li.video.frag.detail;

/**
 * 详情页行为请求
 */
public class DetailRequestCodes {

    /**
     * -1 lies outside the 10000–10015 range used by the action codes, so it cannot be mistaken for
     * any of them.
     */
    public static final int CODE_NONE = -1;

    /**
     * 显示评论Dialog
     */
    public static final int CODE_10000 = 10000;
    /**
     * 点赞互动
     */
    public static final int CODE_10001 = 10001;
    /**
     * 显示分享Dialog
     */
    public static final int CODE_10002 = 10002;
    /**
     * 短视频，跳主播集
     */
    public static final int CODE_10003 = 10003;
    /**
     * 话题详情页
     */
    public static final int CODE_10004 = 10004;
    /**
     * 话题详情页
     */
    public static final int CODE_10005 = 10005;
    /**
     * 回复评论
     */
    public static final int CODE_10006 = 10006;
    /**
     * 删除评论
     */
    public static final int CODE_10007 = 10007;
    /**
     * 标签二级页，跳视频页
     */
    public static final int CODE_10008 = 10008;
    /**
     * 回复评论后，回调
     */
    public static final int CODE_10009 = 10009;
    /**
     * 社区详情页(活动或会话)
     */
    public static final int CODE_10010 = 10010;
    /**
     * 社区详情页(话题)
     */
    public static final int CODE_10011 = 10011;
    /**
     * 社区详情页(长微视频)
     */
    public static final int CODE_10012 = 10012;
    /**
     * 社区详情页(直播厅)
     */
    public static final int CODE_10013 = 10013;
    /**
     * 社区详情页(小编嗒个嗒)
     */
    public static final int CODE_10014 = 10014;

    /**
     * 社区详情页(赞口令)
     */
    public static final int CODE_10015 = 10015;

}
