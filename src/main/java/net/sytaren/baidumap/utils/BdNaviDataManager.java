/*
 * Connects the Baidu navigation SDKs to app listeners through one shared instance. Four callback
 * objects are created with the instance and kept for its lifetime. registerBdNavi attaches either
 * the bike pair or the route-guide pair to the SDK, depending on the current vehicle type, and
 * unregisterBdNavi detaches the same pair. App code subscribes to each callback object through the
 * register and unregister methods, and reads navigation or bike data through the getters.
 * Subscribing does not depend on registerBdNavi having run, because the callback objects exist
 * from construction.
 */
package net.sytaren.baidumap.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import net.sytaren.baidumap.inter.BdMpaBikeInfoCallBack;
import net.sytaren.baidumap.inter.BdMpaNaviInfoCallBack;
import net.sytaren.baidumap.inter.BdMpaNaviStatusListener;
import net.sytaren.baidumap.inter.BdMpaNaviViewCallBack;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public class BdNaviDataManager {
    private static final String TAG = "BdNaviDataManager";
    /**
     * Serves non-bike route guidance: it receives setNaviStart on register and release on
     * unregister, and it holds the app's NaviDataInterface subscribers.
     */
    private final BdMpaNaviInfoCallBack naviInfoCallBack = new BdMpaNaviInfoCallBack();
    private final BdMpaNaviViewCallBack naviViewCallBack = new BdMpaNaviViewCallBack();
    private final BdMpaNaviStatusListener bdMpaNaviStatusListener = new BdMpaNaviStatusListener();
    private final BdMpaBikeInfoCallBack bikeInfoCallBack = new BdMpaBikeInfoCallBack();

    /**
     * Only the non-bike callback is touched, so bike navigation is unaffected.
     */
    public void updateThemeOnce() {
        L.d(TAG, "updateThemeOnce");
        naviInfoCallBack.setUpdateTheme(false);
    }

    /**
     * The JVM initialises this holder, and so builds INSTANCE, once and only on first use in
     * get(), which gives lazy creation without locking.
     */
    public static class BdNaviDataManagerHolder {
        private static final BdNaviDataManager INSTANCE = new BdNaviDataManager();

        private BdNaviDataManagerHolder() {
        }
    }

    public static BdNaviDataManager get() {
        return BdNaviDataManagerHolder.INSTANCE;
    }

    private BdNaviDataManager() {
    }

    @NonNull
    public BdMpaNaviStatusListener getNaviStatusListener() {
        return bdMpaNaviStatusListener;
    }

    @NonNull
    public BMapBridge.NavigationInfo getNavigationInfo() {
        return naviInfoCallBack.getNavigationInfo();
    }

    @NonNull
    public BMapBridge.BikeNaviInfo getBikeNaviInfo() {
        return bikeInfoCallBack.getBikeNaviInfo();
    }


    public void registerBdNavi(final Activity activity) {
        L.d(TAG, "registerBdNavi");
        // The branch taken here decides which SDK gets callbacks. unregisterBdNavi reads the
        // vehicle type again, so the type must not change between the two calls, or the other pair
        // is detached instead.
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            BikeNavigateHelper.getInstance().setRouteGuidanceListener(activity, bikeInfoCallBack);
            BikeNavigateHelper.getInstance().setBikeNaviStatusListener(bikeInfoCallBack.getIbNaviStatusListener());
        } else {
            // The callback is prepared before it is handed to the route guide manager.
            naviInfoCallBack.setNaviStart();
            BaiduNaviManagerFactory.getRouteGuideManager().setNaviListener(naviInfoCallBack);
            BaiduNaviManagerFactory.getRouteGuideManager().setNaviViewListener(naviViewCallBack);
        }
    }

    public void unregisterBdNavi() {
        try {
            L.d(TAG, "unregisterBdNavi");
            if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
                // The status listener is cleared first, then the route listener is cleared with a
                // null activity, which undoes the two calls made in registerBdNavi.
                BikeNavigateHelper.getInstance().setBikeNaviStatusListener(null);
                BikeNavigateHelper.getInstance().setRouteGuidanceListener(null, bikeInfoCallBack);
            } else {
                naviInfoCallBack.release();
                BaiduNaviManagerFactory.getRouteGuideManager().removeNaviListener(naviInfoCallBack);
                BaiduNaviManagerFactory.getRouteGuideManager().setNaviViewListener(null);
            }
        } catch (Throwable e) {
            // Any failure during teardown, Error included, is caught and only passed to L.e, so
            // this method never throws to its caller; registerBdNavi has no such guard.
            L.e(TAG, e.toString());
        }
    }


    /**
     * Delegates to the non-bike callback object; pair each call with unregisterNaviDataCallBack
     * using the same reference.
     */
    public void registerNaviDataCallBack(BMapBridge.NaviDataInterface dataOutputInterface) {
        naviInfoCallBack.addDataOutputInterface(dataOutputInterface);
    }

    public void unregisterNaviDataCallBack(BMapBridge.NaviDataInterface dataOutputInterface) {
        naviInfoCallBack.removeDataOutputInterface(dataOutputInterface);
    }


    public void registerNaviViewCallBack(BMapBridge.NaviViewInterface naviViewInterface) {
        naviViewCallBack.addListener(naviViewInterface);
    }

    public void unregisterNaviViewCallBack(BMapBridge.NaviViewInterface naviViewInterface) {
        naviViewCallBack.removeListener(naviViewInterface);
    }


    public void registerNaviStatusCallback(BMapBridge.OnNaviStatusCallback callback) {
        bdMpaNaviStatusListener.addListener(callback);
    }

    public void unregisterNaviStatusCallback(BMapBridge.OnNaviStatusCallback callback) {
        bdMpaNaviStatusListener.removeListener(callback);
    }


    /**
     * Bike subscribers go to the bike callback, which is attached to the SDK only when
     * registerBdNavi sees the BIKE vehicle type.
     */
    public void registerBikeDataCallBack(BMapBridge.BikeDataInterface callback) {
        bikeInfoCallBack.addListener(callback);
    }

    public void unregisterBikeDataCallBack(BMapBridge.BikeDataInterface callback) {
        bikeInfoCallBack.removeListener(callback);
    }

}
