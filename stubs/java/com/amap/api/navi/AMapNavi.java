// Stand-in for the AMap navigation SDK (com.amap.api.navi, not served by the registries reached here): the navigator.
// Route planning and guidance are AMap's engine and servers, which are not here: a route request is
// answered with a failure (code 2, network), and guidance never starts without a route.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private AMapNavi() {}

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.listeners.clear();
        instance = null;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Accepted; the answer comes to the listeners: no route engine here, so a failure. */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (to == null || to.isEmpty()) return false;
        main.post(() -> {
            AMapCalcRouteResult result = new AMapCalcRouteResult(2, "路径规划需要高德的服务，此处不可达");
            for (AMapNaviListener l : listeners) l.onCalculateRouteFailure(result);
        });
        return true;
    }

    /** Without a planned route there is nothing to guide along. */
    public boolean startNavi(int naviType) {
        return false;
    }

    public void stopNavi() {}
}
