/*
 * Builds the app's storage paths and holds shared constants: directory names, the database name,
 * screen keys and list defaults. Most directory getters join getSdPath, the app folder name and a
 * subfolder, create the directory if they can, and return the path either way. When the disk-cache
 * setting is 1, the movie and picture getters can instead use a per-type folder on a second
 * external volume. For that, getStorageVolumePath finds a volume by reflection and caches it in
 * storageRootPath. getPkgVariantKey maps a manifest value to one of two variant keys.
 */
package com.mobile.videonews.li.video.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.app.MelsaNorApplication;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * 本地存储路径 配置类
 */
public class StoragePaths {
    //本地目录
    public static final String LOG_DIR_NAME = "log";
    public static final String CACHE_DIR_NAME = "cache";
    public static final String DB_DIR_NAME = "db";
    public static final String VIDEO_DIR_NAME = "video";
    public static final String IMAGE_DIR_NAME = "image";
    public static final String OFFLINE_VIDEO_DIR_NAME = "offline_video";
    public static final String OFFLINE_VIDEO_AUTO_DIR_NAME = "offline_video_auto";
    public static final String OFFLINE_IMAGE_DIR_NAME = "offline_image";
    public static final String OFFLINE_APK_DIR_NAME = "offline_apk";

    public static final String APP_DIR_NAME = "MelsaNor";
    /**
     * Nine names covering every subfolder above. CACHE_DIR_NAMES is the four-name subset without
     * db and the offline folders.
     */
    public static final String[] ALL_DIR_NAMES = {LOG_DIR_NAME, CACHE_DIR_NAME, DB_DIR_NAME, VIDEO_DIR_NAME, IMAGE_DIR_NAME, OFFLINE_VIDEO_DIR_NAME, OFFLINE_IMAGE_DIR_NAME, OFFLINE_VIDEO_AUTO_DIR_NAME,OFFLINE_APK_DIR_NAME};
    public static final String[] CACHE_DIR_NAMES = {LOG_DIR_NAME, CACHE_DIR_NAME, VIDEO_DIR_NAME, IMAGE_DIR_NAME};

    //数据库名
    public static final String DB_NAME = "melsanor_db";

    //分包的key
    private static final String VARIANT_KEY_PROD = "YOUR_PROD_APP_KEY"; //正式渠道标识
    private static final String VARIANT_KEY_DEV = "YOUR_DEV_APP_KEY"; //其他渠道标识

	public static final String VIDEO_LIST_FRAG_KEY = "videoListFrag"; //视频列表

	public static final String MINE_ORDER_KEY = "mineOrder"; //我的订单

    public static final String MINE_ATTENTION_KEY = "mineAttention"; //我的关注

    public static final String ACCOUNT_SET_KEY = "accountSet"; //帐号设置

    public static final String MINE_HISTORY_KEY  = "mineHistory"; //观看历史

    public static final String MINE_COLLECT_KEY  = "mineCollect"; //我的收藏

    public static final String MINE_VIDEO_NEWS_KEY  = "mineVideoNews"; //我的视频

    public static final String MINE_VIDEO_NEWS_LIST_KEY  = "mineVideoNewsList"; //我的视频列表

    public static final String MINE_EARNS_KEY  = "mineEarns"; //赚钱

    public static final String BIND_PHONE_OR_RECORD_KEY = "bindPhoneOrRecord"; //判断手机号是否被绑定的key

    public static final String GOTO_YOUNG_SETTY_KEY = "gotoYoungSetty"; //青少年设置

    public static final String GOTO_YOUNG_MIMA_KEY = "gotoYoungMiMa"; //青少年模式密码

    public static final String IF_CAN_COMMENT_KEY = "ifCanComment"; //用于判断当前用户是否有评论权限

    public static final float DEFAULT_RATIO = 0.65f; //默认宽 * 高的比例

    public static  final int DEFAULT_PAGE_SIZE = 15;

    /**
     * Public cache of the first volume path that getStorageVolumePath found. getExternalSubDir
     * also reads it directly.
     */
    public static String storageRootPath = null;

    /**
     * Overwritten on every getSdPath call, so it does not act as a cache.
     */
    private static String sdPath;

    /**
     * Recomputed and logged on every call. It uses the app's external Downloads files dir when the
     * system returns one, and otherwise the root of primary external storage.
     */
    public static String getSdPath() {
        Logger.e("sdcard", MelsaNorApplication.getInstance().getFilesDir().getAbsolutePath());
       File files = MelsaNorApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
     if (files !=null){
         sdPath =files.getAbsolutePath();
     }else{
         sdPath = Environment.getExternalStorageDirectory().toString();
     }

        Logger.e("SD_PATH", "SD_PATH=" + sdPath);
        return sdPath;
    }

    /**
     * Calls StorageManager.getVolumeList, StorageVolume.getPath and StorageVolume.isRemovable
     * through reflection. It returns the first volume whose removable flag equals the argument.
     * Any reflection failure propagates to the caller.
     */
    public static String getStorageVolumePath(Context context, boolean isRemoveable) throws Exception {
        // Once a path is cached, it is returned for either argument value. For example, after a
        // call with true caches a removable volume, a call with false returns that same path.
        if (storageRootPath == null) {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");

            Method getVolumeList = sm.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(sm);
            int len = Array.getLength(result);
            for (int i = 0; i < len; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                if (isRemoveable == removable) {
                    storageRootPath = path;
                    return path;
                }
            }

        } else {
            return storageRootPath;
        }

        // With no match, the cache stays null, so the next call scans the volumes again.
        return null;
    }

    /** Same as getStorageVolumePath: the first storage volume whose removable flag matches. */
    public static String getStorageRoot(Context context, boolean isRemoveable) throws Exception {
        return getStorageVolumePath(context, isRemoveable);
    }

    /** <sdPath>/MelsaNor/cache, created when missing. */
    public static String getCacheRoot() {
        String currDir = getSdPath()
                + File.separator + APP_DIR_NAME
                + File.separator + CACHE_DIR_NAME;
        FileUtils.ensureDirectory(currDir);
        return currDir;
    }

    public static String getMoviesDir(Context context) {
        String dir;
        // Only setting value 1 tries the per-type external folder. Any other value, or a null
        // result, uses <sdPath>/MelsaNor/offline_video.
        if (AppSettings.getInstance().getDiskCachePath() == 1) {
            dir = getExternalSubDir(context, Environment.DIRECTORY_MOVIES);

            if (dir == null) {
                dir = getOfflineVideoDir();
            }
        } else {
            dir = getOfflineVideoDir();
        }
        return dir;


    }

    /**
     * The context is not used. Auto downloads always go to <sdPath>/MelsaNor/offline_video_auto.
     */
    public static String getAutoVideoDir(Context context) {
        String dir;

        dir = getOfflineVideoAutoDir();
        return dir;


    }

    /**
     * Same choice as getMoviesDir, using the pictures folder and falling back to
     * <sdPath>/MelsaNor/offline_image.
     */
    public static String getPicturesDir(Context context) {
        String dir;
        if (AppSettings.getInstance().getDiskCachePath() == 1) {
            dir = getExternalSubDir(context, Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = getOfflineImageDir();
            }
        } else {
            dir = getOfflineImageDir();
        }
        return dir;
    }

    public static String getExternalSubDir(Context context, String type) {
        // Below API 19 the path is built by hand as <volume>/Android/data/<package>/files/<type>.
        // The volume part is read from storageRootPath, so a volume cached earlier under either
        // argument is the one used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String sdPath = null;
            try {
                sdPath = getStorageVolumePath(context, true);
                sdPath = storageRootPath + File.separator + "Android" +
                        File.separator + "data" + File.separator + context.getPackageName() + File.separator +
                        "files" + File.separator +
                        type;
                // A directory that cannot be created gives null, which makes the movie and picture
                // getters use their fallback folder.
                if (!FileUtils.ensureDirectory(sdPath)) {
                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // 出错时返回已得到的路径
            return sdPath;
        } else {
            try {
                // Index 1 is the first volume after primary storage. With only one volume the
                // access throws, and an unavailable volume's entry is null. Both cases end in the
                // catch, and the method returns null.
                return MelsaNorApplication.getInstance().getExternalFilesDirs(type)[1].getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * This builds <sdPath>/MelsaNor/offline_image. The path is returned whether or not the
     * directory could be created, and the same holds for the getters below.
     */
    public static String getOfflineImageDir() {
        String currDir = getSdPath()
                + File.separator + APP_DIR_NAME
                + File.separator + "offline_image";
        FileUtils.ensureDirectory(currDir);
        return currDir;
    }

    public static String getImageDir() {
        String currDir = getSdPath()
                + File.separator + APP_DIR_NAME
                + File.separator + "image";
        FileUtils.ensureDirectory(currDir);
        return currDir;
    }

    public static String getOfflineVideoDir() {
        String currDir = getSdPath()
                + File.separator + APP_DIR_NAME
                + File.separator + "offline_video";
        FileUtils.ensureDirectory(currDir);
        return currDir;
    }

    public static String getOfflineVideoAutoDir() {
        String currDir = getSdPath()
                + File.separator + APP_DIR_NAME
                + File.separator + "offline_video_auto";
        FileUtils.ensureDirectory(currDir);
        return currDir;
    }

    /**
     * The video, log and image getters differ only in the subfolder name. Each call recomputes
     * getSdPath and tries again to create the folder.
     */
    public static String getVideoDir() {
        String currDir = getSdPath()
                + File.separator + APP_DIR_NAME
                + File.separator + "video";
        FileUtils.ensureDirectory(currDir);
        return currDir;
    }

    public static String getLogDir() {
        String currDir = getSdPath()
                + File.separator + APP_DIR_NAME
                + File.separator + "log";
        FileUtils.ensureDirectory(currDir);
        return currDir;
    }

    public static String getOfflineApkDir() {
        String currDir;
        // On API 24 and up this uses the Downloads files dir when it exists, else getSdPath's fallback.
        // When that dir exists, both branches give <dir>/MelsaNor/offline_apk.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N && MelsaNorApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null){
             currDir = MelsaNorApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                    + File.separator + APP_DIR_NAME
                    + File.separator + "offline_apk";
        }else{
             currDir = getSdPath()
                    + File.separator + APP_DIR_NAME
                    + File.separator + "offline_apk";
        }

        FileUtils.ensureDirectory(currDir);
        return currDir;
    }

    /**
     * 获取分包的KEY
     *
     * @return 分包的KEY
     */
    public static String getPkgVariantKey() {
        // Reads the LI_VIDEO_PKG_TYPE meta-data from the manifest. The value product selects the
        // production key, and any other non-empty value selects the development key. A missing or
        // empty value gives an empty string.
        String key = SystemUtils.getMetaDataString(MelsaNorApplication.getInstance().getApplicationContext(), "LI_VIDEO_PKG_TYPE");
        //配置为product表示线上包
        if (!TextUtils.isEmpty(key)) {
            if (key.equals("product")) {
                return VARIANT_KEY_PROD;
            } else {
                return VARIANT_KEY_DEV;
            }
        }
        return "";
    }

    public StoragePaths() {
    }
}
