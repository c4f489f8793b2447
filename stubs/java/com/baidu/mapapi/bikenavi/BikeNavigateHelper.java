// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBNaviCalcRouteListener;
import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.model.MultiRouteDisplayOption;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.common.auth.BWAuthManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.StandInPlaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bike engine of the stand-in: plans a straight-leg route (over 80 km fails, as in the SDK). */
public class BikeNavigateHelper {
    private static final BikeNavigateHelper INSTANCE = new BikeNavigateHelper();
    private final BWAuthManager authManager = new BWAuthManager();
    private boolean engineInit;
    private List<LatLng> route;
    private int routeLength;

    public static BikeNavigateHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Succeeds at once on the caller's thread with no licence check, whereas the Baidu SDK
     * initialises asynchronously and may call engineInitFail.
     */
    public void initNaviEngine(Context context, IBEngineInitListener listener) {
        engineInit = true;
        if (listener != null) listener.engineInitSuccess();
    }

    public boolean isInitEngine() {
        return engineInit;
    }

    public void unInitNaviEngine() {
        engineInit = false;
    }

    public BWAuthManager getAuthManager() {
        return authManager;
    }

    public void routePlanWithRouteNode(BikeNaviLaunchParam param, IBRoutePlanListener listener) {
        listener.onRoutePlanStart();
        LatLng a = param.getStartNodeInfo() == null ? null : param.getStartNodeInfo().getLocation();
        LatLng b = param.getEndNodeInfo() == null ? null : param.getEndNodeInfo().getLocation();
        if (a == null || b == null) {
            listener.onRoutePlanFail(BikeRoutePlanError.PARSE_FAIL);
            return;
        }
        // Plans the straight line stretched by 1.2 rather than real roads: points 50 km apart give
        // 60000 m, and points 70 km apart give 84000 m and fail.
        double d = StandInPlaces.distance(a, b) * 1.2;
        if (d > 80000) {
            listener.onRoutePlanFail(BikeRoutePlanError.DISTANCE_MORE_THAN_80KM);
            return;
        }
        route = Arrays.asList(a, b);
        routeLength = (int) Math.round(d);
        listener.onRoutePlanSuccess();
    }

    public int getRouteLength() {
        return routeLength;
    }

    public List<Polyline> displayRoutePlanResult(MapView mapView, int index, Rect margin, MultiRouteDisplayOption option) {
        List<Polyline> out = new ArrayList<>();
        if (mapView == null || route == null) return out;
        Bundle extra = new Bundle();
        extra.putInt("routeIndex", 0);
        out.add((Polyline) mapView.getMap().addOverlay(new PolylineOptions().points(route).extraInfo(extra)));
        return out;
    }

    private IBRouteGuidanceListener guidanceListener;
    private IBNaviStatusListener statusListener;

    public void setRouteGuidanceListener(Activity activity, IBRouteGuidanceListener l) {
        guidanceListener = activity == null ? null : l;
    }

    public void setBikeNaviStatusListener(IBNaviStatusListener l) {
        statusListener = l;
    }

    public enum NaviMode { RealNavi, FakeNavi }

    private MapView naviMap;
    private boolean navigating;

    public void naviCalcRoute(int routeIndex, IBNaviCalcRouteListener l) {
        if (route == null) {
            l.onNaviCalcRouteFail(BikeRoutePlanError.PARSE_FAIL);
        } else {
            l.onNaviCalcRouteSuccess();
        }
    }

    public android.view.View onCreate(Activity activity) {
        naviMap = new MapView(activity);
        return naviMap;
    }

    public MapView getNaviMap() {
        return naviMap;
    }

    public boolean startBikeNavi(Activity activity, NaviMode mode) {
        navigating = route != null;
        if (navigating && guidanceListener != null) {
            // Remaining distance and time, at 15 km/h, are sent once here and never updated: 3000
            // m gives 720 s.
            guidanceListener.onRemainDistanceUpdate(routeLength);
            guidanceListener.onRemainTimeUpdate((int) (routeLength / (15 / 3.6)));
        }
        return navigating;
    }

    public boolean isNavigating() {
        return navigating;
    }

    public void setBikeNaviDisplayOption(com.baidu.mapapi.bikenavi.model.BikeNaviDisplayOption o) { }
    public void setBrowseStatus(boolean browse) { }
    public void setCarPosOffset(long x, long y, int mode) { }
    public void setSimulateNaviSpeed(int kmh) { }
    public void resume() { }

    public void pause() {
    }

    public void quit() {
        route = null;
        if (navigating && statusListener != null) statusListener.onNaviExit();
        navigating = false;
    }
}
