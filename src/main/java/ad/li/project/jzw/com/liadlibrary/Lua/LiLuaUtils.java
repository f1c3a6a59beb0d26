/*
 * Static helpers called from Lua scripts for hashing, device details, URL encoding, simple
 * key-value storage and text measurement. Device values come from DeviceUtils.getDeviceInfo and
 * hashing from MD5Utils. Stored pairs go through SharedHelper under a prefixed key, so script keys
 * stay apart from other entries. Methods taking a LuaTable read named fields and treat missing
 * ones as empty or zero.
 */
package ad.li.project.jzw.com.liadlibrary.Lua;

import ad.li.project.jzw.com.liadlibrary.Shared.SharedHelper;
import ad.li.project.jzw.com.liadlibrary.Util.DeviceInfo;
import ad.li.project.jzw.com.liadlibrary.Util.DeviceUtils;
import ad.li.project.jzw.com.liadlibrary.Util.MD5Utils;

import android.graphics.Paint;
import android.text.TextUtils;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class LiLuaUtils {

    /**
     * Added to every script key, e.g. key "count" is stored as "AD_DB_KEY_count". putKeyValue and
     * getValueByKey must share this prefix, or stored values become unreachable.
     */
    private static final String AD_DB_KEY = "AD_DB_KEY_";

    /**
     * md5处理字符串
     */
    public static String md5HashString(String content) {
        return MD5Utils.MD5(content);
    }

    /**
     * md5处理文件
     */
    public static String md5HashFile(String filePath) {
        File file = new File(filePath);
        return MD5Utils.getFileMD5(file);
    }

    /**
     * 获取当前设备型号
     */
    public static String appDeviceModel(){
        return DeviceUtils.getDeviceInfo().getModel();
    }

    /**
     * 获取系统版本号
     */
    public static String appDeviceSystemVersion(){
        return DeviceUtils.getDeviceInfo().getSystemVersion();
    }

    /**
     * 获取设备品牌
     */
    public static String appDeviceBrand(){
        return DeviceUtils.getDeviceInfo().getBrand();
    }

    public static String getDeviceId() {
        DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo();
        // A null or empty ID comes back as "", so scripts receive a string either way.
        if (TextUtils.isEmpty(deviceInfo.getDeviceId())) {
            return "";
        } else {
            return deviceInfo.getDeviceId();
        }
    }

    public static String getAndroidId() {
        DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo();
        if (TextUtils.isEmpty(deviceInfo.getAndroidID())) {
            return "";
        } else {
            return deviceInfo.getAndroidID();
        }
    }

    /**
     * urlEncode处理字符串
     */
    public static String urlEncode(String content) {
        // Null and empty input return "" without calling the encoder, and an encoding failure also
        // yields "".
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String result = "";
        try {
            result = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * urlDecode处理字符串
     */
    public static String urlDecode(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String result = "";
        try {
            result = URLDecoder.decode(content, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * Empty keys are ignored. An empty or missing value is stored as "", which overwrites any
     * earlier value rather than removing the entry.
     */
    public static void putKeyValue(LuaTable params) {
        String key = params.get("key").optjstring("");
        String value = params.get("value").optjstring("");

        if (!TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(value)) {
                SharedHelper.getInstance().putString(AD_DB_KEY + key, "");
            } else {
                SharedHelper.getInstance().putString(AD_DB_KEY + key, value);
            }
        }
    }

    public static LuaValue getValueByKey(LuaValue args) {
        String key = args.optjstring("");
        if (!TextUtils.isEmpty(key)) {
            // Unknown keys read as "", the same as a stored empty value, so callers cannot tell
            // the two apart.
            return LuaValue.valueOf(SharedHelper.getInstance().getString(AD_DB_KEY + key, ""));
        } else {
            return LuaValue.valueOf("");
        }
    }

    public static LuaValue widthForString(LuaTable params) {
        String content = params.get("label").optjstring("");
        // A missing or zero font size skips measurement, and the result is then 0.
        double fontSize = params.get("fontSize").optdouble(0);
        if (!TextUtils.isEmpty(content) && fontSize != 0) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Paint takes the size in pixels, e.g. fontSize 14 measures the label as drawn at 14
            // px with anti-aliasing.
            p.setTextSize((float) fontSize);
            double width = p.measureText(content);
            return LuaValue.valueOf(width);
        }
        return LuaValue.valueOf(0);
    }
}
