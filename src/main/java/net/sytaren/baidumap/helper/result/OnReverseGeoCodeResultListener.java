/*
 * Does the same job as the forward geocode adapter, but for reverse geocoding: the reverse result
 * goes to SubscriberResult, while a forward result is only logged and never completes the request.
 */
package net.sytaren.baidumap.helper.result;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import net.fennora.sytaren.utils.L;

public abstract class OnReverseGeoCodeResultListener extends SubscriberResult<ReverseGeoCodeResult> implements OnGetGeoCoderResultListener {

    @Override
    public String TAG() {
        return "onGetReverseGeoCodeResult";
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        L.d(TAG(), "onGetGeoCodeResult: " + geoCodeResult);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        L.d(TAG(), "onGetReverseGeoCodeResult: " + reverseGeoCodeResult);
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            onSubscriberSuccess(reverseGeoCodeResult);
        } else {
            // A null result, or one whose error is not NO_ERROR, reaches onSuccess as null, which
            // still cancels the timeout; subclasses must check for null before reading the result.
            onSubscriberSuccess(null);
        }
    }

}
