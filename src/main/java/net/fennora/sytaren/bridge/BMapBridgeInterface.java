// Written from its callers in the Baidu map module (the host's bridge is not in the tree): what BMapBridgeImpl offers.
package net.fennora.sytaren.bridge;

import android.app.Application;
import android.content.Context;

/**
 * Declares what the map bridge must provide: startup and release, vehicle choice, route planning
 * and navigation commands, getters for navigation, bike and route-plan state, and eight
 * register/unregister listener pairs, each pair taking one nested BMapBridge listener type;
 * setRouteClickedListener is a single setter with no unregister.
 */
public interface BMapBridgeInterface {
    /**
     * Takes two plain flags and a LicenseListener, the same listener type that loadMiniAuth takes;
     * getAuthKeyResult and getAuthMiniResult are separate boolean getters.
     */
    void initialize(Application application, boolean isAgree, boolean enableLog, BMapBridge.LicenseListener listener);

    void setVehicleType(BMapBridge.Vehicle type);

    BMapBridge.Vehicle getVehicleType();

    void registerNaviDataCallBack(BMapBridge.NaviDataInterface callback);

    void unregisterNaviDataCallBack(BMapBridge.NaviDataInterface callback);

    void registerNaviViewCallBack(BMapBridge.NaviViewInterface callback);

    void unregisterNaviViewCallBack(BMapBridge.NaviViewInterface callback);

    void registerNaviStatusCallback(BMapBridge.OnNaviStatusCallback callback);

    void unregisterNaviStatusCallback(BMapBridge.OnNaviStatusCallback callback);

    void registerBikeDataCallBack(BMapBridge.BikeDataInterface callback);

    void unregisterBikeDataCallBack(BMapBridge.BikeDataInterface callback);

    void registerPreferenceCallback(BMapBridge.RoutePreferenceChangeListener callback);

    void unregisterPreferenceCallback(BMapBridge.RoutePreferenceChangeListener callback);

    void registerSearchResultListener(BMapBridge.OnSearchResultCallback callback);

    void unregisterSearchResultListener(BMapBridge.OnSearchResultCallback callback);

    void registerRoutePlanListener(BMapBridge.RoutePlanListener callback);

    void unregisterRoutePlanListener(BMapBridge.RoutePlanListener callback);

    void registerMapStatusCallback(BMapBridge.OnMapStatusCallback callback);

    void unregisterMapStatusCallback(BMapBridge.OnMapStatusCallback callback);

    boolean getAuthKeyResult();

    void release();

    void loadMiniAuth(String key, String deviceId, BMapBridge.LicenseListener licenseListener);

    boolean getAuthMiniResult();

    boolean isNavigation();

    BMapBridge.NavigationInfo getNavigationInfo();

    BMapBridge.BikeNaviInfo getBikeNaviInfo();

    BMapBridge.RoutePlanInfo getRoutePlanInfo();

    /**
     * Overloaded: one form takes a Preference value, the other a preference name String.
     */
    void setPreference(BMapBridge.Preference preference);

    void setPreference(String preferenceName);

    void startNavigation(BMapBridge.StartType startType);

    void stopNavigation(BMapBridge.StopType stopType);

    void onExitRoutePlan();

    /**
     * planRoute comes with and without a Context; onRefreshRoutePlan and planRouteContinue take a
     * Context only.
     */
    void planRoute(BMapBridge.RoutePlanInfo startInfo);

    void planRoute(Context context, BMapBridge.RoutePlanInfo startInfo);

    BMapBridge.RoutePlanInfo getLastRoutePlan();

    void onRefreshRoutePlan(Context context);

    void planRouteContinue(Context context, boolean isAuto);

    void onClearRoutePlan();

    /**
     * Four ints in left, top, right, bottom order; a swap still compiles.
     */
    void setRouteMargin(int left, int top, int right, int bottom);

    void setRouteClickedListener(BMapBridge.RouteClickedListener listener);

    void onRoutePlanSelect(int position);

    /**
     * city comes before keyword; both are Strings.
     */
    void searchSuggestion(String city, String keyword);
}
