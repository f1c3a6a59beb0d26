/*
 * Runs a one-shot Baidu location fix and passes the result around the app. start() stops any
 * running client, stores the caller's callback, builds a new LocationClient with high-accuracy GPS
 * and address options, and starts it. The shared listener stops that client on the first report it
 * gets. A failed fix only reaches the callback's onLocationFailed. A good fix is URL-encoded as
 * "longitude,latitude|address", saved in SharedHelper2 under HTTP_SERVICE_LOCATION, passed to
 * MobileLog and the ad SDK, and then handed to the callback as a LocationInfo2. init must set the
 * context before start, because each new client is built from it.
 */
package com.mobile.videonews.li.video.util;

import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdSDK;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mobile.li.mobilelog.MobileLog;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LocationHelper {
    private String TAG = getClass().getSimpleName();
    private static LocationHelper sInstance;
    private Context context;
    private LocationCallback callback;
    public LocationClient client = null;
    /**
     * One listener instance is registered on every client that initClient creates, so every fix
     * goes through the same callback field.
     */
    public BDLocationListener locationListener = new LocationReceiver();

    public synchronized static LocationHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LocationHelper();
        }
        return sInstance;
    }

    public void init(Context context) {
        this.context = context;
        // The client built here is stopped and replaced by the next start call.
        initClient();
    }

    private void initClient() {
        client = new LocationClient(context);
        client.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setIsNeedAddress(true);
        option.setOpenGps(true);// 打开gps
        option.setIsNeedLocationPoiList(false);// 不需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(true);
        option.setEnableSimulateGps(false);
        client.setLocOption(option);
    }

    public void start() {
        start(null);
    }

    /**
     * With a null callback the fix still runs and its result is still stored; only the
     * notifications are skipped.
     */
    public void start(LocationCallback callback) {
        // Stopping first means a second start cancels the pending fix, and the next result goes to
        // the new callback.
        stopLocation();
        this.callback = callback;
        initClient();
        client.start();
    }

    public void stopLocation(){
        if (client != null) {
            client.stop();
            client = null;
        }
    }

    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping on the first report makes each start yield at most one fix, whether it
            // succeeded or failed.
            stopLocation();

            if (location.getLocType() == BDLocation.TypeServerError || location.getLocType() == BDLocation.TypeNetWorkException || location.getLocType() == BDLocation.TypeCriteriaException) {
                if (callback != null)
                    callback.onLocationFailed();
                return;
            }
            //获取纬度信息
            double latitude = location.getLatitude();
            //获取经度信息
            double longitude = location.getLongitude();
            // The address part stays empty unless the fix came from GPS or the network and carries
            // an address; for example, country "A", empty province, city "C" and district "D" give
            // "A,,C,D".
            String addrLocationString = "";
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                if (!TextUtils.isEmpty(location.getAddrStr())) {
                    //解析定位地址
                    addrLocationString = (TextUtils.isEmpty(location.getCountry()) ? "" : location.getCountry()) + "," + (TextUtils.isEmpty(location.getProvince()) ? "" : location.getProvince()) + ","
                            + (TextUtils.isEmpty(location.getCity()) ? "" : location.getCity()) + "," + (TextUtils.isEmpty(location.getDistrict()) ? "" : location.getDistrict());
                }
            }
            try {
                // For longitude 116.4, latitude 39.9 and no address, the raw text is
                // "116.4,39.9|", and its comma and bar are percent-encoded before storing.
                String requestLocation = URLEncoder.encode(longitude + "," + latitude + "|" + addrLocationString, "UTF-8");
                SharedHelper2.getInstance().putString("HTTP_SERVICE_LOCATION", requestLocation);
                // Both consumers get the value read back from storage, not the local variable.
                MobileLog.setUserId(SharedHelper2.getInstance().getString("HTTP_SERVICE_LOCATION", ""));
                LiAdSDK.setLocation(SharedHelper2.getInstance().getString("HTTP_SERVICE_LOCATION", ""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // This is also reached when encoding throws, so the callback still gets the
            // coordinates.
            if (callback != null) {
                // The conditional binds looser than +, so an empty province gives an empty string;
                // otherwise province, district, street and street number are joined with no
                // separator.
                String locationString = TextUtils.isEmpty(location.getProvince()) ? "" : location.getProvince()
                        + (TextUtils.isEmpty(location.getDistrict()) ? "" : location.getDistrict())
                        + (TextUtils.isEmpty(location.getStreet()) ? "" : location.getStreet())
                        + (TextUtils.isEmpty(location.getStreetNumber()) ? "" : location.getStreetNumber());
                callback.onLocationReceived(new LocationInfo2(longitude, latitude, locationString));
            }
        }
    }

    public static class LocationInfo2 implements Serializable {
        public double longitude;
        public double latitude;
        public String address;

        public LocationInfo2(double longitude, double latitude, String address) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.address = address;
        }
    }

    public interface LocationCallback {
        public void onLocationFailed();

        public void onLocationReceived(LocationInfo2 loc);
    }

}
