/*
 * Key-value settings store that keeps each value as a JSON-encoded SharedCacheBean in a
 * SearchRecordDao record, keyed by KEY_PREFIX plus the caller's key, rather than in
 * SharedPreferences. The SharedPreferences opened by init are the source for migrateDefaults,
 * which copies a fixed list of old keys into the record store once, and are still exposed through
 * getPreferences. Each typed put method sets one field of a new bean and saves it. Each matching
 * get loads the record, parses it with the shared Gson, calls invalidate on the bean and returns
 * that field, falling back to the caller's default only when no record exists.
 */
package com.mobile.videonews.li.video.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.videonews.li.video.bean.SharedCacheBean;
import com.mobile.videonews.li.video.db.download.SearchRecordDao;
import com.mobile.videonews.li.video.db.entity.SearchRecord;

public class SharedHelper2 {

    private static SharedHelper2 instance = null;
    private SharedPreferences preferences;
    public static final String DEFAULT_PREF_NAME = "share_default";

    public static final String KEY_PREFIX = "SharedHelper_";

    public static Gson gson = new Gson();


    /**
     * Lazy singleton without locking. The instance has no preferences until init or
     * initPreferences is called.
     */
    public static SharedHelper2 getInstance() {
        if (instance == null) {
            instance = new SharedHelper2();
        }
        return instance;
    }

    private SharedHelper2() {
    }

    /**
     * 初始化
     */

    public void init(Context context) {
        initPreferences(context, DEFAULT_PREF_NAME);
    }


    /**
     * Reads preferences directly, so init must have run first. Each old value is read with its own
     * default, and that default is what gets stored when the old file lacks the key; for example,
     * APP_INIT_HELP_INTEREST falls back to true and CURRENT_LOGIN_TYPE to -1.
     */
    public void migrateDefaults() {
        if (!getBoolean("APP_ALREADY_MOVE_CATCH", false)) {

            // This flag is written as true only after every key below has been copied, so the
            // copy runs once and is retried if it did not complete.
            putBoolean("APP_IS_ACTIVE", preferences.getBoolean("APP_IS_ACTIVE", false));
            putInt("CURRENT_SHOW_WELCOME_CODE", preferences.getInt("CURRENT_SHOW_WELCOME_CODE", 0));
            putBoolean("KEY_NO_FLOW_VIDEO_NEW", preferences.getBoolean("KEY_NO_FLOW_VIDEO_NEW", false));
            putBoolean("VIDEO_NO_FLOW_READ", preferences.getBoolean("VIDEO_NO_FLOW_READ", false));
            // Copied only when present in the old file. If it is absent, no record is written and
            // later getBoolean calls still return their caller's default.
            if (preferences.contains("APP_INIT_HELP_CITY")) {
                putBoolean("APP_INIT_HELP_CITY", preferences.getBoolean("APP_INIT_HELP_CITY", false));
            }

            putBoolean("APP_INIT_HELP_INTEREST", preferences.getBoolean("APP_INIT_HELP_INTEREST", true));
            putBoolean("APP_INIT_HELP_SORT", preferences.getBoolean("APP_INIT_HELP_SORT", true));
            putInt("CURRENT_SHOW_HELP_CODE", preferences.getInt("CURRENT_SHOW_HELP_CODE", 0));
            putBoolean("HAS_NEW_SUB_READ", preferences.getBoolean("HAS_NEW_SUB_READ", false));
            putString("HTTP_SERVICE_LOCATION", preferences.getString("HTTP_SERVICE_LOCATION", ""));
            putString("CURRENT_USER_TOKEN", preferences.getString("CURRENT_USER_TOKEN", ""));

            putInt("CURRENT_LOGIN_TYPE", preferences.getInt("CURRENT_LOGIN_TYPE", -1));
            putInt("CURRENT_SERVER", preferences.getInt("CURRENT_SERVER", 0));
            putString("CURRENT_USER_ACCOUNT", preferences.getString("CURRENT_USER_ACCOUNT", ""));
            putString("CURRENT_USER_PASSWORD", preferences.getString("CURRENT_USER_PASSWORD", ""));
            putString("CURRENT_USER_TOKEN", preferences.getString("CURRENT_USER_TOKEN", ""));
            putString("SHARED_KEY_CATEGORY_SORT", preferences.getString("SHARED_KEY_CATEGORY_SORT", ""));
            putBoolean("IS_CAN_PUSH", preferences.getBoolean("IS_CAN_PUSH", true));
            putBoolean("IS_AUTO_PLAT_IN_DETAIL", preferences.getBoolean("IS_AUTO_PLAT_IN_DETAIL", true));
            putInt("CURRENT_VIDEO_BIT", preferences.getInt("CURRENT_VIDEO_BIT", 1));
            putInt("DISK_CACHE_PATH", preferences.getInt("DISK_CACHE_PATH", 0));
            putBoolean("IS_VIDEO_MOBILE_TTAFFIC_TIP", preferences.getBoolean("IS_VIDEO_MOBILE_TTAFFIC_TIP", true));
            putBoolean("IS_ALLOW_DOWN_UPLOAD_MOBILE_TRAFFIC", preferences.getBoolean("IS_ALLOW_DOWN_UPLOAD_MOBILE_TRAFFIC", false));
            putBoolean("IS_FREE_FLOW_OPEN", preferences.getBoolean("IS_FREE_FLOW_OPEN", true));
            putInt("UNREAD_MSG_LAST_TIME", preferences.getInt("UNREAD_MSG_LAST_TIME", 0));
            putString("APP_USER_HOME_TYPE", preferences.getString("APP_USER_HOME_TYPE", ""));
            putBoolean("VIDEO_DOWNLOAD_READ", preferences.getBoolean("VIDEO_DOWNLOAD_READ", false));
            putString("HOME_PAGE_NEWEST_TIME", preferences.getString("HOME_PAGE_NEWEST_TIME", ""));
            putBoolean("firstEnterRecommend", preferences.getBoolean("firstEnterRecommend", true));

            putString("KEY_DOWNLOAD_AUTO", preferences.getString("KEY_DOWNLOAD_AUTO", ""));
            putString("KEY_DOWNLOAD_AUTO_EXP", preferences.getString("KEY_DOWNLOAD_AUTO_EXP", ""));
            putInt("CURRENT_IGNORE_MAX_CODE", preferences.getInt("CURRENT_IGNORE_MAX_CODE", 0));
            putString("APP_ACTIVE_HOME_TYPE", preferences.getString("APP_ACTIVE_HOME_TYPE", "0"));
            putBoolean("LOCAL_SET_INTEREST", preferences.getBoolean("LOCAL_SET_INTEREST", false));
            putBoolean("APP_ALREADY_MOVE_CATCH", true);

        }
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * 初始化SharedPreferences
     */

    public void initPreferences(Context context, String pref) {
        // MODE_PRIVATE limits the file to this app. Calling this again replaces the preferences
        // used by migrateDefaults and getPreferences.
        preferences = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
    }

    /**
     * 储存string对象
     */
    public void putString(String sKey, String sValue) {

        SharedCacheBean bean =new SharedCacheBean();
        bean.sValue = sValue;
        // The key is stored with its prefix, so key token is saved under SharedHelper_token; every
        // get and contains applies the same prefix.
        SearchRecordDao.getInstance().saveRecord(KEY_PREFIX+sKey, gson.toJson(bean));

    }

    /**
     * 储存Int对象
     */
    public void putInt(String sKey, int iValue) {
        SharedCacheBean bean = new SharedCacheBean();
        bean.iValue = iValue;
        SearchRecordDao.getInstance().saveRecord(KEY_PREFIX+sKey, gson.toJson(bean));
    }

    public void putBoolean(String sKey, boolean bValue) {
        SharedCacheBean bean = new SharedCacheBean();
        bean.bValue = bValue;
        SearchRecordDao.getInstance().saveRecord(KEY_PREFIX+sKey, gson.toJson(bean));
    }

    public void putLong(String sKey, long lValue) {
        SharedCacheBean bean = new SharedCacheBean();
        bean.lValue = lValue;
        SearchRecordDao.getInstance().saveRecord(KEY_PREFIX+sKey, gson.toJson(bean));
    }

    public String getString(String sKey, String sDef) {
        SearchRecord record = SearchRecordDao.getInstance().findRecord(KEY_PREFIX+sKey);
        // The default is used only when no record exists. A record written by a different put
        // method is still parsed, and its sValue is returned instead of sDef.
        if(record==null)
            return sDef;

        String content = record.content;

        // Parses the stored JSON back into a bean, and invalidate is called on it before the field
        // is read.
        SharedCacheBean bean = gson.fromJson(content,SharedCacheBean.class);
        bean.invalidate();
        return bean.sValue;
    }

    public int getInt(String sKey, int iDef) {
        SearchRecord record = SearchRecordDao.getInstance().findRecord(KEY_PREFIX+sKey);
        // As in getString, iDef applies only when the record is missing.
        if(record==null)
            return iDef;
        String content = record.content;

        SharedCacheBean bean = gson.fromJson(content,SharedCacheBean.class);
        bean.invalidate();
        return bean.iValue;
    }

    /**
     * The return type is boxed, so both the primitive default and the bean field are returned as
     * Boolean.
     */
    public Boolean getBoolean(String sKey, boolean bDef) {
        SearchRecord record = SearchRecordDao.getInstance().findRecord(KEY_PREFIX+sKey);
        if(record==null)
            return bDef;
        String content = record.content;

        SharedCacheBean bean = gson.fromJson(content,SharedCacheBean.class);
        bean.invalidate();
        return bean.bValue;
    }


    public long getLong(String sKey, long lDef) {
        SearchRecord record = SearchRecordDao.getInstance().findRecord(KEY_PREFIX+sKey);
        if(record==null)
            return lDef;
        String content = record.content;

        SharedCacheBean bean = gson.fromJson(content,SharedCacheBean.class);
        bean.invalidate();
        return bean.lValue;
    }

    /**
     * True whenever any record exists under the prefixed key, whatever type was stored in it.
     */
    public boolean contains(String sKey){
        SearchRecord record = SearchRecordDao.getInstance().findRecord(KEY_PREFIX+sKey);
        return record != null;
    }
}
