// Stand-in for the Baidu location SDK (not served): the position that the location and map
// stand-ins report. It is a setting, read on every request:
//   1. the SharedPreferences file "baidu_stand_in", key "position" (when a Context is known), else
//   2. the Java system property "baidu.stand_in.position".
// Format: "latitude,longitude" optionally followed by "|country,province,city,district,street,streetNumber"
// and "|place name", e.g. "39.9,116.4|China,Beijing,Beijing,Dongcheng,Chang'an Ave,1|Square".
// With no setting (or an unreadable one) there is no position and the stand-ins report failure.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class StandInPosition {
    public static final String PREFS_NAME = "baidu_stand_in";
    public static final String PREFS_KEY = "position";
    public static final String PROPERTY = "baidu.stand_in.position";

    private static Context appContext;

    public double latitude;
    public double longitude;
    public String country = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String streetNumber = "";
    public String name = "";

    static void remember(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The position the setting holds now, or null when there is none. */
    public static StandInPosition read() {
        String value = null;
        if (appContext != null) {
            SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            value = sp.getString(PREFS_KEY, null);
        }
        if (TextUtils.isEmpty(value)) {
            value = System.getProperty(PROPERTY);
        }
        return parse(value);
    }

    static StandInPosition parse(String value) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        String[] parts = value.split("\\|", -1);
        String[] coords = parts[0].split(",");
        if (coords.length < 2) {
            return null;
        }
        StandInPosition pos = new StandInPosition();
        try {
            pos.latitude = Double.parseDouble(coords[0].trim());
            pos.longitude = Double.parseDouble(coords[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (parts.length > 1) {
            String[] addr = parts[1].split(",", -1);
            pos.country = field(addr, 0);
            pos.province = field(addr, 1);
            pos.city = field(addr, 2);
            pos.district = field(addr, 3);
            pos.street = field(addr, 4);
            pos.streetNumber = field(addr, 5);
        }
        if (parts.length > 2) {
            pos.name = parts[2].trim();
        }
        return pos;
    }

    private static String field(String[] a, int i) {
        return i < a.length ? a[i].trim() : "";
    }

    /** "province city district street number" without the empty parts; "" when there is no address. */
    public String address() {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{province, city, district, street, streetNumber}) {
            if (!TextUtils.isEmpty(s)) {
                // a city that repeats its province (municipalities) is written once
                if (sb.length() > 0 && sb.toString().endsWith(s)) {
                    continue;
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
