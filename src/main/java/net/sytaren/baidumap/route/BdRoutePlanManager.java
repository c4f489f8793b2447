/*
 * Plans driving routes through the Baidu navigation SDK and reports each stage to registered
 * listeners. A request enters through onPlanRoute or planRouteContinue, its start, end and
 * waypoints are written into the shared RoutePlanInfo held by BMapBridge, and onRefreshRoutePlan
 * checks the network and map activation before handing the node list to the SDK. SDK results and
 * locally sent messages both arrive on a RoutePlanHandler on the main looper, which calls the
 * internal routePlanListener; that listener updates mRoutePlanState, arms or cancels a timeout,
 * and forwards the event to outside listeners. Each new plan releases the previous handler so a
 * stale request cannot report into the new one.
 */
package net.sytaren.baidumap.route;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteResultManager;
import com.baidu.navisdk.adapter.struct.BNMotorInfo;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.inter.OnRelease;
import net.sytaren.baidumap.model.CarInfo;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.MirrorBikeViewProvider;
import net.sytaren.baidumap.utils.BdMapManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BMapBridge.NaviPreference;
import net.fennora.sytaren.bridge.BMapBridge.Preference;
import net.fennora.sytaren.bridge.BMapBridge.RouteClickedListener;
import net.fennora.sytaren.bridge.BMapBridge.RoutePlanError;
import net.fennora.sytaren.bridge.BMapBridge.RoutePlanInfo;
import net.fennora.sytaren.bridge.BMapBridge.RoutePlanNode;
import net.fennora.sytaren.bridge.BMapBridge.RoutePlanType;
import net.fennora.sytaren.bridge.BMapBridge.Vehicle;
import net.fennora.sytaren.bridge.BMapEngineBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * A single shared instance is normally used through get(). mRoutePlanState moves from IDLE to
 * STARTED when a refresh begins, to PLANNING once the start message is handled, then to SUCCESS
 * and PARSED, or to FAILED on any error; clearRouteLayer returns it to IDLE.
 */
public class BdRoutePlanManager extends IRoutePlanManager {
    private static final String TAG = "BdRoutePlanManager";
    /**
     * Local message codes, sent through planRouteSendMessage and handled in the same switch as the
     * codes the SDK posts to the handler, so they must not collide with those codes.
     */
    public static final int MSG_NAVI_ROUTE_PLAN_START = 1004;
    public static final int MSG_NAVI_ROUTE_PLAN_ERROR = 1005;
    private static final String SP_KEY = "navi_route_preference";
    /**
     * Delay before routeTimeoutRunnable fires once planning has started and neither a parse nor a
     * failure has been reported.
     */
    private static final int ROUTE_TIME_OUT = 20_000;
    /**
     * Replaced on every refresh and handed to the SDK with the route request; null until the first
     * refresh.
     */
    private RoutePlanHandler mRoutePlanHandler;

    /**
     * Volatile because it is written from main-thread callbacks and read through getRoutePlanState
     * and isRoutePlanSuccess from any caller.
     */
    private volatile RoutePlanState mRoutePlanState = RoutePlanState.IDLE;
    /**
     * Cleared when a new plan starts and set on each failure, so after a success it stays null.
     */
    private volatile RoutePlanError lastRoutePlanError = null;
    /**
     * Initialised from the stored preference value, falling back to NaviPreference.DEFAULT when
     * nothing is stored; its getValue() is passed straight to the SDK's routePlan call.
     */
    private BMapBridge.Preference mPreference;
    private final RoutePlanHelper routePlanHelper = new RoutePlanHelper();
    private final ListenerImp<BMapBridge.RoutePlanListener> routePlanListeners = new ListenerImp<>();
    private final ListenerImp<BMapBridge.RoutePreferenceChangeListener> preferenceChangeListeners = new ListenerImp<>();
    private RouteClickedListener routeClickedListeners;

    /**
     * Keeps the last margins set, in the order left, top, right, bottom.
     */
    private Rect mMarginRect = new Rect();

    /**
     * Returns the instance created lazily by Holder on first access, relying on class
     * initialisation for thread-safe creation.
     */
    public static BdRoutePlanManager get() {
        return Holder.BD_ROUTE_PLAN_MANAGER;
    }

    public BdRoutePlanManager() {
        mPreference = BMapBridge.get().valueNaviPreferenceOf(SpUtil.getInt(MainApplication.getInstance(), SP_KEY, NaviPreference.DEFAULT.value));
    }

    /**
     * Holder class: BD_ROUTE_PLAN_MANAGER is built only when Holder is first loaded, which happens
     * in get().
     */
    public static class Holder {
        static final BdRoutePlanManager BD_ROUTE_PLAN_MANAGER = new BdRoutePlanManager();

        private Holder() {
        }
    }

    /**
     * Every read and write of start, end, waypoints and plan type goes through this object owned
     * by BMapBridge, so changes here are visible to anyone else reading the last route plan.
     */
    private RoutePlanInfo sharedState() {
        return BMapBridge.get().getLastRoutePlan();
    }

    public BMapBridge.Preference getPreference() {
        return mPreference;
    }

    @Override
    public void addRoutePlanCallBack(@NonNull BMapBridge.RoutePlanListener callBack) {
        routePlanListeners.addListener(callBack);
    }

    @Override
    public void removeRoutePlanCallBack(@NonNull BMapBridge.RoutePlanListener callBack) {
        routePlanListeners.removeListener(callBack);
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
    public void setRouteClickedListener(@Nullable RouteClickedListener listener) {
        this.routeClickedListeners = listener;
    }

    /**
     * A null preference only reloads the stored value and notifies no one; a new value is
     * persisted and announced; an identical value (compared by identity) is ignored.
     */
    @Override
    public void setPreference(Preference preference) {
        L.d(TAG, "setPreference:" + preference);
        if (preference == null) {
            mPreference = BMapBridge.get().valueNaviPreferenceOf(SpUtil.getInt(MainApplication.getInstance(), SP_KEY, NaviPreference.DEFAULT.value));
        } else {
            if (mPreference != preference) {
                mPreference = preference;
                SpUtil.put(MainApplication.getInstance(), SP_KEY, mPreference.getValue());
                // Listeners are told only that the preference changed; they read the new value
                // through getPreference.
                preferenceChangeListeners.notifyAll(BMapBridge.RoutePreferenceChangeListener::onRoutePreferenceChange);
            } else {
                L.d(TAG, "preference is same");
            }
        }
    }

    @Override
    public void setRoutePlanMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        mMarginRect.left = leftMargin;
        mMarginRect.top = topMargin;
        mMarginRect.right = rightMargin;
        mMarginRect.bottom = bottomMargin;
        // The margins are pushed to the SDK immediately, so they affect the route result view from
        // the next layout on.
        BaiduNaviManagerFactory.getRouteResultSettingManager().setRouteMargin(mMarginRect.left,
                mMarginRect.top, mMarginRect.right, mMarginRect.bottom);
    }

    /**
     * Runs on the thread pool and only posts code 1003 to whatever handler is current when it
     * fires, so the failure is reported on the main looper like every other route event.
     */
    @NonNull
    private final Runnable routeTimeoutRunnable = () -> {
        L.e(TAG, "route Timeout Runnable START");
        if (mRoutePlanHandler != null) {
            Message msg = Message.obtain();
            // handled by RoutePlanHandler as a route plan timeout
            msg.what = 1003;
            mRoutePlanHandler.sendMessage(msg);
        }
    };

    /**
     * Removing any pending copy before scheduling again leaves at most one timeout pending,
     * measured from the latest start.
     */
    private void startRouteTimeoutRunnable() {
        L.d(TAG, "startRouteTimeoutRunnable");
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(routeTimeoutRunnable);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(routeTimeoutRunnable, ROUTE_TIME_OUT);
    }

    private void cancelRouteTimeoutRunnable() {
        L.d(TAG, "cancelRouteTimeoutRunnable");
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(routeTimeoutRunnable);
    }

    /**
     * Messages go through the handler queue rather than calling the listener directly, so they are
     * handled after messages queued before them, in order; without a handler the message is
     * dropped and only logged.
     */
    private void planRouteSendMessage(int command, @Nullable Object data) {
        L.d(TAG, "planRouteSendMessage what=" + command);
        if (mRoutePlanHandler != null) {
            Message msg = Message.obtain();
            msg.what = command;
            msg.obj = data;
            mRoutePlanHandler.sendMessage(msg);
        } else {
            L.e(TAG, "planRouteSendMessage routePlanHandler is NULL");
        }
    }

    /**
     * Entry point for a new plan. If the navigation SDK is not initialised yet, the hidden map
     * view is shown and the call retries itself every 500 on the main thread until initialisation
     * succeeds.
     */
    @Override
    public void onPlanRoute(@NonNull Context context, @NonNull RoutePlanInfo routePlanInfo) {
        L.d(TAG, "onPlanRoute start routePlanInfo = " + routePlanInfo);
        if (!BdMapManager.get().isNaviInit()) {
            L.e(TAG, "增加堵塞 等待主实例地图打开");
            BMapEngineBridge.getImpl().showGoneBaiduMapView();

            CBThreadPoolExecutor.runOnMainThread(() -> onPlanRoute(context, routePlanInfo), 500);
            return;
        }
        // The helper checks both nodes and reports through the listener, either with usable nodes
        // in onSucceed or with an error text in onFailed.
        routePlanHelper.isCheckRoutePlanNode(routePlanInfo.startNode, routePlanInfo.endNode,
                new RoutePlanHelper.ResultListener() {
                    @Override
                    public void onSucceed(RoutePlanNode sNode, RoutePlanNode eNode) {
                        L.d(TAG, "onPlanRoute onSucceed sNode=" + sNode + " , eNode=" + eNode);
                        DialogUtils.INSTANCE.dismissLoadingDialogByApp(context);
                        try {
                            // The checked nodes are cloned into the shared state, so later edits
                            // to sNode or eNode do not change the planned route. Any exception
                            // while copying is turned into onFailed.
                            RoutePlanInfo from = sharedState();
                            from.startNode = sNode.clone();
                            from.endNode = eNode.clone();
                            from.routePlanType = routePlanInfo.routePlanType;
                            // Waypoints are replaced only when the request carries some; otherwise
                            // the waypoints already in the shared state stay and are planned
                            // again.
                            if (routePlanInfo.hasWayPoints()) {
                                from.setWayPoints(routePlanInfo.getWayPoints());
                            }
                            // A null preference in the request reloads the stored one, so a
                            // request without a preference uses the last persisted choice.
                            setPreference(routePlanInfo.preference);
                            onRefreshRoutePlan(context);
                        } catch (Exception e) {
                            onFailed(e.toString());
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        L.e(TAG, "onPlanRoute onFailed: " + errorMsg);
                        DialogUtils.INSTANCE.dismissLoadingDialogByApp(context);
                        // The error is posted 300 ms later on the main thread and goes straight to
                        // the internal listener, so it is reported even without a live handler.
                        CBThreadPoolExecutor.runOnMainThread(() ->
                                routePlanListener.onRoutePlanFailed(RoutePlanError.ERROR_UNKNOWN), 300);
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * Re-plans to the first entry of the stored destination history. During active navigation it
     * only speaks a prompt and returns; with an empty or null history nothing happens.
     */
    @Override
    public void planRouteContinue(Context context, boolean isAuto) {
        L.d(TAG, "planRouteContinue isAuto=" + isAuto);
        if (BMapBridge.get().isNavigation()) {
            EngineBaiduBridge.getImpl().onPlayTTSText("继续导航", 1, "");
            return;
        }
        List<StoragePoiInfo> poiInfo = StoragePoiManager.get().getHistoryPois(context);
        if (poiInfo != null && !poiInfo.isEmpty()) {
            if (isAuto) {
                // The plan type is set on the shared state, copied into continueInfo below, and
                // written back to the shared state in onPlanRoute's onSucceed.
                sharedState().routePlanType = RoutePlanType.AUTO;
            } else {
                sharedState().routePlanType = RoutePlanType.DEFAULT;

            }
            StoragePoiInfo storagePoiInfo = poiInfo.get(0);
            if (storagePoiInfo == null) {
                L.e(TAG, "planRouteContinue() storagePoiInfo is null");
                return;
            }

            L.d(TAG, "planRouteContinue() to:" + storagePoiInfo);
            // The start node is left null and passed to onPlanRoute, whose node check receives it
            // as the start.
            RoutePlanNode startNode = null;
            RoutePlanNode endNode = new RoutePlanNode(storagePoiInfo.getLatitude(), storagePoiInfo.getLongitude(),
                    storagePoiInfo.getName(), storagePoiInfo.getAddress(), storagePoiInfo.getUid());
            RoutePlanInfo continueInfo = new RoutePlanInfo(startNode, endNode);
            continueInfo.routePlanType = sharedState().routePlanType;
            onPlanRoute(context, continueInfo);
        }
    }

    /**
     * Starts planning from the shared state. Bike routes are not planned here; the route layer is
     * cleared instead.
     */
    @Override
    public void onRefreshRoutePlan(@NonNull Context context) {
        if (BMapBridge.get().getVehicleType() == Vehicle.BIKE) {
            L.e(TAG, "onRefreshRoutePlan() vehicleType is BIKE");
            clearRouteLayer();
            return;
        }
        // Guard from the base class; when it is true the request is dropped rather than queued.
        if (isRefreshPlaning()) {
            Log.d(TAG, "onRefreshRoutePlan is TRUE");
            return;
        }
        // STARTED is set synchronously, before the handler processes the start message that moves
        // the state to PLANNING.
        mRoutePlanState = RoutePlanState.STARTED;
        // Releasing the old handler empties its queue and detaches its listener, and
        // removeRequestByHandler withdraws its SDK request, so results of the previous plan cannot
        // reach the listeners.
        if (mRoutePlanHandler != null) {
            L.d(TAG, "planRoute() removeRequestByHandler");
            mRoutePlanHandler.release();
            BaiduNaviManagerFactory.getRoutePlanManager().removeRequestByHandler(mRoutePlanHandler);
        }
        mRoutePlanHandler = new RoutePlanHandler(Looper.getMainLooper(), routePlanListener);

        // Queued first, so when an error is sent right after, listeners still get onRoutePlanStart
        // before onRoutePlanFailed. The start handling also arms the timeout, which the failure
        // then cancels.
        planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_START, null);

        // The network and start node checks set FAILED at once, while listeners hear of the
        // failure only when the handler runs.
        if (!NetUtils.isOpenNetWork(context)) {
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_ERROR, RoutePlanError.ERROR_NO_NETWORK);
            mRoutePlanState = RoutePlanState.FAILED;
            return;
        }
        RoutePlanInfo state = sharedState();
        if (state.startNode == null) {
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_ERROR, RoutePlanError.ERROR_UNKNOWN);
            mRoutePlanState = RoutePlanState.FAILED;
            return;
        }
        L.d(TAG, "onRefreshRoutePlan getBMapActive");

        // Planning continues only once the map is active: first query activation, and if that
        // fails try to activate; both success paths call the private onRefreshRoutePlan.
        EngineBaiduBridge.getImpl().getBMapActive(new EngineBaiduBridge.OnActiveBaiduCallBack() {
            @Override
            public void onSuccess() {
                L.d(TAG, "getBMapActive onSuccess");
                onRefreshRoutePlan();
            }

            @Override
            public void onError(RoutePlanError error) {
                L.d(TAG, "getBMapActive onError routePlanError=" + error);
                EngineBaiduBridge.getImpl().activeBMap(new EngineBaiduBridge.OnActiveBaiduCallBack() {
                    @Override
                    public void onSuccess() {
                        L.d(TAG, "activeBMap onSuccess");
                        onRefreshRoutePlan();
                    }

                    @Override
                    public void onError(RoutePlanError error) {
                        L.d(TAG, "activeBMap onError error=" + error);
                        // For the two mode values 3 and 7 the vehicle is switched to CAR and
                        // planning goes ahead anyway; every other mode ends the plan with the
                        // activation error.
                        if (EngineBaiduBridge.getImpl().supportBaiDuNaviMode() == 3 ||
                                EngineBaiduBridge.getImpl().supportBaiDuNaviMode() == 7) {
                            BMapBridge.get().setVehicleType(Vehicle.CAR);
                            onRefreshRoutePlan();
                        } else {
                            mRoutePlanState = RoutePlanState.FAILED;
                            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_ERROR, error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the SDK node list in the order start, waypoints, end. With two waypoints the list has
     * four entries, and the SDK handles the planned route through mRoutePlanHandler.
     */
    private void onRefreshRoutePlan() {
        RoutePlanInfo state = sharedState();
        L.d(TAG, "onRefreshRoutePlan state = " + state);
        List<BNRoutePlanNode> nodes = new ArrayList<>();
        RoutePlanNode startNode = state.startNode;
        RoutePlanNode endNode = state.endNode;

        BNRoutePlanNode startBNNode = null;
        if (startNode != null) {
            startBNNode = new BNRoutePlanNode.Builder()
                    .id(startNode.uid)
                    .latitude(startNode.latitude)
                    .longitude(startNode.longitude)
                    .name(startNode.name)
                    .description(startNode.description)
                    .build();
        }
        // Without an end node nothing is sent to the SDK; the failure goes through the handler
        // like the checks in the public overload.
        if (endNode == null) {
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_ERROR, RoutePlanError.ERROR_UNKNOWN);
            mRoutePlanState = RoutePlanState.FAILED;
            L.e(TAG, "onRefreshRoutePlan endNode is null, abort");
            return;
        }
        BNRoutePlanNode endBNNode = new BNRoutePlanNode.Builder()
                .id(endNode.uid)
                .latitude(endNode.latitude)
                .longitude(endNode.longitude)
                .name(endNode.name)
                .description(endNode.description)
                .build();
        L.d(TAG, "planRoute startNode = " + startBNNode);
        L.d(TAG, "planRoute endNode = " + endBNNode);
        // The start is added even when it was null above; the public overload has already returned
        // in that case before reaching this method.
        nodes.add(startBNNode);

        if (state.hasWayPoints()) {
            for (int i = 0; i < state.wayPoints.size(); i++) {
                RoutePlanNode wp = state.wayPoints.get(i);
                // Missing waypoint fields get defaults: an empty id and description, and a fixed
                // label followed by the one-based position, so the waypoint at index 0 gets the
                // suffix 1.
                BNRoutePlanNode bnRoutePlanNode = new BNRoutePlanNode.Builder()
                        .id(wp.uid != null ? wp.uid : "")
                        .latitude(wp.latitude)
                        .longitude(wp.longitude)
                        .name(wp.name != null ? wp.name : "途经点" + (i + 1))
                        .description(wp.description != null ? wp.description : "")
                        .build();
                nodes.add(bnRoutePlanNode);
                L.d(TAG, "planRoute wayPoint[" + i + "]=" + bnRoutePlanNode);
            }
        }

        nodes.add(endBNNode);

        // Any running cruise session is stopped before route planning is requested.
        if (BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted()) {
            BaiduNaviManagerFactory.getCruiserManager().stopCruise();
        }
        Bundle bundle = new Bundle();
        int bdVehicle = BdMapSettingManager.toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());
        L.e(TAG, "planRoute vehicle=" + bdVehicle);
        bundle.putInt("calc_route_vehicle_type", bdVehicle);
        // Via-point preference is turned on only when waypoints exist, and off otherwise, so a
        // plan without waypoints does not keep the previous setting.
        BaiduNaviManagerFactory.getRoutePlanManager().setViaPreferRoutePlanEnable(state.hasWayPoints());
        BaiduNaviManagerFactory.getCommonSettingManager().setMultiRouteEnable(true);
        BaiduNaviManagerFactory.getRoutePlanManager().setAvoidBlockedRoad(true);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setAvoidanceNotificationVisible(true);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setAvoidanceReminderVisible(true);

        BaiduNaviManagerFactory.getRouteResultManager().setRouteClickedListener(mRouteClickedListener);
        BaiduNaviManagerFactory.getRouteResultManager().setOnThroughNodeClickListener(
                new IBNRouteResultManager.IThroughNodeClickedListener() {
                    @Override
                    public void onThroughNodeClicked(int index, BNRoutePlanNode bnRoutePlanNode) {
                        L.d(TAG, "onThroughNodeClicked index=" + index + ", name=" +
                                (bnRoutePlanNode != null ? bnRoutePlanNode.getName() : "null"));
                        // The SDK index is used directly as an index into the shared waypoint
                        // list; indexes outside it are ignored, so clicks on nodes that no longer
                        // exist notify no one.
                        if (index >= 0 && index < sharedState().wayPoints.size()) {
                            RoutePlanNode wp = sharedState().wayPoints.get(index);
                            routePlanListeners.notifyAll(listener -> listener.onWayPointClicked(index, wp));
                        }
                    }
                });

        // Plate and vehicle data are applied before routePlan, so the restriction settings match
        // the request being sent.
        limitSwitchConfig();
        int preference = getBdRoutePreference();
        boolean bool = BaiduNaviManagerFactory.getRoutePlanManager()
                .routePlan(nodes, preference, bundle, mRoutePlanHandler);
        // Only when the SDK accepts the request is its destination stored in the history that
        // planRouteContinue reads; the id field of StoragePoiInfo is written as 0.
        if (bool) {
            BNRoutePlanNode lastNode = endBNNode;
            CBThreadPoolExecutor.runOnMainThread(() ->
                    StoragePoiManager.get().addHistoryPoi(MainApplication.getInstance(),
                            new StoragePoiInfo(0, lastNode.getLatitude(), lastNode.getLongitude(), lastNode.getName(), lastNode.getDescription(), lastNode.getId())));
        }
        L.d(TAG, "planRoute() routePlan bool=" + bool +
                ", nodes=" + nodes.size() + ", wayPoints=" + state.wayPoints.size());
    }

    /**
     * With the restriction switch on and car info present, a motorbike gets full motor info and
     * other vehicles get plate and power type. With the switch off both are reset to empty values;
     * with the switch on but no car info the previous SDK settings stay.
     */
    private void limitSwitchConfig() {
        if (BdMapSettingManager.getInstance().isLimitSwitch()) {
            int vehicleType = BdMapSettingManager.getInstance().getVehicleType();
            CarInfo carInfo = BdMapSettingManager.getInstance().getCarInfo(vehicleType);
            if (carInfo != null) {
                L.d(TAG, "setCarNum:" + carInfo.carNum + " ," + carInfo.carPowerType + "  " + "vehicleType:" + vehicleType);
                if (vehicleType == Vehicle.MOTOR.getValue()) {
                    BaiduNaviManagerFactory.getCommonSettingManager().setMotorInfo(getBNMotorInfo(carInfo));
                } else {
                    BaiduNaviManagerFactory.getCommonSettingManager().setCarNum(carInfo.carNum, carInfo.carPowerType);
                }
            }
        } else {
            BaiduNaviManagerFactory.getCommonSettingManager().setCarNum("");
            BaiduNaviManagerFactory.getCommonSettingManager().setMotorInfo(getBNMotorInfo(null));
        }
    }

    public int getBdRoutePreference() {
        return mPreference.getValue();
    }

    /**
     * A null carInfo gives an empty plate, motor type -1 and displacement "0", the values used to
     * reset motor info. plateType is always 2.
     */
    private BNMotorInfo getBNMotorInfo(CarInfo carInfo) {
        return new BNMotorInfo.Builder()
                .plate(carInfo != null ? carInfo.carNum : "")
                .plateType(2)
                .motorType(carInfo != null ? carInfo.carPowerType : -1)
                .displacement(String.valueOf(carInfo != null ? carInfo.getMotorcycleCC() : 0))
                .build();
    }
    /**
     * Results of addWayPoint; the failing check decides the code, and the checks run in the order
     * start, end, existing waypoints.
     */
    public static final int ADD_WAY_POINT_SUCCESS = 0;
    public static final int ADD_WAY_POINT_FAIL_START = 1;
    public static final int ADD_WAY_POINT_FAIL_END = 2;
    public static final int ADD_WAY_POINT_FAIL_EXISTING = 3;
    public static final int ADD_WAY_POINT_FAIL_UNKNOWN = -1;
    /**
     * Minimum distance, in metres as the log message reports, that a waypoint must keep from the
     * start, the end and every other waypoint.
     */
    private static final float WAY_POINT_MIN_DISTANCE = 200f;

    /**
     * A waypoint 150 m from the start returns ADD_WAY_POINT_FAIL_START even if it is also near the
     * end; one 200 m or more from every node is appended and triggers a new plan at once.
     */
    public int addWayPoint(RoutePlanNode wayPoint) {
        if (wayPoint == null) return ADD_WAY_POINT_FAIL_UNKNOWN;
        RoutePlanInfo state = sharedState();
        LatLng wpLatLng = new LatLng(wayPoint.latitude, wayPoint.longitude);
        if (!isWayPointDistanceValid(wpLatLng, state.startNode, "startNode")) return ADD_WAY_POINT_FAIL_START;
        if (!isWayPointDistanceValid(wpLatLng, state.endNode, "endNode")) return ADD_WAY_POINT_FAIL_END;
        for (RoutePlanNode existing : state.wayPoints) {
            if (!isWayPointDistanceValid(wpLatLng, new LatLng(existing.latitude, existing.longitude), "waypoint " + existing)) {
                return ADD_WAY_POINT_FAIL_EXISTING;
            }
        }
        state.wayPoints.add(wayPoint);
        L.d(TAG, "addWayPoint: " + wayPoint + ", total=" + state.wayPoints.size());
        onWayPointsChanged();
        return ADD_WAY_POINT_SUCCESS;
    }

    /**
     * A missing start or end node imposes no limit, so the check passes.
     */
    private boolean isWayPointDistanceValid(LatLng wpLatLng, RoutePlanNode targetNode, String nodeTag) {
        if (targetNode == null) return true;
        return isWayPointDistanceValid(wpLatLng, new LatLng(targetNode.latitude, targetNode.longitude), nodeTag);
    }

    private boolean isWayPointDistanceValid(LatLng latLng, LatLng other, String nodeTag) {
        double distance = DistanceUtil.getDistance(other, latLng);
        // Only distances from 0 up to just below the minimum are rejected; a negative result from
        // DistanceUtil counts as valid.
        if (distance >= 0 && distance < WAY_POINT_MIN_DISTANCE) {
            L.w(TAG, "addWayPoint rejected: distance=" + distance + "m to " + nodeTag);
            return false;
        }
        return true;
    }

    /**
     * A valid index removes the waypoint and plans again; an index out of range is ignored and
     * nothing is planned.
     */
    public void removeWayPoint(int index) {
        List<RoutePlanNode> wayPoints = sharedState().wayPoints;
        if (index >= 0 && index < wayPoints.size()) {
            wayPoints.remove(index);
            L.d(TAG, "removeWayPoint index=" + index + ", remaining=" + wayPoints.size());
            onWayPointsChanged();
        }
    }

    /**
     * Unlike add and remove, clearing does not plan again; the next refresh uses the empty list.
     */
    public void clearWayPoints() {
        sharedState().wayPoints.clear();
        L.d(TAG, "clearWayPoints");
    }

    /**
     * Returns a copy of the list, so adding or removing through it does not change the shared
     * waypoints, though the node objects are the same.
     */
    public List<RoutePlanNode> getWayPoints() {
        return new ArrayList<>(sharedState().wayPoints);
    }

    /**
     * Uses the application context because waypoint edits carry no context of their own; this runs
     * the full checks of the public refresh.
     */
    private void onWayPointsChanged() {
        L.d(TAG, "onWayPointsChanged wayPoints=" + sharedState().wayPoints.size());
        onRefreshRoutePlan(MainApplication.getInstance());
    }

    /**
     * Reloads only the preference, without notifying preference listeners.
     */
    @Override
    public void onResetRoutePlanInfo() {
        mPreference = BMapBridge.get().valueNaviPreferenceOf(SpUtil.getInt(MainApplication.getInstance(), SP_KEY, NaviPreference.DEFAULT.value));
    }

    /**
     * Stops the current plan and removes what it drew: releases the handler and SDK request,
     * detaches both click listeners, clears the SDK route layer and the map view's overlays,
     * cancels the timeout and returns the state to IDLE.
     */
    @Override
    public void clearRouteLayer() {
        L.d(TAG, "clearRouteLayer");
        if (mRoutePlanHandler != null) {
            L.d(TAG, "planRoute() removeRequestByHandler");
            mRoutePlanHandler.release();
            BaiduNaviManagerFactory.getRoutePlanManager().removeRequestByHandler(mRoutePlanHandler);
        }
        BaiduNaviManagerFactory.getRouteResultManager().setRouteClickedListener(null);
        BaiduNaviManagerFactory.getRouteResultManager().setOnThroughNodeClickListener(null);
        BaiduNaviManagerFactory.getMapManager().clearRouteLayer();

        MapView mapView = BaiduNaviManagerFactory.getMapManager().getMapView();
        if (mapView != null) {
            mapView.getMap().clear();
        }

        cancelRouteTimeoutRunnable();
        mRoutePlanState = RoutePlanState.IDLE;
        setRouteLayerVisible(true);
    }

    @Override
    public RoutePlanState getRoutePlanState() {
        return mRoutePlanState;
    }

    /**
     * Counts as successful only after the route has been parsed; SUCCESS alone returns false.
     */
    @Override
    public boolean isRoutePlanSuccess() {
        return mRoutePlanState == RoutePlanState.PARSED;
    }

    @Nullable
    public RoutePlanError getLastRoutePlanError() {
        return lastRoutePlanError;
    }

    /**
     * Resets the shared plan type to DEFAULT, so a later continue or plan does not keep AUTO.
     */
    public void callBackWhenVoiceDestroy() {
        sharedState().routePlanType = RoutePlanType.DEFAULT;
    }

    @Override
    public void onRoutePlanSelect(int which) {
        // The map is reframed with fullView after the selection.
        BaiduNaviManagerFactory.getRouteResultManager().selectRoute(which);
        BaiduNaviManagerFactory.getRouteResultManager().fullView();
    }

    /**
     * Internal listener passed to each RoutePlanHandler. It updates the manager's state before
     * telling the outside listeners.
     */
    private final BMapBridge.RoutePlanListener routePlanListener = new BMapBridge.RoutePlanListener() {
        @Override
        public void onRoutePlanStart() {
            L.d(TAG, "onRoutePlanStart()");
            mRoutePlanState = RoutePlanState.PLANNING;
            lastRoutePlanError = null;
            // The timeout is armed here rather than when the request is sent, so it also covers
            // the wait for map activation.
            startRouteTimeoutRunnable();
            routePlanListeners.notifyAll(BMapBridge.RoutePlanListener::onRoutePlanStart);
            setRouteLayerVisible(true);

            // Any bike navigation view and session are torn down, since a new route plan replaces
            // them.
            MirrorBikeViewProvider.get().destroyMultiNaviView();
            BikeNavigateHelper.getInstance().pause();
            BikeNavigateHelper.getInstance().quit();
        }

        @Override
        public void onRoutePlanSuccess() {
            L.d(TAG, "onRoutePlanSuccess()");
            mRoutePlanState = RoutePlanState.SUCCESS;
            // Success is forwarded after 300 and does not stop the timeout; if the parse result
            // arrives within that delay, listeners get onParseRouteSuccess before
            // onRoutePlanSuccess.
            CBThreadPoolExecutor.runOnMainThread(() ->
                    routePlanListeners.notifyAll(BMapBridge.RoutePlanListener::onRoutePlanSuccess), 300);
        }

        @Override
        public void onRoutePlanFailed(RoutePlanError routePlanError) {
            L.d(TAG, "onRoutePlanFailed() routePlanError:" + routePlanError);
            mRoutePlanState = RoutePlanState.FAILED;
            lastRoutePlanError = routePlanError;
            cancelRouteTimeoutRunnable();
            CBThreadPoolExecutor.runOnMainThread(() ->
                    routePlanListeners.notifyAll(listener -> listener.onRoutePlanFailed(routePlanError)), 300);
        }

        @Override
        public void onParseRouteSuccess() {
            L.d(TAG, "onParseRouteSuccess()");
            mRoutePlanState = RoutePlanState.PARSED;
            cancelRouteTimeoutRunnable();
            // Parse success is forwarded at once and ends the timeout; after this the route counts
            // as successful.
            routePlanListeners.notifyAll(BMapBridge.RoutePlanListener::onParseRouteSuccess);
        }
    };

    /**
     * Turns SDK and local message codes into calls on the listener it was created with. After
     * release the listener is null, so any late message is ignored.
     */
    public static class RoutePlanHandler extends Handler implements OnRelease {

        private BMapBridge.RoutePlanListener routePlanListener;

        public RoutePlanHandler(@NonNull Looper looper, BMapBridge.RoutePlanListener routePlanListener) {
            super(looper);
            this.routePlanListener = routePlanListener;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            L.d(TAG, "msg.what = " + msg.what);
            switch (msg.what) {
                case MSG_NAVI_ROUTE_PLAN_START:
                    if (routePlanListener != null) {
                        routePlanListener.onRoutePlanStart();
                    }
                    break;
                case 1001: // route plan prepared, nothing to do
                    break;
                case 1002: // route plan succeeded
                    if (routePlanListener != null) {
                        routePlanListener.onRoutePlanSuccess();
                    }
                    break;
                case 8000: // route result parsed
                    if (routePlanListener != null) {
                        routePlanListener.onParseRouteSuccess();
                    }
                    break;
                case MSG_NAVI_ROUTE_PLAN_ERROR:
                    Object data = msg.obj;
                    if (routePlanListener != null && data instanceof BMapBridge.RoutePlanError) {
                        routePlanListener.onRoutePlanFailed((BMapBridge.RoutePlanError) data);
                    }
                    break;
                case 1003: // route plan failed or timed out
                    if (routePlanListener != null) {
                        routePlanListener.onRoutePlanFailed(RoutePlanError.ERROR_UNKNOWN);
                    }
                    break;
                default:
                    L.d(TAG, "default what : " + msg.what);
                    break;
            }
        }

        @Override
        public void release() {
            // A null token removes every pending message and callback on this handler, including a
            // queued start or error message.
            removeCallbacksAndMessages(null);
            routePlanListener = null;
        }
    }

    /**
     * Reads the field once into a local, so setting it to null between the check and the call
     * cannot cause a null call; the SDK's route index is passed through unchanged.
     */
    private final IBNRouteResultManager.IRouteClickedListener mRouteClickedListener = i -> {
        RouteClickedListener routeClickedListeners = BdRoutePlanManager.this.routeClickedListeners;
        if (routeClickedListeners != null) {
            routeClickedListeners.routeClicked(i);
        }
    };
}
