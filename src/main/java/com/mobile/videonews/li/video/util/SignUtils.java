/*
 * Builds a signature for request parameters: buildSignedString sorts the keys and joins them as
 * key=value pairs with "&", and sha1Hex hashes that string with SHA-1 and returns it as lowercase
 * hexadecimal.
 */
package com.mobile.videonews.li.video.util;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 签名工具类
 *
 * @title 签名工具类
 */
public class SignUtils {

    /**
     * 参数按key排序拼接后做SHA-1签名
     *
     * @param map 参数
     *
     * @return 十六进制签名
     *
     */
    public static String sign(Map<String, String> map) throws DigestException {
        // For {b=2, a=1} the signed string is "a=1&b=2" and the result is its 40-character SHA-1
        // hex digest.
        return sha1Hex(buildSignedString(map));
    }

    public static String sha1Hex(String str) throws DigestException {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset, so non-ASCII values give the same digest
            // only where that charset matches.
            md.update(str.getBytes());
            byte data[] = md.digest();
            StringBuffer res = new StringBuffer();
            for (int i = 0; i < data.length; i++) {
                String hex = Integer.toHexString(data[i] & 0xFF);
                // Each byte becomes exactly two hex digits: 0x0a gives "a", which is padded to
                // "0a", keeping the output at 40 characters.
                if (hex.length() < 2) {
                    res.append(0);
                }
                res.append(hex);
            }
            return res.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when SHA-1 is unavailable; that failure is rethrown as a DigestException.
        throw new DigestException("签名错误！");
    }

    /**
     * An empty map yields an empty string; a null map throws NullPointerException.
     */
    public static String buildSignedString(Map<String, String> params) {
        List<String> keys = collectKeys(params);
        sortKeys(keys);
        return joinParams(keys, params);
    }

    private static List<String> collectKeys(Map<String, String> params) {
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            keys.add(entry.getKey());
        }
        return keys;
    }

    private static List<String> sortKeys(List<String> keys) {
        // Natural String order is case-sensitive, so uppercase keys sort before lowercase ones.
        Collections.sort(keys);
        return keys;
    }

    private static String joinParams(List<String> keys, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() == 0) {
                sb.append(key);
            } else {
                sb.append("&").append(key);
            }
            // Each key's value is found by scanning every entry again; a null value is appended as
            // "null".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (key.equals(entry.getKey())) {
                    sb.append("=").append(entry.getValue());
                }
            }
        }
        return sb.toString();
    }

}
