/*
 * Maps three event sources onto a single map lifecycle: attachment to a window, on-screen
 * visibility, and the events of the hosting LifecycleOwner. Each source goes through the private
 * handle methods, which move one state value and call the onMap hooks only on real transitions.
 * Pause is forced before stop, and stop before destroy where the state allows it. Repeated or
 * out-of-order events are ignored. Destroying the map is final; it removes the lifecycle observer
 * and the theme listener.
 */
package net.sytaren.baidumap.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * 地图 View 生命周期基类
 * 支持生命周期回调，自动管理地图的显示/隐藏/销毁
 */
public abstract class BaseMapLifecycleView extends FrameLayout implements OnThemeChangedListener {

    private static final String TAG = "BaseMapLifecycleView";

    protected Context context;

    /**
     * Call before detachment. With false, detaching only stops the map, and resources are released
     * only when destroyMap runs or the host sends ON_DESTROY.
     */
    public void setDestroyOnDetach(boolean destroyOnDetach) {
        mDestroyOnDetach = destroyOnDetach;
    }

    /**
     * 地图生命周期状态
     */
    public enum LifecycleState {
        CREATED,    // 已创建
        STARTED,    // 已启动
        RESUMED,    // 已恢复（可交互）
        PAUSED,     // 已暂停
        STOPPED,    // 已停止
        DESTROYED   // 已销毁
    }

    /**
     * Moves CREATED to STARTED to RESUMED, between RESUMED and PAUSED, and to STOPPED, from which
     * it can start again. DESTROYED is terminal: no handler leaves it.
     */
    private LifecycleState currentState = LifecycleState.CREATED;
    /**
     * Gates start and resume: neither happens while detached, even if the host lifecycle reports
     * ON_START or ON_RESUME.
     */
    private final AtomicBoolean isAttachedToWindow = new AtomicBoolean(false);
    /**
     * The last isShown() value acted on. It is reset on detach so that the next attach, if the
     * view is shown, counts as a change and resumes the map.
     */
    private final AtomicBoolean wasVisible = new AtomicBoolean(false);

    public BaseMapLifecycleView(Context context) {
        this(context, null);
    }

    public BaseMapLifecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation, the init hook, theme registration and the lifecycle observer run in that order.
     * These are virtual calls made from the constructor, before any subclass field initializers
     * run.
     */
    public BaseMapLifecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initLayout(context);
        init();

        // A subclass returning true from initThemeBySelf is never registered here. handleDestroy
        // still calls the remove method for it.
        if (!initThemeBySelf()) {
            ThemeManager.get().addMapThemeChangeListener(this);
        }

        // 监听生命周期
        setupLifecycleObserver();
    }

    // detach 时是否销毁，false 时仅停止
    private boolean mDestroyOnDetach = true;

    private LifecycleEventObserver lifecycleObserver;

    private void setupLifecycleObserver() {
        // Only a context that is itself a LifecycleOwner gets an observer. Otherwise only
        // attachment and visibility drive the state.
        if (context instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
            LifecycleEventObserver observer = (source, event) -> {
                // ON_CREATE and ON_ANY are ignored. Each handler checks the current state itself,
                // so host events that repeat the window or visibility events cause no second
                // callback.
                switch (event) {
                    case ON_START:
                        handleStart();
                        break;
                    case ON_RESUME:
                        handleResume();
                        break;
                    case ON_PAUSE:
                        handlePause();
                        break;
                    case ON_STOP:
                        handleStop();
                        break;
                    case ON_DESTROY:
                        handleDestroy();
                        break;
                    default:
                        break;
                }
            };
            lifecycleOwner.getLifecycle().addObserver(observer);
            // Kept so handleDestroy can unregister exactly this observer.
            lifecycleObserver = observer;
            L.d(TAG, "Lifecycle observer attached to: " +
                    context.getClass().getSimpleName());
        }
    }

    // ==================== 核心生命周期回调（子类重写）================================================================

    /**
     * 地图启动 - View attached to window 或 Activity started
     */
    public void onMapStart() {}

    /**
     * 地图恢复使用 - View visible 或 Activity resumed
     */
    public void onMapResume() {}

    /**
     * 地图暂停 - View不可见 或 Activity paused
     */
    public void onMapPause() {}

    /**
     * 地图停止 - View detached 或 Activity stopped
     */
    public void onMapStop() {}

    /**
     * 地图销毁 - 彻底释放资源
     */
    public void onMapDestroy() {}


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        L.d(TAG, "onAttachedToWindow");

        // Set before handleStart, because that method returns early while the flag is false.
        isAttachedToWindow.set(true);

        // 1. 先确保 start
        handleStart();

        // 2. 检查可见性，决定是否 resume
        checkAndHandleVisibilityChange();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        L.d(TAG, "onDetachedFromWindow, destroyOnDetach=" + mDestroyOnDetach);

        // Both flags are cleared before the handlers run, so a later visibility change while
        // detached cannot resume the map.
        isAttachedToWindow.set(false);
        wasVisible.set(false);

        // 根据标志决定是销毁还是仅停止
        if (mDestroyOnDetach) {
            // From STARTED or CREATED, handleStop returns early, so onMapDestroy runs without
            // onMapStop.
            handleDestroy();
        } else {
            handleStop();
        }
    }

    // 外部调用真正销毁的方法
    public void destroyMap() {
        // Does nothing if the map is already destroyed.
        handleDestroy();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Runs after super so that isShown() reflects the new value.
        checkAndHandleVisibilityChange();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also fires when an ancestor's visibility changes; isShown() takes ancestors into
        // account.
        checkAndHandleVisibilityChange();
    }

    /**
     * 检查并处理可见性变化
     */
    private void checkAndHandleVisibilityChange() {
        // isShown() is true only when this view and all its ancestors are visible and the chain
        // reaches a window.
        boolean isVisible = isShown();
        boolean needUpdate = wasVisible.get() != isVisible;

        // Only a change from the last acted-on value counts, so repeated setVisibility(VISIBLE)
        // calls do not resume twice.
        if (needUpdate) {
            wasVisible.set(isVisible);

            // The recorded value is updated even while detached, but resume and pause run only
            // when the view is attached.
            if (isAttachedToWindow.get()) {
                if (isVisible) {
                    handleResume();
                } else {
                    handlePause();
                }
            }
        }
    }

    // ==================== 内部状态处理 ====================

    private void handleResume() {
        if (!isAttachedToWindow.get()) {
            L.d(TAG, "View not attached, skip resume");
            return;
        }

        // Any state other than RESUMED or DESTROYED moves straight to RESUMED. That includes
        // CREATED and STOPPED, and in those cases onMapStart is not called first.
        if (currentState == LifecycleState.RESUMED ||
                currentState == LifecycleState.DESTROYED) {
            L.d(TAG, "Skip resume, already in state: " + currentState);
            return;
        }

        currentState = LifecycleState.RESUMED;
        onMapResume();
        L.d(TAG, "onMapResume called");
    }

    private void handlePause() {
        // Pause is only meaningful from RESUMED; a view that was started but never shown gets no
        // onMapPause.
        if (currentState != LifecycleState.RESUMED) {
            return;
        }

        currentState = LifecycleState.PAUSED;
        onMapPause();
        L.d(TAG, "onMapPause called");
    }

    private void handleStart() {
        if (!isAttachedToWindow.get()) {
            L.d(TAG, "View not attached, skip start");
            return;
        }

        // Start runs only from CREATED or STOPPED, so an ON_START while already STARTED, RESUMED
        // or PAUSED is skipped, and a destroyed map never restarts.
        if (currentState == LifecycleState.CREATED ||
                currentState == LifecycleState.STOPPED) {
            currentState = LifecycleState.STARTED;
            onMapStart();
            L.d(TAG, "onMapStart called");
        } else {
            L.d(TAG, "Skip start, already in state: " + currentState);
        }
    }

    private void handleStop() {
        // Stop requires a map that was resumed at least once. For example, a view attached while
        // hidden stays STARTED, and detaching it with destroyOnDetach false calls nothing.
        if (currentState != LifecycleState.PAUSED &&
                currentState != LifecycleState.RESUMED) {
            return;
        }

        if (currentState == LifecycleState.RESUMED) {
            // Ensures onMapPause always runs before onMapStop.
            handlePause();
        }

        currentState = LifecycleState.STOPPED;
        onMapStop();
    }

    private void handleDestroy() {
        if (currentState == LifecycleState.DESTROYED) {
            return;
        }

        if (currentState != LifecycleState.STOPPED) {
            handleStop();
        }

        currentState = LifecycleState.DESTROYED;
        onMapDestroy();
        L.d(TAG, "onMapDestroy called");

        // Unregistering stops later host events from reaching the handlers of a destroyed map.
        if (lifecycleObserver != null) {
            if (context instanceof LifecycleOwner) {
                LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
                lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
                lifecycleObserver = null;  // 清理引用
            }
        }

        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    // ==================== 初始化相关 ====================

    private void initLayout(Context context) {
        View.inflate(context, getLayoutId(), this);
    }

    public void init() {}

    public abstract int getLayoutId();

    public boolean initThemeBySelf() {
        return false;
    }

    // ==================== 主题切换回调 ====================

    @Override
    public void onThemeChanged(@NonNull Theme theme) {}

    // ==================== 工具方法 ====================

    /**
     * 是否为镜像视图
     */
    public boolean isMirrorView() {
        // A context that is not an Activity is treated as a mirror display.
        return !(context instanceof Activity);
    }

    /**
     * 是否横屏
     */
    public boolean isLand() {
        // Landscape applies only to the mirror display, as reported by the engine bridge.
        return isMirrorView() && EngineBaiduBridge.getImpl().isMirrorLand();
    }

    /**
     * 分屏模式设置
     * @param isStart 是否开启分屏
     */
    public void setSplitMirror(boolean isStart) {
        L.d(TAG, "setSplitMirror isStart = " + isStart);
    }

    /**
     * 获取当前生命周期状态（用于调试）
     */
    public String getCurrentLifecycleState() {
        return currentState.name();
    }

    /**
     * 获取当前生命周期状态（外部使用）
     */
    public LifecycleState getLifecycleState() {
        // Returns the state after the most recent transition; DESTROYED means the map will take no
        // further callbacks.
        return currentState;
    }

    private String visibilityToString(int visibility) {
        switch (visibility) {
            case VISIBLE:
                return "VISIBLE";
            case INVISIBLE:
                return "INVISIBLE";
            case GONE:
                return "GONE";
            default:
                return "UNKNOWN";
        }
    }
}
