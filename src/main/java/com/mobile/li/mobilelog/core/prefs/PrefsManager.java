/*
 * Lazily created singleton; getInstance is synchronized, so only one instance is made. init must
 * run before prefs is used.
 */
package com.mobile.li.mobilelog.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the library's SharedPreferences file; init opens it.
 */
public class PrefsManager {

    private static PrefsManager instance;
    private SharedPreferences prefs;

    private PrefsManager() {
    }

    public static synchronized PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    public void init(Context context, String name) {
        // Calling init again replaces prefs with the file of the new name.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
