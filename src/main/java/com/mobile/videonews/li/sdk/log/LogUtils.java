package com.mobile.videonews.li.sdk.log;

/**
 * 日志输出的另一个入口，与 Logger 相同。
 */
public class LogUtils extends Logger {
}
