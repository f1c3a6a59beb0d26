package com.mobile.videonews.li.sdk.util;

/**
 * ScreenUtils 的另一个名字。
 */
public class StatusBarUtils extends ScreenUtils {
}
