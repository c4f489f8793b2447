/*
 * Central access point for the map module's shared state and hooks, kept as a single instance
 * created through a nested holder class. It stores navigation, route-plan and mini-map-resume
 * flags, and forwards navigation commands to whatever NavigationListener was registered last.
 * Dialog and toast callbacks are passed straight on to DialogUtils, so this class keeps no copy of
 * them. It also picks a route-plan manager from the bridge's vehicle type and checks whether GPS
 * is enabled.
 */
package net.sytaren.baidumap;

import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.baidu.mapapi.SDKInitializer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function6;

import net.sytaren.baidumap.inter.NavigationListener;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.route.BikeRoutePlanManager;
import net.sytaren.baidumap.route.IRoutePlanManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.view.SytarenMapView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

/**
 * Carman地图SDK
 */
public class SytarenBaiduMapSdk {

    private static final String TAG = "SytarenBaiduMapSdk";

    /**
     * Null until setNavigationListener is called. While null, startNavigation and onExitRoutePlan
     * return without doing anything. A later call to setNavigationListener replaces the listener.
     */
    private NavigationListener mNavigationListener;
    /**
     * Atomic so the flags can be read and written from any thread without locking. The setters
     * only store the value; nothing in this class reads the flags to change its own behaviour.
     */
    private final AtomicBoolean isNavigation = new AtomicBoolean(false);
    private final AtomicBoolean isRoutePlan = new AtomicBoolean(false);
    private final AtomicBoolean isMiniMapResume = new AtomicBoolean(false);


    private SytarenBaiduMapSdk() {

    }

    /**
     * The JVM initializes the holder class only on the first call here, and class initialization
     * runs once. So every caller gets the same instance without explicit locking.
     */
    public static SytarenBaiduMapSdk get() {
        return SytarenBaiduMapSdkHolder.INSTANCE;
    }

    public static class SytarenBaiduMapSdkHolder {
        private static final SytarenBaiduMapSdk INSTANCE = new SytarenBaiduMapSdk();

        private SytarenBaiduMapSdkHolder() {
        }
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        this.mNavigationListener = navigationListener;
    }

    /**
     * The asr flag is passed to the listener unchanged.
     */
    public void startNavigation(boolean asr) {
        if (mNavigationListener == null) {
            L.e(TAG, "setNavigationListener is NULL");
            return;
        }
        mNavigationListener.startNavigation(asr);
    }

    public void onExitRoutePlan() {
        if (mNavigationListener == null) {
            L.e(TAG, "setNavigationListener is NULL");
            return;
        }
        mNavigationListener.onExitRoutePlan();
    }

    public boolean isNavigation() {
        return isNavigation.get();
    }

    public void setNavigation(boolean navigation) {
        L.d(TAG, "setNavigation: " + navigation);
        isNavigation.set(navigation);
    }

    public boolean isRoutePlan() {
        return isRoutePlan.get();
    }

    @NonNull
    public IRoutePlanManager getRoutePlanManager() {
        // The manager is chosen again on every call, so a change of vehicle type takes effect on
        // the next call. BIKE gets BikeRoutePlanManager; every other value, including null, gets
        // BdRoutePlanManager.
        BMapBridge.Vehicle vehicle = BMapBridge.get().getVehicleType();
        return vehicle == BMapBridge.Vehicle.BIKE ?
            BikeRoutePlanManager.get() : BdRoutePlanManager.get();
    }

    public void setRoutePlan(boolean routePlan) {
        L.d(TAG, "setRoutePlan: " + routePlan);
        isRoutePlan.set(routePlan);
    }

    public boolean IsMiniMapResume() {
        return isMiniMapResume.get();
    }

    public void setMiniMapResume(boolean isMiniMapResumeFlag) {
        isMiniMapResume.set(isMiniMapResumeFlag);
    }

    public void setInterceptConfirmDialogCallBack(Function6<CharSequence, CharSequence, Function0<Unit>, Function0<Unit>, CharSequence, Boolean, Unit> confirmDialogCallBack) {
        DialogUtils.INSTANCE.setConfirmDialogCallBack(confirmDialogCallBack);
    }

    public void setLoadingDialogCallBack(Function3<Context, CharSequence, Boolean, Unit> loadingDialogCallBack) {
        DialogUtils.INSTANCE.setLoadingDialogCallBack(loadingDialogCallBack);
    }

    public void setToastCallBack(Function2<Context, CharSequence, Unit> toastCallBack) {
        DialogUtils.INSTANCE.setToastCallBack(toastCallBack);
    }

    /**
     * Returns true only when the location service is a LocationManager and its GPS provider is
     * disabled; in that case it has already shown the confirm dialog, with both action arguments
     * null. A missing or unexpected service object, or an enabled GPS provider, returns false and
     * shows nothing.
     */
    public boolean checkShowLocationPermissionDialog() {
        Object systemService = MainApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        if (systemService instanceof LocationManager) {
            LocationManager locationManager = (LocationManager) systemService;
            boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsProvider) {
                DialogUtils.INSTANCE.showConfirmDialog(
                    MainApplication.getInstance().getResources().getString(R.string.navi_open_location),
                    MainApplication.getInstance().getResources().getString(R.string.navi_open_location_hint_message),
                    null, null);
                return true;
            }
        }
        return false;
    }

    public int getDirectionMode() {
        // Reads a static field, so the value is shared by every SytarenMapView rather than tied to
        // one map.
        return SytarenMapView.mDirectionMode;
    }

    public String getCoordType() {
        // Converts the Baidu SDK's configured coordinate type enum to its constant name.
        return SDKInitializer.getCoordType().toString();
    }
}
