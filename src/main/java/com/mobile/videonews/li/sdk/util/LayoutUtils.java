package com.mobile.videonews.li.sdk.util;

/**
 * ViewUtils 的另一个名字。
 */
public class LayoutUtils extends ViewUtils {
}
