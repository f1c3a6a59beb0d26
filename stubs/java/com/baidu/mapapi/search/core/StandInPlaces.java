// Stand-in for the Baidu map SDK (not served): the only place the map stand-ins know is the one the
// location setting holds (com.baidu.location.StandInPosition). Results come back on the main thread.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.StandInPosition;
import com.baidu.mapapi.model.LatLng;

public class StandInPlaces {
    private static Handler handler;

    public static synchronized void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }

    public static synchronized void cancel(Runnable r) {
        if (handler != null && r != null) {
            handler.removeCallbacks(r);
        }
    }

    /** The setting's place as a PoiInfo, or null when there is no setting. */
    public static PoiInfo place() {
        StandInPosition pos = StandInPosition.read();
        if (pos == null) {
            return null;
        }
        PoiInfo poi = new PoiInfo();
        String address = pos.address();
        poi.name = TextUtils.isEmpty(pos.name) ? address : pos.name;
        poi.address = address;
        poi.location = new LatLng(pos.latitude, pos.longitude);
        return poi;
    }

    /** Distance in metres between two points (haversine). */
    public static double distance(LatLng a, LatLng b) {
        double r = 6371000d;
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1d, Math.sqrt(h)));
    }
}
