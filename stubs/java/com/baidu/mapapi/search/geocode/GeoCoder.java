// Stand-in for the Baidu map SDK (not served): reverse geocoding answers from the place the
// location setting holds. Any point gets that place's address and the place itself as the only
// nearby POI; with no setting the result is RESULT_NOT_FOUND. destroy() drops a pending answer.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;
import com.baidu.location.StandInPosition;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private Runnable pending;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        StandInPosition pos = StandInPosition.read();
        if (pos == null || option == null || option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.countryName = pos.country;
            detail.province = pos.province;
            detail.city = pos.city;
            detail.district = pos.district;
            result.addressDetail = detail;
            PoiInfo place = StandInPlaces.place();
            if (place != null) {
                result.poiList.add(place);
            }
        }
        StandInPlaces.cancel(pending);
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        };
        StandInPlaces.post(pending);
        return true;
    }

    public void destroy() {
        StandInPlaces.cancel(pending);
        pending = null;
        listener = null;
    }
}
