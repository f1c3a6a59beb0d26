package com.mobile.videonews.li.video.bean;

/**
 * 空数据bean
 */
public class EmptyObject {

}
