/*
 * Sends ad event logs to the server, keeping them in the local database when they cannot be sent
 * and retrying them on a fixed schedule. A singleton owns a Timer that runs logPush every minute,
 * starting one minute after the instance is first created. Each entry point stamps the event map
 * with a seconds timestamp and turns it into Base64 JSON. onAdLog then posts it at once, while
 * onAdLogDelay stores it for the timer. Database reads and writes run on the shared pool from
 * ResourceManager, and network results arrive through NetSendLogInterface callbacks.
 */
package ad.li.project.jzw.com.liadlibrary.Log;

import ad.li.project.jzw.com.liadlibrary.DB.DBHelper;
import ad.li.project.jzw.com.liadlibrary.DB.bean.LogObjectData;
import ad.li.project.jzw.com.liadlibrary.Net.NetManager;
import ad.li.project.jzw.com.liadlibrary.Net.NetSendLogInterface;
import ad.li.project.jzw.com.liadlibrary.Resource.ResourceManager;
import ad.li.project.jzw.com.liadlibrary.Util.Base64Utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LogManager {
    private String TAG = getClass().getSimpleName();

    //默认配置轮询时间毫秒
    private static long DEFAULT_CONFIG_POLLING_TIME = 60 * 1000;

    public static final String LOG_ERROR_LUA_RUN = "0";
    public static final String LOG_ERROR_LUA_DOWNLOAD = "1";
    public static final String LOG_ERROR_SOURCE_DOWNLOAD = "2";
    public static final String LOG_ERROR_NET_REQUEST = "3";
    public static final String LOG_ERROR_JSON_ERROR = "4";
    public static final String LOG_ERROR_VIDEO_ERROR = "5";

    public static final String LOG_ACT_REQ = "req";
    public static final String LOG_ACT_CLK = "clk";
    public static final String LOG_ACT_EXP = "exp";
    public static final String LOG_ACT_LOG = "log";

    private Timer mTimer = new Timer();

    private static LogManager instance;

    /**
     * Synchronized so that concurrent first calls create a single instance, and so start a single
     * timer.
     */
    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    private LogManager() {
        mTimer.schedule(new TimerTask(){
            @Override
            public void run() {
                logPush();
            }
        }, DEFAULT_CONFIG_POLLING_TIME, DEFAULT_CONFIG_POLLING_TIME);
    }


    /**
     * 日志发送
     */
    public void onAdLog(Map<String, Object> map) {
        // A missing or empty "st" is filled with the current time in whole seconds as a string,
        // e.g. 12345678 ms becomes "12345". A value the caller supplied is kept, and the caller's
        // own map is modified.
        String time = map.get("st") == null ? "" : (String) map.get("st");
        if (TextUtils.isEmpty(time)) {
            map.put("st", "" + new Date().getTime()/1000);
        }

        // The Base64 form of the JSON text is the unit that is both sent and stored, so live logs
        // and retried logs share one format.
        final String jsonStr = Base64Utils.encodeString(new JSONObject(map).toString());
        LogHelper.e(TAG, "onAdLog:" + jsonStr);

        List<String> list = new ArrayList<>();
        list.add(jsonStr);
        NetManager.getInstance().sendAdLog(list, new NetSendLogInterface() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    LogHelper.e(TAG, "onAdLog success");
                } else {
                    LogHelper.e(TAG, "onAdLog error");
                    // Only a failed send is saved, and the insert is handed to the pool. The next
                    // timer run then picks it up for another attempt.
                    ResourceManager.getInstance().getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            DBHelper.getInstance().insertLogData(jsonStr);
                        }
                    });
                }
            }
        });
    }

    /**
     * 延迟上传
     */
    public void onAdLogDelay(Map<String, Object> map) {
        // Stamped the same way as onAdLog, but the event goes straight to the database and waits
        // for the next timer run instead of being sent now.
        String time = map.get("st") == null ? "" : (String) map.get("st");
        if (TextUtils.isEmpty(time)) {
            map.put("st", "" + new Date().getTime()/1000);
        }

        final String jsonStr = Base64Utils.encodeString((new JSONObject(map)).toString());

        LogHelper.e(TAG, "onAdLogDelay:" + jsonStr);

        ResourceManager.getInstance().getPool().execute(new Runnable() {
            @Override
            public void run() {
                DBHelper.getInstance().insertLogData(jsonStr);
            }
        });
    }

    /**
     * 日志上传
     */
    private void logPush() {
        ResourceManager.getInstance().getPool().execute(new Runnable() {
            @Override
            public void run() {
                // The same millisecond cut-off is passed to the query and, after a successful
                // send, to the delete. Both therefore use one bound, even though the delete runs
                // later on another task.
                final long time = new Date().getTime();
                List<LogObjectData> logObjectDataList = DBHelper.getInstance().getLogsByTime(time);
                final List<String> logList = new ArrayList<>();

                // Nothing is sent when the database returns null or no rows.
                if (logObjectDataList != null && logObjectDataList.size() > 0) {

                    for (int i = 0; i < logObjectDataList.size(); i++) {
                        logList.add(logObjectDataList.get(i).getContent());
                    }

                    NetManager.getInstance().sendAdLog(logList, new NetSendLogInterface() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                LogHelper.e(TAG, "日志上传成功" + logList.size());
                                ResourceManager.getInstance().getPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rows are removed only after the server reports success;
                                        // on failure they stay and are read again on the next
                                        // tick.
                                        DBHelper.getInstance().deleteLogsByTime(time);
                                    }
                                });
                            } else {
                                LogHelper.e(TAG, "日志上传失败" + logList.size());
                            }
                        }
                    });
                }
            }
        });
    }
}
