/*
 * Looks up places around a coordinate with the Baidu map search SDK, through one shared instance.
 * search with an empty keyword reverse-geocodes the point and returns the POIs attached to that
 * result; with a keyword it runs a nearby search limited to SEARCH_RADIUS for the requested page.
 * Each kind of search destroys its previous object before making a new one, and its listener
 * destroys the object once a result arrives. Results go to the callback and keyword stored by the
 * latest search call, and every failure is reported as an empty list. reverseGeocode uses the same
 * geoCoder field to build a "longitude,latitude|country,province,city,district" string instead.
 */
package com.mobile.videonews.li.video.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.mobile.videonews.li.sdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchHelper {
    private static PoiSearchHelper sInstance;
    /**
     * Radius in metres, applied only to keyword searches.
     */
    private final static int SEARCH_RADIUS = 1000;
    private String TAG = getClass().getSimpleName();

    private PoiSearch poiSearch;
    private GeoCoder geoCoder;
    private PoiResultCallback callback;
    private String keyword;
    private Context context;

    public synchronized static PoiSearchHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PoiSearchHelper();
        }

        return sInstance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * With no keyword the reverse-geocode branch is taken, so the page number is not used.
     */
    public void searchNearby(LocationHelper.LocationInfo2 loc, final PoiResultCallback callback) {
        search(null, 0, loc, callback);
    }

    public void search(String keyword, int pageNum, LocationHelper.LocationInfo2 loc, final PoiResultCallback callback) {
        // Later calls overwrite these fields, so a result still pending from an earlier search is
        // reported to the newest callback with the newest keyword.
        this.callback = callback;
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            cancelGeoCode();
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(geoListener);
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            // LatLng takes latitude first, the reverse of LocationInfo2's field order.
            option.location(new LatLng(loc.latitude, loc.longitude));
            geoCoder.reverseGeoCode(option);
        } else {
            cancelPoiSearch();
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(poiListener);
            PoiNearbySearchOption option = new PoiNearbySearchOption();
            option.location(new LatLng(loc.latitude, loc.longitude));
            option.keyword(keyword);
            option.radius(SEARCH_RADIUS);
            option.pageNum(pageNum);
            poiSearch.searchNearby(option);
        }
    }

    public void cancelAll() {
        cancelGeoCode();
        cancelPoiSearch();
    }

    public void cancelGeoCode() {
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
    }

    public void cancelPoiSearch() {
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

        @Override
        public void onGetPoiResult(PoiResult result) {
            // The object is destroyed before the callback runs, so a callback that starts another
            // search gets a fresh object.
            cancelPoiSearch();
            // Not found, any other error code and an empty hit list all become an empty list, so
            // callers never receive null from this listener.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                if (callback != null) {
                    callback.onPoiResult(keyword, new ArrayList<PoiInfo>());
                }
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result != null && result.getAllPoi() != null && result.getAllPoi().size() > 0) {
                    for (PoiInfo poiInfo : result.getAllPoi()) {
                        // Each name is logged at error level before delivery.
                        Logger.e(TAG, "videoLocation = " + poiInfo.name);
                    }
                    if (callback != null)
                        callback.onPoiResult(keyword, result.getAllPoi());
                } else {
                    if (callback != null)
                        callback.onPoiResult(keyword, new ArrayList<PoiInfo>());
                }
            } else {
                if (callback != null)
                    callback.onPoiResult(keyword, new ArrayList<PoiInfo>());
            }
        }

        // Detail and indoor searches are never started here, so these handlers stay empty.
        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    OnGetGeoCoderResultListener geoListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // This class never requests forward geocoding, and nothing is done with this result.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {

            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            cancelGeoCode();
            // Any failure becomes an empty list, as in the keyword search.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                if (callback != null) {
                    callback.onPoiResult(keyword, new ArrayList<PoiInfo>());
                }
                return;
            }
            //获取反向地理编码结果
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // The POI list attached to the reverse-geocode result serves as the list of nearby
                // places.
                if (result != null && result.getPoiList() != null && result.getPoiList().size() > 0) {
                    for (PoiInfo poiInfo : result.getPoiList()) {
                        Logger.e(TAG, "videoLocation = " + poiInfo.name);
                    }
                    if (callback != null)
                        callback.onPoiResult(keyword, result.getPoiList());
                } else {
                    if (callback != null)
                        callback.onPoiResult(keyword, new ArrayList<PoiInfo>());
                }
            } else {
                if (callback != null)
                    callback.onPoiResult(keyword, new ArrayList<PoiInfo>());
            }
        }
    };

    /**
     * Callers get "longitude,latitude" on failure or when no address detail comes back, for
     * example "116.4,39.9". Otherwise the address is appended after a bar, for example
     * "116.4,39.9|A,,C,D" when the province is empty. Unlike the LocationHelper value, this string
     * is not URL-encoded.
     */
    public void reverseGeocode(final double longitude, final double latitude, final ReverseGeocodeCallback callback) {
        // Shares geoCoder with search, so this call cancels a pending empty-keyword search, and
        // such a search cancels this one.
        cancelGeoCode();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    if (callback != null) {
                        callback.onResult(longitude + "," + latitude);
                    }
                    return;
                }
                //获取反向地理编码结果
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if(result != null
                            && result.getAddressDetail() != null){
                        String locationDetail = (TextUtils.isEmpty(result.getAddressDetail().countryName) ? "" : result.getAddressDetail().countryName) + "," + (TextUtils.isEmpty(result.getAddressDetail().province) ? "" : result.getAddressDetail().province) +
                                "," + (TextUtils.isEmpty(result.getAddressDetail().city) ? "" : result.getAddressDetail().city) + "," + (TextUtils.isEmpty(result.getAddressDetail().district) ? "" : result.getAddressDetail().district);
                        callback.onResult(longitude + "," + latitude + "|" + locationDetail);
                    }else{
                        callback.onResult(longitude + "," + latitude);
                    }
                } else {
                    if (PoiSearchHelper.this.callback != null)
                        callback.onResult(longitude + "," + latitude);
                }
            }
        });
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(new LatLng(latitude, longitude));
        // Unlike geoListener, this listener does not destroy the geocoder when the result arrives;
        // it stays until the next cancel.
        geoCoder.reverseGeoCode(option);

    }

    /**
     * The keyword is passed back as well (null or empty for nearby lookups), so a caller can match
     * results to its query.
     */
    public interface PoiResultCallback {
        public void onPoiResult(String keyword, List<PoiInfo> pois);
    }

    public interface ReverseGeocodeCallback {
        public void onResult(String info);
    }

}
