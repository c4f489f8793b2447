// Written from its callers in the Baidu map module (the host's bridge is not in the tree): the module's
// door (get() hands out the bridge the host installed with setBridge) and the types it trades in.
package net.fennora.sytaren.bridge;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public final class BMapBridge {
    private static final BMapBridge INSTANCE = new BMapBridge();
    private BMapBridgeInterface impl;

    private BMapBridge() {
    }

    public static BMapBridge get() {
        return INSTANCE;
    }

    /** The host installs the module's implementation (BMapBridgeImpl) here. */
    public static void setBridge(BMapBridgeInterface bridge) {
        INSTANCE.impl = bridge;
    }

    public BMapBridgeInterface getBridge() {
        return impl;
    }

    private BMapBridgeInterface impl() {
        if (impl == null) throw new IllegalStateException("BMapBridge: no bridge installed (setBridge)");
        return impl;
    }

    // ---- delegation to the installed bridge
    public Vehicle getVehicleType() { return impl().getVehicleType(); }
    public void setVehicleType(Vehicle v) { impl().setVehicleType(v); }
    public boolean isNavigation() { return impl().isNavigation(); }
    public NavigationInfo getNavigationInfo() { return impl().getNavigationInfo(); }
    public RoutePlanInfo getRoutePlanInfo() { return impl().getRoutePlanInfo(); }
    public RoutePlanInfo getLastRoutePlan() { return impl().getLastRoutePlan(); }
    public void planRoute(RoutePlanInfo info) { impl().planRoute(info); }
    public void planRoute(Context context, RoutePlanInfo info) { impl().planRoute(context, info); }
    public void onRefreshRoutePlan(Context context) { impl().onRefreshRoutePlan(context); }
    public void onRoutePlanSelect(int position) { impl().onRoutePlanSelect(position); }
    public void onClearRoutePlan() { impl().onClearRoutePlan(); }
    public void setPreference(Preference p) { impl().setPreference(p); }
    public void setRouteClickedListener(RouteClickedListener l) { impl().setRouteClickedListener(l); }
    public void setRouteMargin(int l, int t, int r, int b) { impl().setRouteMargin(l, t, r, b); }
    public void stopNavigation(StopType type) { impl().stopNavigation(type); }
    public void registerNaviDataCallBack(NaviDataInterface c) { impl().registerNaviDataCallBack(c); }
    public void unregisterNaviDataCallBack(NaviDataInterface c) { impl().unregisterNaviDataCallBack(c); }
    public void registerNaviStatusCallback(OnNaviStatusCallback c) { impl().registerNaviStatusCallback(c); }
    public void unregisterNaviStatusCallback(OnNaviStatusCallback c) { impl().unregisterNaviStatusCallback(c); }
    public void registerPreferenceCallback(RoutePreferenceChangeListener c) { impl().registerPreferenceCallback(c); }
    public void unregisterPreferenceCallback(RoutePreferenceChangeListener c) { impl().unregisterPreferenceCallback(c); }
    public void registerRoutePlanListener(RoutePlanListener c) { impl().registerRoutePlanListener(c); }
    public void unregisterRoutePlanListener(RoutePlanListener c) { impl().unregisterRoutePlanListener(c); }

    // ---- value and name look-ups
    public Vehicle valueVehicleOf(int value) {
        for (Vehicle v : Vehicle.values()) if (v.value == value) return v;
        return Vehicle.MOTOR;
    }

    public Action valueActionOf(int value) {
        for (Action a : Action.values()) if (a.value == value) return a;
        return Action.HIDE;
    }

    public Preference valueNaviPreferenceOf(int value) {
        for (NaviPreference p : NaviPreference.values()) if (p.value == value) return p;
        return NaviPreference.DEFAULT;
    }

    public Preference valueBikePreferenceOf(int value) {
        for (BikePreference p : BikePreference.values()) if (p.value == value) return p;
        return BikePreference.DEFAULT;
    }

    public Preference nameNaviPreferenceOf(String name) {
        for (NaviPreference p : NaviPreference.values()) if (p.name.equals(name)) return p;
        return NaviPreference.DEFAULT;
    }

    public Preference nameBikePreferenceOf(String name) {
        for (BikePreference p : BikePreference.values()) if (p.name.equals(name)) return p;
        return BikePreference.DEFAULT;
    }

    // ---- types
    /** Values are bits, as in the host's supported-mode mask (1 car, 2 motorbike, 4 bike). */
    public enum Vehicle {
        CAR(1), MOTOR(2), BIKE(4);

        public final int value;

        Vehicle(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    public enum Action {
        HIDE(0), SHOW(1), UPDATE(2);

        public final int value;

        Action(int value) { this.value = value; }
    }

    public interface Preference {
        int getValue();

        String getName();
    }

    /** Car/motorbike route preferences; values are the navigation SDK's preference bits. */
    public enum NaviPreference implements Preference {
        DEFAULT(1, "智能推荐"), AVOID_HIGHWAY(4, "不走高速"), LESS_TOLL(8, "少收费"),
        AVOID_JAM(16, "躲避拥堵"), HIGHWAY_FIRST(512, "高速优先");

        public final int value;
        public final String name;

        NaviPreference(int value, String name) { this.value = value; this.name = name; }

        @Override public int getValue() { return value; }
        @Override public String getName() { return name; }
    }

    public enum BikePreference implements Preference {
        DEFAULT(0, "推荐路线");

        public final int value;
        public final String name;

        BikePreference(int value, String name) { this.value = value; this.name = name; }

        @Override public int getValue() { return value; }
        @Override public String getName() { return name; }
    }

    public enum RoutePlanType { DEFAULT, AUTO, SPEECH }

    public enum RoutePlanError { ERROR_UNKNOWN, ERROR_NO_NETWORK }

    public enum StartType { CLICK, SPEECH }

    public enum StopType { CLICK, SPEECH, AUTH }

    public static class RoutePlanNode implements Cloneable {
        public double latitude;
        public double longitude;
        public String name;
        public String description;
        public String uid;

        public RoutePlanNode(double latitude, double longitude, String name, String description, String uid) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
            this.description = description;
            this.uid = uid;
        }

        @Override
        public RoutePlanNode clone() throws CloneNotSupportedException {
            return (RoutePlanNode) super.clone();
        }

        @Override
        public String toString() {
            return "RoutePlanNode{" + latitude + "," + longitude + " " + name + "}";
        }
    }

    public static class RoutePlanInfo {
        public RoutePlanNode startNode;
        public RoutePlanNode endNode;
        public Preference preference;
        public RoutePlanType routePlanType = RoutePlanType.DEFAULT;
        public final List<RoutePlanNode> wayPoints = new ArrayList<>();

        public RoutePlanInfo() {
        }

        public RoutePlanInfo(RoutePlanNode startNode, RoutePlanNode endNode) {
            this.startNode = startNode;
            this.endNode = endNode;
        }

        public List<RoutePlanNode> getWayPoints() {
            return new ArrayList<>(wayPoints);
        }

        public void setWayPoints(List<RoutePlanNode> points) {
            wayPoints.clear();
            if (points != null) wayPoints.addAll(points);
        }

        public boolean hasWayPoints() {
            return !wayPoints.isEmpty();
        }

        @Override
        public String toString() {
            return "RoutePlanInfo{start=" + startNode + ", end=" + endNode + ", wayPoints=" + wayPoints.size() + "}";
        }
    }

    public static class SuggestionInfo {
        public String key, city, district, address, tag, uid, distance;
        public double latitude, longitude;
        public boolean searchForResult;

        public void setKey(String v) { key = v; }
        public void setCity(String v) { city = v; }
        public void setDistrict(String v) { district = v; }
        public void setAddress(String v) { address = v; }
        public void setTag(String v) { tag = v; }
        public void setUid(String v) { uid = v; }
        public void setDistance(String v) { distance = v; }
        public void setLatitude(double v) { latitude = v; }
        public void setLongitude(double v) { longitude = v; }
        public void setSearchForResult(boolean v) { searchForResult = v; }

        @Override
        public String toString() {
            return "SuggestionInfo{" + key + " " + latitude + "," + longitude + "}";
        }
    }

    public interface LicenseListener {
        void onSuccess(boolean isAuth);

        void onError(int errCode, String tip);
    }

    public interface RouteClickedListener {
        void routeClicked(int index);
    }

    public interface RoutePlanListener {
        void onRoutePlanStart();

        void onRoutePlanSuccess();

        void onRoutePlanFailed(RoutePlanError error);

        default void onParseRouteSuccess() {
        }

        default void onWayPointClicked(int index, RoutePlanNode wayPoint) {
        }
    }

    public interface RoutePreferenceChangeListener {
        void onRoutePreferenceChange();
    }

    public interface OnSearchResultCallback {
        void onGetPoiDetailResult(String keyword, List<SuggestionInfo> list);
    }

    public interface OnMapStatusCallback {
        default void onMapLoaded(int type, long time) {
        }

        default void onMapResume(int type) {
        }
    }

    public interface OnNaviStatusCallback {
        default void onNaviStart(StartType type) {
        }

        default boolean initThemeBySelf() {
            return false;
        }
    }

    public interface NaviDataInterface {
    }

    public interface NaviViewInterface {
    }

    public interface BikeDataInterface {
    }

    public static class NavigationInfo {
    }

    public static class BikeNaviInfo {
    }

    public static class IBikeRouteIconInfo {
        public String iconName;
        public Drawable iconDrawable;
    }
}
