/*
 * Singleton behind the MobileLog facade. init stores the context, opens preferences and the log
 * database, fills the static LogConfig fields with app and device details, and starts a Timer
 * running a LogSendTask. recordLog and recordError build JSON through LogBuilder and store it as a
 * LogRecord in the database. Most instance methods use the context, config, timer or task set by
 * init, so init must come first; stop drops the singleton and cancels the timer.
 */
package com.mobile.li.mobilelog.core;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mobile.li.mobilelog.MobileLog;
import com.mobile.li.mobilelog.storage.model.LogRecord;
import com.mobile.li.mobilelog.core.prefs.PrefsManager;
import com.mobile.li.mobilelog.bean.BaseLog;
import com.mobile.li.mobilelog.bean.ErrorLog;
import com.mobile.li.mobilelog.bean.info.baseinfo.DeviceBasicInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ExpInfo;
import com.mobile.li.mobilelog.logging.Logger;
import com.mobile.li.mobilelog.network.HttpCallback;
import com.mobile.li.mobilelog.network.HttpClient;
import com.mobile.li.mobilelog.storage.LogDatabase;
import com.mobile.li.mobilelog.upload.LogSendTask;
import com.mobile.li.mobilelog.util.DeviceUtil;
import com.mobile.li.mobilelog.util.Md5Util;

import java.util.Date;
import java.util.Timer;

// 单例
public class LogManager2 {

    private Context context;
    private LogConfig config;
    private Timer timer;
    private boolean debugMode;
    private static LogManager2 instance;
    private LogSendTask uploadTask;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized LogManager2 getInstance(){
        if (instance == null){
            instance = new LogManager2();
        }
        return instance;
    }

    private LogManager2(){}

    public void init(Context context, String appNameSuffix, String appKey, String encryptKey){
        this.context = context;
        PrefsManager.getInstance().init(context, LogConfig.SHARED_PREF_NAME);
        LogDatabase.getInstance().init(context, LogConfig.DB_NAME);
        LogConfig.appKey = appKey;
        // Appended rather than assigned, so calling init twice appends the suffix twice.
        LogConfig.appPrefix += appNameSuffix;
        LogConfig.encryptKey = encryptKey;

        if(!TextUtils.isEmpty(LogConfig.encryptKey)){
            // An empty key leaves encryptedKey at its previous value.
            LogConfig.encryptedKey = Md5Util.md5Lowercase(LogConfig.encryptKey);
        }
        LogConfig.deviceModel = DeviceUtil.getBrand() + "_" + DeviceUtil.getModel();
        LogConfig.osVersion = LogConfig.osVersion + DeviceUtil.getOsVersion();
        LogConfig.networkType = DeviceUtil.getOperatorName(context);
        try {
            // Any failure reading the version name falls back to an empty string.
            LogConfig.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }catch (Exception e){
            LogConfig.appVersion = "";
        }

        try {
            // A throwaway WebView is created only to read the default user agent, then stopped and
            // destroyed; any exception leaves the agent empty.
            WebView mywebview = new WebView(context);
            LogConfig.userAgent = mywebview.getSettings().getUserAgentString();
            mywebview.stopLoading();
            mywebview.destroy();
        }catch (Exception e){
            LogConfig.userAgent = "";
        }


        DeviceUtil.log(context, "LogFrameWork init");



        // A fresh config has both intervals at 0, so getTimerInterval clamps to 60 000 and the
        // task first runs after 60 s, then every 60 s.
        config = LogConfig.create();
        this.timer = new Timer();
        this.uploadTask = new LogSendTask(this.context);
        this.timer.schedule(this.uploadTask, config.getTimerInterval(), config.getTimerInterval());
    }

    /**
     * Static, so it works without init; changes the key and its hash, then has DeviceBasicInfo
     * reset its log setting.
     */
    public static void setEncryptKey(String key){
        LogConfig.encryptKey = key;
        if(!TextUtils.isEmpty(LogConfig.encryptKey)){
            LogConfig.encryptedKey = Md5Util.md5Lowercase(LogConfig.encryptKey);
        }
        DeviceBasicInfo.getInstance().resetLogSetting();
    }

    /**
     * Passes the current time in ms to deleteOlderThan.
     */
    public void clearAllLog(){
        DeviceUtil.log(context, "LogFrameWork clearAllLog");
        Date date = new Date();
        long ms = date.getTime();
        LogDatabase.getInstance().deleteOlderThan(ms);
    }

    /**
     * Any value other than TEST or TEST2, including null, selects the production URL.
     */
    public void setEnvironment(MobileLog.Environment2 environment2){

        if(environment2 == MobileLog.Environment2.TEST)
            LogConfig.baseUrl = LogConfig.TEST2_URL;
        else if (environment2 == MobileLog.Environment2.TEST2)
            LogConfig.baseUrl = LogConfig.TEST_URL;
        else
            LogConfig.baseUrl = LogConfig.PRODUCT_URL;
    }

    public void resetConfig(){
        config.reset();
    }


    /**
     * Also switches the Logger, so debug output follows this flag.
     */
    public void setDebugMode(boolean isDebug){
        this.debugMode = isDebug;
        Logger.setEnabled(isDebug);
    }

    public void setUserId(String uid){
        LogConfig.userId = uid;
    }

    /**
     * Clears the singleton before cancelling, so the next getInstance builds a new manager that
     * needs init again; this object still uses its context for the final log line.
     */
    public void stop(){
        instance = null;
        if(timer != null)
            timer.cancel();
        DeviceUtil.log(context, "LogFrameWork Stop");

    }


    /**
     * Synchronized with recordError so LogBuilder's static state is updated one record at a time;
     * returns the same JSON text it stores.
     */
    public synchronized String recordLog(BaseLog log) {
        String msg = LogBuilder.build(context, log).toString();
        DeviceUtil.log(context, "onEvent msg=" + msg);

        LogRecord record = new LogRecord(msg);

        LogDatabase.getInstance().insert(record);
        return msg;
    }

    public synchronized String recordError(ErrorLog log) {

        String msg = LogBuilder.buildError(context, log).toString();
        DeviceUtil.log(context, "onEvent msg=" + msg);

        LogRecord record = new LogRecord(msg);

        LogDatabase.getInstance().insert(record);
        return msg;
    }

    /**
     * Asks the current upload task to send at once; uploadTask exists only after init.
     */
    public void upload() {
        uploadTask.sendNow();
    }


    public LogConfig getConfig() {
        return config;
    }

    /**
     * Replacing the config does not reschedule the timer; a new timer interval takes effect only
     * through setTimerInterval.
     */
    public void setConfig(LogConfig config) {
        this.config = config;
    }

    /**
     * A cancelled Timer cannot be scheduled again, so a new Timer and task are made; the new task
     * runs at once, then at the clamped interval, e.g. 10 000 gives 60 000. Needs init to have set
     * config and timer.
     */
    public void setTimerInterval(long timerInterval) {
        config.setTimerInterval(timerInterval);
        timer.cancel();
        timer = null;
        uploadTask = null;
        timer = new Timer();
        this.uploadTask = new LogSendTask(this.context);
        timer.schedule(this.uploadTask,0, config.getTimerInterval());
    }

    public void setUploadInterval(long minIntervalMs) {
        this.config.setUploadInterval(minIntervalMs);
    }

    /**
     * Sends one record as a GET to baseUrl plus "/log.gif" with "data=" followed by the record
     * text; the callbacks only write log lines.
     */
    private void sendLog(LogRecord record){

        String msg = "data=" + record.getData();

        HttpClient.send(HttpClient.HttpMethod.GET, LogConfig.baseUrl + LogConfig.logGifPath, msg, new HttpCallback() {
            @Override
            public void onStart() {
                DeviceUtil.log(context, "start get log message");
            }

            @Override
            public void onSuccess(String responseBody) {
                DeviceUtil.log(context, "start get log message result:success");
            }

            @Override
            public void onFailure() {
                DeviceUtil.log(context, "start get log message result:fail");
            }
        });
    }


    /**
     * Static; registers experiment info in LogBuilder's shared map without needing init.
     */
    public static void startExperiment(String experiment, ExpInfo expInfo){
        LogBuilder.putExp(experiment, expInfo);
    }
}
