/*
 * Declares the route-planning operations an engine implementation supplies: preferences, planning,
 * refresh, selection, margins, callbacks and layer clearing. It also implements two shared
 * behaviours. isRefreshPlaning is derived from the subclass's getRoutePlanState. Result-layer
 * visibility is kept in an AtomicBoolean that starts as true; setRouteLayerVisible acts only on a
 * real change, pushes the value to the map controller by reflection, then notifies registered
 * listeners.
 */
package net.sytaren.baidumap.route;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.event.ListenerImp;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

/**
 * 百度导航算路管理器
 *
 * 管理地图导航算路～
 */
public abstract class IRoutePlanManager {
    private static final String TAG = "IRoutePlanManager";

    /**
     * 算路状态
     */
    public enum RoutePlanState {
        /**
         * isRefreshPlaning treats only STARTED and PLANNING as in progress.
         */
        IDLE, STARTED, PLANNING, SUCCESS, PARSED, FAILED
    }

    /**
     * 设置路线点击监听
     */
    public abstract void setRouteClickedListener(@Nullable BMapBridge.RouteClickedListener listener);

    /**
     * 设置算路偏好
     */
    public abstract void setPreference(BMapBridge.Preference preference);

    /**
     * 发起算路
     */
    public abstract void onPlanRoute(@NonNull Context context, @NonNull BMapBridge.RoutePlanInfo info);

    /**
     * 刷新算路 (重新规划)
     */
    public abstract void onRefreshRoutePlan(@NonNull Context context);

    /**
     * 算路偏好设置变化通知监听
     */
    public abstract void addPreferenceChangeListener(BMapBridge.RoutePreferenceChangeListener l);

    public abstract void removePreferenceChangeListener(BMapBridge.RoutePreferenceChangeListener l);

    /**
     * 选择、切换算路的方案之一
     */
    public abstract void onRoutePlanSelect(int position);

    /**
     * 重置算路信息
     */
    public abstract void onResetRoutePlanInfo();

    /**
     * 是否正在算路刷新过程中
     */
    public boolean isRefreshPlaning() {
        RoutePlanState planState = getRoutePlanState();
        // For example, IDLE, SUCCESS, PARSED or FAILED all give false.
        return planState == RoutePlanState.STARTED || planState == RoutePlanState.PLANNING;
    }

    /**
     * 设置算路显示边距
     */
    public abstract void setRoutePlanMargin(int marginLeft, int marginTop, int marginRight, int marginBottom);

    /**
     * 设置算路结果图层可见性 (CarResultLayer)
     */
    public final void setRouteLayerVisible(boolean visible) {
        // An unchanged value returns early with no controller call and no notification. On a fresh
        // instance, setRouteLayerVisible(true) therefore does nothing.
        if (mRouteLayerVisible.get() == visible) {
            return;
        }
        // The flag is updated before the controller call, so isRouteLayerVisible reports the
        // requested value even if the reflective call fails.
        mRouteLayerVisible.set(visible);
        L.d(TAG, "setRouteLayerVisible visible=" + visible);
        try {
            // getInstance is static, so it is invoked with a null receiver. Any lookup or invoke
            // exception is logged and swallowed, and listeners are still notified afterwards.
            Method getInstanceMethod = BNMapController.class.getMethod("getInstance");
            Object controllerInst = getInstanceMethod.invoke(null);
            Method showCarResultLayerMethod = BNMapController.class.getMethod("showCarResultLayer", boolean.class);
            showCarResultLayerMethod.invoke(controllerInst, visible);
        } catch (Exception e) {
            L.e(TAG, "setRouteLayerVisible failed: " + e.getMessage());
        }
        // Listeners receive the new value after the controller call has been attempted, whether or
        // not it succeeded.
        mVisibilityListeners.notifyAll(l -> l.onRouteLayerVisibilityChanged(visible));
    }

    /**
     * 获取算路结果图层可见性
     */
    public final boolean isRouteLayerVisible() {
        return mRouteLayerVisible.get();
    }

    /**
     * 监听算路图层可见性变化
     */
    public final void addRouteLayerVisibilityListener(RouteLayerVisibilityListener listener) {
        mVisibilityListeners.addListener(listener);
    }

    public final void removeRouteLayerVisibilityListener(RouteLayerVisibilityListener listener) {
        mVisibilityListeners.removeListener(listener);
    }

    /**
     * 算路结束，让算路页面继续呆着 or not？
     */
    public abstract void planRouteContinue(Context context, boolean show);


    /**
     * 获取算路结果
     *
     * @return 算路是否成功
     */
    public abstract boolean isRoutePlanSuccess();


    /**
     * 获取算路状态
     *
     * @return 算路状态
     */
    public abstract RoutePlanState getRoutePlanState();


    /**
     * 添加算路回调
     */
    public abstract void addRoutePlanCallBack(@NonNull BMapBridge.RoutePlanListener callBack);

    public abstract void removeRoutePlanCallBack(@NonNull BMapBridge.RoutePlanListener callBack);

    public abstract void clearRouteLayer();

    /**
     * 算路结果图层可见性变化回调
     */
    public interface RouteLayerVisibilityListener {
        void onRouteLayerVisibilityChanged(boolean visible);
    }

    /**
     * Starts as true, so the layer is treated as visible until it is first hidden.
     */
    private final AtomicBoolean mRouteLayerVisible = new AtomicBoolean(true);
    private final ListenerImp<RouteLayerVisibilityListener> mVisibilityListeners = new ListenerImp<>();
}
