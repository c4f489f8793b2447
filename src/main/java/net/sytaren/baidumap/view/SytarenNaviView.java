/*
 * Wraps the Baidu navigation SDK view: init creates the presenter and applies its professional
 * navigation settings, and createNaviView obtains the SDK view from the presenter once the hosting
 * FragmentActivity is confirmed alive, inserts it beneath the other children and subscribes to
 * route preference changes. Lifecycle calls and map controls are forwarded to the presenter, with
 * zooming bounded by its min and max levels and full view closed again by a timer. onDestroy tears
 * down the presenter, the preference subscription and any pending timer.
 */
package net.sytaren.baidumap.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import net.sytaren.baidumap.base.BaseMapView;
import net.sytaren.baidumap.presenter.SytarenNaviViewPresenter;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public class SytarenNaviView extends BaseMapView {
    private static final String TAG = "SytarenNaviView";
    private View baiduNaviView;
    /**
     * Set in init; every forwarding method checks it for null, so calls made before init do
     * nothing.
     */
    private SytarenNaviViewPresenter presenter;
    /**
     * Main-thread handler used only for the full-view timeout.
     */
    private Handler mHanlder = new Handler(Looper.getMainLooper());

    public SytarenNaviView(Context context) {
        this(context, null);
    }

    public SytarenNaviView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SytarenNaviView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_navi_baidu;
    }

    @Override
    public void init() {
        presenter = new SytarenNaviViewPresenter();
        presenter.initProfessionalNaviSetting();
    }

    @SuppressLint("ResourceType")
    public void createNaviView(Context context, boolean isLand, boolean needAddMap, boolean isRealNavi) {
        // A null context also fails this check, so the navigation view is only ever built on a
        // FragmentActivity.
        if (!(context instanceof FragmentActivity)) {
            L.e(TAG, "createNaviView error is not fragmentActivity");
            return;
        }

        try {
            final FragmentActivity activity = (FragmentActivity) context;
            L.d(TAG, "createNaviView activity = " + activity + " ,getCurrentState:" + activity.getLifecycle().getCurrentState());

            // This check and the two that follow stop creation for an activity that is finishing,
            // destroyed, or whose lifecycle has reached DESTROYED; each returns without adding a
            // view.
            if (activity.isFinishing()) {
                L.e(TAG, "createNaviView aborted: Activity is finishing.");
                return;
            }

            if (activity.isDestroyed()) {
                L.d(TAG, "createNaviView aborted: Activity is destroyed.");
                return;
            }

            if (activity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                L.d(TAG, "createNaviView aborted: Lifecycle state is DESTROYED.");
                return;
            }

            baiduNaviView = presenter.onCreate((FragmentActivity) context, needAddMap, isRealNavi);
            String configStr = String.format("[context %s, isLand %s]", context.getClass().getName(), isLand);
            L.d(TAG, "createNaviView: " + configStr + " ,baiduNaviView=" + baiduNaviView);
            if (baiduNaviView != null) {
                // Index 0 places the SDK view behind the children already inflated from the
                // layout.
                addView(baiduNaviView, 0);
                ViewUtils.ensureViewLayoutComplete(baiduNaviView, () -> {
                    // Re-checks the field because onDestroy may clear it before layout completes;
                    // the callback only logs the size.
                    if (baiduNaviView != null) {
                        L.d(TAG, "createNaviView w=" + baiduNaviView.getWidth() + " ,h=" + baiduNaviView.getHeight());
                    }
                });

                // 注册路线偏好更新回调
                BMapBridge.get().registerPreferenceCallback(mRoutePreferenceChangeListener);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the caller gets no failure signal.
            L.e(TAG, "createNaviView error: " + e.getMessage());
        }
    }

    private final BMapBridge.RoutePreferenceChangeListener
            mRoutePreferenceChangeListener = new BMapBridge.RoutePreferenceChangeListener() {
        @Override
        public void onRoutePreferenceChange() {
            // On each preference change, reads the current preference type and asks the presenter
            // to recalculate the route with it.
            if (presenter != null) {
                int preferType = BdRoutePlanManager.get().getBdRoutePreference();
                presenter.reCalcRouteWithPrefer(preferType);
            }
        }
    };

    @Override
    public void onStart() {
        String configStr = String.format("[] ");
        L.d(TAG, "onStart: " + configStr);
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        String configStr = String.format("[] ");
        L.d(TAG, "onResume: " + configStr);
        if (presenter != null) {
            presenter.onResume();
        }
        // The screen stays on while this view is shown. onPause clears the flag again.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // 全览
    public void fullView(boolean fullViewIsOpen) {
        if (presenter != null) {
            // Each call restarts an 8000 ms timer that leaves full view: fullView(true) at 0 s and
            // again at 5 s ends full view at 13 s. fullView(false) restarts the timer too.
            mHanlder.removeCallbacks(runnable);
            mHanlder.postDelayed(runnable, 8000);
            presenter.fullView(fullViewIsOpen);
        }
    }

    // 地图放大
    public void zoomInMap() {
        if (presenter != null) {
            L.d(TAG, "Zoom Leve:" + presenter.getZoomLevel() + " , max=" + presenter.getMaxZoomLevel());
            // Zooms in only while strictly below the maximum; at the maximum a toast is shown and
            // the level stays.
            if (presenter.getZoomLevel() < presenter.getMaxZoomLevel()) {
                presenter.zoomInMap();
            } else {
                // 大于最大放大层级给出提示
                DialogUtils.INSTANCE.showToast(getContext(),getContext().getString(R.string.is_max_zoom_baidu));
            }
        }
    }

    // 地图缩小
    public void zoomOutMap() {
        if (presenter != null) {
            L.d(TAG, "Zoom Leve:" + presenter.getZoomLevel() + " , min=" + presenter.getMinZoomLevel());
            // Zooms out only while strictly above the minimum; at the minimum a toast is shown
            // instead.
            if (presenter.getZoomLevel() > presenter.getMinZoomLevel()) {
                presenter.zoomOutMap();
            } else {
                // 小于最小放大层级给出提示
                DialogUtils.INSTANCE.showToast(getContext(),getContext().getString(R.string.is_min_zoom_baidu));
            }
        }
    }

    // 开启关闭路况
    public void setRoadCondition(boolean isRoadCondition) {
        if (presenter != null) {
            presenter.setRoadCondition(isRoadCondition);
        }
    }

    // 获取路况
    public boolean getRoadCondition() {
        if (presenter != null) {
            return presenter.getRoadCondition();
        } else {
            // Reports false when no presenter exists yet.
            return false;
        }
    }

    /**
     * Timer task posted by fullView; it removes any other queued copy of itself, then forces full
     * view off.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (presenter != null) {
                mHanlder.removeCallbacks(runnable);
                presenter.fullView(false);
            }
        }
    };

    @Override
    public void onPause() {
        String configStr = String.format("[] ");
        L.d(TAG, "onPause: " + configStr);
        if (presenter != null) {
            presenter.onPause();
        }
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onStop() {
        String configStr = String.format("[] ");
        L.d(TAG, "onStop: " + configStr);
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String configStr = String.format("[] ");
        L.d(TAG, "onDestroy: " + configStr);
        if (presenter != null) {
            presenter.onDestroy();
        }
        // 反注册路线偏好更新回调
        BMapBridge.get().unregisterPreferenceCallback(mRoutePreferenceChangeListener);
        // Cancelling the timer keeps a pending timeout from calling the presenter after it was
        // destroyed.
        mHanlder.removeCallbacks(runnable);

        baiduNaviView = null;
    }

    public void updateParams(int navigationClose) {
        // Needs layout params that are MarginLayoutParams, so the view must already have them from
        // its parent; all four margins get the same value whatever its sign, so 24 gives 24 on
        // each side.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (navigationClose > 0) {
            lp.leftMargin = navigationClose;
            lp.rightMargin = navigationClose;
        } else {
            lp.leftMargin = navigationClose;
            lp.rightMargin = navigationClose;
        }
        lp.topMargin = navigationClose;
        lp.bottomMargin = navigationClose;
        setLayoutParams(lp);
    }
}
