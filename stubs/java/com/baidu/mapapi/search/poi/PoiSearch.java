// Stand-in for the Baidu map SDK (not served): a nearby keyword search over the one place the
// location setting holds. That place is found (on the first page, pageNum 0) when its name or
// address contains the keyword and it lies within the radius; otherwise RESULT_NOT_FOUND.
// destroy() drops a pending answer.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private Runnable pending;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final PoiResult result = new PoiResult();
        PoiInfo place = StandInPlaces.place();
        boolean found = false;
        if (place != null && option != null && option.pageNum == 0 && option.keyword != null) {
            boolean matches = (place.name != null && place.name.contains(option.keyword))
                    || (place.address != null && place.address.contains(option.keyword));
            boolean near = option.location == null || option.radius <= 0
                    || StandInPlaces.distance(option.location, place.location) <= option.radius;
            found = matches && near;
        }
        if (found) {
            result.allPoi.add(place);
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        StandInPlaces.cancel(pending);
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (listener != null) {
                    listener.onGetPoiResult(result);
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
