/*
 * Builds and tears down the navigation views inside a host container, and keeps the navi SDK's
 * route-plan result layer in step with route-plan events. createNaviView and destroyNaviView
 * branch on the bridge's current vehicle type. Cars get a SytarenNaviView. Bikes get the bike
 * SDK's view, stacked with a guide panel and a touch overlay, but only after an asynchronous route
 * calculation succeeds. The route-plan layer is opened and closed through showRoutePlanView and
 * removeRoutePlanView, whose flag turns repeated calls into no-ops. The constructor registers two
 * listeners that onDestroy unregisters, so each instance should end with onDestroy.
 */
package net.sytaren.baidumap.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBNaviCalcRouteListener;
import com.baidu.mapapi.bikenavi.model.BikeNaviDisplayOption;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.inter.ApiLocationCallBack;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.MapResourceUtils;
import net.sytaren.baidumap.utils.reflect.BMapReflectUtil;
import net.sytaren.baidumap.view.SytarenNaviView;
import net.sytaren.baidumap.view.mirror.guide.GuidePanelHudNone;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * @Description 创建导航布局的辅助类
 */
public class SytarenNaviLayoutPresenter {

    private static final String TAG = "NaviLayoutPresenter";

    /**
     * Car navigation view, replaced on every showNaviView and nulled in onDestroy; the forwarding
     * methods below do nothing while it is null.
     */
    @Nullable
    private SytarenNaviView mNaviView;
    /**
     * Set only inside the bike route-calculation success callback, so it stays null if calculation
     * fails or the context was not an Activity.
     */
    @Nullable
    private View mBikeNaviView;
    @Nullable
    private GuidePanelHudNone mGuidePanelHudNone;
    @Nullable
    private View mBikeTouchView;
    /**
     * Captured in showBikeView because the bike SDK calls in the asynchronous success callback
     * need an Activity.
     */
    private Activity mActivity;
    /**
     * The navi SDK map is attached to this container, and its context creates the route-result
     * layer.
     */
    private final FrameLayout flMapContainer;
    /**
     * Decoded once per instance and applied only when a night theme is shown with the background
     * image enabled.
     */
    private final BitmapDescriptor mMapBackgroundImage = BitmapDescriptorFactory.fromResource(R.drawable.theme_ivi_map_bg);
    /**
     * True between a route-result layer onCreate/onResume and its onPause/onDestroy, so each pair
     * runs once per opening.
     */
    private final AtomicBoolean isRoutePlanResume = new AtomicBoolean(false);

    /**
     * Starts at 0; onRoutePlanSelect updates it, and showBikeView passes it to the bike route
     * calculation.
     */
    private int mRoutePlanSelect = 0;

    /**
     * The field is assigned before showRoutePlanView because that method reads the container's
     * context. If a plan is already being refreshed when the presenter is built, the result layer
     * opens at once instead of waiting for the next listener event.
     */
    public SytarenNaviLayoutPresenter(FrameLayout flMapContainer) {
        this.flMapContainer = flMapContainer;
        if (BdRoutePlanManager.get().isRefreshPlaning()) {
            showRoutePlanView();
        }
        BMapBridge.get().registerRoutePlanListener(mRoutePlanListener);
        BdLocationManager.get().registerListener(apiLocationCallBack);
    }

    /**
     * The vehicle type is read at call time; destroyNaviView reads it again, so the type current
     * at destroy time decides which set of views is removed.
     */
    public void createNaviView(ViewGroup viewGroup, Context naviContext, boolean isLand, boolean needAddMap, boolean isRealNavi) {
        if (isVehicleBike()) {
            showBikeView(viewGroup, naviContext, isLand, needAddMap, isRealNavi);
        } else {
            showNaviView(viewGroup, naviContext, isLand, needAddMap, isRealNavi);
        }
    }

    public void onClearRoutePlan() {
        BMapBridge.get().onClearRoutePlan();
    }

    public void destroyNaviView(ViewGroup viewGroup) {
        if (isVehicleBike()) {
            removeBikeView(viewGroup);
        } else {
            removeNaviView(viewGroup);
        }
    }

    /**
     * Route-result navigation is started before the view is built; the two timing logs measure
     * construction alone and construction plus createNaviView.
     */
    private void showNaviView(ViewGroup viewGroup, Context naviContext, boolean isLand, boolean needAddMap, boolean isRealNavi) {
        BaiduNaviManagerFactory.getRouteResultManager().startNavi();
        long start = SystemClock.elapsedRealtime();
        // Detaches any previous view from its parent before a new one replaces it, so at most one
        // SytarenNaviView stays attached.
        if (mNaviView != null) {
            ViewParent parent = mNaviView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mNaviView);
            }
        }
        mNaviView = new SytarenNaviView(viewGroup.getContext());
        L.e(TAG, "初始化导航功能耗时：" + (SystemClock.elapsedRealtime() - start));
        viewGroup.addView(mNaviView);
        // The view is attached to its parent before createNaviView runs.
        mNaviView.createNaviView(naviContext, isLand, needAddMap, isRealNavi);
        L.e(TAG, "初始化导航功总能耗时：" + (SystemClock.elapsedRealtime() - start));
        SytarenBaiduMapSdk.get().setNavigation(true);
        BdLocationManager.get().enableLocInForeground();
        // Posting defers the work until after the view's first layout, so the logged size is real.
        // Styling with showBackgroundImage false always disables the custom style and clears the
        // background image during car navigation, whatever the theme.
        mNaviView.post(() -> {
            L.d(TAG, "showNaviView() mNaviView=" + mNaviView.getWidth() + "     + mNaviView.getHeight()=" + mNaviView.getHeight());
            setNaviMapCustomStyle(ThemeManager.get().getMapTheme(), false);
            mNaviView.onStart();
            mNaviView.onResume();
        });
    }

    /**
     * Only detaches the view; mNaviView keeps its reference, so lifecycle forwarding still reaches
     * it until onDestroy.
     */
    private void removeNaviView(ViewGroup viewGroup) {
        L.d(TAG, "removeNaviView mNaviView = " + mNaviView);
        if (mNaviView == null) {
            return;
        }
        viewGroup.removeView(mNaviView);
    }

    /**
     * Needs an Activity because the bike SDK's onCreate and startBikeNavi take one; any other
     * context logs an error and returns with nothing shown and no navigation started.
     */
    private void showBikeView(ViewGroup viewGroup, Context context, boolean isLand, boolean needAddMap, boolean isRealNavi) {
        if (!(context instanceof Activity)) {
            L.e(TAG, "showBikeView error is not Activity");
            return;
        }
        mActivity = (Activity) context;
        L.d(TAG, "showBikeView viewGroup = " + viewGroup + " naviContext = " + context);
        // Calculation is asynchronous: views are added and navigation starts only in
        // onNaviCalcRouteSuccess, using the route index last stored by onRoutePlanSelect.
        BikeNavigateHelper.getInstance().naviCalcRoute(mRoutePlanSelect, new IBNaviCalcRouteListener() {
            @Override
            public void onNaviCalcRouteSuccess() {
                long start = SystemClock.elapsedRealtime();
                BikeNaviDisplayOption bikeNaviDisplayOption = new BikeNaviDisplayOption()
                        .showSpeedLayout_2(true)
                        .showTopGuideLayout_2(false)
                        .showSpeedLayout_2(true)
                        .runInFragment_2(true)
                        .showLocationImage_2(true);
                BikeNavigateHelper.getInstance().setBikeNaviDisplayOption(bikeNaviDisplayOption);
                // The returned view may still have a parent from an earlier session, and Android's
                // addView throws if the child already has one, so it is detached first.
                mBikeNaviView = BikeNavigateHelper.getInstance().onCreate(mActivity);
                if (mBikeNaviView != null && mBikeNaviView.getParent() != null) {
                    ((ViewGroup) mBikeNaviView.getParent()).removeView(mBikeNaviView);
                }
                if (mBikeNaviView != null) {
                    // Child indices fix the stacking order: bike map at 0, guide panel at 1,
                    // full-size touch overlay on top at 2. The overlay's listener returns false,
                    // so it only observes touches; the container (a FloatNaviViewGroup) hands it
                    // every event of a bike touch, the release too.
                    viewGroup.addView(mBikeNaviView, 0);
                    mGuidePanelHudNone = new GuidePanelHudNone(mActivity);
                    TranslucentStatusUtil.applyStatusBarMargin(mGuidePanelHudNone, 0);
                    // Padding of 8dp on every side, converted to pixels for the device's density.
                    int margin = DisplayUtil.dp2Px(mActivity, 8f);
                    mGuidePanelHudNone.setPadding(margin, margin, margin, margin);
                    mGuidePanelHudNone.setStateTimeVisibility(View.GONE);
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the panel spans
                    // the top edge below the status bar margin.
                    viewGroup.addView(mGuidePanelHudNone, 1, new ViewGroup.LayoutParams(-1, -2));
                    View onTouchView = new View(mActivity);
                    // A press switches the bike map to browse mode at once. Five seconds after the
                    // last release, browse mode ends, but only if navigation is still running.
                    onTouchView.setOnTouchListener(new BikeMapOnTouchListener(new BikeMapOnTouchListener.OnTouchCallback() {
                        @Override
                        public void onActionDown() {
                            BikeNavigateHelper.getInstance().setBrowseStatus(true);
                        }

                        @Override
                        public void onActionDelay() {
                            if (BMapBridge.get().isNavigation()) {
                                BikeNavigateHelper.getInstance().setBrowseStatus(false);
                            }
                        }
                    }, 5000));
                    viewGroup.addView(onTouchView, 2, new ViewGroup.LayoutParams(-1, -1));
                    mBikeTouchView = onTouchView;
                    // Resume is posted so it runs after the bike view has been laid out in the
                    // container.
                    mBikeNaviView.post(() -> {
                        if (mBikeNaviView != null) {
                            L.d(TAG, "showNaviView() view=" + mBikeNaviView + " ," + "w=" + mBikeNaviView.getWidth() + " ,h=" + mBikeNaviView.getHeight());
                        }
                        BikeNavigateHelper.getInstance().resume();
                    });
                }
                L.e(TAG, "初始化手机导航功总能耗时：" + (SystemClock.elapsedRealtime() - start));

                SytarenBaiduMapSdk.get().setNavigation(true);
                BdLocationManager.get().enableLocInForeground();
                // Markers on the bike map are found through reflection and each is replaced by an
                // equivalent one with perspective turned off.
                MapView naviMap = BikeNavigateHelper.getInstance().getNaviMap();
                if (naviMap != null) {
                    BaiduMap baiduMap = naviMap.getMap();
                    for (Object overlay : BMapReflectUtil.getBaiduMapOverlays(baiduMap)) {
                        if (overlay instanceof Marker) {
                            Marker marker = (Marker) overlay;
                            updateMarkerOptions(naviMap, marker);
                        }
                    }
                }
                BikeNavigateHelper.NaviMode bikeNaviMode = isRealNavi
                        ? BikeNavigateHelper.NaviMode.RealNavi
                        : BikeNavigateHelper.NaviMode.FakeNavi;
                BikeNavigateHelper.getInstance().startBikeNavi(mActivity, bikeNaviMode);
                BikeNavigateHelper.getInstance().setSimulateNaviSpeed(30);// 模拟导航速度
                // After bike navigation starts, the route plan is cleared, the navi SDK map is
                // detached from the container (posted, so it runs after the panel's layout), and
                // the route-result layer is closed. onAttachMap then refuses to reattach while
                // bike navigation is running.
                BMapBridge.get().onClearRoutePlan();
                if (mGuidePanelHudNone != null) {
                    mGuidePanelHudNone.post(() -> onDetachMap());
                }
                removeRoutePlanView();
            }

            @Override
            public void onNaviCalcRouteFail(BikeRoutePlanError bikeRoutePlanError) {
                L.e(TAG, "onNaviCalcRouteFail bikeRoutePlanError = " + bikeRoutePlanError);
                BMapBridge.get().stopNavigation(BMapBridge.StopType.CLICK);
            }
        });
    }

    /**
     * Returns early when no bike view exists. Only the touch-view reference is cleared; the bike
     * view and guide panel references are kept.
     */
    private void removeBikeView(ViewGroup viewGroup) {
        L.d(TAG, "removeNaviView mNaviView = " + mBikeNaviView);
        if (mBikeNaviView == null) {
            return;
        }
        viewGroup.removeView(mBikeNaviView);
        if (mGuidePanelHudNone != null) {
            viewGroup.removeView(mGuidePanelHudNone);
        }
        if (mBikeTouchView != null) {
            viewGroup.removeView(mBikeTouchView);
            mBikeTouchView = null;
        }
    }


    /**
     * Rebuilds the marker from its position, icon, alpha, rotation and flat flag with perspective
     * false, removes the old marker and adds the copy. Other marker properties are not carried
     * over.
     */
    private static void updateMarkerOptions(MapView mapView, Marker overlay) {
        BaiduMap baiduMap = mapView.getMap();
        LatLng position = overlay.getPosition();
        MarkerOptions options = new MarkerOptions()
                .position(position)
                .icon(overlay.getIcon())
                .alpha(overlay.getAlpha())
                .rotate(overlay.getRotate())
                .flat(overlay.isFlat())
                .perspective(false);
        overlay.remove();
        baiduMap.addOverlay(options);
    }

    /**
     * Reports ACTION_DOWN at once and reports onActionDelay `time` milliseconds after the most
     * recent ACTION_UP.
     */
    public static class BikeMapOnTouchListener implements View.OnTouchListener {
        private final long time;
        private final OnTouchCallback callback;

        public interface OnTouchCallback {

            void onActionDown();

            void onActionDelay();
        }

        public BikeMapOnTouchListener(OnTouchCallback callback, long time) {
            this.callback = callback;
            this.time = time;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each release cancels the pending delayed runnable before reposting it. With time
            // 5000 and two releases 2 s apart, one callback fires 5 s after the second release, 7
            // s after the first. Other actions, ACTION_CANCEL included, do nothing.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (callback != null) {
                        callback.onActionDown();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    CBThreadPoolExecutor.removeOnMainDelayRunnable(runnable);
                    CBThreadPoolExecutor.runOnMainThread(runnable, time);
                    break;
            }
            return false;
        }

        /**
         * A single instance per listener, so removeOnMainDelayRunnable matches what was posted;
         * callback is read at run time, after the constructor has set it.
         */
        private final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onActionDelay();
                }
            }
        };
    }

    /**
     * Creates and resumes the route-result layer with the container's context; later calls do
     * nothing until removeRoutePlanView runs.
     */
    public void showRoutePlanView() {
        if (!isRoutePlanResume.get()) {
            L.ps(TAG, "showRoutePlanView");
            isRoutePlanResume.set(true);
            BaiduNaviManagerFactory.getRouteResultManager().onCreate(flMapContainer.getContext());
            BaiduNaviManagerFactory.getRouteResultManager().onResume();
        }
    }

    /**
     * Pause comes before destroy, mirroring the create-then-resume order of showRoutePlanView.
     */
    public void removeRoutePlanView() {
        if (isRoutePlanResume.get()) {
            isRoutePlanResume.set(false);
            L.ps(TAG, "removeRoutePlanView");
            BaiduNaviManagerFactory.getRouteResultManager().onPause();
            BaiduNaviManagerFactory.getRouteResultManager().onDestroy();
        }
    }

    public void setRouteMargin(int left, int top, int right, int bottom) {
        BMapBridge.get().setRouteMargin(left, top, right, bottom);
    }

    /**
     * Clears the drawn route layer, then closes and reopens the result layer so the new plan
     * starts on a freshly created one, and only then asks the bridge to refresh.
     */
    public void onRefreshPlanRoute(Context context) {
        L.d(TAG, "onRefreshPlanRoute vehicle : " + BMapBridge.get().getVehicleType());
        BaiduNaviManagerFactory.getMapManager().clearRouteLayer();
        removeRoutePlanView();
        showRoutePlanView();
        BMapBridge.get().onRefreshRoutePlan(context);
    }

    public void setRouteClickedListener(final BMapBridge.RouteClickedListener listener) {
        BMapBridge.get().setRouteClickedListener(listener);
    }

    /**
     * Stores the index for the next bike route calculation before forwarding the selection to the
     * bridge.
     */
    public void onRoutePlanSelect(int routeIndex) {
        L.d(TAG, "onRoutePlanSelect index = " + routeIndex);
        mRoutePlanSelect = routeIndex;
        BMapBridge.get().onRoutePlanSelect(routeIndex);
    }

    public int getRoutePlanSelect() {
        return mRoutePlanSelect;
    }

    /**
     * Start, plan success and parse success all open the result layer; the flag makes the repeats
     * harmless. Failure closes it.
     */
    private final BMapBridge.RoutePlanListener mRoutePlanListener = new BMapBridge.RoutePlanListener() {
        @Override
        public void onRoutePlanSuccess() {
            showRoutePlanView();
        }

        @Override
        public void onParseRouteSuccess() {
            showRoutePlanView();
        }

        @Override
        public void onRoutePlanStart() {
            showRoutePlanView();
        }

        @Override
        public void onRoutePlanFailed(BMapBridge.RoutePlanError error) {
            removeRoutePlanView();
        }
    };
    private final ApiLocationCallBack apiLocationCallBack = (data, flag) -> {
    };


    /**
     * The argument is passed straight through as the on/off switch for real-time road conditions.
     */
    public void onChangeTrafficEnabled(boolean isChanged) {
        BaiduNaviManagerFactory.getRouteResultSettingManager().setRealRoadCondition(MainApplication.getInstance(), isChanged);
    }

    /**
     * The following setters forward to the car view when one exists and are silent no-ops
     * otherwise.
     */
    public void updateParams(int direction) {
        if (mNaviView != null) {
            mNaviView.updateParams(direction);
        }
    }

    public void setRoadCondition(boolean isOpen) {
        if (mNaviView != null) {
            mNaviView.setRoadCondition(isOpen);
        }
    }

    public void fullView(boolean isFullView) {
        if (mNaviView != null) {
            mNaviView.fullView(isFullView);
        }
    }

    /**
     * Zooming applies only to car navigation; during bike navigation it is ignored even if a car
     * view remains.
     */
    public void zoomInMap() {
        if (!isVehicleBike() && mNaviView != null) {
            mNaviView.zoomInMap();
        }
    }

    public void zoomOutMap() {
        if (!isVehicleBike() && mNaviView != null) {
            mNaviView.zoomOutMap();
        }
    }

    /**
     * Reports false when no car view exists.
     */
    public boolean getRoadCondition() {
        return mNaviView != null && mNaviView.getRoadCondition();
    }

    /**
     * Attaches the map, then styles it with the background image enabled, so a night theme gets
     * the custom style file and the background bitmap.
     */
    public void onCreate() {
        L.d(TAG, "onCreate");
        onAttachMap();
        setNaviMapCustomStyle(ThemeManager.get().getMapTheme(), true);
    }

    /**
     * Skipped during bike navigation because showBikeView detached this map and the bike SDK shows
     * its own.
     */
    public void onAttachMap() {
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE && BMapBridge.get().isNavigation()) {
            return;
        }
        L.d(TAG, "onAttachMap");
        BaiduNaviManagerFactory.getMapManager().attach(flMapContainer);
        BaiduNaviManagerFactory.getMapManager().onResume();
    }

    /**
     * The route layer is cleared before pausing and detaching, so routes are not left drawn on the
     * detached map.
     */
    public void onDetachMap() {
        L.d(TAG, "onDetachMap");
        BaiduNaviManagerFactory.getMapManager().clearRouteLayer();
        BaiduNaviManagerFactory.getMapManager().onPause();
        BaiduNaviManagerFactory.getMapManager().detach(flMapContainer);
    }

    /**
     * The custom style is enabled only when the theme is night and showBackgroundImage is true.
     * For a night theme, onCreate (true) enables it; showNaviView (false) disables it. With no map
     * view, nothing changes.
     */
    public void setNaviMapCustomStyle(Theme mapTheme, boolean showBackgroundImage) {
        MapView mapView = BaiduNaviManagerFactory.getMapManager().getMapView();
        L.d(TAG, "setNaviMapCustomStyle mapView = " + mapView);
        if (mapView != null) {
            BaiduMap baiduMap = mapView.getMap();
            L.d(TAG, "onCreateNaviMap isMapNight = " + mapTheme.isMapNight() + " ,enable=" + showBackgroundImage);
            if (!mapTheme.isMapNight() || !showBackgroundImage) {
                mapView.setMapCustomStyleEnable(false);
                baiduMap.setMapBackgroundImage(null);
            } else {
                String filePath = MapResourceUtils.getCustomStyleFilePath(MainApplication.getInstance(), "081e6d594545b73aa0733c09a4509c45.sty");
                mapView.setMapCustomStylePath(filePath);
                mapView.setMapCustomStyleEnable(true);
                baiduMap.setMapBackgroundImage(mMapBackgroundImage);
            }
        }
    }


    /**
     * Reads the bridge's live vehicle type on every call rather than caching it.
     */
    public boolean isVehicleBike() {
        return BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE;
    }


    /**
     * Lifecycle forwarding reaches only the car view; the bike SDK is resumed in showBikeView and
     * paused in onDestroy.
     */
    public void onStart() {
        L.d(TAG, "onStart");
        if (mNaviView != null) {
            mNaviView.onStart();
        }
    }

    public void onResume() {
        L.d(TAG, "onResume");
        if (mNaviView != null) {
            mNaviView.onResume();
        }
    }

    public void onPause() {
        L.d(TAG, "onPause");
        if (mNaviView != null) {
            mNaviView.onPause();
        }
    }

    public void onStop() {
        L.d(TAG, "onStop");
        if (mNaviView != null) {
            mNaviView.onStop();
        }
    }

    /**
     * Order: detach the map, close the result layer, unregister both listeners, then destroy and
     * drop the car view. For bikes, the mirror navi views are destroyed and the bike SDK is paused
     * before it quits.
     */
    public void onDestroy() {
        L.d(TAG, "onDestroy");
        onDetachMap();
        removeRoutePlanView();
        BMapBridge.get().unregisterRoutePlanListener(mRoutePlanListener);
        BdLocationManager.get().unRegisterListener(apiLocationCallBack);
        if (mNaviView != null) {
            mNaviView.onDestroy();
            mNaviView = null;
        }
        if (isVehicleBike()) {
            MirrorBikeViewProvider.get().destroyMultiNaviView();
            BikeNavigateHelper.getInstance().pause();
            BikeNavigateHelper.getInstance().quit();
        }
    }
}
