/*
 * Integer codes for share targets. There are two separate sets: 1 to 8 for general sharing, and 1
 * to 4 for sharing a playbill.
 */
package com.mobile.videonews.li.video.bean;

/**
 * 分享类型
 */
public class ShareType {

    public static final int SHARE_TYPE_WX = 1;  //微信
    public static final int SHARE_TYPE_FRIEND = 2; //微信朋友圈
    public static final int SHARE_TYPE_WEIBO = 3; //新浪微博
    public static final int SHARE_TYPE_ZONE = 4; //QQ空间
    public static final int SHARE_TYPE_QQ = 5; //QQ好友
    public static final int SHARE_TYPE_SYSTEM = 6; //系统分享
    public static final int SHARE_TYPE_COPY = 7; //复制链接
    public static final int SHARE_TYPE_PLAYBILL = 8; //分享生成节目单

    /**
     * The playbill codes reuse the numbers 1 to 4, so a value alone does not say which set it is
     * from. For example, 4 is SHARE_TYPE_ZONE in one set and SHARE_TYPE_PLAYBILL_SAVE in the
     * other.
     */
    public static final int SHARE_TYPE_PLAYBILL_WX = 1;//节目单分享-微信
    public static final int SHARE_TYPE_PLAYBILL_WXF = 2;//微信朋友圈
    public static final int SHARE_TYPE_PLAYBILL_WB = 3;//新浪微博
    public static final int SHARE_TYPE_PLAYBILL_SAVE = 4;//保存到本地
}
