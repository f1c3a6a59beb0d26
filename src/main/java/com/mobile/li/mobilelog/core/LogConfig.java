/*
 * Holds logging settings: static fields shared across the library for endpoints, paths, storage
 * names and the app and device details that LogManager2.init fills in, plus per-instance upload
 * and timer intervals whose getters enforce lower bounds.
 */
package com.mobile.li.mobilelog.core;

// 日志相关配置
public class LogConfig {

    /**
     * getUploadInterval raises any value at or below this, 30 000 ms, up to it.
     */
    public static long minIntervalMs = 30 * 1000;            //上报间隔下限
    /**
     * getTimerInterval raises any value at or below this, 60 000 ms, up to it.
     */
    public static long defaultIntervalMs = 60 * 1000;      //轮询间隔下限
    /**
     * One day, 86 400 000 ms; the product fits in int, so the multiplication does not overflow
     * before widening to long.
     */
    public static long maxLogAgeMs = 24 * 60 * 60 * 1000;

    public static final String TEST2_URL = "http://203.0.113.10:8506";
    public static final String PRODUCT_URL = "https://log.service.example";
    public static final String TEST_URL = "http://203.0.113.10:8508";


    /**
     * This endpoint stays in use until setEnvironment is called. It comes from the setting
     * "mobilelog.baseUrl" (a system property); unset, it is empty and uploads fail without a call.
     */
    public static String baseUrl = System.getProperty("mobilelog.baseUrl", "");                           //域名
    public static String logPath = "/app_log";                   //上报路径
    /**
     * Path appended to baseUrl for the GET request in LogManager2.sendLog.
     */
    public static String logGifPath = "/log.gif";

    public static final String SHARED_PREF_NAME = "LI.MOBILElOG.SHARED";
    public static final String DB_NAME = "LI.MOBILElOG.DB";
    public static final String VERSION = "0.1.0";
    /**
     * init appends the app name suffix to this, so each further init call appends again.
     */
    public static String appPrefix = "app";
    public static String appVersion = "";
    public static String osName = "android";
    public static String appKey = "";
    public static String encryptKey = "";
    /**
     * Lowercase MD5 of encryptKey, set only when that key is non-empty.
     */
    public static String encryptedKey = "";
    public static String deviceModel = "";
    /**
     * init appends the device OS version to this prefix.
     */
    public static String osVersion = "android-";
    public static String userAgent = "";
    public static String userId = "";
    public static String networkType = "";
    public static String sessionId = "";




    private long uploadInterval;    //真实上报日志的时间间隔
    private long timerInterval;     //设置轮训的时间间隔

    public LogConfig() {
    }

    public void reset(){

    }


    /**
     * Clamps and stores the result: an unset value of 0 becomes 30 000, 10 000 becomes 30 000, 45
     * 000 stays 45 000.
     */
    public long getUploadInterval() {
        if(uploadInterval <= minIntervalMs)
            uploadInterval = minIntervalMs;

        return uploadInterval;
    }

    public void setUploadInterval(long interval) {
        this.uploadInterval = interval;
    }

    /**
     * Same clamping against 60 000: 0 or 20 000 gives 60 000, while 90 000 stays.
     */
    public long getTimerInterval() {

        if(timerInterval <= defaultIntervalMs)
            timerInterval = defaultIntervalMs;
        return timerInterval;
    }

    public void setTimerInterval(long timerInterval) {
        this.timerInterval = timerInterval;
    }

    public static LogConfig create() {
        return new LogConfig();
    }

}
