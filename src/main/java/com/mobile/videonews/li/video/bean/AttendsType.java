package com.mobile.videonews.li.video.bean;

/**
 * 关注类型
 */

public class AttendsType {

    /**
     * 用户
     */
    public static  final String SUB_USER = "7";

}
