package ad.li.project.jzw.com.liadlibrary.Util;

import ad.li.project.jzw.com.liadlibrary.DB.DBHelper;
import ad.li.project.jzw.com.liadlibrary.DB.bean.DownloadObjectData;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Where ad scripts and resources are kept: <cache dir>/liAdSame/resource/, one file per url named
 * by the url's md5 (keeping the url's file extension).
 */
public class PathUtils {

    private static final String AD_DIR = "liAdSame" + File.separator + "resource";

    /** The resource directory, created when missing; null before DeviceUtils.init. */
    public static String getPath() {
        Context context = DeviceUtils.getContext();
        if (context == null) return null;
        File dir = new File(context.getCacheDir(), AD_DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The local file for a url (it may not exist yet). */
    public static String getAdFilePath(String url) {
        String dir = getPath();
        if (dir == null || TextUtils.isEmpty(url)) return "";
        String name = MD5Utils.MD5(url);
        String last = url;
        int query = last.indexOf('?');
        if (query >= 0) last = last.substring(0, query);
        int slash = last.lastIndexOf('/');
        int dot = last.lastIndexOf('.');
        if (dot > slash && dot < last.length() - 1 && last.length() - dot <= 6) {
            name = name + last.substring(dot);
        }
        return dir + File.separator + name;
    }

    /**
     * The local path of the url's file when it is there and (for a non-empty md5) has that md5;
     * "" otherwise, and "" while a resumable download of the url is unfinished (its record's
     * status is not 1). A file with a wrong md5 is deleted.
     */
    public static String checkAdSourceFile(String url, String md5) {
        DownloadObjectData record = TextUtils.isEmpty(url) ? null : DBHelper.getInstance().getDownloadDataByUrl(url);
        if (record != null && record.getStatus() != 1) return "";
        return checkAdSourcePath(getAdFilePath(url), md5);
    }

    /** The file a resumable download of the url goes to (the same file as its cached copy). */
    public static String getDownlodFileName(String url) {
        return getAdFilePath(url);
    }

    /**
     * path when the file there is complete (non-empty) and, for a non-empty md5, has that md5;
     * "" otherwise (a file with a wrong md5 is deleted).
     */
    public static String checkAdSourcePath(String path, String md5) {
        if (TextUtils.isEmpty(path)) return "";
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) return "";
        if (!TextUtils.isEmpty(md5)) {
            String fileMd5 = MD5Utils.getFileMD5(file);
            if (fileMd5 == null || !fileMd5.equalsIgnoreCase(md5)) {
                file.delete();
                return "";
            }
        }
        return path;
    }

    /** Bytes already in the file at path (0 when there is none). */
    public static long getFileLength(String path) {
        if (TextUtils.isEmpty(path)) return 0;
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    public static void clearFileAtPath(String path) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
