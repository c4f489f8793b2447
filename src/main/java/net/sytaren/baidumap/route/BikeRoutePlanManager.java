/*
 * Plans e-bike routes with the Baidu bike navigation SDK and draws the chosen route on the
 * navigation map view. A request moves from onPlanRoute (capability check and node check through
 * RoutePlanHelper) to the public onRefreshRoutePlan (network, end node and map activation). It
 * then reaches the private onRefreshRoutePlan, which restarts the bike engine and hands the nodes
 * to routePlanWithRouteNode; the SDK answers through ibRoutePlanListener. Start and end nodes live
 * in the RoutePlanInfo returned by BMapBridge.getLastRoutePlan, while planning state, markers and
 * polylines are kept here. Each outcome is posted as a Message to a main-looper handler, so
 * RoutePlanListeners are called on the main thread in posting order.
 */
package net.sytaren.baidumap.route;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.model.MultiRouteDisplayOption;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo;
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeType;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import java.util.List;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.MirrorBikeViewProvider;
import net.sytaren.baidumap.utils.BMapAuthManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * Planning manager for the bike vehicle type; get() returns the instance held by Holder, and the
 * persisted preference is read once at construction and again on onResetRoutePlanInfo.
 */
public class BikeRoutePlanManager extends IRoutePlanManager {

    private static final String TAG = "BikeRoutePlanManager";

    /**
     * The Holder field is created when Holder is first loaded, and JVM class initialisation makes
     * that creation happen once even under concurrent first calls.
     */
    public static BikeRoutePlanManager get() {
        return BikeRoutePlanManager.Holder.BD_ROUTE_PLAN_MANAGER;
    }


    private Context mContext;
    /**
     * Written from SDK and bridge callbacks and read through getRoutePlanState; volatile makes
     * each write visible to other threads. It moves STARTED, PLANNING, then SUCCESS or FAILED, and
     * clearRouteLayer puts it back to IDLE.
     */
    private volatile RoutePlanState mRoutePlanState = RoutePlanState.IDLE;

    /**
     * Focus and no-focus colours are filled in by the constructor and passed to
     * displayRoutePlanResult on every route selection.
     */
    private final MultiRouteDisplayOption mMultiRouteDisplayOption = new MultiRouteDisplayOption();

    /**
     * Shared-preferences key that stores Preference.getValue(); it is read with
     * NaviPreference.DEFAULT.value as the fallback when nothing was saved.
     */
    public final static String SP_KEY = "bike_route_preference";
    /**
     * Message codes handled by RoutePlanHandler; each code maps to exactly one RoutePlanListener
     * callback.
     */
    public static final int MSG_NAVI_ROUTE_PLAN_START = 2004;

    public static final int MSG_NAVI_ROUTE_PLAN_SUCCESS = 2005;
    public static final int MSG_NAVI_ROUTE_PLAN_FAILED = 2006;

    public static final int MSG_NAVI_ROUTE_PLAN_PARSE_SUCCESS = 2007;
    private final RoutePlanHelper routePlanHelper = new RoutePlanHelper();
    private final ListenerImp<BMapBridge.RoutePlanListener> routePlanListeners = new ListenerImp<>();
    private final ListenerImp<BMapBridge.RoutePreferenceChangeListener> preferenceChangeListeners = new ListenerImp<>();
    /**
     * Bound to the main looper, so listener callbacks run on the main thread even when a message
     * is posted from an SDK or worker thread.
     */
    private final RoutePlanHandler mRoutePlanHandler = new RoutePlanHandler(Looper.getMainLooper());

    private BMapBridge.RouteClickedListener routeClickedListener;
    /**
     * Index of the route last drawn by onRoutePlanSelect; -1 means none. It is reset when a plan
     * starts and in clearRouteLayer, so the first onRoutePlanSelect(0) after a new plan is not
     * skipped.
     */
    private int mPendingRouteIndex = -1;
    private BMapBridge.Preference mPreference;
    /**
     * Marker icons for start and end; onRoutePlanSelect also adds the taller icon's bitmap height
     * to the top padding so the markers are not cut off.
     */
    private BitmapDescriptor bdStart = BitmapDescriptorFactory.fromResource(R.drawable.theme_ivi_map_img_start);
    private BitmapDescriptor bdEnd = BitmapDescriptorFactory.fromResource(R.drawable.theme_ivi_map_img_end);
    /**
     * Margins stored by setRoutePlanMargin and used both when drawing routes and when zooming to
     * them; a change only shows on the next onRoutePlanSelect.
     */
    private Rect mMarginRect = new Rect();
    private Marker mStartMarker = null;
    private Marker mEndMarker = null;
    /**
     * Set when the engine is ready and cleared by clearRouteLayer; onRoutePlanSuccess places the
     * markers here and onRoutePlanSelect adds them to the zoom bounds.
     */
    private LatLng mStartPt = null;
    private LatLng mEndPt = null;

    /**
     * Polylines returned for the selected route; while non-null, clearRouteLayer also clears the
     * whole map and removes each of them.
     */
    private List<Polyline> mPolylines;

    /**
     * Reads resources and preferences from MainApplication.getInstance(), so the application
     * instance must exist before Holder is first loaded.
     */
    public BikeRoutePlanManager() {
        Resources res = MainApplication.getInstance().getResources();
        //配置多路线显示样式
        mMultiRouteDisplayOption.setFocusColor(res.getColor(R.color.bike_focused_color));
        mMultiRouteDisplayOption.setNoFocusColor(res.getColor(R.color.bike_unfocused_color));

        int preference = SpUtil.getInt(MainApplication.getInstance(), SP_KEY, BMapBridge.NaviPreference.DEFAULT.value);
        mPreference = BMapBridge.get().valueBikePreferenceOf(preference);
    }

    /**
     * Returns the bridge's last route plan object, which this class changes in place; node and
     * type fields written here are seen by every other holder of that object.
     */
    private BMapBridge.RoutePlanInfo sharedState() {
        return BMapBridge.get().getLastRoutePlan();
    }

    public BMapBridge.Preference getPreference() {
        return mPreference;
    }

    @Override
    public void addRoutePlanCallBack(@NonNull BMapBridge.RoutePlanListener listener) {
        routePlanListeners.addListener(listener);
    }

    @Override
    public void removeRoutePlanCallBack(@NonNull BMapBridge.RoutePlanListener listener) {
        routePlanListeners.removeListener(listener);
    }

    @Override
    public void addPreferenceChangeListener(BMapBridge.RoutePreferenceChangeListener listener) {
        preferenceChangeListeners.addListener(listener);
    }

    @Override
    public void removePreferenceChangeListener(BMapBridge.RoutePreferenceChangeListener listener) {
        preferenceChangeListeners.removeListener(listener);
    }

    @Override
    public void setRouteClickedListener(@Nullable BMapBridge.RouteClickedListener routeClickedListener) {
        this.routeClickedListener = routeClickedListener;
    }

    /**
     * A null input reloads the stored preference without notifying anyone. An input equal by
     * reference to the current one does nothing. Any other value is stored, persisted under SP_KEY
     * and announced to every preference listener.
     */
    @Override
    public void setPreference(BMapBridge.Preference input) {
        L.d(TAG, "setPreference:" + input);
        if (null == input) {
            int preference = SpUtil.getInt(MainApplication.getInstance(), SP_KEY, BMapBridge.NaviPreference.DEFAULT.value);
            mPreference = BMapBridge.get().valueBikePreferenceOf(preference);
        } else if (mPreference != input) {
            mPreference = input;
            SpUtil.put(MainApplication.getInstance(), SP_KEY, mPreference.getValue());
            preferenceChangeListeners.notifyAll(BMapBridge.RoutePreferenceChangeListener::onRoutePreferenceChange);
        }
    }

    @Override
    public void setRoutePlanMargin(int left, int top, int right, int bottom) {
        L.d(TAG, "setRouteMargin: " + left + " " + top + " " + right + " " + bottom);
        mMarginRect.left = left;
        mMarginRect.top = top;
        mMarginRect.right = right;
        mMarginRect.bottom = bottom;
    }

    @Override
    public void onPlanRoute(@NonNull Context context, @NonNull BMapBridge.RoutePlanInfo planInfo) {
        L.ps(TAG, "onPlanRoute start routePlanInfo = " + planInfo);
        // Example of the mask check: mode 6 gives 6 & 4 = 4 and passes, while mode 3 gives 3 & 4 =
        // 0 and is rejected with a toast and a failed message.
        int supportBaiDuNaviMode = EngineBaiduBridge.getImpl().supportBaiDuNaviMode();
        // 0 表示未初始化，第 4 位表示支持电动车导航
        if (supportBaiDuNaviMode == 0
                || (supportBaiDuNaviMode & 4) == 0) {
            L.e(TAG, "onRefreshRoutePlan: bike nav not supported, naviMode=" + supportBaiDuNaviMode);
            DialogUtils.INSTANCE.showToast(context, "当前不支持电动车");
            DialogUtils.INSTANCE.dismissLoadingDialogByApp(MainApplication.getInstance());
            mRoutePlanState = RoutePlanState.FAILED;
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, BMapBridge.RoutePlanError.ERROR_UNKNOWN);
            return;
        }
        routePlanHelper.isCheckRoutePlanNode(planInfo.startNode, planInfo.endNode, new RoutePlanHelper.ResultListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(BMapBridge.RoutePlanNode startNode, BMapBridge.RoutePlanNode endNode) {
                L.d(TAG, "onPlanRoute onSucceed sNode=" + startNode + " , eNode=" + endNode);
                DialogUtils.INSTANCE.dismissLoadingDialogByApp(MainApplication.getInstance());
                try {
                    BMapBridge.RoutePlanInfo shared = sharedState();
                    // The shared plan gets the values returned by clone() rather than the checked
                    // node objects themselves.
                    shared.startNode = startNode.clone();
                    shared.endNode = endNode.clone();
                    shared.routePlanType = planInfo.routePlanType;
                    // planInfo.preference may be null, in which case setPreference reloads the
                    // stored preference instead of changing it.
                    setPreference(planInfo.preference);
                    onRefreshRoutePlan(context);//执行规划路线
                } catch (Exception e) {
                    // Any exception from copying the nodes or starting the refresh is routed to
                    // onFailed, so listeners still receive a failure.
                    onFailed(e.toString());
                }
            }

            @Override
            public void onFailed(String msg) {
                L.e(TAG, "onPlanRoute onFailed: " + msg);
                DialogUtils.INSTANCE.dismissLoadingDialogByApp(MainApplication.getInstance());
                // The failure message is posted to the main thread with a 300L delay rather than
                // sent at once.
                CBThreadPoolExecutor.runOnMainThread(() -> planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, BMapBridge.RoutePlanError.ERROR_UNKNOWN),300L);

            }
        });

    }

    @Override
    public void planRouteContinue(Context context, boolean resumeAuto) {
        L.d(TAG, "planRouteContinue isAuto=" + resumeAuto);
        if (BMapBridge.get().isNavigation()) {
            EngineBaiduBridge.getImpl().onPlayTTSText("继续导航", 1, "");
            return;
        }
        List<StoragePoiInfo> historyPoiList = StoragePoiManager.get().getHistoryPois(context);
        if (historyPoiList == null || historyPoiList.isEmpty()) {
            return;
        }
        if (resumeAuto) {
            sharedState().routePlanType = BMapBridge.RoutePlanType.AUTO;
        } else {
            sharedState().routePlanType = BMapBridge.RoutePlanType.DEFAULT;
        }

        StoragePoiInfo storagePoiInfo = historyPoiList.get(0);
        if (storagePoiInfo == null) {
            L.e(TAG, "planRouteContinue() storagePoiInfo is null");
            return;
        }
        L.d(TAG, "planRouteContinue() to:" + storagePoiInfo);
        // The start node is passed as null and the history entry's coordinates, name, address and
        // uid form the end node.
        onPlanRoute(context, new BMapBridge.RoutePlanInfo(null, new BMapBridge.RoutePlanNode(storagePoiInfo.getLatitude(), storagePoiInfo.getLongitude(), storagePoiInfo.getName(), storagePoiInfo.getAddress(), storagePoiInfo.getUid())));
    }

    @Override
    public void onRefreshRoutePlan(@NonNull Context context) {
        if (isRefreshPlaning()) {
            Log.d(TAG, "onPlanRoute isRefreshPlaning is TRUE, skip");
            return;
        }
        mRoutePlanState = RoutePlanState.STARTED;
        mContext = context;
        planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_START, null);
        if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            mRoutePlanState = RoutePlanState.FAILED;
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, BMapBridge.RoutePlanError.ERROR_NO_NETWORK);
            return;
        }

        if (sharedState().endNode == null) {
            mRoutePlanState = RoutePlanState.FAILED;
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, BMapBridge.RoutePlanError.ERROR_UNKNOWN);
            return;
        }

        // Activation is tried in two steps: getBMapActive first, and only if it fails, activeBMap.
        // Success on either leads into the private onRefreshRoutePlan.
        EngineBaiduBridge.getImpl().getBMapActive(new EngineBaiduBridge.OnActiveBaiduCallBack() {
            @Override
            public void onSuccess() {
                onRefreshRoutePlan();
            }

            @Override
            public void onError(BMapBridge.RoutePlanError routePlanError) {
                L.d(TAG, "onRefreshRoutePlan getBMapActive routePlanError: " + routePlanError);
                EngineBaiduBridge.getImpl().activeBMap(new EngineBaiduBridge.OnActiveBaiduCallBack() {
                    @Override
                    public void onSuccess() {
                        onRefreshRoutePlan();
                    }

                    @Override
                    public void onError(BMapBridge.RoutePlanError routePlanError) {
                        L.d(TAG, "onRefreshRoutePlan activeBMap error: " + routePlanError);
                        // 模式 5、7 时改用汽车导航规划
                        if (EngineBaiduBridge.getImpl().supportBaiDuNaviMode() == 5
                                || EngineBaiduBridge.getImpl().supportBaiDuNaviMode() == 7) {
                            // Vehicle type is switched to CAR and planning is run again through
                            // the bridge, so this manager sends no failure message in this branch.
                            BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
                            BMapBridge.get().onRefreshRoutePlan(context);
                        } else {
                            mRoutePlanState = RoutePlanState.FAILED;
                            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, routePlanError);
                        }
                    }
                });
            }
        });
    }

    /**
     * Requires bike authorisation, then restarts the bike engine on every call. Route nodes are
     * built from the shared plan only after the engine reports ready.
     */
    private void onRefreshRoutePlan() {
        final BMapBridge.RoutePlanInfo shared = sharedState();
        L.d(TAG, "onRefreshRoutePlan state = " + shared);
        if (!BMapAuthManager.get().isAuthBikeInit()) {
            DialogUtils.INSTANCE.showToast(mContext, "电动车初始化失败");
            mRoutePlanState = RoutePlanState.FAILED;
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, BMapBridge.RoutePlanError.ERROR_UNKNOWN);
            return;
        }
        // An engine that is already initialised is torn down first so initNaviEngine starts fresh
        // with the current context.
        if (BikeNavigateHelper.getInstance().isInitEngine()) {
            BikeNavigateHelper.getInstance().unInitNaviEngine();
        }
        BikeNavigateHelper.getInstance().initNaviEngine(mContext, new IBEngineInitListener() {
            @Override
            public void engineInitSuccess() {
                // clearRouteLayer resets state to IDLE and nulls mStartPt and mEndPt, so it has to
                // run before the new points are assigned below.
                clearRouteLayer();

                mStartPt = new LatLng(shared.startNode.latitude, shared.startNode.longitude);
                BikeRouteNodeInfo startNode = new BikeRouteNodeInfo();
                startNode.setLocation(mStartPt);
                startNode.setType(BikeRouteNodeType.KEYWORD); //此处设置输入起终点的类型
                // TextUtils.isEmpty treats null and "" alike, so the keyword falls back to the
                // node's name when the description is missing or empty.
                startNode.setKeyword(TextUtils.isEmpty(shared.startNode.description) ? shared.startNode.name : shared.startNode.description);

                mEndPt = new LatLng(shared.endNode.latitude, shared.endNode.longitude); //设置终点
                BikeRouteNodeInfo endNode = new BikeRouteNodeInfo();
                endNode.setLocation(mEndPt);
                endNode.setType(BikeRouteNodeType.KEYWORD); //此处设置输入起终点的类型
                endNode.setKeyword(TextUtils.isEmpty(shared.endNode.description) ? shared.endNode.name : shared.endNode.description);

                BikeNaviLaunchParam mBikeNaviLauchParam = new BikeNaviLaunchParam().extraNaviMode(0).startNodeInfo(startNode).endNodeInfo(endNode).vehicle(1);
                // The SDK reports start, success or failure of this request through
                // ibRoutePlanListener.
                BikeNavigateHelper.getInstance().routePlanWithRouteNode(mBikeNaviLauchParam, ibRoutePlanListener);

            }

            @Override
            public void engineInitFail() {
                // The engine is uninitialised after a failed init so the next attempt goes through
                // initNaviEngine again.
                BikeNavigateHelper.getInstance().unInitNaviEngine();
                mRoutePlanState = RoutePlanState.FAILED;
                planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, BMapBridge.RoutePlanError.ERROR_UNKNOWN);
            }
        });
    }

    /**
     * 从本地存储恢复路线偏好
     */
    @Override
    public void onResetRoutePlanInfo() {
        // Same effect as setPreference(null): the stored value is reloaded and no preference
        // listener is notified.
        int preference = SpUtil.getInt(MainApplication.getInstance(), SP_KEY, BMapBridge.NaviPreference.DEFAULT.value);
        mPreference = BMapBridge.get().valueBikePreferenceOf(preference);
    }

    @Override
    public void clearRouteLayer() {
        L.d(TAG, "clearRouteLayer");
        MapView mapView = BaiduNaviManagerFactory.getMapManager().getMapView();
        if (mPolylines != null && mapView != null) {
            mapView.getMap().clear();
            for (Overlay polyline : mPolylines) {
                polyline.remove();
            }
            mPolylines = null;
        }

        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }

        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }

        if (mStartPt != null) {
            mStartPt = null;
        }

        if (mEndPt != null) {
            mEndPt = null;
        }
        mRoutePlanState = RoutePlanState.IDLE;
        mPendingRouteIndex = -1;

    }

    @Override
    public RoutePlanState getRoutePlanState() {
        return mRoutePlanState;
    }

    @Override
    public boolean isRoutePlanSuccess() {
        return mRoutePlanState == RoutePlanState.SUCCESS;
    }

    /**
     * 语音结束后恢复规划类型标记
     */
    public void callBackWhenVoiceDestroy() {
        sharedState().routePlanType = BMapBridge.RoutePlanType.DEFAULT;
    }

    @Override
    public void onRoutePlanSelect(int routePlanIndex) {
        // 跳过重复的选线，避免对同一条线重复绘制
        if (mPendingRouteIndex == routePlanIndex || !isRoutePlanSuccess()) {
            L.d(TAG, "onRoutePlanSelect skip duplicate index=" + routePlanIndex + " , mRoutePlanState=" + mRoutePlanState);
            return;
        }
        MapView mapView = BaiduNaviManagerFactory.getMapManager().getMapView();
        if (null == mapView) {
            return;
        }
        mPolylines = BikeNavigateHelper.getInstance().displayRoutePlanResult(mapView, routePlanIndex, mMarginRect, mMultiRouteDisplayOption);
        L.d(TAG, "onRoutePlanSelect index = " + routePlanIndex + " ,mMarginRect = " + mMarginRect + " , mPolylines:" + mPolylines);

        if (null == mPolylines) {
            return;
        }
        // The index is recorded only after the SDK returned polylines, so a draw that returned
        // null can be retried with the same index.
        mPendingRouteIndex = routePlanIndex;
        BaiduMap map = mapView.getMap();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Polyline polyLine : mPolylines) {
            if (polyLine.getPoints() != null) {
                for (LatLng point : polyLine.getPoints()) {
                    builder.include(point);
                }
            }
        }
        if (null != mStartPt) {
            builder.include(mStartPt);
        }

        if (null != mEndPt) {
            builder.include(mEndPt);
        }
        LatLngBounds bound = builder.build();

        int h = 0;
        if (bdStart != null && bdStart.getBitmap() != null) {
            h = bdStart.getBitmap().getHeight();
        }
        int h2 = 0;
        if (bdEnd != null && bdEnd.getBitmap() != null) {
            h2 = bdEnd.getBitmap().getHeight();
        }
        // Example: top margin 100, start icon 60 px tall and end icon 48 px tall give a top
        // padding of 100 + 60 = 160.
        int maxHeight = Math.max(h, h2);
        map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(bound, mMarginRect.left, mMarginRect.top + maxHeight, mMarginRect.right, mMarginRect.bottom));

    }

    /**
     * The route index comes from the polyline's extra bundle under "routeIndex", defaulting to 0.
     * The route is redrawn before the optional click listener is told.
     */
    private final BaiduMap.OnPolylineClickListener onPolylineClickListener = (polyline) -> {
        Bundle b = polyline.getExtraInfo();
        int routeIndex = b.getInt("routeIndex", 0);
        onRoutePlanSelect(routeIndex);
        if (null != routeClickedListener) {
            routeClickedListener.routeClicked(routeIndex);
        }
        return false;
    };

    /**
     * SDK callbacks for the request made in the private onRefreshRoutePlan; each one updates
     * mRoutePlanState and posts the matching message.
     */
    private final IBRoutePlanListener ibRoutePlanListener = new IBRoutePlanListener() {
        @Override
        public void onRoutePlanStart() {
            mRoutePlanState = RoutePlanState.PLANNING;
            // Clearing the pending index here keeps the onRoutePlanSelect(0) call in
            // onRoutePlanSuccess from being skipped as a duplicate.
            mPendingRouteIndex = -1;
            BaiduNaviManagerFactory.getMapManager().clearRouteLayer();
        }

        @Override
        public void onRoutePlanSuccess() {
            L.d(TAG, "BikeNavi onRoutePlanSuccess");
            // 先清理旧的MultiNaviView，再创建新的
            MirrorBikeViewProvider.get().destroyMultiNaviView();
            MirrorBikeViewProvider.get().createMultiNaviView(mContext).setNaviType(1);
            // The SUCCESS message is posted before markers and route lines are drawn;
            // onParseRouteSuccess follows as a separate, later message.
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_SUCCESS, null);

            MapView mapView = BaiduNaviManagerFactory.getMapManager().getMapView();
            if (null != mapView) {
                BaiduMap map = mapView.getMap();
                map.setOnPolylineClickListener(onPolylineClickListener);
                // 起终点
                MarkerOptions markerStart = new MarkerOptions()
                        .position(mStartPt).icon(bdStart).zIndex(9)
                        .draggable(true);
                markerStart.perspective(false);
                mStartMarker = (Marker) (map.addOverlay(markerStart));
                mStartMarker.setDraggable(true);
                MarkerOptions markerEnd = new MarkerOptions()
                        .position(mEndPt).icon(bdEnd).zIndex(5);
                markerEnd.perspective(false);
                mEndMarker = (Marker) (map.addOverlay(markerEnd));
                mEndMarker.setDraggable(true);

                // State must be SUCCESS before onRoutePlanSelect(0), which returns early
                // otherwise.
                mRoutePlanState = RoutePlanState.SUCCESS;
                onRoutePlanSelect(0);

                BMapBridge.RoutePlanNode endNode = sharedState().endNode;
                // The end node is saved to the history list that planRouteContinue reads its
                // destination from.
                StoragePoiInfo poiInfo = new StoragePoiInfo(0, endNode.latitude, endNode.longitude, endNode.name, endNode.description, endNode.uid);
                StoragePoiManager.get().addHistoryPoi(MainApplication.getInstance(), poiInfo);
            }

            // Posted whether or not a map view existed, so listeners get onParseRouteSuccess in
            // both cases.
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_PARSE_SUCCESS, null);

            // Sets SUCCESS again so the path without a map view also ends in SUCCESS.
            mRoutePlanState = RoutePlanState.SUCCESS;
        }

        @Override
        public void onRoutePlanFail(BikeRoutePlanError error) {
            L.d(TAG, "BikeNavi error = " + error.toString());
            mRoutePlanState = RoutePlanState.FAILED;
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, BMapBridge.RoutePlanError.ERROR_UNKNOWN);
        }
    };

    public Context getContext() {
        return mContext;
    }

    /**
     * Message.obtain takes a message from the platform pool. obj carries a RoutePlanError for
     * failures and null for the other codes.
     */
    private void planRouteSendMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        mRoutePlanHandler.sendMessage(message);
    }

    public static class Holder {

        final static BikeRoutePlanManager BD_ROUTE_PLAN_MANAGER = new BikeRoutePlanManager();

        private Holder() {
        }
    }

    /**
     * Runs on the looper given to it, here the main looper, and turns each message code into a
     * call on every registered RoutePlanListener.
     */
    public class RoutePlanHandler extends Handler {
        public RoutePlanHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            L.d(TAG, "msg.what = " + msg.what);
            switch (msg.what) {
                case MSG_NAVI_ROUTE_PLAN_START:
                    routePlanListeners.notifyAll(BMapBridge.RoutePlanListener::onRoutePlanStart);
                    break;
                case MSG_NAVI_ROUTE_PLAN_FAILED:
                    // A failure message whose obj is not a RoutePlanError, including null, reaches
                    // no listener.
                    if (msg.obj instanceof BMapBridge.RoutePlanError) {
                        BMapBridge.RoutePlanError routePlanError = (BMapBridge.RoutePlanError) msg.obj;
                        routePlanListeners.notifyAll(listener -> listener.onRoutePlanFailed(routePlanError));
                    }
                    break;
                case MSG_NAVI_ROUTE_PLAN_SUCCESS:
                    routePlanListeners.notifyAll(BMapBridge.RoutePlanListener::onRoutePlanSuccess);
                    break;
                case MSG_NAVI_ROUTE_PLAN_PARSE_SUCCESS:
                    routePlanListeners.notifyAll(BMapBridge.RoutePlanListener::onParseRouteSuccess);
                    break;
                default:
                    break;
            }
        }
    }
}
