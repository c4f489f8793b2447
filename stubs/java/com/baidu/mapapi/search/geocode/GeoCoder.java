// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.StandInPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

/** Reverse geocoding to the nearest place of the stand-in list (within 5 km). */
public class GeoCoder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
        listener = l;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption o) {
        if (o == null || o.location == null) return false;
        ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        r.location = o.location;
        r.poiList = new ArrayList<>();
        PoiInfo near = StandInPlaces.nearest(o.location.latitude, o.location.longitude);
        if (near != null && StandInPlaces.distance(o.location, near.location) <= 5000) {
            r.address = near.address;
            r.poiList.add(near);
        } else {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        OnGetGeoCoderResultListener l = listener;
        MAIN.post(() -> { if (l != null) l.onGetReverseGeoCodeResult(r); });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
