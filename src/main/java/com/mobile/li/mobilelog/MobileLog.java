/*
 * Static entry point for the logging library; every method forwards to the LogManager2 singleton,
 * so all callers share one context, configuration, upload timer and log database. One of the init
 * methods must run before recording or uploading, since init stores the context, opens preferences
 * and the database and starts the periodic upload task. After stop, getInstance hands out a new
 * manager, so init is needed again.
 */
package com.mobile.li.mobilelog;

import android.content.Context;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.core.LogManager2;
import com.mobile.li.mobilelog.bean.BaseLog;
import com.mobile.li.mobilelog.bean.ErrorLog;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ExpInfo;

public class MobileLog {


    public enum Environment2{
        PRODUCT,
        TEST,
        TEST2
    }



    public static void init(Context context, String appNameSuffix, String appKey, String encryptKey){
        LogManager2.getInstance().init(context, appNameSuffix, appKey, encryptKey);
    }

    /**
     * Same as init with an empty encryption key, which leaves any earlier encryptedKey unchanged.
     */
    public static void initSimple(Context context, String appNameSuffix, String appKey){
        LogManager2.getInstance().init(context, appNameSuffix, appKey, "");
    }

    public static void setEncryptKey(String key){
        LogManager2.getInstance().setEncryptKey(key);
    }
    public static void initDefault(Context context){
        // Passes a null suffix and a null app key through initSimple.
        MobileLog.initSimple(context, null, null);
    }

    public static void setDebugMode(boolean isDebug){
        LogManager2.getInstance().setDebugMode(isDebug);
    }

    public static void setEnvironment(Environment2 env){
        LogManager2.getInstance().setEnvironment(env);
    }


    public static void setUserId(String userId){
        LogManager2.getInstance().setUserId(userId);
    }


    public static String recordLog(BaseLog log){
        return LogManager2.getInstance().recordLog(log);
    }


    public static String recordError(ErrorLog log){
        return LogManager2.getInstance().recordError(log);
    }


    public static void upload(){
        LogManager2.getInstance().upload();
    }

    public static void clearAllLog(){
        LogManager2.getInstance().clearAllLog();
    }


    public static void startExperiment(String experiment, ExpInfo expInfo){
        LogManager2.getInstance().startExperiment(experiment,expInfo);
    }


    public static void setConfig(LogConfig config){
        LogManager2.getInstance().setConfig(config);
    }

    public static LogConfig getConfig(){
        return LogManager2.getInstance().getConfig();
    }

    public static void stop(){
        LogManager2.getInstance().stop();
    }

    /**
     * Returns the library's constant version string, not the host app's version.
     */
    public static String getVersion() {
        return LogConfig.VERSION;
    }
}
