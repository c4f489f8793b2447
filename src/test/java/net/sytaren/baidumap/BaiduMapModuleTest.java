package net.sytaren.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.baidu.mapapi.search.StandInPlaces;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.StandInNaviEngine;

import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.sytaren.baidumap.inter.BdLocationCallBack;
import net.sytaren.baidumap.model.CommonLocationData;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.fennora.sytaren.baidumap.R;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.sytaren.engine.map.baidu.BaiduMapHostExample;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The Baidu map module's jobs, each from the example host's start (docs/baidumap-example.md). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BaiduMapModuleTest {
    // a place of the test's own, beside the shipped list
    private static final double HOME_LAT = 30.2650, HOME_LNG = 120.1550;
    private Application app;
    private BaiduMapHostExample host;
    private final List<String> licence = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the SDK singletons outlive one test in this JVM: start the navigation engine afresh
        ((StandInNaviEngine) BaiduNaviManagerFactory.getBaiduNaviManager()).reset();
        CountDownLatch started = new CountDownLatch(1);
        host = BaiduMapHostExample.start(app, true, new BMapBridge.LicenseListener() {
            @Override
            public void onSuccess(boolean isAuth) {
                licence.add("ok " + isAuth);
                started.countDown();
            }

            @Override
            public void onError(int errCode, String tip) {
                licence.add("error " + errCode);
                started.countDown();
            }
        });
        assertTrue(started.await(5, TimeUnit.SECONDS));
        idle();
        // the module's click throttle is global and static; the clock starts afresh each test
        new net.sytaren.baidumap.view.OnSingleClickListener() {
            @Override public void onSingleClick(android.view.View v) { }
        }.resetClickTime();
    }

    @After
    public void stopHost() {
        host.bridge.release();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fix(double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    /** B1: the key check and the motorbike licence are refused (no licence server); a car needs none; an empty key is an error. */
    @Test
    public void startRunsTheLicenceChecks() {
        assertEquals("error -1", licence.get(0));
        assertFalse(host.bridge.getAuthKeyResult());
        List<String> r = new ArrayList<>();
        BMapBridge.LicenseListener rec = new BMapBridge.LicenseListener() {
            @Override public void onSuccess(boolean isAuth) { r.add("ok " + isAuth); }
            @Override public void onError(int errCode, String tip) { r.add("error " + errCode); }
        };
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
        host.bridge.loadMiniAuth("key", "device-1", rec);
        host.bridge.loadMiniAuth("", "device-1", rec);
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.MOTOR);
        host.bridge.loadMiniAuth("key", "device-1", rec);
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.BIKE);
        host.bridge.loadMiniAuth("key", "device-1", rec);
        assertEquals(List.of("ok true", "error -1", "error -9", "ok false"), r);
        assertFalse(host.bridge.getAuthMiniResult());
    }

    /** B2: fixes come from Android's location service; "moved" fires above 5 m, the fine event from 2 m. */
    @Test
    public void locationFixesAndMovedEvents() {
        List<String> fixes = new ArrayList<>();
        List<String> moved = new ArrayList<>();
        List<Double> fine = new ArrayList<>();
        BdLocationCallBack events = new BdLocationCallBack() {
            @Override public void onLocationChange(double lat, double lng, String adCode) { moved.add(lat + "," + lng); }
            @Override public void onLocationChange2(CommonLocationData d) { fine.add(d.latitude); }
        };
        BdLocationManager.get().addCallbackListener(events);
        BdLocationManager.get().registerListener((data, cache) -> fixes.add(data.latitude + "," + data.longitude));

        fix(HOME_LAT, HOME_LNG);
        fix(HOME_LAT + 0.0001, HOME_LNG);   // about 11 m north
        fix(HOME_LAT + 0.00013, HOME_LNG);  // 3 m further

        assertEquals(3, fixes.size());
        assertEquals(2, moved.size());
        assertEquals(3, fine.size());
        assertEquals(HOME_LAT + 0.00013, BdLocationManager.get().getCurrentLat(), 1e-9);
    }

    /** B4: suggestions come from the place list, nearest first, with a distance from the fix. */
    @Test
    public void keywordSuggestions() {
        StandInPlaces.add("t-cafe", "测试咖啡馆", "杭州市上城区测试路1号", "杭州市", "美食;咖啡", HOME_LAT + 0.001, HOME_LNG);
        BdLocationManager.get().registerListener((data, cache) -> { });
        fix(HOME_LAT, HOME_LNG);
        List<BMapBridge.SuggestionInfo> got = new ArrayList<>();
        BdSearchManager.get().registerSearchResultListener((keyword, list) -> got.addAll(list));

        BMapBridge.get().getBridge().searchSuggestion("杭州市", "咖啡");
        idle();

        assertEquals(2, got.size());
        assertEquals("测试咖啡馆", got.get(0).key);
        assertNotNull(got.get(0).distance);
    }

    /** The route-plan events the bridge reports from now on: start, success, "failed " + the error. */
    private static List<String> routePlanEvents() {
        List<String> events = new ArrayList<>();
        BMapBridge.get().registerRoutePlanListener(new BMapBridge.RoutePlanListener() {
            @Override public void onRoutePlanStart() { events.add("start"); }
            @Override public void onRoutePlanSuccess() { events.add("success"); }
            @Override public void onRoutePlanFailed(BMapBridge.RoutePlanError e) { events.add("failed " + e); }
        });
        return events;
    }

    /** B8 and B7: a destination only: start is my fix, the engine plans up to 3 routes, the end goes to history. */
    @Test
    public void carRoutePlanFromMyFix() {
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
        List<String> events = routePlanEvents();
        BMapBridge.RoutePlanNode station = new BMapBridge.RoutePlanNode(30.2906, 120.2130, "杭州东站", "杭州市上城区全福桥路2号", "p-hz-stn");

        BMapBridge.get().planRoute(app, new BMapBridge.RoutePlanInfo(null, station));
        fix(HOME_LAT, HOME_LNG);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(List.of("start", "success"), events);
        StandInNaviEngine engine = (StandInNaviEngine) BaiduNaviManagerFactory.getRoutePlanManager();
        assertEquals(3, engine.getRoutes().size());
        assertTrue(engine.getRoutes().get(0).lengthMeters > 6000);
        StoragePoiInfo last = StoragePoiManager.get().getHistoryPois(app).get(0);
        assertEquals("杭州东站", last.getName());
    }

    /** B7: a pinned history place used again stays first and pinned. */
    @Test
    public void pinnedHistoryPlaceUsedAgainStaysPinned() {
        StoragePoiManager s = StoragePoiManager.get();
        StoragePoiInfo station = new StoragePoiInfo(30.2906, 120.2130, "杭州东站", "杭州市上城区全福桥路2号", "p-hz-stn");
        s.addHistoryPoi(app, station);
        s.addHistoryPoi(app, new StoragePoiInfo(30.2590, 120.1640, "星巴克咖啡(湖滨店)", "杭州市上城区湖滨路", "p-hz-cafe1"));
        s.topPinned(app, StoragePoiManager.TYPE_HISTORY, 1);
        s.addHistoryPoi(app, station);
        assertEquals("杭州东站", s.getHistoryPois(app).get(0).getName());
        assertTrue(s.isTopPinned(app, StoragePoiManager.TYPE_HISTORY, 0));
    }

    /** B8's check: a plan without an end fails with the code's "参数错误" path (reported as ERROR_UNKNOWN). */
    @Test
    public void routePlanWithoutEndFails() {
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
        List<String> events = routePlanEvents();
        BMapBridge.get().planRoute(app, new BMapBridge.RoutePlanInfo(null, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(events.toString(), events.contains("failed ERROR_UNKNOWN"));
    }

    /** B4's check, from the phone views: searching with an empty box only toasts "please_input_content". */
    @Test
    public void emptySearchBoxIsRefused() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.widget.FrameLayout screen = new android.widget.FrameLayout(activity);
        activity.setContentView(screen);
        host.showPhoneViews(activity, screen);
        net.sytaren.baidumap.view.SearchTipsView tips = new net.sytaren.baidumap.view.SearchTipsView(activity);
        net.sytaren.baidumap.utils.FloatRootManager.get().addView(tips);
        idle();

        tips.findViewById(net.fennora.sytaren.baidumap.R.id.btn_search_tips).performClick();

        assertEquals(app.getString(net.fennora.sytaren.baidumap.R.string.please_input_content),
                String.valueOf(host.toasts.get(host.toasts.size() - 1)));
    }

    /** B9 under the activation check: the bike map is not activated (no activation server), so a bike plan falls back to the car. */
    @Test
    public void bikePlanFallsBackToCarWithoutActivation() {
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.BIKE);
        List<String> events = routePlanEvents();
        BMapBridge.RoutePlanNode cafe = new BMapBridge.RoutePlanNode(30.2590, 120.1640, "星巴克咖啡(湖滨店)", "杭州市上城区湖滨路", "p-hz-cafe1");

        BMapBridge.get().planRoute(app, new BMapBridge.RoutePlanInfo(null, cafe));
        fix(HOME_LAT, HOME_LNG);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(BMapBridge.Vehicle.CAR, BMapBridge.get().getVehicleType());
        assertTrue(events.toString(), events.contains("success"));
    }

    /** B10: a guide line whose turn follows the unit keeps the turn when the distance is shown in kilometres. */
    @Test
    public void guideLineKeepsTheTurnAfterAKilometreDistance() {
        net.sytaren.baidumap.inter.BdMpaNaviInfoCallBack guide = new net.sytaren.baidumap.inter.BdMpaNaviInfoCallBack();
        guide.onGuideInfoUpdate(new com.baidu.navisdk.adapter.struct.BNaviInfo("中山北路", 1200, "turn_right.png"),
                new com.baidu.navisdk.adapter.struct.GuidePanelMessage("800米右转"));
        assertEquals("1.2公里右转", guide.getNavigationInfo().getNaviGuideInfo().getFirstLineText().toString());
    }

    /** B10 and B17: guidance data reaches the host's data callback and NavigationInfo, the navigating notice is up; a stop is reported once and takes the notice down. */
    @Test
    public void navigationDataAndStop() {
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
        List<String> status = new ArrayList<>();
        BMapBridge.get().registerNaviStatusCallback(new BMapBridge.OnNaviStatusCallback() {
            @Override public void onNaviStart(BMapBridge.StartType t) { status.add("start " + t); }
            @Override public void onNaviStop(BMapBridge.StopType t) { status.add("stop " + t); }
        });
        List<String> data = new ArrayList<>();
        BMapBridge.get().registerNaviDataCallBack(new BMapBridge.NaviDataInterface() {
            @Override public void onRemainInfoUpdate(int d, int t) { data.add(d + "m " + t + "s"); }
        });
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        net.sytaren.baidumap.utils.BdNaviDataManager.get().registerBdNavi(activity);
        // what the navigation layout does when guidance starts
        net.sytaren.baidumap.utils.BdNaviDataManager.get().getNaviStatusListener().onStartNavi(BMapBridge.StartType.CLICK);

        ((StandInNaviEngine) BaiduNaviManagerFactory.getRouteGuideManager()).reportRemain(5200, 600, "中山北路");
        idle();
        // B17: while navigating the module's notice is up (the host keeps locating under it)
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("正在导航中", shadowOf(shadowOf(nm).getNotification(1009)).getContentText().toString());
        BMapBridge.get().stopNavigation(BMapBridge.StopType.SPEECH);
        BMapBridge.get().stopNavigation(BMapBridge.StopType.CLICK);

        assertEquals(List.of("5200m 600s"), data);
        assertEquals("中山北路", BMapBridge.get().getNavigationInfo().getCurrentRoad());
        assertEquals(List.of("start CLICK", "stop SPEECH"), status);
        assertEquals(0, shadowOf(nm).size());
        assertFalse(BMapBridge.get().isNavigation());
    }

    /** B17: a guidance that ends on its own after a spoken stop is reported as ended by a click, not by speech. */
    @Test
    public void nextGuidanceEndIsNotTheSpokenStop() {
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
        List<String> status = new ArrayList<>();
        BMapBridge.get().registerNaviStatusCallback(new BMapBridge.OnNaviStatusCallback() {
            @Override public void onNaviStop(BMapBridge.StopType t) { status.add("stop " + t); }
        });
        net.sytaren.baidumap.inter.BdMpaNaviStatusListener navi = net.sytaren.baidumap.utils.BdNaviDataManager.get().getNaviStatusListener();
        navi.onStartNavi(BMapBridge.StartType.CLICK);
        BMapBridge.get().stopNavigation(BMapBridge.StopType.SPEECH);
        navi.onStartNavi(BMapBridge.StartType.CLICK);
        navi.onNaviExit();   // what the engine's guidance end does
        assertEquals(List.of("stop SPEECH", "stop CLICK"), status);
    }

    /** The phone views in an activity's screen, as the host shows them; the float flow page on top. */
    private net.sytaren.baidumap.view.map.FloatRootView phoneViews() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.widget.FrameLayout screen = new android.widget.FrameLayout(activity);
        activity.setContentView(screen);
        net.sytaren.baidumap.view.map.FloatRootView root = host.showPhoneViews(activity, screen);
        idle();
        return root;
    }

    private static void click(android.view.View root, int id) {
        android.view.View v = root.findViewById(id);
        assertNotNull(v);
        SystemClock.sleep(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the views take one click a while
        v.performClick();
        idle();
    }

    /** B3: heading mode, zoom, locate me from the float page; satellite, traffic and night in the map settings. */
    @Test
    public void mapSettings() {
        net.sytaren.baidumap.view.map.FloatRootView root = phoneViews();
        com.baidu.mapapi.map.BaiduMap map = BaiduNaviManagerFactory.getMapManager().getMapView().getMap();
        android.view.View page = root.getFloatRootViewPresenter().getTopView();
        float zoom = map.getMapStatus().zoom;

        click(page, R.id.iv_direction);
        assertEquals(2, net.sytaren.baidumap.view.SytarenMapView.mDirectionMode);
        click(page, R.id.iv_direction);
        click(page, R.id.iv_direction);
        assertEquals(1, net.sytaren.baidumap.view.SytarenMapView.mDirectionMode);
        click(page, R.id.button_zoom_in);
        assertEquals(zoom + 1, map.getMapStatus().zoom, 0.01);
        click(page, R.id.layout_location);
        assertEquals(com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.FOLLOWING, map.getLocationConfiguration().locationMode);

        click(page, R.id.iv_setting);
        android.view.View settings = root.getFloatRootViewPresenter().getTopView();
        assertTrue(settings instanceof net.sytaren.baidumap.view.MapSettingView);
        click(settings, R.id.tv_map_sat);
        click(settings, R.id.traffic_switch);
        click(settings, R.id.tv_dark);

        assertEquals(2, BdMapSettingManager.getInstance().getMapType());
        assertEquals(com.baidu.mapapi.map.BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertFalse(BdMapSettingManager.getInstance().isTrafficEnabled());
        assertFalse(map.isTrafficEnabled());
        assertEquals(net.fennora.sytaren.theme.ThemeMode.DARK, net.fennora.sytaren.theme.ThemeSetting.getMapMode(app));
        assertFalse(settings.findViewById(R.id.tv_dark).isEnabled());
    }

    /** The host's plate input: an empty plate clears the car's saved one. */
    @Test
    public void emptyPlateClearsTheCarPlate() {
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
        net.sytaren.baidumap.communication.DataInputManager.get().onCarNumCallBack("沪A12345", 0);
        net.sytaren.baidumap.communication.DataInputManager.get().onCarNumCallBack("", 0);
        assertNull(BdMapSettingManager.getInstance().getCarInfo(BMapBridge.Vehicle.CAR.getValue()));
    }

    /** B5 and B6 (and B3's tap on the map): nearby 加油站 lists gas stations nearest first; a result's marker or row opens its detail; ☆ keeps it; "go" plans the route. */
    @Test
    public void nearbyCategoryToDetailFavouriteAndGo() {
        StandInPlaces.add("t-gas", "测试加油站", "杭州市测试路9号", "杭州市", "加油站", HOME_LAT + 0.002, HOME_LNG);
        net.sytaren.baidumap.view.map.FloatRootView root = phoneViews();
        BdLocationManager.get().registerListener((data, cache) -> { });
        fix(HOME_LAT, HOME_LNG);
        net.sytaren.baidumap.presenter.FloatRootViewPresenter stack = root.getFloatRootViewPresenter();
        List<String> events = new ArrayList<>();
        BMapBridge.get().registerRoutePlanListener(new BMapBridge.RoutePlanListener() {
            @Override public void onRoutePlanSuccess() { events.add("success"); }
        });

        click(stack.getTopView(), R.id.bg_nearby);
        click(stack.getTopView(), R.id.nearby_gasstation);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        net.sytaren.baidumap.view.SearchResultView results = (net.sytaren.baidumap.view.SearchResultView) stack.getTopView();
        androidx.recyclerview.widget.RecyclerView list = results.findViewById(R.id.rv_search_result);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("测试加油站", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        // a tap on the map: a place that is not among the results is passed over, a result's marker opens its detail
        com.baidu.mapapi.map.BaiduMap map = BaiduNaviManagerFactory.getMapManager().getMapView().getMap();
        com.baidu.mapapi.search.core.PoiInfo far = StandInPlaces.byUid("p-hz-gas1");
        map.performClick(null, new com.baidu.mapapi.map.MapPoi("西湖文化广场", "p-wl", new com.baidu.mapapi.model.LatLng(30.2779, 120.1636)));
        assertTrue(stack.getTopView() instanceof net.sytaren.baidumap.view.SearchResultView);
        map.performClick(null, new com.baidu.mapapi.map.MapPoi(far.name, far.uid, far.location));
        assertEquals(far.name, ((android.widget.TextView) stack.getTopView().findViewById(R.id.tv_detail_name)).getText().toString());
        click(stack.getTopView(), R.id.iv_search_detail_back);
        com.baidu.mapapi.search.core.PoiInfo first = StandInPlaces.byUid("t-gas");
        results.poiClick(0, first);   // a tap on the first row's name

        net.sytaren.baidumap.view.SearchDetailView detail = (net.sytaren.baidumap.view.SearchDetailView) stack.getTopView();
        assertEquals("测试加油站", ((android.widget.TextView) detail.findViewById(R.id.tv_detail_name)).getText().toString());
        click(detail, R.id.iv_detail_favor);
        assertEquals("测试加油站", StoragePoiManager.get().getFavoritePois(app).get(0).getName());
        assertEquals(app.getString(R.string.favorite_success), String.valueOf(host.toasts.get(host.toasts.size() - 1)));
        click(detail, R.id.btn_details);
        fix(HOME_LAT, HOME_LNG);   // the plan starts from the next fix
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("success"), events);
        assertEquals("测试加油站", StoragePoiManager.get().getHistoryPois(app).get(0).getName());
    }

    /** B16: the host's plate page answers through DataInputManager: the plate is kept for the vehicle and the settings row shows it; the car keyboard's search key runs the box's checks. */
    @Test
    public void plateEntryAndCarKeyboard() {
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.MOTOR);
        net.sytaren.baidumap.view.map.FloatRootView root = phoneViews();
        click(root.getFloatRootViewPresenter().getTopView(), R.id.iv_setting);
        android.view.View settings = root.getFloatRootViewPresenter().getTopView();
        android.widget.TextView plate = settings.findViewById(R.id.car_nub_text);
        assertEquals("添加", plate.getText().toString());
        click(settings, R.id.limmit_switch);   // off
        click(settings, R.id.limmit_switch);   // on again, and no plate yet
        assertEquals("请添加车牌号", String.valueOf(host.toasts.get(host.toasts.size() - 1)));

        net.sytaren.baidumap.communication.DataInputManager.get().onCarNumCallBack("浙A12345", 250);
        assertEquals("浙A12345", plate.getText().toString());
        net.sytaren.baidumap.model.CarInfo kept = BdMapSettingManager.getInstance().getCarInfo(BMapBridge.Vehicle.MOTOR.getValue());
        assertEquals("浙A12345", kept.carNum);
        assertEquals(250, kept.getMotorcycleCC());
        assertNull(BdMapSettingManager.getInstance().getCarInfo(BMapBridge.Vehicle.CAR.getValue()));

        net.sytaren.baidumap.view.SearchTipsView tips = new net.sytaren.baidumap.view.SearchTipsView(settings.getContext());
        net.sytaren.baidumap.utils.FloatRootManager.get().addView(tips);
        idle();
        net.sytaren.baidumap.communication.DataInputManager.get().onKeyboardSearchClick();
        assertEquals(app.getString(R.string.please_input_content), String.valueOf(host.toasts.get(host.toasts.size() - 1)));
    }

    /** B8's cards and B6's waypoint rules: three routes on three cards, the second picked; a waypoint needs a plan; it must be 200 m from the start, the end and each other waypoint; at most 3; each one re-plans through it. */
    @Test
    public void wayPointRules() throws InterruptedException {
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        net.sytaren.baidumap.view.SytarenNaviLayout navi = new net.sytaren.baidumap.view.SytarenNaviLayout(activity);
        activity.setContentView(navi);
        BdLocationManager.get().registerListener((data, cache) -> { });
        fix(HOME_LAT, HOME_LNG);
        click(navi, R.id.route_plan_way_point);
        assertEquals(app.getString(R.string.map_way_point_route_plan_failed), String.valueOf(host.toasts.get(host.toasts.size() - 1)));

        BMapBridge.get().planRoute(activity, new BMapBridge.RoutePlanInfo(null,
                new BMapBridge.RoutePlanNode(30.2906, 120.2130, "杭州东站", "杭州市上城区全福桥路2号", "p-hz-stn")));
        fix(HOME_LAT, HOME_LNG);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // B8: the engine's three routes on the three cards; the second is picked
        StandInNaviEngine engine = (StandInNaviEngine) BaiduNaviManagerFactory.getRoutePlanManager();
        android.view.ViewGroup cards = navi.findViewById(R.id.route_plan_route);
        assertEquals(3, cards.getChildCount());
        android.widget.TextView lastLength = cards.getChildAt(2).findViewById(R.id.route_plan_length);
        for (int i = 0; i < 500 && "0千米".equals(lastLength.getText().toString()); i++) {   // the cards are read on a worker thread
            Thread.sleep(10);
            idle();
        }
        for (int i = 0; i < 3; i++) {
            android.widget.TextView length = cards.getChildAt(i).findViewById(R.id.route_plan_length);
            assertEquals(String.format(java.util.Locale.ROOT, "%.1f公里", engine.getRoutes().get(i).lengthMeters / 1000.0), length.getText().toString());
        }
        click(navi, R.id.route_plan_item_b);
        assertEquals(1, engine.getSelectedRoute());
        net.sytaren.baidumap.route.BdRoutePlanManager plans = net.sytaren.baidumap.route.BdRoutePlanManager.get();
        assertEquals(1, plans.addWayPoint(new BMapBridge.RoutePlanNode(HOME_LAT + 0.001, HOME_LNG, "近起点", "", "w0")));
        assertEquals(2, plans.addWayPoint(new BMapBridge.RoutePlanNode(30.2900, 120.2130, "近终点", "", "w1")));
        assertEquals(0, plans.addWayPoint(new BMapBridge.RoutePlanNode(30.2750, 120.1800, "途经一", "", "w2")));
        assertEquals(3, plans.addWayPoint(new BMapBridge.RoutePlanNode(30.2755, 120.1800, "近途经一", "", "w3")));
        idle();   // each one re-plans; a re-plan asked while one runs is dropped
        assertEquals(0, plans.addWayPoint(new BMapBridge.RoutePlanNode(30.2800, 120.1900, "途经二", "", "w4")));
        idle();
        assertEquals(0, plans.addWayPoint(new BMapBridge.RoutePlanNode(30.2850, 120.2000, "途经三", "", "w5")));
        idle();

        assertEquals(5, engine.getRoutes().get(0).points.size());   // start, three waypoints, end
        click(navi, R.id.route_plan_way_point);
        assertEquals(app.getString(R.string.map_way_point_max), String.valueOf(host.toasts.get(host.toasts.size() - 1)));

        // B10 from the plan: "start" asks the navigation agreement first; agreeing starts guidance
        click(navi, R.id.route_plan_start_Navi);
        assertFalse(BMapBridge.get().isNavigation());
        host.lastConfirm().confirm();
        idle();
        assertTrue(BMapBridge.get().isNavigation());
        navi.onDestroy();   // the host closes the screen
    }

    /** The stand-in map inside a module view (its TextureMapView). */
    private static com.baidu.mapapi.map.BaiduMap mapIn(android.view.View v) {
        if (v instanceof com.baidu.mapapi.map.TextureMapView) return ((com.baidu.mapapi.map.TextureMapView) v).getMap();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                com.baidu.mapapi.map.BaiduMap m = mapIn(((android.view.ViewGroup) v).getChildAt(i));
                if (m != null) return m;
            }
        }
        return null;
    }

    /** B13: no car position → "empty_car_position"; a position → car marker and its address; "go" plans a route to the car. */
    @Test
    public void findMyVehicle() {
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        net.sytaren.baidumap.view.SytarenFindCarView find = new net.sytaren.baidumap.view.SytarenFindCarView(activity);
        activity.setContentView(find);
        List<String> loaded = new ArrayList<>();
        find.createMap(() -> loaded.add("loaded"));
        fix(HOME_LAT, HOME_LNG);
        find.findViewById(R.id.iv_location_icon).performClick();
        assertEquals(app.getString(R.string.empty_car_position), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        find.addCarMarker("30.2741,120.1702");
        idle();
        assertEquals(List.of("loaded"), loaded);
        assertEquals(1, mapIn(find).getOverlays().size());
        assertEquals("杭州市下城区环城北路88号", ((android.widget.TextView) find.findViewById(R.id.tv_moto_address)).getText().toString());
        List<String> events = new ArrayList<>();
        BMapBridge.get().registerRoutePlanListener(new BMapBridge.RoutePlanListener() {
            @Override public void onRoutePlanSuccess() { events.add("success"); }
        });
        find.findViewById(R.id.tv_navi).performClick();
        fix(HOME_LAT, HOME_LNG);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("success"), events);
        assertEquals("杭州市下城区环城北路88号", StoragePoiManager.get().getHistoryPois(app).get(0).getAddress());
    }

    /** B13: a car that moved is drawn once, at its new place. */
    @Test
    public void movedCarIsDrawnOnce() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        net.sytaren.baidumap.view.SytarenFindCarView find = new net.sytaren.baidumap.view.SytarenFindCarView(activity);
        activity.setContentView(find);
        find.createMap(() -> { });
        find.addCarMarker("30.2741,120.1702");
        find.addCarMarker("30.2750,120.1710");
        idle();
        assertEquals(1, mapIn(find).getOverlays().size());
    }

    /** B13 before any car position: "go" only toasts "empty_car_position"; closing the screen before its map is fine. */
    @Test
    public void findMyVehicleWithoutPosition() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        net.sytaren.baidumap.view.SytarenFindCarView find = new net.sytaren.baidumap.view.SytarenFindCarView(activity);
        activity.setContentView(find);
        find.findViewById(R.id.tv_navi).performClick();
        assertEquals(app.getString(R.string.empty_car_position), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        find.onDestroy();
    }

    /** B14: a recorded trip is drawn as start, end and the path through its points, with its figures. */
    @Test
    public void recordedMotoTrip() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        net.sytaren.baidumap.view.SytarenMotoRouteView trip = new net.sytaren.baidumap.view.SytarenMotoRouteView(activity);
        activity.setContentView(trip);
        trip.createMap(() -> { });
        List<net.sytaren.baidumap.model.BaiduLatLng> points = List.of(new net.sytaren.baidumap.model.BaiduLatLng(30.2650, 120.1550),
                new net.sytaren.baidumap.model.BaiduLatLng(30.2700, 120.1600), new net.sytaren.baidumap.model.BaiduLatLng(30.2741, 120.1702));
        trip.drawMotorRoute(points, points.get(0), points.get(2));
        trip.setStatistics("1.6", "00:05", "19", "42");
        idle();

        List<com.baidu.mapapi.map.Overlay> drawn = mapIn(trip).getOverlays();
        com.baidu.mapapi.map.Polyline path = (com.baidu.mapapi.map.Polyline) drawn.get(drawn.size() - 1);
        assertEquals(3, path.getPoints().size());
        assertEquals(120.1702, path.getPoints().get(2).longitude, 1e-9);
        assertEquals("42", ((android.widget.TextView) trip.findViewById(R.id.tv_max_speed)).getText().toString());
    }

    /** B15: the host pushes the ride's members → one card each; the title copies the room number; see all frees the map; leaving asks first; no voice room without TRTC keys; a float view goes over it. */
    @Test
    public void groupRideView() {
        net.sytaren.baidumap.view.map.FloatRootView root = phoneViews();
        net.sytaren.baidumap.utils.GroupInfoManager group = net.sytaren.baidumap.utils.GroupInfoManager.get();
        group.setRoomId(8866L);
        root.adDefaultFloatView(8);
        idle();
        android.view.View talk = root.getFloatRootViewPresenter().getTopView();
        java.util.concurrent.CopyOnWriteArrayList<net.sytaren.baidumap.model.GroupUserInfo> members = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (long id = 1; id <= 3; id++) {
            net.sytaren.baidumap.model.GroupUserInfo m = new net.sytaren.baidumap.model.GroupUserInfo();
            m.userId = id;
            m.nickName = "骑手" + id;
            members.add(m);
        }
        group.setGroupInfoList(members);
        group.onGroupListLoaded();
        idle();
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) talk.findViewById(R.id.rc_list)).getAdapter().getItemCount());
        assertEquals(android.view.View.GONE, talk.findViewById(R.id.img_cr_rtc).getVisibility());

        talk.findViewById(R.id.tv_title).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        android.content.ClipboardManager clip = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("8866", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_success), String.valueOf(host.toasts.get(host.toasts.size() - 1)));

        talk.findViewById(R.id.img_look_all_layout).performClick();
        idle();
        assertTrue(group.isSeeAllOnPhone());
        assertEquals(com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL,
                BaiduNaviManagerFactory.getMapManager().getMapView().getMap().getLocationConfiguration().locationMode);

        talk.findViewById(R.id.im_exit).performClick();
        assertEquals(app.getString(R.string.exit_group), String.valueOf(host.lastConfirm().content));
        assertFalse(net.sytaren.baidumap.utils.GroupInfoManager.isExitBySelf);
        host.lastConfirm().confirm();
        assertTrue(net.sytaren.baidumap.utils.GroupInfoManager.isExitBySelf);
        assertFalse(group.isSeeAllOnPhone());

        // a float view pushed over the group-ride view
        net.sytaren.baidumap.presenter.FloatRootViewPresenter views = root.getFloatRootViewPresenter();
        assertSame(talk, views.getTopView());
        net.sytaren.baidumap.view.SearchTipsView tips = new net.sytaren.baidumap.view.SearchTipsView(talk.getContext());
        views.addView(tips);
        idle();
        assertSame(tips, views.getTopView());
    }

    /** B12: "导航回家" with no home opens the search in set-home mode, with a home it plans there; nearby fuel lists stations; a spoken place lists its results 4 a page, paged and picked by voice. */
    @Test
    public void voiceDestinationsAndPaging() {
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
        net.sytaren.baidumap.view.map.FloatRootView root = phoneViews();
        android.content.Context activity = root.getContext();
        net.sytaren.baidumap.presenter.FloatRootViewPresenter stack = root.getFloatRootViewPresenter();
        BdLocationManager.get().registerListener((data, cache) -> { });
        fix(HOME_LAT, HOME_LNG);
        net.sytaren.baidumap.utils.BdFlowManager voice = net.sytaren.baidumap.utils.BdFlowManager.get();

        voice.checkPlan(activity, 0);
        assertTrue(stack.getTopView() instanceof net.sytaren.baidumap.view.SearchTipsView);
        assertEquals(1, stack.mState);

        StoragePoiManager.get().saveHomePoi(app, new StoragePoiInfo(30.2906, 120.2130, "杭州东站", "杭州市上城区全福桥路2号", "p-hz-stn"));
        List<String> events = new ArrayList<>();
        BMapBridge.get().registerRoutePlanListener(new BMapBridge.RoutePlanListener() {
            @Override public void onRoutePlanSuccess() { events.add("success"); }
        });
        voice.checkPlan(activity, 0);
        fix(HOME_LAT, HOME_LNG);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("success"), events);

        voice.checkPlan(activity, 2);   // "附近的加油站"
        idle();
        net.sytaren.baidumap.view.SearchResultView fuel = (net.sytaren.baidumap.view.SearchResultView) stack.getTopView();
        assertEquals("加油站", ((android.widget.TextView) fuel.findViewById(R.id.tv_search_result_text)).getText().toString());
        assertTrue(((androidx.recyclerview.widget.RecyclerView) fuel.findViewById(R.id.rv_search_result)).getAdapter().getItemCount() > 0);

        for (int i = 1; i <= 6; i++) {
            StandInPlaces.add("t-bean" + i, "豆香咖啡" + i + "号店", "杭州市测试路" + i + "号", "杭州市", "美食;咖啡", HOME_LAT + 0.001 * i, HOME_LNG);
        }
        voice.searchSuggestion("豆香", net.sytaren.baidumap.utils.BdFlowManager.TYPE_PHONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        net.sytaren.baidumap.view.SearchSpeechView list = (net.sytaren.baidumap.view.SearchSpeechView) stack.getTopView();
        assertEquals(6, voice.getSearchPoiResult().getAllNodeList().size());
        assertTrue(voice.searchPoiPageDown());
        assertEquals(1, list.getCurrentPage());
        assertFalse(voice.searchPoiPageDown());   // 6 results make 2 pages
        idle();   // the list shows the new page
        assertTrue(voice.setSearchPoiSelect(5));
        com.baidu.mapapi.map.BaiduMap map = BaiduNaviManagerFactory.getMapManager().getMapView().getMap();
        assertEquals(HOME_LAT + 0.006, map.getMapStatus().target.latitude, 1e-6);   // the 6th, second on page 2
        assertTrue(voice.searchPoiPageUp());
        assertEquals(0, list.getCurrentPage());
    }

    /** B11: the car screen shows the mini map and, once the phone navigates, the guidance panel fed by the guidance data; without the motorbike licence the mini map is refused and navigation stops (AUTH), while a car's is still shown. */
    @Test
    public void mirroredMapAndGuidance() {
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        net.sytaren.baidumap.utils.BdNaviDataManager.get().registerBdNavi(activity);
        net.sytaren.baidumap.view.SytarenMirrorLayout car = new net.sytaren.baidumap.view.SytarenMirrorLayout(app, 2);
        android.view.ViewGroup carMap = car.findViewById(R.id.fl_map_container);
        assertEquals(1, carMap.getChildCount());   // the mini map

        net.sytaren.baidumap.utils.BdNaviDataManager.get().getNaviStatusListener().onStartNavi(BMapBridge.StartType.CLICK);
        ((StandInNaviEngine) BaiduNaviManagerFactory.getRouteGuideManager()).reportRemain(5200, 600, "中山北路");
        idle();
        android.widget.TextView road = car.findViewById(R.id.tv_current_road_name);
        assertEquals("中山北路", road.getText().toString());
        BMapBridge.get().stopNavigation(BMapBridge.StopType.CLICK);
        car.onDestroy();   // the car screen closes

        List<String> status = new ArrayList<>();
        BMapBridge.get().registerNaviStatusCallback(new BMapBridge.OnNaviStatusCallback() {
            @Override public void onNaviStop(BMapBridge.StopType t) { status.add("stop " + t); }
        });
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.MOTOR);
        List<String> licence = new ArrayList<>();
        host.bridge.loadMiniAuth("key", "device-1", new BMapBridge.LicenseListener() {
            @Override public void onSuccess(boolean isAuth) { licence.add("ok " + isAuth); }
            @Override public void onError(int errCode, String tip) { licence.add("error " + errCode); }
        });
        assertEquals(List.of("error -9"), licence);
        net.sytaren.baidumap.utils.BdNaviDataManager.get().getNaviStatusListener().onStartNavi(BMapBridge.StartType.CLICK);
        net.sytaren.baidumap.view.SytarenMirrorLayout moto = new net.sytaren.baidumap.view.SytarenMirrorLayout(app, 2);
        assertEquals(0, ((android.view.ViewGroup) moto.findViewById(R.id.fl_map_container)).getChildCount());
        assertEquals(List.of("stop AUTH"), status);

        // the refusal follows the vehicle: a car needs no licence
        moto.onDestroy();
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
        assertEquals(1, ((android.view.ViewGroup) new net.sytaren.baidumap.view.SytarenMirrorLayout(app, 2).findViewById(R.id.fl_map_container)).getChildCount());
    }

    /** B15: a member with no avatar is drawn on the map (with the default icon). */
    @Test
    public void memberWithoutAvatarIsDrawn() throws InterruptedException {
        net.sytaren.baidumap.overlayutil.GroupUserOverlay overlay = new net.sytaren.baidumap.overlayutil.GroupUserOverlay(new com.baidu.mapapi.map.BaiduMap());
        net.sytaren.baidumap.model.GroupUserInfo m = new net.sytaren.baidumap.model.GroupUserInfo();
        m.userId = 5L;
        m.location = new Location(LocationManager.GPS_PROVIDER);
        m.location.setLatitude(HOME_LAT);
        m.location.setLongitude(HOME_LNG);
        overlay.addGroupUserOverlay(m);
        for (int i = 0; i < 50 && overlay.getGroupUserOverlay(m) == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertNotNull(overlay.getGroupUserOverlay(m));
    }

    /** Bike navigation: a touch on the map browses it; five seconds after the release the map follows again. */
    @Test
    public void bikeMapFollowsAgainAfterRelease() {
        BMapBridge.get().setVehicleType(BMapBridge.Vehicle.BIKE);
        android.view.ViewGroup container = android.view.LayoutInflater.from(app).inflate(R.layout.view_navi_under, null).findViewById(R.id.fl_map_container);
        android.view.View bikeMap = new android.view.View(app);
        bikeMap.setClickable(true);
        container.addView(bikeMap, new android.view.ViewGroup.LayoutParams(-1, -1));
        List<String> touches = new ArrayList<>();
        android.view.View touchView = new android.view.View(app);
        touchView.setOnTouchListener(new net.sytaren.baidumap.presenter.SytarenNaviLayoutPresenter.BikeMapOnTouchListener(new net.sytaren.baidumap.presenter.SytarenNaviLayoutPresenter.BikeMapOnTouchListener.OnTouchCallback() {
            @Override public void onActionDown() { touches.add("browse"); }
            @Override public void onActionDelay() { touches.add("follow"); }
        }, 5000));
        container.addView(touchView, new android.view.ViewGroup.LayoutParams(-1, -1));
        container.measure(android.view.View.MeasureSpec.makeMeasureSpec(100, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(100, android.view.View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 100, 100);
        container.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        container.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("follow", touches.get(touches.size() - 1));
    }

    /** B6: ☆ tapped on a place's detail before its list has loaded does not break the page. */
    @Test
    public void favouriteBeforeTheDetailLoads() {
        net.sytaren.baidumap.view.map.FloatRootView root = phoneViews();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the views take one click a while
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("bundle_key_poi_info", StandInPlaces.byUid("p-hz-gas1"));
        bundle.putParcelableArrayList("bundle_key_poi_details", new ArrayList<>());
        net.sytaren.baidumap.view.SearchDetailView detail = new net.sytaren.baidumap.view.SearchDetailView(root.getContext());
        root.getFloatRootViewPresenter().addView(detail, bundle);
        idle();
        detail.findViewById(R.id.iv_detail_favor).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(detail, root.getFloatRootViewPresenter().getTopView());
    }

    /** B3: the float page's traffic and limit buttons each switch their setting. */
    @Test
    public void floatPageTrafficAndLimitButtons() {
        net.sytaren.baidumap.view.map.FloatRootView root = phoneViews();
        com.baidu.mapapi.map.BaiduMap map = BaiduNaviManagerFactory.getMapManager().getMapView().getMap();
        android.view.View page = root.getFloatRootViewPresenter().getTopView();
        BdMapSettingManager settings = BdMapSettingManager.getInstance();
        boolean traffic = settings.isTrafficEnabled(), limit = settings.isLimitSwitch();
        click(page, R.id.iv_traffic);
        click(page, R.id.iv_limmit);
        assertEquals(!traffic, settings.isTrafficEnabled());
        assertEquals(!traffic, map.isTrafficEnabled());
        assertEquals(!limit, settings.isLimitSwitch());
        settings.getSetting().setTrafficEnabled(traffic);
        settings.getSetting().setLimitSwitch(limit);
    }
}
