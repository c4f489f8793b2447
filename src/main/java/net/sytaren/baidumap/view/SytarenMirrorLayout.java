/*
 * Builds a mirror map layer that shows either a bike navigation view or a road route-planning
 * view, picking the controller from the vehicle type reported by BMapBridge. The constructor puts
 * the mirror map into the map container. If navigation is already running, or the vehicle is a
 * bike, it opens the guide view at once. Otherwise it listens for navigation start and, after a
 * short delay, shows the route-plan view in the float container. Lifecycle calls go to the
 * presenter first and then to the controller, and screen offsets are saved until navigation
 * starts.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.wnplatform.mulitmap.IMultiNaviView;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.base.BaseMapView;
import net.sytaren.baidumap.inter.IMirrorViewController;
import net.sytaren.baidumap.presenter.MirrorBikeViewController;
import net.sytaren.baidumap.presenter.MirrorBikeViewProvider;
import net.sytaren.baidumap.presenter.MirrorNaviViewController;
import net.sytaren.baidumap.presenter.RoutePlanPresenter;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.view.mirror.MirrorNaviGuideView;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * 创建镜像图层
 *
 */
public class SytarenMirrorLayout extends BaseMapView implements SytarenRoutePlanView.OnRoutePlanStateListener {
    private static final String TAG = "SytarenMirrorLayout";
    private final FrameLayout flMapContainer;
    private final FrameLayout flFloatContainer;

    /**
     * View 控制器
     */
    @Nullable
    private IMirrorViewController mMirrorViewController;

    /**
     * 路线规划
     */
    @Nullable
    private RoutePlanPresenter routePlanPresenter;

    /**
     * 导航View
     */
    private MirrorNaviGuideView vBaiduNaviView;

    /**
     * 规划路线View
     */
    private SytarenRoutePlanView vRoutePlanView;
    /**
     * 地图在屏幕上的偏移量，-1 表示未设置
     */
    private float xOffSet = -1;
    /**
     * Uses -1 as "not set", like xOffSet; startNavigation applies the offset only when both values
     * have been set.
     */
    private float yOffSet = -1;

    /**
     * A value of 16 selects the app-theme listener, and any other value selects the map-theme
     * listener; the value is also passed to showNaviGuide. The one-argument constructor uses 2.
     */
    public int mType;

    /**
     * Set first thing in onDestroy, so the delayed main-thread task posted by the constructor does
     * nothing if the layout is destroyed within those 500 ms.
     */
    private volatile boolean mIsDestroyed = false;

    public SytarenMirrorLayout(Context context) {
        this(context, 2);
    }

    public SytarenMirrorLayout(Context context, int type) {
        super(context, null);

        L.d(TAG, "init isNavigation=" + SytarenBaiduMapSdk.get().isNavigation() + ", mapType=" + type);

        mType = type;

        flMapContainer = findViewById(R.id.fl_map_container);
        flFloatContainer = findViewById(R.id.fl_float_container);

        // The controller and presenter are chosen once here; bike mode has no route-plan
        // presenter, so every later presenter call is null-guarded.
        if(isVehicleBike()) {
            mMirrorViewController = new MirrorBikeViewController();
            routePlanPresenter = null;
        } else {
            MirrorNaviViewController controller = new MirrorNaviViewController();
            mMirrorViewController = controller;
            // Full-view changes from the controller are passed to the guide view; the null check
            // is needed because the guide view exists only after startNavigation.
            controller.setMirrorSettingChange(isFullView -> {
                if (vBaiduNaviView != null) {
                    vBaiduNaviView.onFullViewChange(isFullView);
                }
            });
            routePlanPresenter = new RoutePlanPresenter();
        }

        //创建镜像图层
        View view = mMirrorViewController.showMirrorMap(flMapContainer);
        // With no mirror view, the constructor stops here and skips navigation start, callback
        // registration and theme-listener registration.
        if (view == null) {
            return;
        }
        // Only logs the view size once layout has given it real dimensions.
        ViewUtils.ensureViewLayoutComplete(view, () -> {
            L.d(TAG, "createMirrorView w=" + view.getWidth() + " ,h=" + view.getHeight());
        });

        // 检测是否处于导航页面
        if (SytarenBaiduMapSdk.get().isNavigation() || isVehicleBike()) {
            // 如果处于导航路线, 在镜像下, 直接开启导航View
            startNavigation();
        } else {
            // 不是导航页面
            // 监听导航回调
            BMapBridge.get().registerNaviStatusCallback(onNaviStatusCallback);
            // 进入此页面后, 进行路线规划
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if (mIsDestroyed) {
                    return;
                }
                // Checked again because navigation may have started during the 500 ms delay.
                if (!SytarenBaiduMapSdk.get().isNavigation()) {
                    /*
                     * 规划路线
                     */
                    if(routePlanPresenter != null) {
                        vRoutePlanView = routePlanPresenter.showRoutePlan(flFloatContainer);
                        // This layout receives the route-plan view's select and refresh events
                        // through onRoutePlanSelect and refreshPlanRoute.
                        vRoutePlanView.setRoutePlanStateListener(this);
                    }

                    /*
                     * 设置路线item点击事件
                     */
                    setRouteClickedListener();
                }
            },500);
        }

        if (mType == 16) {
            ThemeManager.get().addThemeChangeListener(getContext(), this);
        } else {
            ThemeManager.get().addMapThemeChangeListener(this);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        L.d(TAG, "onThemeChanged theme=" + theme + ", mType = " + mType);
        // Only the road controller has a night mode; in bike mode theme changes are logged and
        // nothing else.
        if (mMirrorViewController instanceof MirrorNaviViewController) {
            ((MirrorNaviViewController) mMirrorViewController).setNightMode(theme.isMapNight());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_navi_under;
    }

    /**
     * Reached from the constructor or from onNaviStatusCallback. It removes and destroys the
     * route-plan view, creates the guide view, leaves full view, and then applies any saved
     * offsets.
     */
    private void startNavigation() {
        L.d(TAG, "startNavigation");
        if(routePlanPresenter != null) {
            routePlanPresenter.removeRoutePlan(flFloatContainer);
            routePlanPresenter.onDestroy();
        }
        if(mMirrorViewController != null) {
            //创建导航View
            vBaiduNaviView = mMirrorViewController.showNaviGuide(flFloatContainer, mType);
            mMirrorViewController.fullView(false);
            if (xOffSet != -1 && yOffSet != -1) {
                // The float offsets are cast to long, which drops the fraction:
                // setTargetScreen(120.7f, 80f) becomes offset(120, 80).
                mMirrorViewController.offset((long) xOffSet, (long) yOffSet);
            }
        }
    }

    /**
     * 路线列表点击事件
     */
    public void setRouteClickedListener() {
        if(vRoutePlanView == null) {
            L.e(TAG, "setRouteClickedListener vRoutePlanView is NULL");
            return;
        }
        // Only the road controller reports route clicks; each clicked position is passed to the
        // route-plan view's routeClicked.
        if(mMirrorViewController instanceof MirrorNaviViewController) {
            ((MirrorNaviViewController) mMirrorViewController).setRouteClickedListener(position -> {
                // 选择路线
                vRoutePlanView.routeClicked(position);
            });
        }
    }

    @Override
    public void setRouteMargin(int left, int top, int right, int bottom) {
        if(mMirrorViewController instanceof MirrorNaviViewController) {
            ((MirrorNaviViewController) mMirrorViewController).setRouteMargin(left, top, right, bottom);
            mMirrorViewController.onResume();
        }
    }

    @Override
    public void refreshPlanRoute() {
        // 重新规划
        BMapBridge.get().onRefreshRoutePlan(getContext());
    }

    @Override
    public void onRoutePlanSelect(int position) {
        // Bike routes are chosen through the bridge. Road routes are chosen in the navigation SDK,
        // which then switches to full view so the whole chosen route is visible.
        if (isVehicleBike()) {
            // 骑行
            BMapBridge.get().onRoutePlanSelect(position);
        } else {
            // 道路
            BaiduNaviManagerFactory.getRouteResultManager().selectRoute(position);

            //直接全览显示
            BaiduNaviManagerFactory.getRouteResultManager().fullView();
        }
    }

    /**
     * 设置地图在屏幕上的偏移量，开始导航时生效
     */
    public void setTargetScreen(float x, float y) {
        L.d(TAG, "setTargetScreen x=" + x + " ,y=" + y);
        this.xOffSet = x;
        this.yOffSet = y;
    }

    public void fullView(boolean isFullView) {
        if (mMirrorViewController != null) {
            mMirrorViewController.fullView(isFullView);
        }
    }

    public void zoomIn() {
        // In bike mode the zoom is changed directly on the multi-navi texture map, one level per
        // call; a level of 21 becomes 22, and at 22 or above a "max zoom" toast is shown instead.
        // In road mode the presenter handles it.
        if (isVehicleBike()) {
            IMultiNaviView multiNaviView = MirrorBikeViewProvider.get().getMultiNaviView();
            if (multiNaviView != null) {
                // 放大
                MapTextureView mapTextureView = multiNaviView.getMapTextureView();
                float zoomLevel = mapTextureView.getZoomLevel();
                if (zoomLevel < 22) {
                    zoomLevel += 1;
                    mapTextureView.setZoomLevel(zoomLevel);
                } else {
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.is_max_zoom_baidu));
                }
            }
        } else {
            if(routePlanPresenter != null) {
                routePlanPresenter.zoomIn();
            }
        }
    }

    public void zoomOut() {
        L.d(TAG, "zoomOut");
        // Mirror of zoomIn with a floor of 4: a level of 5 becomes 4, and at 4 or below a "min
        // zoom" toast is shown.
        if (isVehicleBike()) {
            IMultiNaviView multiNaviView = MirrorBikeViewProvider.get().getMultiNaviView();
            if (multiNaviView != null) {
                // 缩小
                MapTextureView mapTextureView = multiNaviView.getMapTextureView();
                float zoomLevel = mapTextureView.getZoomLevel();
                    if (zoomLevel > 4) {
                        zoomLevel -= 1;
                        mapTextureView.setZoomLevel(zoomLevel);
                    } else {
                        DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.is_min_zoom_baidu));
                }
            }
        } else {
            if(routePlanPresenter != null) {
                routePlanPresenter.zoomOut();
            }
        }
    }

    @Override
    public void setSplitMirror(boolean isSplitMirrorStart) {
        // 车型已确定获取不是骑行就是规划
        if(routePlanPresenter != null) {
            // The split-mirror state goes to whichever of the presenter and road controller exist.
            routePlanPresenter.setSplitMirrorStart(isSplitMirrorStart);
        }
        if (mMirrorViewController instanceof MirrorNaviViewController) {
            ((MirrorNaviViewController) mMirrorViewController)
                    .setSplitMirrorStart(isSplitMirrorStart);
        }
    }

    @Override
    public void onStart() {
        L.d(TAG, "onStart");
        if(routePlanPresenter != null) {
            routePlanPresenter.onStart();
        }
        if(mMirrorViewController != null) {
            mMirrorViewController.onStart();
        }
    }

    @Override
    public void onResume() {
        L.d(TAG, "onResume");
        if(routePlanPresenter != null) {
            routePlanPresenter.onResume();
        }
        if (mMirrorViewController != null) {
            mMirrorViewController.onResume();
        }
    }

    @Override
    public void onPause() {
        L.d(TAG, "onPause");
        if(routePlanPresenter != null) {
            routePlanPresenter.onPause();
        }
        if(mMirrorViewController != null) {
            mMirrorViewController.onPause();
        }
    }

    @Override
    public void onStop() {
        L.d(TAG, "onStop");
        if(routePlanPresenter != null) {
            routePlanPresenter.onStop();
        }
        if(mMirrorViewController != null) {
            mMirrorViewController.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // Marks destruction before anything else so the pending delayed task sees it. The
        // navigation callback is unregistered on every path, even when the constructor never
        // registered it.
        mIsDestroyed = true;
        super.onDestroy();
        if (mType == 16) {
            ThemeManager.get().removeThemeChangeListener(getContext(), this);
        }
        L.d(TAG, "onDestroy");
        BMapBridge.get().unregisterNaviStatusCallback(onNaviStatusCallback);

        if(routePlanPresenter != null) {
            routePlanPresenter.removeRoutePlan(flFloatContainer);
            routePlanPresenter.onDestroy();
        }
        if(mMirrorViewController != null) {
            // The guide view and mirror map are removed from their containers before the
            // controller itself is destroyed.
            mMirrorViewController.removeNaviGuide(flFloatContainer);
            mMirrorViewController.removeMirrorMap(flMapContainer);
            mMirrorViewController.onDestroy();
        }
    }

    /**
     * Called by the bridge when navigation begins, replacing the route-plan view with the guide
     * view.
     */
    private final BMapBridge.OnNaviStatusCallback onNaviStatusCallback = new BMapBridge.OnNaviStatusCallback() {
        @Override
        public void onNaviStart(BMapBridge.StartType type) {
            L.d(TAG, "onNaviStart mNaviStartType=" + type);
            startNavigation();
        }
    };

    public boolean isVehicleBike() {
        // Read fresh from the bridge on every call rather than cached at construction.
        return BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE;
    }

    @Override
    public boolean initThemeBySelf() {
        return true;
    }
}
