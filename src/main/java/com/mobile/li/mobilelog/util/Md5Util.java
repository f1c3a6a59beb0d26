/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 hex characters, uppercase from md5
 * and lowercase from md5Lowercase; any exception, including one from a null input, yields "".
 */
package com.mobile.li.mobilelog.util;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * md5算法
 */
public class Md5Util {

    public static final String md5(String s) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // on a device with another default.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, so the mask is what isolates the high nibble:
                // 0xAB gives 0xA and then 0xB, written as "AB".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return "";
        }
    }

    public static final String md5Lowercase(String s) {
        String val = md5(s);
        if (!TextUtils.isEmpty(val)) {
            return val.toLowerCase();
        } else {
            return "";
        }
    }

}
