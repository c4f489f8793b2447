/*
 * Receives the Baidu navigation SDK's listener callbacks, converts their data into one shared
 * BMapBridge.NavigationInfo snapshot, and fans each event out to every registered
 * BMapBridge.NaviDataInterface. Road name, remaining info, highway, enlarge-map and speed events
 * reach outputs on the main thread, either directly or through the main Handler; many other events
 * are forwarded on whichever thread the SDK used. Guide and lane updates are converted at once
 * under the instance lock and then delivered by debounced runnables 100 ms later, so a burst of
 * updates reaches outputs as one delivery of the latest state. release clears the snapshot and
 * cancels pending deliveries; setNaviStart and setUpdateTheme gate the theme switch done in
 * onDayNightChanged.
 */
package net.sytaren.baidumap.inter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.struct.BNHighwayPanelInfo;
import com.baidu.navisdk.adapter.struct.BNHighwayPanelModel;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNavLineItem;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.adapter.struct.GuidePanelMessage;
import com.baidu.navisdk.util.jar.JarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.model.NavigationInfo;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

/**
 * 百度导航回调，转换数据后分发给各数据输出接口
 */
public class BdMpaNaviInfoCallBack extends IBNaviListener {
    private final String TAG = "BdMpaNaviInfoCallBack";
    /**
     * 延时回调 只作用于onGuideInfoUpdate、 onLaneInfoUpdate 效果 回调分散开
     */
    private static final int NAVI_DATA_DELAY = 100;
    /**
     * 1415m/公里  特殊路灯(前方左转100m.)
     *
     */
    private final Pattern ENLARGE_PATTERN = Pattern.compile("(\\d+(?:\\.\\d+)?)([^\\d\\s]+)(\\s*)(.*)");
    /**
     * 用于匹配"现在[空格与否]掉头."的正则表达式
     */
    private static final Pattern NOW_PATTERN = Pattern.compile("现在(\\s*)(.*)");

    /**
     * All deferred dispatch goes through this main-looper handler. release removes the two
     * debounced runnables from it by reference.
     */
    private final @NonNull
    Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write, so each dispatch loop iterates over a snapshot. Outputs can be added or
     * removed from other threads, or from inside a callback, without a
     * ConcurrentModificationException.
     */
    private final List<BMapBridge.NaviDataInterface> interfaces = new CopyOnWriteArrayList<>();
    /**
     * Single mutable snapshot whose fields are overwritten in place by every conversion.
     * getNavigationInfo hands out this same object, so callers see later updates through it.
     */
    private final BMapBridge.NavigationInfo naviInfo = new BMapBridge.NavigationInfo();
    /**
     * 转向图标 前进（下一指令图标）
     */
    private final Bitmap bitmapTurnFront;
    /**
     * 开始导航的时间
     */
    private long mLastNaviStartTime;

    /**
     * Starts true. When onDayNightChanged finds it false, that one theme change is skipped and the
     * flag is set back to true.
     */
    private final AtomicBoolean updateTheme = new AtomicBoolean(true);

    /**
     * The bitmap is decoded once here and reused by convertGuideInfo whenever the SDK reports the
     * "turn_front.png" icon.
     */
    public BdMpaNaviInfoCallBack() {
        super();
        bitmapTurnFront = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), R.drawable.nsdk_drawable_rg_ic_turn_along);
        L.d(TAG, "BdMpaNaviInfoCallBack init");
    }

    /**
     * The contains check (equals-based) keeps duplicates out, so each output receives each event
     * once.
     */
    public void addDataOutputInterface(BMapBridge.NaviDataInterface dataOutputInterface) {
        if (!interfaces.contains(dataOutputInterface)) {
            L.d(TAG, "addDataOutputInterface: " + dataOutputInterface);
            interfaces.add(dataOutputInterface);
        }
    }

    public void setUpdateTheme(boolean updateTheme) {
        this.updateTheme.set(updateTheme);
    }

    /**
     * onDayNightChanged ignores day/night events within 1000 ms of this timestamp. If this is
     * never called, the timestamp stays 0 and the elapsed time is always large.
     */
    public void setNaviStart() {
        mLastNaviStartTime = System.currentTimeMillis();
    }

    public void removeDataOutputInterface(BMapBridge.NaviDataInterface dataOutputInterface) {
        L.d(TAG, "removeDataOutputInterface: " + dataOutputInterface);
        interfaces.remove(dataOutputInterface);
    }

    /**
     * Pending guide and lane deliveries are cancelled first, so no queued runnable delivers
     * against the state being cleared. Lists and panel objects are emptied before being detached,
     * so outputs that still hold the old references see them cleared too.
     */
    public void release() {
        mMainHandler.removeCallbacks(callback_onGuideInfoUpdateRunnable);
        mMainHandler.removeCallbacks(callback_onLaneInfoUpdateRunnable);

        if (naviInfo.naviGuideInfo != null) {
            naviInfo.naviGuideInfo = null;
        }

        if (naviInfo.navLineItems != null) {
            naviInfo.navLineItems.clear();
            naviInfo.navLineItems = null;
        }
        // Reset to HIDE rather than null because the lane runnable reads navLineAction.value
        // without a null check.
        naviInfo.navLineAction = BMapBridge.Action.HIDE;

        // Fields are nulled before the object is detached, because outputs got this same
        // EnlargeMapInfo in onEnlargeMapUpdate and may still hold it.
        if (naviInfo.enlargeMapInfo != null) {
            naviInfo.enlargeMapInfo.enlargeMap = null;
            naviInfo.enlargeMapInfo.turnIcon = null;
            naviInfo.enlargeMapInfo.remainDistance = null;
            naviInfo.enlargeMapInfo.remainUnit = null;
            naviInfo.enlargeMapInfo.progress = 0;
            naviInfo.enlargeMapInfo.roadName = null;
            naviInfo.enlargeMapInfo.spannableStringBuilder = null;
            naviInfo.enlargeMapInfo.enlargeAction = BMapBridge.Action.HIDE;
            naviInfo.enlargeMapInfo = null;
        }

        if (naviInfo.highwayPanelModel != null) {
            naviInfo.highwayPanelModel.setTopPanel(null);
            naviInfo.highwayPanelModel.setBottomPanel(null);
            naviInfo.highwayPanelModel = null;
        }

        if (naviInfo.location != null) {
            naviInfo.location = null;
        }
        naviInfo.highwayAction = BMapBridge.Action.HIDE;
        naviInfo.currentRoad = null;
        naviInfo.remainDistance = 0;
        naviInfo.remainTime = 0;
        naviInfo.speed = 0;
        naviInfo.speedLimit = 0;
    }

    /**
     * 获取导航数据
     *
     * @return 导航数据
     */
    @NonNull
    public BMapBridge.NavigationInfo getNavigationInfo() {
        // Returns the live shared object, not a copy.
        return naviInfo;
    }

    /**
     * 当前导航道路名称更新，确保回调在主线程执行
     *
     * @param roadName 当前道路名称
     */
    @Override
    public void onRoadNameUpdate(String roadName) {
        L.d(TAG, "onRoadNameUpdate: name = " + roadName + " ,onMainThread()=" + onMainThread());
        // Runs inline when already on the main thread. Otherwise the call is posted, so events
        // posted from the same thread reach outputs in posting order.
        if (onMainThread()) {
            callback_onRoadNameUpdate(roadName);
        } else {
            mMainHandler.post(() -> callback_onRoadNameUpdate(roadName));
        }

    }

    /**
     * 当前导航剩余信息更新，确保回调在主线程执行
     *
     * @param remainDistance 剩余距离
     * @param remainTime     剩余时间
     */
    @Override
    public void onRemainInfoUpdate(int remainDistance, int remainTime) {
        L.d(TAG, "onRemainInfoUpdate: remainDistance = " + remainDistance + "  remainTime = " + remainTime + " ,onMainThread()=" + onMainThread());
        if (onMainThread()) {
            callback_onRemainInfoUpdate(remainDistance, remainTime);
        } else {
            mMainHandler.post(() -> callback_onRemainInfoUpdate(remainDistance, remainTime));
        }
    }

    /**
     * 途径点剩余距离和剩余时间变化回调
     *
     * @param remainDistance 各途经点剩余距离
     * @param remainTime     各途经点剩余时间
     */
    @Override
    public void onViaListRemainInfoUpdate(int[] remainDistance, int[] remainTime) {
        L.d(TAG, "onViaListRemainInfoUpdate: ints = " + Arrays.toString(remainDistance) + " ints1 = " + Arrays.toString(remainTime));
        // Dispatched on the calling thread; the arrays are passed through as received.
        callback_onViaListRemainInfoUpdate(remainDistance, remainTime);
    }

    /**
     * 当前导航信息更新，转换后通过callback_onGuideInfoUpdateRunnable延时回调
     *
     * @param bNaviInfo         导航诱导信息
     * @param guidePanelMessage 诱导面板文字信息
     */
    @Override
    public void onGuideInfoUpdate(BNaviInfo bNaviInfo, GuidePanelMessage guidePanelMessage) {
        L.d(TAG, "onGuideInfoUpdate: [bNaviInfo] " + GsonUtils.toJson(bNaviInfo) + " ,guidePanelMessage:" + guidePanelMessage + " ,onMainThread()=" + onMainThread());
        // Conversion happens immediately, under the lock shared with the other convert methods, so
        // the snapshot holds the newest text before delivery. Example: updates at 0, 50 and 80 ms
        // produce one delivery near 180 ms carrying the 80 ms data.
        convertGuideInfo(bNaviInfo, guidePanelMessage);
        mMainHandler.removeCallbacks(callback_onGuideInfoUpdateRunnable);
        mMainHandler.postDelayed(callback_onGuideInfoUpdateRunnable, NAVI_DATA_DELAY);
    }

    /**
     * 高速公路导向回调
     *
     * @param action             更新方式
     * @param bnHighwayPanelModel 高速公路导向信息
     */
    @Override
    public void onHighWayPanelUpdate(Action action, BNHighwayPanelModel bnHighwayPanelModel) {
        L.d(TAG, "onHighWayPanelUpdate: [action, bnHighwayPanelModel] action = " + action + " , bnHighwayPanelModel=" + GsonUtils.toJson(bnHighwayPanelModel));
        // Unlike guide updates, conversion and dispatch both happen inside
        // callback_onHighWayInfoUpdate on the main thread.
        if (onMainThread()) {
            callback_onHighWayInfoUpdate(action, bnHighwayPanelModel);
        } else {
            mMainHandler.post(() -> callback_onHighWayInfoUpdate(action, bnHighwayPanelModel));
        }
    }

    @Override
    public void onFastExitWayInfoUpdate(Action action, String s, int var, String s1) {
        L.d(TAG, "onFastExitWayInfoUpdate: [action, s, var, s1] ");
        // Forwarded on the SDK's calling thread with no main-thread hop.
        callback_onFastExitWayInfoUpdate(action, s, var, s1);
    }

    /**
     * 放大图信息更新，在此回调直接进行数据转换
     * 1415m/公里   onEnlargeMapUpdate-3-null-0-右转
     * 特殊路灯(前方左转100m.) onEnlargeMapUpdate-3-null-0-掉头
     *
     * @param action                放大图状态
     * @param view                  放大图View
     * @param remainDistance        剩余距离，单位：米，例：444
     * @param progress              进度，范围0~100
     * @param roadName              道路名，例：中山路
     * @param drawable              转向图标
     * @param spannableStringBuilder 放大图文字描述
     */
    @Override
    public void onEnlargeMapUpdate(Action action, View view, String remainDistance, int progress, String roadName, Bitmap drawable, SpannableStringBuilder spannableStringBuilder) {
        L.d(TAG, "onEnlargeMapUpdate action=" + action + ",view=" + view + " ,remainDistance=" + remainDistance + " ,progress=" + progress + ", roadName=" + roadName + " ,spannableStringBuilder=" + spannableStringBuilder + " ,onMainThread()=" + onMainThread());
        // Converted on the calling thread under the instance lock. Only the dispatch of the
        // resulting shared EnlargeMapInfo is moved to the main thread.
        convertEnlargeMap(action, view, remainDistance, progress, roadName, drawable, spannableStringBuilder);
        if (onMainThread()) {
            callback_onEnlargeMapUpdate();
        } else {
            mMainHandler.post(this::callback_onEnlargeMapUpdate);
        }
    }


    @Override
    public void onDayNightChanged(IBNaviListener.DayNightMode dayNightMode) {
        // Reads the day/night setting stored for the current vehicle type. The event's own
        // dayNightMode is only forwarded to outputs, not used to pick the theme.
        int toBDVehicleType = BdMapSettingManager.toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());
        int modeDay = BaiduNaviManagerFactory.getProfessionalNaviSettingManager().getDayNightMode(toBDVehicleType);
        long naviStartTime = System.currentTimeMillis() - mLastNaviStartTime;
        L.d(TAG, "onDayNightChanged: [dayNightMode] " + dayNightMode + " ,mode=" + modeDay + ", updateThemeOnce=" + updateTheme.get() + " ,time = " + naviStartTime);
        // The theme is left alone when suppression is armed or navigation started at most 1000 ms
        // ago; for example, an event 800 ms after setNaviStart is skipped. Both skip paths re-arm
        // updateTheme to true.
        if (!updateTheme.get() || naviStartTime <= 1000) {
            updateTheme.set(true);
        } else {
            // 3：夜间 2：白天 1：自动
            if (modeDay == 3) {
                ThemeSetting.setMapMode(MainApplication.getInstance(), ThemeMode.DARK);
            } else if (modeDay == 2) {
                ThemeSetting.setMapMode(MainApplication.getInstance(), ThemeMode.LIGHT);
            } else if (modeDay == 1) {
                ThemeSetting.setMapMode(MainApplication.getInstance(), ThemeMode.AUTO);
            }
        }
        // Outputs are notified whether or not the theme was changed.
        callback_onDayNightChanged(dayNightMode);
    }

    @Override
    public void onRoadConditionInfoUpdate(double progress, List<BNRoadCondition> list) {
        L.d(TAG, "onRoadConditionInfoUpdate: [progress, items] progress=" + progress);
        // Forwarded on the calling thread; the list is serialized to JSON before it reaches
        // outputs.
        callback_onRoadConditionInfoUpdate(progress, list);
    }

    @Override
    public void onMainSideBridgeUpdate(int type) {
        L.d(TAG, "onMainSideBridgeUpdate: [type] type=" + type);
        callback_onMainSideBridgeUpdate(type);
    }

    @Override
    public void onLaneInfoUpdate(Action action, List<BNavLineItem> navLineItems) {
        L.d(TAG, "onLaneInfoUpdate: [action, list] action=" + action + " , size=" + (navLineItems != null ? navLineItems.size() : 0) + " ,onMainThread()=" + onMainThread());
        // Same convert-then-debounce scheme as onGuideInfoUpdate, using the lane runnable.
        convertLaneInfoUpdate(action, navLineItems);
        mMainHandler.removeCallbacks(callback_onLaneInfoUpdateRunnable);
        mMainHandler.postDelayed(callback_onLaneInfoUpdateRunnable, NAVI_DATA_DELAY);
    }

    @Override
    public void onSpeedUpdate(int speed, int speedLimit) {
        L.d(TAG, "onSpeedUpdate: [speed, speedLimit] speed=" + speed + " , speedLimit=" + speedLimit + " ,onMainThread()=" + onMainThread());
        if (onMainThread()) {
            callback_onSpeedUpdate(speed, speedLimit);
        } else {
            mMainHandler.post(() -> callback_onSpeedUpdate(speed, speedLimit));
        }
    }

    @Override
    public void onOverSpeed(int speed, int maxSpeed) {
        L.d(TAG, "onOverSpeed: [speed, speedLimit] speed=" + speed + ", speedLimit=" + maxSpeed);
        // Forwarded on the SDK's calling thread without the ≥140 limit mapping used for speed
        // updates. Outputs therefore should not assume this arrives on the main thread.
        callback_onOverSpeed(speed, maxSpeed);
    }

    @Override
    public void onArriveDestination() {
        L.d(TAG, "onArriveDestination: [] ");
        callback_onArriveDestination();
    }

    @Override
    public void onArrivedWayPoint(int index) {
        L.d(TAG, "onArrivedWayPoint: [var] index=" + index);
        callback_onArrivedWayPoint(index);
    }

    @Override
    public void onLocationChange(BNaviLocation bNaviLocation) {
        L.d(TAG, "onLocationChange: [bNaviLocation] = " + GsonUtils.toJson(bNaviLocation));
        // Copies into the reused NaviLocation on the calling thread.
        callback_onLocationChange(bNaviLocation);
    }

    @Override
    public void onMapStateChange(MapStateMode mapStateMode) {
        L.d(TAG, "onMapStateChange: [mapStateMode] ");
        callback_onMapStateChange(mapStateMode);
    }

    @Override
    public void onStartYawing(String s) {
        L.d(TAG, "onStartYawing: [s] s=" + s);
        callback_onStartYawing(s);
    }

    @Override
    public void onYawingSuccess() {
        L.d(TAG, "onYawingSuccess: [] ");
        callback_onYawingSuccess();
    }

    @Override
    public void onYawingArriveViaPoint(int index) {
        L.d(TAG, "onYawingArriveViaPoint: [index] index=" + index);
        callback_onYawingArriveViaPoint(index);
    }

    @Override
    public void onNotificationShow(String s) {
        L.d(TAG, "onNotificationShow: [s] s=" + s);
        callback_onNotificationShow(s);
    }

    @Override
    public void onHeavyTraffic() {
        L.d(TAG, "onHeavyTraffic: [] ");
        callback_onHeavyTraffic();
    }

    @Override
    public void onNaviGuideEnd() {
        L.d(TAG, "onNaviGuideEnd: [] ");
        // Order matters: the spoken prompt and the exit status go first, then the snapshot and
        // NavigationInfo are cleared. Outputs are told last, so any that query getNavigationInfo
        // in onNaviGuideEnd see the cleared state.
        EngineBaiduBridge.getImpl().onPlayTTSText("导航结束", 1, "");
        BdNaviDataManager.get().getNaviStatusListener().onNaviExit();
        release();
        NavigationInfo.getNaviGationInfo().clear();
        callback_onNaviGuideEnd();
    }

    @Override
    public void onMainRouteChange(int type) {
        L.d(TAG, "onMainRouteChange: [type] type=" + type);
        callback_onMainRouteChange(type);
    }

    @Override
    public void onPreferChanged(int preferType) {
        L.d(TAG, "onPreferChanged: [preferType] preferType=" + preferType);
        callback_onPreferChanged(preferType);
    }

    @Override
    public void onGuideModeChanged(int mode) {
        L.d(TAG, "onGuideModeChanged: [mode] mode=" + mode);
        callback_onGuideModeChanged(mode);
    }

    @Override
    public void onGuideViewModeChanged(int mode) {
        L.d(TAG, "onGuideViewModeChanged: [mode] mode=" + mode);
        callback_onGuideViewModeChanged(mode);
    }

    @Override
    public void onVoiceModeChanged(int mode) {
        L.d(TAG, "onVoiceModeChanged: [mode] mode=" + mode);
        callback_onVoiceModeChanged(mode);
    }

    @Override
    public void onDiyVoiceModeChanged(int mode) {
        L.d(TAG, "onDiyVoiceModeChanged: [mode] mode=" + mode);
        callback_onDiyVoiceModeChanged(mode);
    }

    @Override
    public void onFullViewModeChanged(int mode) {
        L.d(TAG, "onFullViewModeChanged: [mode] mode=" + mode);
        callback_onFullViewModeChanged(mode);
    }

    @Override
    public void onAutoScaleChanged(boolean isOpen) {
        L.d(TAG, "onAutoScaleChanged: [isOpen] isOpen=" + isOpen);
        callback_onAutoScaleChanged(isOpen);
    }

    @Override
    public void onRoadEnlargeViewChanged(boolean isOpen) {
        L.d(TAG, "onRoadEnlargeViewChanged: [isOpen] isOpen=" + isOpen);
        callback_onRoadEnlargeViewChanged(isOpen);
    }

    @Override
    public void onCarLogoToEndRedLineChanged(boolean isOpen) {
        L.d(TAG, "onCarLogoToEndRedLineChanged: [isOpen] isOpen=" + isOpen);
        callback_onCarLogoToEndRedLineChanged(isOpen);
    }

    @Override
    public void onRemainLightsUpdate(int remainLights, int viaRemainLights) {
        L.d(TAG, "onRemainLightsUpdate: [remainLights, viaRemainLights] remainLights=" + remainLights + ", viaRemainLights=" + viaRemainLights);
        callback_onRemainLightsUpdate(remainLights, viaRemainLights);
    }

    ////////////////////////////////////////////////////////callback///////////////////////////////////////////////////////////////

    public final Runnable callback_onGuideInfoUpdateRunnable = () -> {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onGuideInfoUpdate(naviInfo.getNaviGuideInfo());
        }
    };

    /**
     * 车道线信息回调
     */
    public final Runnable callback_onLaneInfoUpdateRunnable = () -> {
        // Passes the integer value of the stored action and the current list reference.
        // convertLaneInfoUpdate replaces the list rather than mutating it, so lists handed out
        // earlier are left as they were.
        if (naviInfo.navLineItems != null) {
            L.d(TAG, "callback_onLaneInfoUpdateRunnable: [action, list] action=" + naviInfo.navLineAction + " , size=" + naviInfo.navLineItems.size());
        }
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onLaneInfoUpdate(naviInfo.navLineAction.value, naviInfo.navLineItems);
        }

    };

    public void callback_onRoadNameUpdate(String roadName) {
        // The snapshot is updated before dispatch, so outputs that query getNavigationInfo inside
        // the callback already see the new road.
        naviInfo.setCurrentRoad(roadName);
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onRoadNameUpdate(roadName);
        }
    }

    public void callback_onRemainInfoUpdate(int remainDistance, int remainTime) {
        // Stored before dispatch for the same reason as the road name.
        naviInfo.setRemainDistance(remainDistance);
        naviInfo.setRemainTime(remainTime);


        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onRemainInfoUpdate(remainDistance, remainTime);
        }
    }

    public void callback_onViaListRemainInfoUpdate(int[] remainDistance, int[] remainTime) {
        // Nothing is stored in the snapshot; the arrays go straight to outputs.
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onViaListRemainInfoUpdate(remainDistance, remainTime);
        }
    }

    /**
     * 用正则表达式将首行中的距离替换为真实距离
     *
     * @param stringBuilder 原始数据
     * @param bNaviInfo     指令信息
     * @return 替换距离后的首行，无法匹配时返回原始数据
     */
    private SpannableStringBuilder replaceFirstDistance(@NonNull SpannableStringBuilder stringBuilder,
                                                        @Nullable BNaviInfo bNaviInfo) {
        // With no instruction data the line is returned untouched, spans included.
        if (bNaviInfo == null) {
            return stringBuilder;
        }
        int distance = bNaviInfo.getDistance();
        //匹配真实距离
        if (distance == 0) {
            return new SpannableStringBuilder("现在");
        }
        // toString drops spans, so whenever a number is found the returned builder is plain text.
        String input = stringBuilder.toString();
        Matcher matcher = ENLARGE_PATTERN.matcher(input);
        // When the line contains no number, the original builder is returned unchanged.
        if (matcher.find()) {
            String unit = matcher.group(2);
            String result;
            // Distances of 1000 m or more are always shown in kilometres. Below that, kilometres
            // are still used if the line's own unit starts with "公里"; otherwise the raw metre
            // count is used. For example, 450 under a "米" unit gives "450".
            if (distance >= 1000) {
                result = DistanceUtil.metersToKmStr(distance);
            } else if (unit != null && unit.startsWith("公里")) {
                result = DistanceUtil.metersToKmStr(distance);
            } else {
                result = String.valueOf(distance);
            }
            // Only here is the unit changed as well. For example, distance 1200 in "1200米后右转"
            // replaces "1200米" with the metersToKmStr(1200) string followed by "公里", and "后右转" is
            // kept. The regex always finds its target because the earlier find() produced a
            // non-empty unit group.
            if (distance >= 1000 && unit != null && !unit.startsWith("公里")) {
                // Only the number and the one unit character right after it are replaced, so
                // instruction text that follows the unit without a space is kept.
                input = input.replaceFirst("\\d+(?:\\.\\d+)?[^\\d\\s]", result + "公里");
            } else {
                input = input.replaceFirst("\\d+(?:\\.\\d+)?", result);
            }
            stringBuilder = new SpannableStringBuilder(input);
        }
        return stringBuilder;
    }

    /**
     * Synchronized with convertEnlargeMap and convertLaneInfoUpdate on this instance, so
     * conversions from SDK threads do not interleave. The guide object is created once and reused,
     * and any field whose source is null keeps its previous value.
     */
    private synchronized void convertGuideInfo(@Nullable BNaviInfo bNaviInfo,
                                               @Nullable GuidePanelMessage guidePanelMessage) {
        if (naviInfo.naviGuideInfo == null) {
            naviInfo.naviGuideInfo = new BMapBridge.BNaviGuideInfo();
        }

        if (bNaviInfo != null) {
            naviInfo.naviGuideInfo.setRoadName(bNaviInfo.getRoadName());
            naviInfo.naviGuideInfo.setDistance(bNaviInfo.getDistance());
            String turnIconName = bNaviInfo.getTurnIconName();
            if (!TextUtils.isEmpty(turnIconName)) {
                // The icon name is stored without its extension.
                naviInfo.naviGuideInfo.setTurnIconName(turnIconName.replaceAll(".png", ""));
            }
            // The SDK bitmap is applied first and then overridden for "turn_front.png", so this
            // order must be kept. If neither applies, the previous icon stays.
            if (bNaviInfo.turnIcon != null) {
                naviInfo.naviGuideInfo.setTurnIcon(bNaviInfo.turnIcon);
            }
            if ("turn_front.png".equals(turnIconName)) {
                naviInfo.naviGuideInfo.setTurnIcon(bitmapTurnFront);
            }
        }
        if (guidePanelMessage != null) {
            try {
                // The panel text is split into lines; only the first two are used.
                List<SpannableStringBuilder> list = BdMapUtils.splitByNewline(guidePanelMessage.getStringBuilder());
                // 打印逐行信息用于验证
                for (int i = 0; i < list.size(); i++) {
                    SpannableStringBuilder line = list.get(i);
                    L.d(TAG, "convertGuideInfo: 行[" + i + "]=[" + line.toString() + "]");
                }
                if (!list.isEmpty()) {
                    // The first line gets the live distance from bNaviInfo. When that distance is
                    // 0 the line becomes "现在", and the exit flag below turns false.
                    SpannableStringBuilder spannableStringBuilder = replaceFirstDistance(list.get(0), bNaviInfo);
                    naviInfo.naviGuideInfo.setFirstLineText(spannableStringBuilder);
                    // The exit flag is recomputed from the processed first line on every update
                    // that has panel text.
                    naviInfo.naviGuideInfo.setExitRoad(spannableStringBuilder.toString().contains("驶出"));
                    L.d(TAG, "convertGuideInfo: firstLineText=[" + spannableStringBuilder.toString() + "]");
                }
                // A one-line message leaves the previous second line in place.
                if (list.size() > 1) {
                    // 第二行直接使用原始信息
                    naviInfo.naviGuideInfo.setSecondLineText(list.get(1));
                    L.d(TAG, "convertGuideInfo: secondLineText=[" + list.get(1).toString() + "]");
                }
            } catch (Exception e) {
                // On failure only the error message is logged. Road, distance and icon set above
                // are kept, as are any lines set before the exception.
                L.e(TAG, e.getMessage());
            }
        }
    }

    public void callback_onHighWayInfoUpdate(IBNaviListener.Action action, BNHighwayPanelModel bnHighwayPanelModel) {
        // Mapping shared with the other converters: SHOW is 0, UPDATE is 1, HIDE is 2, and any
        // other value, including null, stays 0.
        int action_i = 0;
        if (action == IBNaviListener.Action.SHOW) {
            action_i = 0;
        } else if (action == IBNaviListener.Action.UPDATE) {
            action_i = 1;
        } else if (action == IBNaviListener.Action.HIDE) {
            action_i = 2;
        }
        naviInfo.setHighwayAction(BMapBridge.get().valueActionOf(action_i));
        // The model and its panel objects are created once and then updated in place. A panel is
        // recreated only when it was nulled out earlier.
        if (naviInfo.highwayPanelModel == null) {
            naviInfo.highwayPanelModel = new BMapBridge.HighwayPanelModel(new BMapBridge.HighwayPanelInfo(), new BMapBridge.HighwayPanelInfo());
        }
        if (bnHighwayPanelModel != null) {
            //Top
            BNHighwayPanelInfo topPanel = bnHighwayPanelModel.getTopPanel();
            BMapBridge.HighwayPanelInfo lastTopPanel = naviInfo.highwayPanelModel.getTopPanel();
            if (topPanel != null) {
                if (lastTopPanel == null) {
                    lastTopPanel = new BMapBridge.HighwayPanelInfo();
                }
                lastTopPanel.setName(topPanel.getName());
                lastTopPanel.setIconArray(topPanel.getIconArray());
                lastTopPanel.setRemainDistStr(topPanel.getRemainDistStr());
                lastTopPanel.setType(topPanel.getType());
                lastTopPanel.setRemainDistUnitKm(topPanel.getRemainDistUnitKm());
                lastTopPanel.setServiceAreaType(topPanel.getServiceAreaType());
            } else {
                // A missing panel in the SDK data clears that side instead of keeping stale
                // values.
                lastTopPanel = null;
            }
            naviInfo.highwayPanelModel.setTopPanel(lastTopPanel);

            //Bottom
            BNHighwayPanelInfo bottomPanel = bnHighwayPanelModel.getBottomPanel();
            BMapBridge.HighwayPanelInfo lastBottomPanel = naviInfo.highwayPanelModel.getBottomPanel();
            if (bottomPanel != null) {
                if (lastBottomPanel == null) {
                    lastBottomPanel = new BMapBridge.HighwayPanelInfo();
                }
                lastBottomPanel.setName(bottomPanel.getName());
                lastBottomPanel.setIconArray(bottomPanel.getIconArray());
                lastBottomPanel.setRemainDistStr(bottomPanel.getRemainDistStr());
                lastBottomPanel.setType(bottomPanel.getType());
                lastBottomPanel.setRemainDistUnitKm(bottomPanel.getRemainDistUnitKm());
                lastBottomPanel.setServiceAreaType(bottomPanel.getServiceAreaType());
            } else {
                lastBottomPanel = null;
            }
            naviInfo.highwayPanelModel.setBottomPanel(lastBottomPanel);
        } else {
            // A null SDK model clears both panels but keeps the model object and the stored
            // action.
            naviInfo.highwayPanelModel.setTopPanel(null);
            naviInfo.highwayPanelModel.setBottomPanel(null);
        }

        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            // Every output receives the same shared model instance, not a copy.
            anInterface.onHighWayInfoUpdate(action_i, naviInfo.highwayPanelModel);
        }
    }

    public void callback_onFastExitWayInfoUpdate(IBNaviListener.Action action, String s, int var, String s1) {
        // Same action mapping as the highway panel. Nothing is stored in the snapshot.
        int action_i = 0;
        if (action == IBNaviListener.Action.SHOW) {
            action_i = 0;
        } else if (action == IBNaviListener.Action.UPDATE) {
            action_i = 1;
        } else if (action == IBNaviListener.Action.HIDE) {
            action_i = 2;
        }
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onFastExitWayInfoUpdate(action_i, s, var, s1);
        }
    }

    /**
     * 转换放大图信息
     * 有文字描述时用正则表达式从中解析剩余距离、单位和道路名，否则使用回调的距离、道路名和图标
     *
     * <p><strong>example：</strong>
     * <pre>
     *  1415m/公里  特殊路灯(前方左转100m.) 前方接近公共汽车站 免费高速入口距前方100米
     *  现在[掉头]
     *</pre>
     */
    public synchronized void convertEnlargeMap(Action action, View enlargeMap,
                                               String remainDistance,
                                               int progress, String roadName,
                                               Bitmap drawable, SpannableStringBuilder stringBuilder) {
        // The EnlargeMapInfo is created once and reused, so outputs keep a reference that later
        // conversions overwrite.
        if (naviInfo.enlargeMapInfo == null) {
            naviInfo.enlargeMapInfo = new BMapBridge.EnlargeMapInfo();
        }
        int action_i = 0;
        if (action == IBNaviListener.Action.SHOW) {
            action_i = 0;
        } else if (action == IBNaviListener.Action.UPDATE) {
            action_i = 1;
        } else if (action == IBNaviListener.Action.HIDE) {
            action_i = 2;
        }
        // The action is stored even for HIDE, so callback_onEnlargeMapUpdate still dispatches the
        // hide.
        naviInfo.enlargeMapInfo.setEnlargeAction(BMapBridge.get().valueActionOf(action_i));
        // HIDE empties every content field but keeps the object, so outputs receive the hide with
        // cleared data.
        if (action == IBNaviListener.Action.HIDE) {
            naviInfo.enlargeMapInfo.setEnlargeMap(null);
            naviInfo.enlargeMapInfo.setRemainDistance(null);
            naviInfo.enlargeMapInfo.setRemainUnit(null);
            naviInfo.enlargeMapInfo.setProgress(0);
            naviInfo.enlargeMapInfo.setRoadName(null);
            naviInfo.enlargeMapInfo.setTurnIcon(null);
            naviInfo.enlargeMapInfo.setSpannableStringBuilder(null);
        } else {
            naviInfo.enlargeMapInfo.setEnlargeMap(enlargeMap);
            naviInfo.enlargeMapInfo.setProgress(progress);
            naviInfo.enlargeMapInfo.setSpannableStringBuilder(stringBuilder);
            try {
                // With no text description, distance, road and icon come straight from the
                // callback arguments.
                if (stringBuilder == null || TextUtils.isEmpty(stringBuilder)) {
                    // The string "0" is treated as no distance, and the unit is cleared with it.
                    if ("0".equals(remainDistance)) {
                        naviInfo.enlargeMapInfo.setRemainDistance(null);
                        naviInfo.enlargeMapInfo.setRemainUnit(null);
                    } else {
                        try {
                            // Example: "444" is stored as "444" with unit "米", while "1500"
                            // becomes the metersToKmStr(1500) string with unit "公里".
                            int distInt = Integer.parseInt(remainDistance);
                            if (distInt >= 1000) {// 公里
                                naviInfo.enlargeMapInfo.setRemainDistance(DistanceUtil.metersToKmStr(distInt));
                                naviInfo.enlargeMapInfo.setRemainUnit("公里");
                            } else {
                                naviInfo.enlargeMapInfo.setRemainDistance(remainDistance);
                                naviInfo.enlargeMapInfo.setRemainUnit("米");
                            }
                        } catch (NumberFormatException e) {
                            // Any unparsable value, including null (parseInt throws
                            // NumberFormatException for it), is kept as given with unit "米".
                            naviInfo.enlargeMapInfo.setRemainDistance(remainDistance);
                            naviInfo.enlargeMapInfo.setRemainUnit("米");
                        }
                    }
                    naviInfo.enlargeMapInfo.setRoadName(roadName);
                    // The bitmap is wrapped with the SDK's JarUtils resources.
                    naviInfo.enlargeMapInfo.setTurnIcon(new BitmapDrawable(JarUtils.getResources(), drawable));
                } else {
                    // The icon is cleared first, so it stays null when the text carries no
                    // ImageSpan.
                    naviInfo.enlargeMapInfo.setTurnIcon(null);
                    // 1000m/公里  前方500米右转下高速 免费高速入口距前方100米
                    Matcher matcher = ENLARGE_PATTERN.matcher(stringBuilder.toString());
                    //现在[掉头]
                    Matcher nowMatcher = NOW_PATTERN.matcher(stringBuilder.toString());
                    // The number match is tried first. For example, "1415m 出口" gives distance
                    // "1415", unit "m" and road "出口".
                    if (matcher.find()) {
                        String before = matcher.group(1);
                        String unit = matcher.group(2);
                        String after = matcher.group(4);
                        naviInfo.enlargeMapInfo.setRemainDistance(before);
                        naviInfo.enlargeMapInfo.setRemainUnit(unit);
                        naviInfo.enlargeMapInfo.setRoadName(after);
                    } else if (nowMatcher.find()) {
                        String now = nowMatcher.group(1);
                        String after = nowMatcher.group(2);
                        naviInfo.enlargeMapInfo.setRemainDistance(null);
                        naviInfo.enlargeMapInfo.setRemainUnit(null);
                        naviInfo.enlargeMapInfo.setRoadName(after);
                    }
                    // The drawable of the first ImageSpan in the text becomes the turn icon.
                    Object[] spans = stringBuilder.getSpans(0, stringBuilder.length(), Object.class);
                    for (Object span : spans) {
                        if (span instanceof ImageSpan) {
                            Drawable turnIcon = ((ImageSpan) span).getDrawable();
                            naviInfo.enlargeMapInfo.setTurnIcon(turnIcon);
                            break;// 只处理第一个ImageSpan
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure falls back to the callback's road name and clears distance, unit and
                // icon. The view, progress and text set earlier are kept.
                naviInfo.enlargeMapInfo.setRoadName(roadName);
                naviInfo.enlargeMapInfo.setRemainDistance(null);
                naviInfo.enlargeMapInfo.setRemainUnit(null);
                naviInfo.enlargeMapInfo.setTurnIcon(null);
                L.e(TAG, "convertEnlargeMap: e " + e);
            }
        }
    }

    /**
     * 将 ImageView 转换为 Drawable。
     *
     * @param imageView 输入的 ImageView 对象
     * @return 返回处理后的 Drawable，如果无法生成则返回 null
     */
    @Nullable
    private Drawable convertImageView(@NonNull ImageView imageView) {
        // 获取背景和图标的 Drawable 和常量状态
        Drawable background = imageView.getBackground();
        Drawable drawable = imageView.getDrawable();

        // 检查 background 和 drawable 的 ConstantState
        boolean hasBackground = background != null && background.getConstantState() != null;
        boolean hasDrawable = drawable != null && drawable.getConstantState() != null;

        // 如果 background 和 drawable 都存在
        if (hasBackground && hasDrawable) {
            // 创建 LayerDrawable 并设置背景和图标
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                    background.getConstantState().newDrawable(),
                    drawable.getConstantState().newDrawable()
            });
            // 修改图层 ID
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.progress);
            L.d(TAG, "convertImageView: [background, drawable] "
                    + background.getConstantState() + " , " + drawable.getConstantState());
            return layerDrawable; // 返回处理后的 LayerDrawable
        } else if (hasDrawable) {
            // 如果只有 drawable，直接返回其 ConstantState 的副本
            L.d(TAG, "convertImageView: [drawable] " + drawable.getConstantState());
            return drawable.getConstantState().newDrawable();
        }
        // 没有可用的图标
        else {
            return null;
        }
    }

    private void callback_onEnlargeMapUpdate() {
        // Nothing is sent until a conversion has stored an action. The same EnlargeMapInfo
        // instance goes to every output.
        if (naviInfo.enlargeMapInfo != null && naviInfo.enlargeMapInfo.enlargeAction != null) {
            for (BMapBridge.NaviDataInterface anInterface : interfaces) {
                anInterface.onEnlargeMapUpdate(naviInfo.enlargeMapInfo);
            }
        }
    }

    public void callback_onDayNightChanged(DayNightMode dayNightMode) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            // DAY becomes 0; any other mode becomes 1.
            anInterface.onDayNightChanged(dayNightMode == DayNightMode.DAY ? 0 : 1);
        }
    }

    public void callback_onRoadConditionInfoUpdate(double progress, List<BNRoadCondition> list) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            // Outputs receive the condition list as a JSON string rather than SDK objects.
            anInterface.onRoadConditionInfoUpdate(progress, GsonUtils.toJson(list));
        }
    }

    public void callback_onMainSideBridgeUpdate(int type) {
        // Forwarded on the calling thread with no stored state.
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onMainSideBridgeUpdate(type);
        }
    }

    /**
     * 实际导航 车道线信息描述
     * <p><strong>example：</strong>
     * <pre>
     *     (1)BNavLineItem{bmp=, resName='KY_0040.png'}
     *     (2)BNavLineItem{bmp=, resName='KY_0040,KY_0040.png'}
     *     (3)BNavLineItem{bmp=, resName='KY_0040,KY_0040,KY_0040,KY_0040,KY_0040,KY_0040,KY_0040,KY_0040,KY_0040,KY_0040,KY_0040,KY_0040.png'}
     *</pre>
     */
    public synchronized void convertLaneInfoUpdate(IBNaviListener.Action action, List<BNavLineItem> list) {
        // The stored action is updated before the list check, so a HIDE is still recorded when the
        // list is dropped.
        if (naviInfo.navLineItems == null) {
            naviInfo.navLineItems = new ArrayList<>();
        }
        int action_i = 0;
        if (action == IBNaviListener.Action.SHOW) {
            action_i = 0;
        } else if (action == IBNaviListener.Action.UPDATE) {
            action_i = 1;
        } else if (action == IBNaviListener.Action.HIDE) {
            action_i = 2;
        }
        naviInfo.setNavLineAction(BMapBridge.get().valueActionOf(action_i));
        // A null or empty list, or any action other than SHOW or UPDATE, leaves an empty list and
        // returns. The runnable then delivers the action with no lanes.
        if (list == null || list.size() == 0
                || (action != IBNaviListener.Action.SHOW && action != IBNaviListener.Action.UPDATE)) {
            naviInfo.navLineItems = new ArrayList<>();
            return;
        }
        // The new list is built in a local and assigned only at the end. The unsynchronized
        // runnable therefore sees either the old list or a complete new one, never a partial one.
        ArrayList<BMapBridge.BNavLineInfo> items = new ArrayList<>();
        for (BNavLineItem bNavLineItem : list) {
            // Null entries are logged and skipped, so the output list can be shorter than the SDK
            // list.
            if (bNavLineItem == null) {
                L.e(TAG, "callback_onLaneInfoUpdate item is NUll");
                continue;
            }
            BMapBridge.BNavLineInfo bNavLineInfo = new BMapBridge.BNavLineInfo();
            bNavLineInfo.setResName(bNavLineItem.getResName());
            // ConstantState.newDrawable gives each lane its own Drawable instance instead of
            // sharing the SDK's object.
            bNavLineInfo.setDrawable((bNavLineItem.getDrawable().getConstantState().newDrawable()));
            items.add(bNavLineInfo);
        }
        naviInfo.navLineItems = items;
    }

    public void callback_onSpeedUpdate(int speed, int speedLimit) {
        naviInfo.setSpeed(speed);
        // Limits of 140 or more are replaced by -1 in both the snapshot and the dispatch. For
        // example, (80, 120) is sent as-is, while (80, 150) is sent as (80, -1).
        if (speedLimit >= 140) {
            naviInfo.setSpeedLimit(-1);
        } else {
            naviInfo.setSpeedLimit(speedLimit);
        }
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            if (speedLimit >= 140) {
                anInterface.onSpeedUpdate(speed, -1);
            } else {
                anInterface.onSpeedUpdate(speed, speedLimit);
            }
        }
    }

    public void callback_onOverSpeed(int speed, int speedLimit) {
        // Both values are forwarded unchanged.
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onOverSpeed(speed, speedLimit);
        }
    }

    public void callback_onArriveDestination() {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onArriveDestination();
        }
    }

    public void callback_onArrivedWayPoint(int index) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onArrivedWayPoint(index);
        }
    }

    public void callback_onLocationChange(BNaviLocation bNaviLocation) {
        // One NaviLocation is created on first use and then overwritten field by field. Outputs
        // receive the same object on every update.
        if (naviInfo.location == null) {
            naviInfo.location = new BMapBridge.NaviLocation();
        }
        naviInfo.location.setLongitude(bNaviLocation.getLongitude());
        naviInfo.location.setLatitude(bNaviLocation.getLatitude());
        naviInfo.location.setSpeed(bNaviLocation.getSpeed());
        naviInfo.location.setTime(bNaviLocation.getTime());
        naviInfo.location.setDirection(bNaviLocation.getDirection());
        naviInfo.location.setAltitude(bNaviLocation.getAltitude());
        naviInfo.location.setAccuracy(bNaviLocation.getAccuracy());
        naviInfo.location.setSatellitesNum(bNaviLocation.getSatellitesNum());
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onLocationChange(naviInfo.location);
        }
    }

    public void callback_onMapStateChange(MapStateMode mapStateMode) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            // NAVING becomes 0; any other state becomes 1.
            anInterface.onMapStateChange(mapStateMode == MapStateMode.NAVING ? 0 : 1);
        }
    }

    public void callback_onStartYawing(String s) {
        // This and the remaining dispatchers run on whatever thread the SDK used for the matching
        // listener call.
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onStartYawing(s);
        }
    }

    public void callback_onYawingSuccess() {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onYawingSuccess();
        }
    }

    public void callback_onYawingArriveViaPoint(int index) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onYawingArriveViaPoint(index);
        }
    }

    public void callback_onNotificationShow(String s) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onNotificationShow(s);
        }
    }

    public void callback_onHeavyTraffic() {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onHeavyTraffic();
        }
    }

    public void callback_onNaviGuideEnd() {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onNaviGuideEnd();
        }
    }

    public void callback_onMainRouteChange(int type) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onMainRouteChange(type);
        }
    }

    public void callback_onPreferChanged(int preferType) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onPreferChanged(preferType);
        }
    }

    public void callback_onGuideModeChanged(int mode) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onGuideModeChanged(mode);
        }
    }

    public void callback_onGuideViewModeChanged(int mode) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onGuideViewModeChanged(mode);
        }
    }

    public void callback_onVoiceModeChanged(int mode) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onVoiceModeChanged(mode);
        }
    }

    public void callback_onDiyVoiceModeChanged(int mode) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onDiyVoiceModeChanged(mode);
        }
    }

    public void callback_onFullViewModeChanged(int mode) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onFullViewModeChanged(mode);
        }
    }

    public void callback_onAutoScaleChanged(boolean isOpen) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onAutoScaleChanged(isOpen);
        }
    }

    public void callback_onRoadEnlargeViewChanged(boolean isOpen) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onRoadEnlargeViewChanged(isOpen);
        }
    }

    public void callback_onCarLogoToEndRedLineChanged(boolean isOpen) {
        for (BMapBridge.NaviDataInterface anInterface : interfaces) {
            anInterface.onCarLogoToEndRedLineChanged(isOpen);
        }
    }

    public void callback_onRemainLightsUpdate(int remainLights, int viaRemainLights) {

    }

    public static boolean onMainThread() {
        // Compares the main looper's thread with the current thread by identity.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
