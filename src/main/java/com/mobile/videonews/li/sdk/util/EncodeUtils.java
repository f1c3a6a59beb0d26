/*
 * Computes MD5 and SHA-1 digests of a string's UTF-8 bytes and returns them as lowercase hex,
 * which is 32 characters for md5 and 40 for encode. Both public methods share one digest routine.
 */
package com.mobile.videonews.li.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要编码：md5 为 MD5 十六进制小写，encode 为 SHA-1 十六进制小写（可作文件名）。
 */
public class EncodeUtils {

    private static String digest(String algorithm, String text) {
        // A null text is hashed as an empty string, so md5(null) equals md5("").
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The byte is signed, so it is masked after the shift. For example, (byte) 0xA3 is
                // -93; -93 >> 4 is -6, and -6 & 0xf is 0xA, giving "a3".
                builder.append(Character.forDigit((b >> 4) & 0xf, 16));
                builder.append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(algorithm + " not available", e);
        }
    }

    public static String md5(String text) {
        return digest("MD5", text);
    }

    public static String encode(String text) {
        return digest("SHA-1", text);
    }
}
