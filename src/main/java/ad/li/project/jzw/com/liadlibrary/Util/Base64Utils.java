package ad.li.project.jzw.com.liadlibrary.Util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (no line breaks) of UTF-8 text, as the ad logs are stored and sent.
 */
public class Base64Utils {

    public static String encodeString(String str) {
        if (str == null) return "";
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** "" for text that is not Base64. */
    public static String decodeString(String str) {
        if (str == null) return "";
        try {
            return new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
