/*
 * Wraps one SharedPreferences file in a lazily created singleton with typed put and get calls.
 * init or initWithName must run first, because every other method uses the stored preferences
 * object. Calling initWithName again switches all later reads and writes to another file.
 */
package ad.li.project.jzw.com.liadlibrary.Shared;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedHelper {
    private static SharedHelper instance;
    private SharedPreferences sp;
    public static final String DEFAULT_NAME = "share_ad_default";

    private SharedHelper() {
    }

    public static SharedHelper getInstance() {
        if (instance == null) {
            instance = new SharedHelper();
        }
        return instance;
    }

    public void init(Context context) {
        initWithName(context, DEFAULT_NAME);
    }

    public void initWithName(Context context, String name) {
        // MODE_PRIVATE limits the file to this app's own user ID.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // get right after this sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultString) {
        return sp.getString(key, defaultString);
    }

    public int getInt(String key, int defaultInt) {
        return sp.getInt(key, defaultInt);
    }

    public Boolean getBoolean(String key, boolean defaultBoolean) {
        return sp.getBoolean(key, defaultBoolean);
    }

    public long getLong(String key, long defaultLong) {
        return sp.getLong(key, defaultLong);
    }
}
