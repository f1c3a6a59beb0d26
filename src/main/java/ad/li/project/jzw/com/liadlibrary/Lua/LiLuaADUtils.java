/*
 * Helpers exposed to Lua scripts for ad work: checking whether an ad resource file is already
 * present, filling macro placeholders in ad URLs with device values, and reporting an SDK version
 * string. Inputs arrive as Lua values, and results are wrapped back into LuaValue.
 */
package ad.li.project.jzw.com.liadlibrary.Lua;

import ad.li.project.jzw.com.liadlibrary.Util.DeviceInfo;
import ad.li.project.jzw.com.liadlibrary.Util.DeviceUtils;
import ad.li.project.jzw.com.liadlibrary.Util.PathUtils;

import android.text.TextUtils;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class LiLuaADUtils {

    /**
     * 判断文件是否已下载
     * @return 文件路径
     */
    public static LuaValue checkAdSourceFile(LuaTable params) {
        // Missing fields read as empty strings. An empty url returns "" without consulting
        // PathUtils, while an empty md5 is passed on as is.
        String url = params.get("url").optjstring("");
        final String md5 = params.get("md5").optjstring("");
        if (!TextUtils.isEmpty(url)) {
            return LuaValue.valueOf(PathUtils.checkAdSourceFile(url, md5));
        }
        return LuaValue.valueOf("");
    }

    /**
     * 替换宏定义
     */
    public static LuaValue replaceADURL(LuaValue args) {
        // Each placeholder is replaced only when it appears and its device value is non-empty;
        // otherwise the literal placeholder stays in the returned string.
        String str = args.optjstring("");
        if (!TextUtils.isEmpty(str)) {
            DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo();
            if (str.contains("__IMEI__") && !TextUtils.isEmpty(deviceInfo.getMd5DeviceID())) {
                str = str.replace("__IMEI__", deviceInfo.getMd5DeviceID());
            }
            if (str.contains("__AAID__") && !TextUtils.isEmpty(deviceInfo.getAaId())) {
                str = str.replace("__AAID__", deviceInfo.getAaId());
            }
            if (str.contains("__OAID__") && !TextUtils.isEmpty(deviceInfo.getOaId())) {
                str = str.replace("__OAID__", deviceInfo.getOaId());
            }
            if (str.contains("__VAID__") && !TextUtils.isEmpty(deviceInfo.getVaId())) {
                str = str.replace("__VAID__", deviceInfo.getVaId());
            }
            // __ANDROIDID__ takes the MD5 form and __ANDROIDID1__ the raw ID. Because
            // "__ANDROIDID1__" does not contain "__ANDROIDID__", the first replacement leaves the
            // second placeholder intact.
            if (str.contains("__ANDROIDID__") && !TextUtils.isEmpty(deviceInfo.getMd5AndroidID())) {
                str = str.replace("__ANDROIDID__", deviceInfo.getMd5AndroidID());
            }
            if (str.contains("__ANDROIDID1__") && !TextUtils.isEmpty(deviceInfo.getAndroidID())) {
                str = str.replace("__ANDROIDID1__", deviceInfo.getAndroidID());
            }
            if (str.contains("__AKEY__") && !TextUtils.isEmpty(deviceInfo.getPackageName())) {
                str = str.replace("__AKEY__", deviceInfo.getPackageName());
            }
            if (str.contains("__TS__")) {
                // Milliseconds since the epoch, unlike the seconds value LogManager stores in
                // "st".
                str = str.replace("__TS__", "" + new Date().getTime());
            }
            if (str.contains("__OS__")) {
                str = str.replace("__OS__", "0");
            }
            if (str.contains("__UA__") && !TextUtils.isEmpty(deviceInfo.getUa())) {
                String utf8UA = "";
                try {
                    // The user agent is URL-encoded before insertion, e.g. a space becomes "+". If
                    // encoding throws, the placeholder is replaced by an empty string.
                    utf8UA = URLEncoder.encode(deviceInfo.getUa(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                str = str.replace("__UA__", utf8UA);
            }
        }
        return LuaValue.valueOf(str);
    }

    /**
     * The version reported to scripts is a fixed literal.
     */
    public static LuaValue getADSDKVersion() {
        return LuaValue.valueOf("0.0.81");
    }
}
