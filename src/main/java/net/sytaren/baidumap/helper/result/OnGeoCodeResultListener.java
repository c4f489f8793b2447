/*
 * Adapts the map SDK's geocoder callback to the SubscriberResult flow: a forward geocode result
 * completes the request, and the reverse-geocode callback is ignored.
 */
package net.sytaren.baidumap.helper.result;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import net.fennora.sytaren.utils.L;

public abstract class OnGeoCodeResultListener extends SubscriberResult<GeoCodeResult> implements OnGetGeoCoderResultListener {
    @Override
    public String TAG() {
        return "OnGeoCodeResultListener";
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        L.d(TAG(), "onGetGeoCodeResult: " + geoCodeResult);
        if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            onSubscriberSuccess(geoCodeResult);
        } else {
            // A null or failed result is reported as a success with null rather than through
            // onSubscriberError, so onSuccess must accept null; this path still cancels the
            // timeout.
            onSubscriberSuccess(null);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
    }

}
