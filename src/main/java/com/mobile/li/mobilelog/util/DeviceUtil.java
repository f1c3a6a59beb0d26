/*
 * Static device and identity helpers for the logging library. They cover id generators that
 * MD5-hash a key, a timestamp and random digits through Md5Util; random string builders; network
 * queries that classify the active connection and read its IPv4 address; build and carrier
 * lookups; and an all-zeros test. No state is kept between calls, and several lookups catch
 * failures and return "", null or LogConfig.sessionId instead of throwing.
 */
package com.mobile.li.mobilelog.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.logging.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtil {

    /**
     * Every message goes to Logger.error under the tag "LogFrameWork" whatever its content; the
     * context argument is not used.
     */
    public static void log(Context context, String message) {
        Logger.error("LogFrameWork", message);
    }

    /**
     * Builds a 32-character uppercase hex id by hashing encryptKey, the current millisecond time
     * and six random digits; the random suffix separates ids made within the same millisecond.
     */
    public static String generateId() {
        return Md5Util.md5(LogConfig.encryptKey + (new Date()).getTime() + randomDigits(6));
    }

    /**
     * Works like generateId with the prefix inserted after the key, so different prefixes give
     * different hash inputs for the same time and digits.
     */
    public static String generateIdWithPrefix(String prefix) {
        return Md5Util.md5(LogConfig.encryptKey + prefix + (new Date()).getTime() + randomDigits(6));
    }

    public static String generateIdWithTag(String tag) {
        return Md5Util.md5(LogConfig.encryptKey + tag + (new Date()).getTime() + randomDigits(6));
    }

    /**
     * True only when the whole string is one or more '0' characters: "0" and "0000000000" match,
     * "02" and "10" do not, and an empty string fails the + quantifier. A null argument makes
     * matcher throw.
     */
    public static boolean isAllZeros(String inputStr) {
        String regEx = "^[0]+$";
        Pattern p = Pattern.compile((regEx));
        // 通过表达式(regEx)创建一个对应的Pattern对象
        Matcher matcher = p.matcher(inputStr);
        // 匹配字符串
        return matcher.find();
    }

    /**
     * 生成指定长度的字母数字组合字符串
     *
     * @param length
     * @return
     */
    public static String randomAlphanumeric(int length) {
        String alphaNumeric = "abcdefghijklmnopqrstuvwxyz0123456789";
        int alphabetLength = alphaNumeric.length();
        Random random = new java.util.Random();
        StringBuffer buffer = new StringBuffer();

        // Each character is drawn uniformly from the 36-symbol alphabet; zero or negative length
        // yields "".
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(alphabetLength);
            buffer.append(alphaNumeric.charAt(index));
        }
        return buffer.toString();
    }

    /**
     * 生成指定长度的数字字符串
     * @param length
     * @return
     */
    public static String randomDigits(int length) {
        String numeric = "0123456789";
        int alphabetLength = numeric.length();
        Random random = new java.util.Random();
        StringBuffer buffer = new StringBuffer();

        // Digits are drawn independently, so leading zeros occur: randomDigits(6) can return
        // "004271".
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(alphabetLength);
            buffer.append(numeric.charAt(index));
        }
        return buffer.toString();
    }

    /**
     * 获得这台机器的ip地址
     * @param context
     * @return
     */
    public static String getLocalIp(Context context){
        String ip = "";
        // Dispatches on getNetworkType: -1 (no active network) gives "" and 1 (Wi-Fi) reads the
        // Wi-Fi address. Mobile or any other type scans the interfaces instead, which can return
        // null.
        int networkType = getNetworkType(context);
        if(networkType == -1){
            ip = "";
        }else if(networkType == 1){ //wifi
            ip = getWifiIp(context);
        }else{
            ip = getIpv4Address();
        }
        return ip;
    }

    /**
     * 获得网络类型
     * @param context
     * @return
     */
    public static int getNetworkType(Context context) {
        // Codes are -1 for no active network, 0 for mobile, 1 for Wi-Fi and 2 for any other type;
        // getLocalIp relies on these values.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if(info==null){
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }

    /**
     *
     * 遍历网络接口，返回第一个非回环的IPv4地址
     */
    public static String getIpv4Address() {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order, so with several
            // interfaces up the result depends on their order; IPv6 addresses are skipped, and a
            // SocketException or no match gives null.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface nif = en.nextElement();
                for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements();) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * 使用wifi网络时获取ip地址方法
     */
    @SuppressLint("DefaultLocale")
    public static String getWifiIp(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiinfo.getIpAddress();
            return String.format(Locale.getDefault(),"%d.%d.%d.%d", ipAddress & 0xff, ipAddress >> 8 & 0xff,
                    ipAddress >> 16 & 0xff, ipAddress >> 24 & 0xff);
        } catch (Exception e) {
            // Any failure, such as a null WifiManager, yields "" rather than null.
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getNetworkTypeName(Context context) {
        String netType = "";
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
        // A missing or disconnected network gives ""; a connected network that is neither Wi-Fi
        // nor mobile also falls through and returns "".
        if (activeNetInfo == null || !activeNetInfo.isConnected()) {
            return netType;
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // The subtype name is stored first so the default branch can test it and, if nothing
            // matches, return it unchanged.
            netType = activeNetInfo.getSubtypeName();
            switch (activeNetInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE: // 2.5g
                case TelephonyManager.NETWORK_TYPE_CDMA: // 2g
                case TelephonyManager.NETWORK_TYPE_1xRTT: // 2g
                case TelephonyManager.NETWORK_TYPE_IDEN: // 2g
                    netType = "2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS: // 3g
                case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3g
                case TelephonyManager.NETWORK_TYPE_EVDO_A: // 3g
                case TelephonyManager.NETWORK_TYPE_HSDPA: // 3g
                case TelephonyManager.NETWORK_TYPE_HSUPA: // 3g
                case TelephonyManager.NETWORK_TYPE_HSPA: // 3g
                case TelephonyManager.NETWORK_TYPE_HSPAP: // 3g
                case TelephonyManager.NETWORK_TYPE_EVDO_B: // 3g
                case TelephonyManager.NETWORK_TYPE_EHRPD: // 3g
                    netType = "3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE: // 4g
                    netType = "4g";
                    break;
                // Subtypes not listed above are still reported as "3g" when their name equals one
                // of these three, ignoring case.
                default:
                    // 中国移动 联通 电信 三种3G制式
                    if (netType.equalsIgnoreCase("TD-SCDMA") || netType.equalsIgnoreCase("WCDMA")
                            || netType.equalsIgnoreCase("CDMA2000")) {
                        netType = "3g";
                    }
                    break;

            }
        }
        return netType;
    }

    /**
     * 获取运营商信息
     * @param context
     * @return
     */
    public static String getOperatorName(Context context) {
        // Starts as LogConfig.sessionId, so an unmatched operator code, or an exception after the
        // lookup, leaves that value as the answer.
        String result = LogConfig.sessionId;
        try {
            String IMSI = "";
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if(telManager != null){
                // getSimOperator returns the SIM's MCC plus MNC digits, which the prefix tests
                // below map to one of three short codes.
                IMSI = telManager.getSimOperator();
            }
            if(TextUtils.isEmpty(IMSI)){
                return LogConfig.sessionId;
            }
            // Prefix groups are tested in order and the first match wins: "46001" fails the first
            // group and matches the second, giving "cucc".
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46004")
                    || IMSI.startsWith("46007") || IMSI.startsWith("46020")) {
                // 中国移动 ("46000", "46002", "46004", "46007", "46020")
                result = "cmcc";
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")
                    || IMSI.startsWith("46009")) {
                // 中国联通 ("46001", "46006", "46009")
                result = "cucc";
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")
                    || IMSI.startsWith("46011")) {
                // 中国电信 ("46003", "46005", "46011")
                result = "ctcc";
            }
        } catch (Exception e) {
        }
        return result;
    }

    private String getDeviceId(Context context){
        String uuid = "";
        // Concatenates the secure Android id, the serial, fingerprint, build time and hardware
        // name, then hashes the result into a 32-character uppercase hex value that repeats across
        // calls while these inputs stay the same.
        uuid += Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        try {
            // On API 26 and later the serial comes from Build.getSerial, which can throw without
            // the needed permission; the catch lets the id still be built from the other parts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                uuid += Build.getSerial();
            } else {
                uuid += Build.SERIAL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        uuid += Build.FINGERPRINT;
        uuid += Build.TIME;
        uuid += Build.HARDWARE;
        return Md5Util.md5(uuid);
    }
    /**
     * Prints isAllZeros for nine samples; only "0000000000" and "0" print true.
     */
    public static void runZeroCheckDemo(String[] args) {
        String testStr = "0000000000";
        System.out.println("shuzi is " + isAllZeros(testStr));
        String testStr1 = "0000010000";
        System.out.println("shuzi is " + isAllZeros(testStr1));
        String testStr2 = "0000000200";
        System.out.println("shuzi is " + isAllZeros(testStr2));
        String testStr3 = "0020000200";
        System.out.println("shuzi is " + isAllZeros(testStr3));
        String testStr4 = "1110000000200";
        System.out.println("shuzi is " + isAllZeros(testStr4));
        String testStr5 = "1";
        System.out.println("shuzi is " + isAllZeros(testStr5));
        String testStr6 = "0";
        System.out.println("shuzi is " + isAllZeros(testStr6));
        String testStr7 = "10";
        System.out.println("shuzi is " + isAllZeros(testStr7));
        String testStr8 = "02";
        System.out.println("shuzi is " + isAllZeros(testStr8));
    }

}
