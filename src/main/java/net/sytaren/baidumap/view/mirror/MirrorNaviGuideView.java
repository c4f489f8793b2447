/*
 * Hosts one guide panel inside a mirrored navigation view and feeds it live navigation data. The
 * constructor picks the container and panel from the screen shape, whether a panel factory is
 * configured, and the type value. It then subscribes to either bike or regular navigation data and
 * immediately replays the data already cached, so the panel does not start empty. It also
 * registers for theme changes. The callbacks forward every update to the panel. onDestroy undoes
 * each registration and releases the panel.
 */
package net.sytaren.baidumap.view.mirror;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import java.util.List;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.view.SafeAreaView;
import net.sytaren.baidumap.view.ViewUtils;
import net.sytaren.baidumap.view.navi.BMapNaviPanelAdapter;
import net.sytaren.baidumap.view.navi.BMapNaviPanelFactory;
import net.sytaren.baidumap.view.navi.BMapNaviPanelMoto;
import net.sytaren.baidumap.view.navi.IBMapNaviController;
import net.sytaren.baidumap.view.navi.IBMapNaviPanel;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class MirrorNaviGuideView extends ConstraintLayout implements OnThemeChangedListener {
    private static final String TAG = "MirrorNaviGuideView";
    /**
     * Either fl_guide_container or fl_navi_guide_container, chosen in the constructor; the panel's
     * root view is added here and layout completion is awaited on it.
     */
    private final FrameLayout flGuiContainer;
    /**
     * Assigned once in the constructor and never replaced, so every callback and public method
     * talks to the same panel.
     */
    private final IGuidePanel iGuidePanel;
    /**
     * Shared, accumulated guide state for bike mode. Simple-map updates write into it, and both
     * bike guide callbacks push this same object, so fields not updated keep their previous
     * values.
     */
    private final BMapBridge.BNaviGuideInfo bNaviInfo = new BMapBridge.BNaviGuideInfo();
    private final BdLocationManager.LocationCallback locationCallback = new BdLocationManager.LocationCallback() {
        @Override
        public void onSignalLevelChanged(boolean isSignalGood) {
            if (iGuidePanel != null) {
                iGuidePanel.onSignalLevelChanged(isSignalGood, true);
            }
        }
    };
    /**
     * Decides which panel is built and which theme registration is used. 16 selects the global
     * theme listener; every other value selects the map theme listener, both here and in
     * onDestroy.
     */
    public int mType;
    /**
     * Read by the controller built in getIbMapNaviPanel, so it must be set before that panel calls
     * offset or fullView.
     */
    private OnGuidePanelUpdateListener mOnGuidePanelUpdateListener;
    private final BMapBridge.NaviDataInterface dataOutputInterface = new BMapBridge.NaviDataInterface() {
        @Override
        public void onRoadNameUpdate(String roadName) {
            if (iGuidePanel != null) {
                iGuidePanel.onRoadNameUpdate(roadName);
            }
        }

        @Override
        public void onRemainInfoUpdate(int remainDist, int remainSecond) {
            if (iGuidePanel != null) {
                iGuidePanel.onRemainInfoUpdate(remainDist, remainSecond);
            }
        }

        @Override
        public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo naviInfo) {
            if (iGuidePanel != null) {
                iGuidePanel.onGuideInfoUpdate(naviInfo);
            }
        }

        @Override
        public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) {
            if (iGuidePanel != null) {
                iGuidePanel.onEnlargeMapUpdate(enlargeMapInfo);
            }
        }

        @Override
        public void onLaneInfoUpdate(int laneInfoAction, List<BMapBridge.BNavLineInfo> laneInfos) {
            if (iGuidePanel != null) {
                iGuidePanel.onLaneInfoUpdate(laneInfoAction, laneInfos);
            }
        }

        @Override
        public void onSpeedUpdate(int curSpeed, int speedLimit) {
            if (iGuidePanel != null) {
                iGuidePanel.onSpeedUpdate(curSpeed, speedLimit);
            }
        }

        @Override
        public void onGuideViewModeChanged(int mode) {
            if (iGuidePanel != null) {
                iGuidePanel.onGuideViewModeChanged(mode);
            }
        }

        @Override
        public void onMainSideBridgeUpdate(int type) {
            if (iGuidePanel != null) {
                iGuidePanel.onMainSideBridgeUpdate(type);
            }
        }

        @Override
        public void onHighWayInfoUpdate(int action, BMapBridge.HighwayPanelModel model) {
            if (iGuidePanel != null) {
                iGuidePanel.onHighWayInfoUpdate(action, model);
            }
        }

        // Turns the satellite count into a signal flag. For example, 5 satellites gives true and 4
        // gives false. A null location, which callBackNaviInfo can pass, is ignored.
        @Override
        public void onLocationChange(BMapBridge.NaviLocation naviLocation) {
            if (iGuidePanel != null && naviLocation != null) {
                // more than 4 satellites counts as a good signal
                iGuidePanel.onSignalLevelChanged(naviLocation.getSatellitesNum() > 4, true);
            }
        }
    };
    private final BMapBridge.BikeDataInterface bikeDataInterface = new BMapBridge.BikeDataInterface() {

        @Override
        public void onRoadGuideTextUpdate(CharSequence guideOne, CharSequence guideTwo) {
            // Both text arguments are ignored. On a circular screen the current bNaviInfo is
            // pushed again; on other screens nothing happens.
            if (EngineBaiduBridge.getImpl().isScreenCircle()) {
                if (iGuidePanel != null) {
                    iGuidePanel.onGuideInfoUpdate(bNaviInfo);
                }
            }
        }

        @Override
        public void onRemainDistanceUpdate(int remainDistance) {
            // The argument is ignored. Both remaining distance and remaining time are read from
            // the data manager, so one update refreshes both values.
            BMapBridge.BikeNaviInfo info = BdNaviDataManager.get().getBikeNaviInfo();
            if (iGuidePanel != null) {
                iGuidePanel.onRemainInfoUpdate(info.getRemainDistance(), info.getRemainTime());
            }
        }

        @Override
        public void onRemainTimeUpdate(int remainTime) {
            // Same as onRemainDistanceUpdate: the time argument is ignored, and the full pair
            // comes from the cached bike info.
            BMapBridge.BikeNaviInfo info = BdNaviDataManager.get().getBikeNaviInfo();
            if (iGuidePanel != null) {
                iGuidePanel.onRemainInfoUpdate(info.getRemainDistance(), info.getRemainTime());
            }
        }

        @Override
        public void onSimpleMapInfoUpdate(BMapBridge.IBikeSimpleMapInfo iBikeSimpleMapInfo) {
            // the current info is always read from the data manager, not from the argument
            BMapBridge.IBikeSimpleMapInfo info = BdNaviDataManager.get().getBikeNaviInfo().getBikeSimpleMapInfo();
            if (info != null) {
                // An empty next-route name leaves the previous road name in place. The distance is
                // always overwritten.
                if (!TextUtils.isEmpty(info.getNextRouteName())) {
                    bNaviInfo.setRoadName(info.getNextRouteName());
                }
                bNaviInfo.setDistance(info.getDistToNextGP());
                if (iGuidePanel != null) {
                    iGuidePanel.onGuideInfoUpdate(bNaviInfo);
                }

            }
        }
    };

    /**
     * Delegates with type 2, which matches none of the special cases. It therefore gets the
     * factory or moto adapter panel, unless the screen is circular with no factory.
     */
    public MirrorNaviGuideView(Context context) {
        this(context, 2);
    }

    public MirrorNaviGuideView(Context context, int type) {
        super(context, null);
        inflate(getContext(), R.layout.view_navi_guide, this);
        this.mType = type;
        L.d(TAG, "init isNavigation=" + SytarenBaiduMapSdk.get().isNavigation() + " ,mType=" + this.mType);
        // A circular screen uses the circle panel only when no panel factory exists. With a
        // factory it falls through to the type-based choice below.
        if (EngineBaiduBridge.getImpl().isScreenCircle() && EngineBaiduBridge.getImpl().getBMapNaviPanelFactory() == null) {
            flGuiContainer = findViewById(R.id.fl_guide_container);
            iGuidePanel = new GuidePanelCircle();
        } else {
            flGuiContainer = findViewById(R.id.fl_navi_guide_container);
            // the panel implementation depends on the map type
            if (type == 16) {
                iGuidePanel = new GuidePanelSplit();
                if (flGuiContainer instanceof SafeAreaView) {
                    ((SafeAreaView) flGuiContainer).setSafeAreaEnable(false);
                }
            } else if (type == 4) {
                iGuidePanel = new GuidePanelCar();
                if (flGuiContainer instanceof SafeAreaView) {
                    ((SafeAreaView) flGuiContainer).setSafeAreaEnable(false);
                }
            } else if (type == 128) {
                iGuidePanel = new GuidePanelMotoAdvance();
            } else {
                // Any type other than 16, 4 or 128 wraps a factory-made panel, or the moto
                // fallback, in an adapter.
                iGuidePanel = new BMapNaviPanelAdapter(getIbMapNaviPanel());
            }
        }
        // The root view must be in the container before initListener, which waits on the
        // container's layout, and before callBackNaviInfo pushes data into the panel.
        flGuiContainer.addView(iGuidePanel.createRootView(getContext()));
        initListener();
        // Replays the cached state right after subscribing, so the panel shows current values
        // instead of waiting for the next engine update.
        callBackNaviInfo();
        // The listener kind chosen here must match the removal in onDestroy, which uses the same
        // mType test.
        if (mType == 16) {
            ThemeManager.get().addThemeChangeListener(getContext(), this);
        } else {
            ThemeManager.get().addMapThemeChangeListener(this);
        }
    }

    @Nullable
    private IBMapNaviPanel getIbMapNaviPanel() {
        // Bridges panel requests back to the host listener. The Rect passed to fullView is not
        // forwarded; only the isFull flag is.
        IBMapNaviController controller = new IBMapNaviController() {
            @Override
            public void offset(long x, long y) {
                mOnGuidePanelUpdateListener.setTargetScreen(x, y);
            }

            @Override
            public void fullView(Rect rect, boolean isFull) {
                mOnGuidePanelUpdateListener.fullView(isFull);
            }
        };
        BMapNaviPanelFactory factory = EngineBaiduBridge.getImpl().getBMapNaviPanelFactory();
        IBMapNaviPanel iBMapNaviPanel;
        // Falls back to BMapNaviPanelMoto when the engine supplies no factory.
        if (factory != null) {
            iBMapNaviPanel = factory.createPanel(controller);
        } else {
            iBMapNaviPanel = new BMapNaviPanelMoto(controller);
        }
        return iBMapNaviPanel;
    }

    private void initListener() {
        // The guide view mode is applied only after the container has finished layout. The mode is
        // looked up for the current vehicle type converted to the Baidu vehicle code.
        ViewUtils.ensureViewLayoutComplete(flGuiContainer, () -> {
            if (iGuidePanel != null) {
                int vehicleType = BdMapSettingManager.toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());
                iGuidePanel.onGuideViewModeChanged(BaiduNaviManagerFactory.getProfessionalNaviSettingManager().getGuideViewMode(vehicleType));
            }
        });
        // Only the data source for the current vehicle type is subscribed. The location callback
        // is added for bikes only, while non-bike signal comes from onLocationChange.
        if(isVehicleBike()){
            BdLocationManager.get().addLocationCallback(locationCallback);
            BdNaviDataManager.get().registerBikeDataCallBack(bikeDataInterface);
        }else {
            BdNaviDataManager.get().registerNaviDataCallBack(dataOutputInterface);
        }
    }

    private void callBackNaviInfo() {
        // Bike callbacks read their values from the data manager rather than from their arguments,
        // so calling them with null and 0 replays the cached bike state.
        if (isVehicleBike()) {
            bikeDataInterface.onRoadGuideTextUpdate(null, null);
            bikeDataInterface.onRouteGuideIconInfoUpdate(null);
            bikeDataInterface.onRemainDistanceUpdate(0);
            bikeDataInterface.onRemainTimeUpdate(0);
            bikeDataInterface.onSimpleMapInfoUpdate(null);
        } else {
            BMapBridge.NavigationInfo info = BdNaviDataManager.get().getNavigationInfo();
            // A distance and time of both zero are treated as no data yet and are not pushed.
            if (info.getRemainDistance() != 0 || info.getRemainTime() != 0) {
                dataOutputInterface.onRemainInfoUpdate(info.getRemainDistance(), info.getRemainTime());
            }
            if (info.getNaviGuideInfo() != null) {
                dataOutputInterface.onGuideInfoUpdate(info.getNaviGuideInfo());
            }
            // A null current road is replaced by a fixed placeholder text, so the panel always
            // receives a road name.
            String roadTxt = info.getCurrentRoad() == null ? "当前道路" : info.getCurrentRoad();
            dataOutputInterface.onRoadNameUpdate(roadTxt);
            // A speed of -1 means no speed is known and skips the update. Any other value is sent
            // together with the limit.
            if (info.getSpeed() != -1) {
                dataOutputInterface.onSpeedUpdate(info.getSpeed(), info.getSpeedLimit());
            }
            if (info.getNavLineAction() != null) {
                dataOutputInterface.onLaneInfoUpdate(info.getNavLineAction().value, info.getNavLineItems());
            }
            // The enlarged map is replayed only when both the info and its action exist. The same
            // holds for the highway panel model and action below.
            if (info.getEnlargeMapInfo() != null && info.getEnlargeMapInfo().getEnlargeAction() != null) {
                dataOutputInterface.onEnlargeMapUpdate(info.getEnlargeMapInfo());
            }
            // The main or side bridge type is queried directly from the route guide manager rather
            // than from the cached info.
            dataOutputInterface.onMainSideBridgeUpdate(BaiduNaviManagerFactory.getRouteGuideManager().getMainSideBridgeType());
            if (info.getHighwayPanelModel() != null && info.getHighwayAction() != null) {
                dataOutputInterface.onHighWayInfoUpdate(info.getHighwayAction().value, info.getHighwayPanelModel());
            }
            dataOutputInterface.onLocationChange(info.getLocation());
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onFullViewChange(boolean isFullView) {
        // Only the car panel reacts to full-view changes; other panels ignore this call.
        if (iGuidePanel instanceof GuidePanelCar) {
            ((GuidePanelCar) iGuidePanel).setFullView(isFullView);
        }
    }

    /**
     * The field is always overwritten, even with null, but the panel is only given non-null
     * listeners. After passing null, the panel keeps its previous listener.
     */
    public void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener) {
        this.mOnGuidePanelUpdateListener = listener;
        if (iGuidePanel != null && listener != null) {
            iGuidePanel.setOnGuidePanelUpdateListener(listener);
        }
    }

    /**
     * Null only when no panel exists; otherwise the panel decides the margins.
     */
    @Nullable
    public Rect getFullViewMarginSize() {
        if (iGuidePanel != null) {
            return iGuidePanel.getFullViewMarginSize();
        }
        return null;
    }

    public void setSplitMirror(boolean isSplitMirror) {
        // The car panel's time and GPS row update is posted to run 300 ms later on this view's
        // handler. Other panel types do nothing.
        if (iGuidePanel instanceof GuidePanelCar) {
            postDelayed(() -> ((GuidePanelCar) iGuidePanel).setLlTimeGps(), 300);
        }
    }

    public void onDestroy() {
        // All three subscriptions are removed whatever the vehicle type. Only the ones made in
        // initListener were registered, so the vehicle type does not need to be checked again
        // here.
        BdLocationManager.get().removeLocationCallback(locationCallback);
        BdNaviDataManager.get().unregisterNaviDataCallBack(dataOutputInterface);
        BdNaviDataManager.get().unregisterBikeDataCallBack(bikeDataInterface);
        if (mType == 16) {
            ThemeManager.get().removeThemeChangeListener(getContext(), this);
        } else {
            ThemeManager.get().removeMapThemeChangeListener(this);
        }
        if (iGuidePanel != null) {
            iGuidePanel.release();
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (iGuidePanel != null) {
            // Bike mode always gets the light theme, whatever theme was passed in.
            if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
                iGuidePanel.onThemeChanged(ThemeManager.get().forceGetLightTheme());
            } else {
                iGuidePanel.onThemeChanged(theme);
            }
        }
    }

    /**
     * Reads the vehicle type live each time. Subscription and replay each call it separately, so a
     * change between those calls could mix the two paths.
     */
    public boolean isVehicleBike(){
        return BMapBridge.get().getVehicleType()==BMapBridge.Vehicle.BIKE;
    }

}
