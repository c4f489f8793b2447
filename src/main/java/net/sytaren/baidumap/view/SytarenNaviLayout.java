/*
 * Hosts the map screen that sits under navigation. It builds a presenter over the map container, a
 * float-view presenter over the float container and a map view controller, and while no navigation
 * is running it also shows the route plan view and subscribes to setting, navigation, theme and
 * route-layer events. Host lifecycle calls are forwarded to the navi layout presenter, and
 * onAttachMap and onDetachMap bind and unbind the SDK map view. startNavigation replaces the route
 * plan with a navigation view in the map container, using the context stored by setNaviConfig, and
 * onDestroy undoes the registrations and resets the shared route plan info.
 */
package net.sytaren.baidumap.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.base.BaseMapView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.NavigationListener;
import net.sytaren.baidumap.presenter.SytarenNaviLayoutPresenter;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.presenter.MapViewController;
import net.sytaren.baidumap.presenter.RoutePlanPresenter;
import net.sytaren.baidumap.presenter.ViewHost;
import net.sytaren.baidumap.route.IRoutePlanManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * Implements four listener interfaces so one instance receives setting changes, route plan state,
 * navigation start and stop, and route-layer visibility; the constructor registers them only when
 * navigation is not already running.
 */
public class SytarenNaviLayout extends BaseMapView implements
        BdMapSettingManager.MapSettingChangeListener, SytarenRoutePlanView.OnRoutePlanStateListener, NavigationListener, IRoutePlanManager.RouteLayerVisibilityListener {
    private static final String TAG = "SytarenNaviLayout";

    @NonNull
    private final RoutePlanPresenter routePlanPresenter = new RoutePlanPresenter();

    /**
     * Navigation config stored by setNaviConfig and read by startNavigation; naviContext stays
     * null until that call and is passed on unchanged, and onDestroy resets naviContext and isLand
     * but leaves isRealNavi as it was.
     */
    private Context naviContext;
    private boolean isLand = false;
    private boolean isRealNavi = true;

    private final FrameLayout flMapContainer;
    private final FrameLayout flFloatContainer;
    private ImageView vHomeIcon;

    @NonNull
    private final SytarenNaviLayoutPresenter naviLayoutPresenter;
    @NonNull
    private FloatRootViewPresenter floatRootViewPresenter;
    private MapViewController mMapViewController;

    /**
     * Stays null when the layout is built while navigation is already running, because the
     * constructor returns before creating it.
     */
    private SytarenRoutePlanView vRoutePlanView;

    public SytarenNaviLayout(Context context) {
        this(context, null);
    }

    public SytarenNaviLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SytarenNaviLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        L.d(TAG, "init isNavigation=" + SytarenBaiduMapSdk.get().isNavigation());

        // These lookups rely on the layout from getLayoutId already being inflated into this view
        // by the time super returns; otherwise the fields would be null.
        flMapContainer = findViewById(R.id.fl_map_container);
        flFloatContainer = findViewById(R.id.fl_float_container);
        vHomeIcon = findViewById(R.id.iv_home);

        // 初始化CarmanNaviLayoutPresenter
        naviLayoutPresenter = new SytarenNaviLayoutPresenter(flMapContainer);
        naviLayoutPresenter.onCreate();

        // The float presenter is built on createViewHost, so every float child goes into
        // fl_float_container; the same instance is kept in the field and shared with the map view
        // controller and the route plan presenter.
        FloatRootViewPresenter floatRootViewPresenter = new FloatRootViewPresenter(createViewHost());
        this.floatRootViewPresenter = floatRootViewPresenter;
        mMapViewController = new MapViewController(context, floatRootViewPresenter);

        // With navigation already active, everything below is skipped: no route plan view, no
        // listener registration and no home-icon click handler, while onDestroy still calls the
        // matching remove methods.
        if (SytarenBaiduMapSdk.get().isNavigation()) {
            L.e(TAG, "isNavigation is TRUE");
            return;
        }

        // Must come before setRouteClickedListener, which needs vRoutePlanView to forward route
        // taps.
        vRoutePlanView = routePlanPresenter.showRoutePlan(floatRootViewPresenter);
        vRoutePlanView.setRoutePlanStateListener(this);
        setRouteClickedListener();

        // 初始化路线规划时，开始监听地图设置
        BdMapSettingManager.getInstance().addListener(this);
        // 监听导航开始和停止
        SytarenBaiduMapSdk.get().setNavigationListener(this);
        // Pushes the current traffic setting right away instead of waiting for a change event.
        onChangeTrafficEnabled(BdMapSettingManager.getInstance().isTrafficEnabled());

        vHomeIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BdNaviDataManager.get().getNaviStatusListener().onHomeClick(1);
            }
        });

        // 监听主题变化，更新地图默认样式
        ThemeManager.get().addMapThemeChangeListener(this);
        SytarenBaiduMapSdk.get().getRoutePlanManager().addRouteLayerVisibilityListener(this);
        post(() -> L.d(TAG, "This view size = " + getWidth() + " : " + getHeight()));
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // While navigating, the default map style is not reapplied here.
        if (!SytarenBaiduMapSdk.get().isNavigation()) {
            naviLayoutPresenter.setNaviMapCustomStyle(theme, true);
        }
        // Status bar text is made dark exactly when the map theme is not a night theme, and only
        // while the phone map is visible.
        if (EngineBaiduBridge.getImpl().phoneBaiduMapIsVisible()) {
            boolean isDarkMode = !ThemeManager.get().getMapTheme().isMapNight();
            TranslucentStatusUtil.setTextDark(getContext(), isDarkMode);
        }
    }

    @Override
    public boolean initThemeBySelf() {
        return true;
    }

    public void onAttachMap() {
        L.e(TAG, "onAttachMap");
        naviLayoutPresenter.onAttachMap();

        // Binds the controller to the SDK's current map view; onDetachMap is the matching unbind.
        mMapViewController.attach(BaiduNaviManagerFactory.getMapManager().getMapView(), floatRootViewPresenter);
    }

    public void onDetachMap() {
        L.e(TAG, "onDetachMap");
        naviLayoutPresenter.onDetachMap();

        mMapViewController.detach();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_navi_under;
    }

    @Override
    public void onStart() {
        L.d(TAG, "onStart");
        naviLayoutPresenter.onStart();
    }

    @Override
    public void onResume() {
        L.d(TAG, "onResume");
        naviLayoutPresenter.onResume();
    }

    @Override
    public void onPause() {
        L.d(TAG, "onPause");
        naviLayoutPresenter.onPause();
    }

    @Override
    public void onStop() {
        L.d(TAG, "onStop");
        naviLayoutPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG, "onDestroy");
        // The route plan view is taken out through its presenter before removeAllView clears
        // whatever else remains in the float container.
        routePlanPresenter.removeRoutePlan(floatRootViewPresenter);
        floatRootViewPresenter.removeAllView();
        naviLayoutPresenter.onClearRoutePlan();
        naviLayoutPresenter.destroyNaviView(flMapContainer);
        naviLayoutPresenter.setRouteClickedListener(null);

        // Presenter teardown is posted to the map container's queue, so it runs on a later pass of
        // the UI message loop, after the navigation view has been destroyed and the route listener
        // reset.
        flMapContainer.post(naviLayoutPresenter::onDestroy);
        // Nulling the controller turns any later onRouteLayerVisibilityChanged call into a no-op.
        if (mMapViewController != null) {
            mMapViewController.detach();
            mMapViewController = null;
        }

        SytarenBaiduMapSdk.get().setNavigationListener(null);
        BdMapSettingManager.getInstance().removeListener(this);
        ThemeManager.get().removeMapThemeChangeListener(this);
        SytarenBaiduMapSdk.get().getRoutePlanManager().removeRouteLayerVisibilityListener(this);

        // 清除路线规划信息
        BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
        if (routePlanInfo != null) {
            routePlanInfo.startNode = null;
            routePlanInfo.endNode = null;
            routePlanInfo.wayPoints.clear();
            routePlanInfo.routePlanType = BMapBridge.RoutePlanType.DEFAULT;
        }
        this.naviContext = null;
        this.isLand = false;
    }

    /**
     * Only stores the values; call it before startNavigation, which reads them.
     */
    public void setNaviConfig(Context context, boolean isLand, boolean isRealNavi) {
        this.naviContext = context;
        this.isLand = isLand;
        this.isRealNavi = isRealNavi;
    }

    public void updateParams(int margin) {
        naviLayoutPresenter.updateParams(margin);
    }

    public void setRoadCondition(boolean open) {
        naviLayoutPresenter.setRoadCondition(open);
    }

    public void fullView(boolean isFullView) {
        naviLayoutPresenter.fullView(isFullView);
    }

    public void zoomInMap() {
        naviLayoutPresenter.zoomInMap();
    }

    public void zoomOutMap() {
        naviLayoutPresenter.zoomOutMap();
    }

    public boolean getRoadCondition() {
        return naviLayoutPresenter.getRoadCondition();
    }

    /**
     * When vRoutePlanView is null, as in the navigation-already-active case, this only logs;
     * otherwise route taps on the map are forwarded to the route plan view by position.
     */
    public void setRouteClickedListener() {
        if (vRoutePlanView == null) {
            L.e(TAG, "setRouteClickedListener vRoutePlanView is NULL");
            return;
        }

        naviLayoutPresenter.setRouteClickedListener(position -> vRoutePlanView.routeClicked(position));
    }

    @Override
    public void setRouteMargin(int left, int top, int right, int bottom) {
        naviLayoutPresenter.setRouteMargin(left, top, right, bottom);
    }

    @Override
    public void refreshPlanRoute() {
        naviLayoutPresenter.onRefreshPlanRoute(getContext());
    }

    @Override
    public void onRoutePlanSelect(int index) {
        naviLayoutPresenter.onRoutePlanSelect(index);
    }

    @Override
    public void onChangeTrafficEnabled(boolean enable) {
        naviLayoutPresenter.onChangeTrafficEnabled(enable);
    }

    /**
     * Returns at once when the location permission dialog check returns true. Otherwise, and only
     * if no navigation is running, it registers the activity (when the view's context is one),
     * creates the navigation view with needAddMap false, notifies the bridge and status listener
     * with SPEECH or CLICK, shows the home icon and removes the route plan view; a second call
     * during navigation does nothing.
     */
    @Override
    public void startNavigation(boolean isByVoice) {
        if (SytarenBaiduMapSdk.get().checkShowLocationPermissionDialog()) {
            return;
        }

        if (!SytarenBaiduMapSdk.get().isNavigation()) {
            L.ps(TAG, "startNavigation asr=" + isByVoice);
            if (getContext() instanceof Activity) {
                BdNaviDataManager.get().registerBdNavi((Activity)getContext());
            }
            naviLayoutPresenter.createNaviView(flMapContainer, this.naviContext, this.isLand, false, this.isRealNavi);
            EngineBaiduBridge.getImpl().notifyNaviStatus(true);
            BMapBridge.StartType startType = isByVoice ? BMapBridge.StartType.SPEECH : BMapBridge.StartType.CLICK;
            BdNaviDataManager.get().getNaviStatusListener().onStartNavi(startType);
            vHomeIcon.setVisibility(View.VISIBLE);
            routePlanPresenter.removeRoutePlan(floatRootViewPresenter);
        }
    }

    /**
     * All float child views are placed in fl_float_container; add and remove notifications are
     * ignored.
     */
    private ViewHost createViewHost() {
        // baidu api所有悬浮控件均放到fl_float_container上
        return new ViewHost() {
            @Override
            public ViewGroup getContainer() {
                return flFloatContainer;
            }

            @Override
            public void onViewAdd(BaseFloatChildView view) {

            }

            @Override
            public void onViewRemove(BaseFloatChildView topView) {

            }
        };
    }

    public FloatRootViewPresenter getFloatRootViewPresenter() {
        return floatRootViewPresenter;
    }

    // 退出路线规划
    @Override
    public void onExitRoutePlan() {
        L.ps(TAG, "onExitRoute");
        // Clears the drawn route plan before telling the status listener that the plan was exited.
        naviLayoutPresenter.onClearRoutePlan();
        BdNaviDataManager.get().getNaviStatusListener().onExitRoutePlan();
    }

    /**
     * @return true事件被拦截，false事件会被外部捕获
     */
    public boolean onBackPressed() {
        // Returns false, leaving the event to the outer handler, when there is no float view or
        // the top one is the route plan view; any other top view decides through its own
        // onBackPressed.
        BaseFloatChildView topView = floatRootViewPresenter.getTopView();
        if (topView == null || topView instanceof SytarenRoutePlanView) {
            return false;
        }

        return topView.onBackPressed();
    }

    @Override
    public void onRouteLayerVisibilityChanged(boolean visible) {
        // The controller is inactive while the route layer is visible and active again once it is
        // hidden.
        if (mMapViewController != null) {
            mMapViewController.setActive(!visible);
        }
    }
}
