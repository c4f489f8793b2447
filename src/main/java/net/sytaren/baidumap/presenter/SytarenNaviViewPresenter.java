/*
 * Wraps the Baidu navigation SDK's route-guide and map managers for one navigation screen and
 * forwards Activity lifecycle calls, zoom and route-preference requests to them. The constructor
 * registers a navigation-data callback with BdNaviDataManager and a theme listener with
 * ThemeManager; onDestroy undoes both and tears down route guidance, so each instance needs a
 * matching onDestroy. Theme changes are turned into a Baidu day/night mode for the current vehicle
 * type. Navigation data callbacks copy road name and remaining distance and time into the shared
 * NavigationInfo, and voice-mode changes are spoken through EngineBaiduBridge after a short
 * debounce.
 */
package net.sytaren.baidumap.presenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNMapManager;
import com.baidu.navisdk.adapter.IBNOuterSettingParams;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.impl.c;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.baidu.navisdk.embed.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.model.NavigationInfo;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.MapLogoUtils;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeType;
import net.fennora.sytaren.utils.L;

public class SytarenNaviViewPresenter implements OnThemeChangedListener {
    private static final String TAG = "NaviViewPresenter";

    private IBNRouteGuideManager mRouteGuideManager;
    private IBNMapManager mIBNMapManager;

    //导航终点剩余距离和剩余时间
    private TextView bnav_rg_toolbox_remain_time_and_dist;
    //到达时间
    private TextView bnav_rg_toolbox_arrive_time;
    //退出导航继续展示剩余距离和剩余时间的容器
    private View bn_rg_bottombar_new_continue_ly;
    private View vBdTouchContainer;
    private View vBdBottomBar;
    private View vBdBottomBarContainerLand;
    private View vBdExpendTop;
    private View vBdBottomBarLeft;
    private View vBdBottomBarRight;
    private View vBdBottomBarEta;
    private View vBdAllLookBottom;
    private View vBdBottomBarNewContinue;
    private View nsdk_rg_left_bottom_bucket;

    public SytarenNaviViewPresenter() {
        init();
    }

    /**
     * Both registrations here are paired with removals in onDestroy; without that call the
     * instance stays referenced by BdNaviDataManager and ThemeManager.
     */
    private void init() {
        registerUpdateNaviDataListener();
        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
        mIBNMapManager = BaiduNaviManagerFactory.getMapManager();
        ThemeManager.get().addMapThemeChangeListener(this);
    }

    public IBNRouteGuideManager getRouteGuideManager() {
        return mRouteGuideManager;
    }

    private void registerUpdateNaviDataListener() {
        BdNaviDataManager.get().registerNaviDataCallBack(dataOutputInterface);
    }

    private void unregisterUpdateNaviDataListener() {
        BdNaviDataManager.get().unregisterNaviDataCallBack(dataOutputInterface);
    }

    /**
     * Returns the view created by the route-guide manager; onConfigurationChanged is called on
     * that manager right after, so create must come first.
     */
    @Nullable
    public View onCreate(FragmentActivity activity, boolean addMap, boolean realnavi) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_realnavi", realnavi); // 是否是真实导航
        // Together with is_realnavi, these keys set the SDK guide config before the guide view is
        // created.
        bundle.putBoolean("add_map", addMap); // true表示导航过程中添加地图
        bundle.putBoolean("is_support_full_screen", true); // 支持全屏
        BNGuideConfig nGuideConfig = new BNGuideConfig.Builder().params(bundle).build();
        Configuration configuration = new Configuration();
        View view = mRouteGuideManager.onCreate(activity, nGuideConfig);
        // Applies the current theme's day/night mode as soon as the guide view exists.
        initBaiduNaviThemeMode();
        //导航view创建成功, LogoView不显示
        MapLogoUtils.setMapLogoGone(view);
        //竖屏
        configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
        // The configuration object is otherwise empty; only the orientation is set, forcing
        // portrait layout whatever the device reports.
        mRouteGuideManager.onConfigurationChanged(configuration);
        return view;
    }

    public void onStart() {
        mRouteGuideManager.onStart();
    }

    public void onResume() {
        mRouteGuideManager.onResume();
    }

    public void onPause() {
        mRouteGuideManager.onPause();
    }

    public void onStop() {
        mRouteGuideManager.onStop();
    }

    public void fullView(boolean isFullView) {
        mRouteGuideManager.fullView(isFullView);
    }

    /**
     * 设置多路线偏好
     */
    public void reCalcRouteWithPrefer(int routePlanPreference) {
        L.d(TAG, "reCalcRouteWithPrefer : " + routePlanPreference);
        mRouteGuideManager.reCalcRouteWithPrefer(routePlanPreference);
    }

    public void zoomInMap() {
        mIBNMapManager.zoomIn();
    }

    public void zoomOutMap() {
        mIBNMapManager.zoomOut();
    }

    public int getZoomLevel() {
        return mIBNMapManager.getZoomLevel();
    }

    public float getMaxZoomLevel() {
        return mIBNMapManager.getMaxZoomLevel();
    }

    public float getMinZoomLevel() {
        return mIBNMapManager.getMinZoomLevel();
    }

    /**
     * Writes through the professional settings manager but getRoadCondition reads the route-result
     * settings manager, so the two calls use different managers.
     */
    public void setRoadCondition(boolean isOpen) {
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setRealRoadCondition(isOpen);
    }

    public boolean getRoadCondition() {
        return BaiduNaviManagerFactory.getRouteResultSettingManager().isRealRoadConditionOpen();
    }

    public void onDestroy() {
        onRouteGuideDestroy();
        unregisterUpdateNaviDataListener();
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    @SuppressWarnings("JavaReflectionMemberAccess")
    public void onRouteGuideDestroy() {
        try {
            mRouteGuideManager.setNaviViewListener(null);
            mRouteGuideManager.onDestroy(false);

            // 清除SDK内部持有的静态引用
            Field fieldApp = c.class.getDeclaredField("o");
            fieldApp.setAccessible(true);
            fieldApp.set(null, null);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * 初始化各项配置
     */
    public void initProfessionalNaviSetting() {
        // Each entry sets whether that item shows on the SDK settings page: TRUE items appear,
        // FALSE items are hidden.
        Map<IBNOuterSettingParams.BNavSettingItem, Boolean> settingItems = new HashMap<>();
        settingItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_BLUETOOTH_SOUND, Boolean.FALSE);
        settingItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_GROUP_SHORTCUT, Boolean.FALSE);
        settingItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_NAVI_ANGLE, Boolean.TRUE);
        settingItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_ROUTE_PREFER, Boolean.TRUE);
        settingItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_VOICE_SELECTOR, Boolean.FALSE);
        settingItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_DAY_NIGHT, Boolean.FALSE);
        settingItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_DIY_SPEAK, Boolean.FALSE);
        settingItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_NAVI_SCALE, Boolean.FALSE);
        settingItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_ROAD_CONDITION_SWITCH, Boolean.FALSE);
        // The app's stored vehicle type is converted to the Baidu value needed by the per-vehicle
        // calls setAutoScale and setShowRoadEnlargeView below.
        int vehicle = BdMapSettingManager.getInstance().getVehicleType();
        int baiduVehicle = BdMapSettingManager.toBDVehicleType(vehicle);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setStartByFullView(false);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setSettingPageItemVisible(settingItems);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setBottomMoreBtnEnable(false);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().enableRouteSort(true);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setNaviDayAndNightModeLinkMiniMap(false);
        // Day/night mode is applied here too, so settings built before any guide view still follow
        // the current theme.
        initBaiduNaviThemeMode();
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().useOldSetting(false);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setAutoScale(true, baiduVehicle);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setRoadNameEnable(true);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().enableMoreSettings(false);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setUgcButtonEnable(false); // 事件上报入口
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setRoadConditionButtonVisible(true); // 道路拥堵入口
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setVoiceButtonVisible(true); //语音模式
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setMeasurementEnable(true); //测量
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setShowMainAuxiliaryOrBridge(true); // 喷涂（辅路和立交）
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setShowRoadEnlargeView(true, baiduVehicle); // 放大图
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setZoomButtonVisible(false); // 放大缩小按钮
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setRoadConditionUgcEnable(true, false); // 路况上报
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().enableReceiveVoiceOnCalling(false);
        // 是否显示"请连接gps"的弹窗
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setGPSDialogVisible(false);
    }


    /**
     * Reads the theme and vehicle type at call time, so it reflects whatever ThemeManager and
     * BdMapSettingManager hold at that moment.
     */
    private void initBaiduNaviThemeMode() {
        final int mode = getBaiduModeForThemeMode(ThemeManager.get().getMapTheme());
        final int vehicle = BdMapSettingManager.toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());
        L.d(TAG, "initBaiduNaviThemeMode: mode = " + mode + " vehicle = " + vehicle);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setDayNightMode(mode, vehicle);
    }

    public void coverNativeMoreClick(View view) {
        if (view == null) {
            L.e(TAG, "coverNativeMoreClick: [view == null]");
        }
    }

    /**
     * 利用递归隐藏Native的view
     */
    public void hideNativeViews(View view) {
        // Searches the given subtree for the map-mode layout, hides the first match with GONE and
        // returns; a null argument is only logged, and a non-group view does nothing.
        L.d(TAG, "hideNativeViews");
        if (view == null) {
            L.e(TAG, "coverNativeMoreClick: [view == null]");
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroups = (ViewGroup) view;
            View goalView = view.findViewById(R.id.bnav_rg_mapmode_main_layout_new);
            if (goalView != null) {
                L.d(TAG, "hideNativeViews goalView = " + goalView);
                goalView.setVisibility(View.GONE);
                return;
            }
            int viewsChildCount = viewGroups.getChildCount();
            // Only child ViewGroups are recursed into, since a plain view cannot contain the
            // target layout.
            for (int i = 0; i < viewsChildCount; i++) {
                View childView = viewGroups.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    hideNativeViews(childView);
                }
            }
        }
    }

    /**
     * Reads the voice mode for the current vehicle when it runs rather than when it was posted;
     * mode 0, 2 or 3 speaks its message, and any other value such as 1 speaks nothing.
     */
    private final Runnable speakVoiceRunnable = () -> {
        int navigationType = BdMapSettingManager.getInstance().getVehicleType();
        int baiduType = BdMapSettingManager.toBDVehicleType(navigationType);
        int voiceMode = BaiduNaviManagerFactory.getProfessionalNaviSettingManager().getVoiceMode(baiduType);
        if (voiceMode == 0) {
            EngineBaiduBridge.getImpl().onPlayTTSText("开启导航声音", 1, "");
        } else if (voiceMode == 2) {
            EngineBaiduBridge.getImpl().onPlayTTSText("关闭导航声音", 1, "");
        } else if (voiceMode == 3) {
            EngineBaiduBridge.getImpl().onPlayTTSText("仅播放导航提醒声音", 1, "");
        }
    };

    /**
     * The SDK mode is changed only when it differs from the current one, so repeating a theme does
     * not trigger updateThemeOnce or a new setDayNightMode call.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        final int mode = getBaiduModeForThemeMode(theme);
        final int vehicle = BdMapSettingManager.toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());
        if (BaiduNaviManagerFactory.getProfessionalNaviSettingManager().getDayNightMode(vehicle) != mode) {
            L.d(TAG, "onThemeChanged: theme changed, set new mode = " + mode);
            BdNaviDataManager.get().updateThemeOnce();
            BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setDayNightMode(mode, vehicle);
        }
    }

    /**
     * ThemeType.DARK maps to 3 and every other theme type to 2, the values given to
     * setDayNightMode and compared in onThemeChanged.
     */
    private int getBaiduModeForThemeMode(@NonNull Theme theme) {
        return theme.type() == ThemeType.DARK ? 3 : 2;
    }

    private final BMapBridge.NaviDataInterface dataOutputInterface = new BMapBridge.NaviDataInterface() {
        @Override
        public void onPreferChanged(int preference) {

        }

        @Override
        public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo bNaviInfo) {

        }

        @Override
        public void onVoiceModeChanged(int voiceMode) {
            // Cancelling the pending announcement before reposting it with a delay of 100 means
            // several mode changes in quick succession produce one spoken message, read from the
            // settings when it finally runs.
            CBThreadPoolExecutor.removeOnMainDelayRunnable(speakVoiceRunnable);
            CBThreadPoolExecutor.runOnMainThread(speakVoiceRunnable, 100);
        }

        @Override
        public void onRoadNameUpdate(String roadName) {
            NavigationInfo.getNaviGationInfo().setCurrentRoad(roadName);
        }

        @Override
        public void onRemainInfoUpdate(int distance, int time) {
            L.d(TAG, "remainTime:" + time + "   remainDistance:" + distance);
            NavigationInfo.getNaviGationInfo().setRemainDistance(distance);
            NavigationInfo.getNaviGationInfo().setRemainTime(time);
        }

        @Override
        public void onLaneInfoUpdate(int bitmapBytes, List<BMapBridge.BNavLineInfo> mLineItems) {
        }

        @Override
        public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) {
        }
    };

    private final Runnable autoContinueRunnable = new Runnable() {
        @Override
        public void run() {
            bn_rg_bottombar_new_continue_ly.performClick();
            // After the click, any further posts of this runnable on that view are cancelled, so a
            // pending repeat does not click again.
            bn_rg_bottombar_new_continue_ly.removeCallbacks(autoContinueRunnable);
        }
    };

}
