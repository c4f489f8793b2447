/*
 * Implements the bridge interface by handing each call to singleton managers for auth, settings,
 * navigation data, search, map, location and two route planners, one for bikes and one for cars.
 * Route calls read the vehicle type from BMapBridge on every call and go only to the matching
 * planner. Preference and route-plan listeners are added to both planners, so a listener hears
 * from whichever planner is in use. The only instance state is one RoutePlanInfo that is reused
 * and handed out.
 */
package net.sytaren.baidumap.bridge;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.inter.LoadAuthCallBack;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.route.BikeRoutePlanManager;
import net.sytaren.baidumap.utils.BMapAuthManager;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BMapBridgeInterface;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * <p> bridge层接口实现类：BMapBridgeImpl</p>
 */
public class BMapBridgeImpl implements BMapBridgeInterface {
    /**
     * One shared object: getRoutePlanInfo overwrites only its preference and returns this same
     * instance. Callers holding it therefore see later changes, and getLastRoutePlan returns it
     * without refreshing anything.
     */
    private final BMapBridge.RoutePlanInfo mRoutePlanInfo = new BMapBridge.RoutePlanInfo();

    private static final String TAG = "BMapBridgeImpl";

    /**
     * Hands consent, the logging flag and the license listener to the auth manager, then starts
     * the engine bridge.
     */
    @Override
    public void initialize(@NonNull Application application, boolean isAgree, boolean enableLog, @Nullable BMapBridge.LicenseListener listener) {
        BMapAuthManager.get().initialize(application, isAgree, enableLog, listener);
        EngineBaiduBridge.getImpl().init();
    }


    @Override
    public void setVehicleType(BMapBridge.Vehicle type) {
        // Stores the enum's int value. getVehicleType maps that int back through valueVehicleOf,
        // so the two must agree on the values. A null type throws here.
        BdMapSettingManager.getInstance().getSetting().setVehicleType(type.value);
    }

    @NonNull
    @Override
    public BMapBridge.Vehicle getVehicleType() {
        int type = BdMapSettingManager.getInstance().getVehicleType();
        return BMapBridge.get().valueVehicleOf(type);
    }

    @Override
    public void registerNaviDataCallBack(BMapBridge.NaviDataInterface callback) {
        BdNaviDataManager.get().registerNaviDataCallBack(callback);
    }

    @Override
    public void unregisterNaviDataCallBack(BMapBridge.NaviDataInterface callback) {
        BdNaviDataManager.get().unregisterNaviDataCallBack(callback);
    }

    @Override
    public void registerNaviViewCallBack(BMapBridge.NaviViewInterface callback) {
        BdNaviDataManager.get().registerNaviViewCallBack(callback);
    }

    @Override
    public void unregisterNaviViewCallBack(BMapBridge.NaviViewInterface callback) {
        BdNaviDataManager.get().unregisterNaviViewCallBack(callback);
    }

    @Override
    public void registerNaviStatusCallback(BMapBridge.OnNaviStatusCallback callback) {
        BdNaviDataManager.get().registerNaviStatusCallback(callback);
    }

    @Override
    public void unregisterNaviStatusCallback(BMapBridge.OnNaviStatusCallback callback) {
        BdNaviDataManager.get().unregisterNaviStatusCallback(callback);
    }

    @Override
    public void registerBikeDataCallBack(final BMapBridge.BikeDataInterface callback) {
        BdNaviDataManager.get().registerBikeDataCallBack(callback);
    }

    @Override
    public void unregisterBikeDataCallBack(BMapBridge.BikeDataInterface callback) {
        BdNaviDataManager.get().unregisterBikeDataCallBack(callback);
    }


    /**
     * The listener goes to both planners, and the matching unregister removes it from both.
     * Registering through only one planner would miss callbacks after a vehicle change.
     */
    @Override
    public void registerPreferenceCallback(final BMapBridge.RoutePreferenceChangeListener callback) {
        BikeRoutePlanManager.get().addPreferenceChangeListener(callback);
        BdRoutePlanManager.get().addPreferenceChangeListener(callback);
    }

    @Override
    public void unregisterPreferenceCallback(final BMapBridge.RoutePreferenceChangeListener callback) {
        BikeRoutePlanManager.get().removePreferenceChangeListener(callback);
        BdRoutePlanManager.get().removePreferenceChangeListener(callback);
    }

    @Override
    public void registerSearchResultListener(BMapBridge.OnSearchResultCallback callback) {
        BdSearchManager.get().registerSearchResultListener(callback);
    }

    @Override
    public void unregisterSearchResultListener(BMapBridge.OnSearchResultCallback callback) {
        BdSearchManager.get().unregisterSearchResultListener(callback);
    }

    /**
     * Same both-planners rule as the preference listener.
     */
    @Override
    public void registerRoutePlanListener(final BMapBridge.RoutePlanListener callback) {
        BikeRoutePlanManager.get().addRoutePlanCallBack(callback);
        BdRoutePlanManager.get().addRoutePlanCallBack(callback);
    }

    @Override
    public void unregisterRoutePlanListener(final BMapBridge.RoutePlanListener callback) {
        BikeRoutePlanManager.get().removeRoutePlanCallBack(callback);
        BdRoutePlanManager.get().removeRoutePlanCallBack(callback);
    }

    @Override
    public void registerMapStatusCallback(final BMapBridge.OnMapStatusCallback callback) {
        BdMapManager.get().addListener(callback);
    }

    @Override
    public void unregisterMapStatusCallback(final BMapBridge.OnMapStatusCallback callback) {
        BdMapManager.get().removeListener(callback);
    }

    /**
     * 百度地图Key授权结果
     */
    @Override
    public boolean getAuthKeyResult() {
        return BMapAuthManager.get().isAuthKeyBMap();
    }

    /**
     * Order: the active navigation is stopped as a click stop, then the status listener is told
     * navigation exited and the SDK's navigation and route-plan flags are cleared. Navigation is
     * unregistered after that, and the map and location managers are released last.
     */
    @Override
    public void release() {
        L.d(TAG, "release");
        stopNavigation(BMapBridge.StopType.CLICK);
        BdNaviDataManager.get().getNaviStatusListener().onNaviExit();
        SytarenBaiduMapSdk.get().setNavigation(false);
        SytarenBaiduMapSdk.get().setRoutePlan(false);
        BdNaviDataManager.get().unregisterBdNavi();
        BdMapManager.get().release();
        BdLocationManager.get().release();
    }

    @Override
    public void loadMiniAuth(@NonNull String key, @NonNull String deviceId,
                             @Nullable BMapBridge.LicenseListener licenseListener) {
        // The listener is optional, so each result is forwarded only when one was given. Both
        // success and error reach it.
        BMapAuthManager.get().loadAuth(key, deviceId, new LoadAuthCallBack() {
            @Override
            public void onSuccess(boolean isAuth) {
                if (licenseListener != null) {
                    licenseListener.onSuccess(isAuth);
                }
            }

            @Override
            public void onError(int errCode, String tip) {
                if (licenseListener != null) {
                    licenseListener.onError(errCode, tip);
                }
            }
        });

    }

    @Override
    public boolean getAuthMiniResult() {
        return BMapAuthManager.get().isAuthMiniBMap();
    }

    @Override
    public boolean isNavigation() {
        return SytarenBaiduMapSdk.get().isNavigation();
    }

    @Nullable
    @Override
    public BMapBridge.NavigationInfo getNavigationInfo() {
        return BdNaviDataManager.get().getNavigationInfo();
    }

    @Nullable
    @Override
    public BMapBridge.BikeNaviInfo getBikeNaviInfo() {
        return BdNaviDataManager.get().getBikeNaviInfo();
    }

    @Nullable
    @Override
    public BMapBridge.RoutePlanInfo getRoutePlanInfo() {
        // Preference is read from the planner that matches the current vehicle, so the value
        // changes if the vehicle type changes between calls.
        mRoutePlanInfo.preference = isVehicleBike() ?
                BikeRoutePlanManager.get().getPreference() : BdRoutePlanManager.get().getPreference();
        return mRoutePlanInfo;
    }

    @Override
    public void setPreference(BMapBridge.Preference preference) {
        // With no network a toast is shown and neither planner's preference changes. This check
        // runs before choosing bike or car.
        if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            DialogUtils.INSTANCE.showToast(MainApplication.getInstance(),
                    MainApplication.getInstance().getString(R.string.map_sdk_no_network));
            return;
        }

        if (isVehicleBike()) {
            BikeRoutePlanManager.get().setPreference(preference);
        } else {
            BdRoutePlanManager.get().setPreference(preference);
        }
    }

    @Override
    public void setPreference(String preferenceName) {
        // The name is looked up as a bike or car preference to match the current vehicle, then
        // goes through the network check of the enum overload.
        setPreference(isVehicleBike() ? BMapBridge.get().nameBikePreferenceOf(preferenceName)
                : BMapBridge.get().nameNaviPreferenceOf(preferenceName));
    }

    @Override
    public void startNavigation(@Nullable BMapBridge.StartType startType) {
        // Only SPEECH gives true; null and every other start type give false.
        SytarenBaiduMapSdk.get().startNavigation(startType == BMapBridge.StartType.SPEECH);
    }

    @Override
    public void stopNavigation(@Nullable BMapBridge.StopType stopType) {
        BdNaviDataManager.get().getNaviStatusListener().stopNavigation(stopType);
    }

    @Override
    public void onExitRoutePlan() {
        SytarenBaiduMapSdk.get().onExitRoutePlan();
    }

    @Override
    public void planRoute(BMapBridge.RoutePlanInfo startInfo) {
        planRoute(MainApplication.getInstance(), startInfo);
    }

    @Override
    public void planRoute(Context context, BMapBridge.RoutePlanInfo startInfo) {
        // When this check returns true, the call stops and no route is planned.
        if (SytarenBaiduMapSdk.get().checkShowLocationPermissionDialog()) {
            return;
        }
        // 车机只支持四轮导航（位4：两轮，位1：四轮）时，两轮强制切成四轮
        int naviMode = EngineBaiduBridge.getImpl().supportBaiDuNaviMode();
        // Worked cases: naviMode 1 (only the four-wheel bit) with BIKE switches to CAR; 5 (both
        // bits) and 0 (neither bit) keep BIKE. isVehicleBike is read again below, so the switch
        // takes effect in this same call.
        if (isVehicleBike() && (naviMode & 4) == 0 && (naviMode & 1) != 0) {
            L.d(TAG, "planRoute: four-wheel device + BIKE → switch to CAR");
            BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
        }

        if (isVehicleBike()) {
            // The other planner's route layer is cleared first so its routes aren't left drawn
            // beside the new plan. The car branch mirrors this.
            BdRoutePlanManager.get().clearRouteLayer();
            BikeRoutePlanManager.get().onPlanRoute(context, startInfo);
        } else {
            BikeRoutePlanManager.get().clearRouteLayer();
            BdRoutePlanManager.get().onPlanRoute(context, startInfo);
        }
    }

    @Nullable
    @Override
    public BMapBridge.RoutePlanInfo getLastRoutePlan() {
        return mRoutePlanInfo;
    }

    /**
     * 刷新算路
     */
    @Override
    public void onRefreshRoutePlan(Context context) {
        // Same clear-the-other-layer-then-act pattern as planRoute, but no permission check or
        // vehicle switch runs here.
        if (isVehicleBike()) {
            BdRoutePlanManager.get().clearRouteLayer();
            BikeRoutePlanManager.get().onRefreshRoutePlan(context);
        } else {
            BikeRoutePlanManager.get().clearRouteLayer();
            BdRoutePlanManager.get().onRefreshRoutePlan(context);
        }
    }

    @Override
    public void planRouteContinue(Context context, boolean isAuto) {
        // Unlike planRoute, the other planner's route layer is not cleared before continuing.
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().planRouteContinue(context, isAuto);
        } else {
            BdRoutePlanManager.get().planRouteContinue(context, isAuto);
        }
    }

    @Override
    public void onClearRoutePlan() {
        // Only the current vehicle's planner is cleared; routes drawn by the other planner stay.
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().clearRouteLayer();
        } else {
            BdRoutePlanManager.get().clearRouteLayer();
        }
    }

    /**
     * Margins, click listener and route selection go only to the current vehicle's planner, so
     * after a vehicle change the other planner keeps its old margin and listener.
     */
    @Override
    public void setRouteMargin(final int left, final int top, final int right, final int bottom) {
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().setRoutePlanMargin(left, top, right, bottom);
        } else {
            BdRoutePlanManager.get().setRoutePlanMargin(left, top, right, bottom);
        }
    }

    @Override
    public void setRouteClickedListener(final BMapBridge.RouteClickedListener listener) {
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().setRouteClickedListener(listener);
        } else {
            BdRoutePlanManager.get().setRouteClickedListener(listener);
        }
    }

    @Override
    public void onRoutePlanSelect(final int position) {
        // position indexes the routes of the current vehicle's planner.
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().onRoutePlanSelect(position);
        } else {
            BdRoutePlanManager.get().onRoutePlanSelect(position);
        }
    }


    @Override
    public void searchSuggestion(@NonNull String city, @NonNull String keyword) {
        BdSearchManager.get().searchSuggestion(city, keyword);
    }

    /**
     * Reads the type through BMapBridge on each call instead of caching it, so a vehicle change
     * made between calls, as in planRoute, is picked up at once.
     */
    public boolean isVehicleBike() {
        return BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE;
    }

}
