package com.mobile.videonews.li.sdk.util;

/**
 * ViewUtils 的另一个名字。
 */
public class ViewUtil extends ViewUtils {
}
