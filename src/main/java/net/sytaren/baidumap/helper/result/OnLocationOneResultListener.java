/*
 * Feeds location callbacks into SubscriberResult and passes on only a fresh fix with positive
 * latitude and longitude.
 */
package net.sytaren.baidumap.helper.result;

import com.baidu.mapapi.map.MyLocationData;

import net.sytaren.baidumap.inter.ApiLocationCallBack;
import net.fennora.sytaren.utils.L;

public abstract class OnLocationOneResultListener extends SubscriberResult<MyLocationData> implements ApiLocationCallBack {

    @Override
    public String TAG() {
        return "OnLocationOneResultListener";
    }

    @Override
    public void onReceiveLocation(MyLocationData myLocationData, boolean isFromCache) {
        // Rejected fixes are dropped without any report, e.g. one from cache or one at latitude
        // 0.0; if no fix qualifies, the pending timeout reports the error.
        if (!isFromCache && myLocationData != null && myLocationData.latitude > 0 && myLocationData.longitude > 0) {
            L.d(TAG(), "onReceiveLocation: " + myLocationData.latitude + " , " + myLocationData.longitude);
            onSubscriberSuccess(myLocationData);
        }
    }

}
