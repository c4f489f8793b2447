// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.StandInPlaces;
import com.baidu.navisdk.adapter.struct.BNMotorInfo;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation engine of the stand-in: it starts (the key check with Baidu's licence server
 * refuses, as there is none), and plans a route through the given nodes: length along the legs
 * times a road factor, time from an average speed for the preference. A node at (0,0) fails.
 */
public class StandInNaviEngine implements IBaiduNaviManager, IBNRoutePlanManager, IBNRouteResultManager,
        IBNRouteResultSettingManager, IBNCommonSettingManager, IBNMapManager, IBNCruiserManager,
        IBNProfessionalNaviSettingManager, IBNTTSManager, IBNRouteGuideManager {

    /** One planned route: metres and seconds. */
    public static final class Route {
        public final int lengthMeters;
        public final int timeSeconds;
        public final List<LatLng> points;

        Route(int lengthMeters, int timeSeconds, List<LatLng> points) {
            this.lengthMeters = lengthMeters;
            this.timeSeconds = timeSeconds;
            this.points = points;
        }
    }

    private boolean inited;
    private MapView mapView;
    private final List<Route> routes = new ArrayList<>();
    private int selected;
    private IRouteClickedListener routeClickedListener;
    private String carNum;
    private BNMotorInfo motorInfo;

    // ---- IBaiduNaviManager
    @Override public boolean isInited() { return inited; }

    @Override
    public void init(Context context, BNaviInitConfig config) {
        mapView = new MapView(context.getApplicationContext());
        IBaiduNaviManager.INaviInitListener l = config == null ? null : config.listener;
        if (l != null) l.initStart();
        inited = true;
        if (l != null) {
            l.onAuthResult(-1, "licence server not available");
            l.initSuccess();
        }
    }

    /** Back to "not started" (a fresh process), for tests that start the SDK again in one JVM. */
    public void reset() {
        inited = false;
        guiding = false;
        routes.clear();
        naviListeners.clear();
    }

    @Override public void enableOutLog(boolean enable) { }
    @Override public void startLocationMonitor() { }
    @Override public void setGpsNeverClose(boolean never) { }

    /** The licence server is not present: every key is refused. */
    @Override
    public void loadAuth(String key, String deviceId, boolean force, IBNLicenseListener listener) {
        if (listener != null) listener.onError(-9, "licence server not available");
    }

    /**
     * A fixed string, where the SDK returns the device's identifier.
     */
    @Override public String getCUID() { return "stand-in"; }
    /**
     * A fixed string, where the SDK returns its own version.
     */
    @Override public String getSDKVersion() { return "stand-in"; }

    // ---- IBNRoutePlanManager
    @Override
    public boolean routePlan(List<BNRoutePlanNode> nodes, int preference, Bundle bundle, Handler handler) {
        if (nodes == null || nodes.size() < 2 || handler == null) return false;
        handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_PREPARE);
        List<LatLng> pts = new ArrayList<>();
        for (BNRoutePlanNode n : nodes) {
            if (n.latitude == 0 && n.longitude == 0) {
                handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_FAILED);
                return true;
            }
            pts.add(new LatLng(n.latitude, n.longitude));
        }
        double line = 0;
        for (int i = 1; i < pts.size(); i++) line += StandInPlaces.distance(pts.get(i - 1), pts.get(i));
        routes.clear();
        // up to three alternatives: the recommended one and two longer ones
        double[] factor = {1.3, 1.45, 1.6};
        double kmh = (preference & 512) != 0 ? 60 : 40;
        int count = line < 500 ? 1 : 3;
        for (int i = 0; i < count; i++) {
            // The SDK plans over the road network; here each route is the straight legs times a
            // fixed factor, with one route under 500 m of legs and three otherwise, and time from
            // a flat speed. For example, 10000 m of legs at 40 km/h gives 13000 m in about 1170 s,
            // then 14500 m and 16000 m.
            int len = (int) Math.round(line * factor[i]);
            routes.add(new Route(len, (int) Math.round(len / (kmh / 3.6)), pts));
        }
        selected = 0;
        handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_SUCCESS);
        handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_PARSE_SUCCESS);
        return true;
    }

    public List<Route> getRoutes() { return new ArrayList<>(routes); }
    public int getSelectedRoute() { return selected; }

    @Override
    public void removeRequestByHandler(Handler handler) {
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override public void setViaPreferRoutePlanEnable(boolean enable) { }
    @Override public void setAvoidBlockedRoad(boolean avoid) { }

    // ---- IBNRouteResultManager
    @Override public void setRouteClickedListener(IRouteClickedListener l) { routeClickedListener = l; }
    @Override public void setOnThroughNodeClickListener(IThroughNodeClickedListener l) { }

    @Override
    public void selectRoute(int index) {
        if (index >= 0 && index < routes.size()) selected = index;
    }

    @Override public void fullView() { }

    // ---- settings
    @Override public void setRouteMargin(int left, int top, int right, int bottom) { }
    @Override public void setCarNum(String carNum) { this.carNum = carNum; }
    @Override public void setCarNum(String carNum, int powerType) { this.carNum = carNum; }
    @Override public void setMotorInfo(BNMotorInfo info) { motorInfo = info; }
    @Override public void setMultiRouteEnable(boolean enable) { }
    public String getCarNum() { return carNum; }

    // ---- map
    @Override public MapView getMapView() { return mapView; }

    @Override
    public void clearRouteLayer() {
        routes.clear();
    }

    @Override public boolean isCruiserStarted() { return false; }
    @Override public void stopCruise() { }
    @Override public void setAvoidanceNotificationVisible(boolean visible) { }
    @Override public void setAvoidanceReminderVisible(boolean visible) { }
    @Override public int getVoiceMode(int vehicle) { return 0; }
    @Override public int getDayNightMode(int vehicle) { return 0; }
    /**
     * The callback is dropped and never asked to speak, whereas the SDK passes its guidance speech
     * to it.
     */
    @Override public void initTTS(IBNOuterTTSPlayerCallback callback) { }

    // ---- guidance
    private final List<IBNaviListener> naviListeners = new ArrayList<>();
    private IBNaviViewListener naviViewListener;
    private boolean guiding;

    @Override
    public void setNaviListener(IBNaviListener l) {
        if (l != null && !naviListeners.contains(l)) naviListeners.add(l);
    }

    @Override public void removeNaviListener(IBNaviListener l) { naviListeners.remove(l); }
    @Override public void setNaviViewListener(IBNaviViewListener l) { naviViewListener = l; }

    @Override
    public void forceQuitNaviWithoutDialog() {
        guiding = false;
    }

    public boolean isGuiding() { return guiding; }

    @Override
    public android.view.View onCreate(android.app.Activity activity, com.baidu.navisdk.adapter.struct.BNGuideConfig config) {
        guiding = !routes.isEmpty();
        // An empty FrameLayout, where the SDK's onCreate returns its guidance view.
        return new android.widget.FrameLayout(activity);
    }

    @Override
    public void onDestroy(boolean force) {
        guiding = false;
    }

    /** The next guidance step, as the engine's listener reports it (for the host's data views). */
    public void reportRemain(int remainDistance, int remainTime, String road) {
        for (IBNaviListener l : new ArrayList<>(naviListeners)) {
            l.onRoadNameUpdate(road);
            l.onRemainInfoUpdate(remainDistance, remainTime);
        }
    }

    // ---- route cards
    @Override
    public ArrayList<com.baidu.navisdk.adapter.struct.BNRoutePlanItem> getRouteInfo() {
        ArrayList<com.baidu.navisdk.adapter.struct.BNRoutePlanItem> out = new ArrayList<>();
        String[] labels = {"推荐", "方案二", "方案三"};
        for (int i = 0; i < routes.size(); i++) {
            Route r = routes.get(i);
            // a light every 800 m of town road; toll only on the long alternatives
            out.add(new com.baidu.navisdk.adapter.struct.BNRoutePlanItem(r.lengthMeters, r.timeSeconds,
                    r.lengthMeters / 800, i == 0 ? 0 : r.lengthMeters / 20000, labels[i]));
        }
        return out;
    }

    @Override
    public boolean startNavi() {
        return !routes.isEmpty();
    }

    // ---- map container and zoom
    private int zoom = 15;

    @Override
    public void attach(android.widget.FrameLayout container) {
        if (mapView == null) return;
        if (mapView.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) mapView.getParent()).removeView(mapView);
        container.addView(mapView);
    }

    @Override
    public void detach(android.widget.FrameLayout container) {
        if (mapView != null) container.removeView(mapView);
    }

    @Override public void onResume() { }
    @Override public void onPause() { }
    @Override public int getZoomLevel() { return zoom; }
    @Override public void zoomIn() { zoom = Math.min(getMaxZoomLevel(), zoom + 1); }
    @Override public void zoomOut() { zoom = Math.max(getMinZoomLevel(), zoom - 1); }

}
