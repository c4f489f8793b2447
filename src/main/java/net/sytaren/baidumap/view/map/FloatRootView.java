/*
 * A FrameLayout that holds a stack of floating panels over the map and hands their adding,
 * removing and ordering to a FloatRootViewPresenter, through a ViewHost that gives the presenter
 * this layout as its container. Each add or remove the presenter reports is passed to the
 * registered listeners, and then the default panel kept in `view` is shown or hidden according to
 * the view reported. adDefaultFloatView picks that default panel from a numeric user status, and
 * lifecycle, back-press and zoom-callback calls are sent on to it or to the presenter's top view.
 * onDestroy sets the presenter to null, so methods that use it without a null check need it to
 * still be alive.
 */
package net.sytaren.baidumap.view.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.MyLocationConfiguration;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.inter.BaiduViewChangeListener;
import net.sytaren.baidumap.inter.OnBackPressedListener;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.inter.OnMapZoomCallBack;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.presenter.ViewHost;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.sytaren.baidumap.view.MapSettingView;
import net.sytaren.baidumap.view.SearchDetailView;
import net.sytaren.baidumap.view.SearchNearbyView;
import net.sytaren.baidumap.view.SearchResultView;
import net.sytaren.baidumap.view.group.GroupTalkView;
import net.fennora.sytaren.utils.L;

public class FloatRootView extends FrameLayout implements OnBackPressedListener {

    private static final String TAG = "FloatRootView";
    private FloatRootViewPresenter floatRootViewPresenter;
    /**
     * Guarded by locking on the list itself; add skips duplicates, so each listener is notified at
     * most once per change.
     */
    private List<BaiduViewChangeListener> viewChangeListeners = new ArrayList<>();
    /**
     * The default panel created by adDefaultFloatView; null when no status has created one, after
     * statuses 2 or 16, and after onDestroy.
     */
    @Nullable
    private BaseFloatChildView view = null;

    public FloatRootView(@NonNull Context context) {
        this(context, null);
    }

    public FloatRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both callbacks go through onTopViewChange with whatever view the presenter passes, so an
        // add and a remove are handled the same way.
        ViewHost viewHost = new ViewHost() {
            @Override
            public ViewGroup getContainer() {
                return FloatRootView.this;
            }

            @Override
            public void onViewAdd(BaseFloatChildView v) {
                L.d(TAG, "onViewAdd  = " + v);
                onTopViewChange(v);
            }

            @Override
            public void onViewRemove(BaseFloatChildView v) {
                L.d(TAG, "onViewRemove = " + v);
                onTopViewChange(v);
            }
        };
        floatRootViewPresenter = new FloatRootViewPresenter(viewHost);
        StoragePoiManager.get().init(context);
    }

    /**
     * Runs under the list lock, skips null entries and catches each listener's exception on its
     * own, so one throwing listener is only logged and the rest are still called.
     */
    private void notifyTopViewChanges(BaseFloatChildView v) {
        synchronized (viewChangeListeners) {
            for (BaiduViewChangeListener listener : viewChangeListeners) {
                if (listener != null) {
                    try {
                        listener.onTopViewChanged(v);
                    } catch (Exception e) {
                        L.d(TAG, "e = " + e);
                    }
                }
            }
        }
    }

    /**
     * Listeners are told first in every case. A FloatFlowView or MapSettingView leaves the default
     * panel as it is. For any other value the default panel is visible only for SearchNearbyView,
     * GroupTalkView or null, and is GONE otherwise; for example, a SearchDetailView coming in
     * hides it.
     */
    private void onTopViewChange(BaseFloatChildView v) {
        notifyTopViewChanges(v);
        if (v instanceof FloatFlowView) {

        } else if (v instanceof MapSettingView) {
        } else {
            L.d(TAG, "topView:" + v);
            if (this.view != null) {
                if (v instanceof SearchNearbyView || v instanceof GroupTalkView || v == null) {
                    this.view.setVisibility(VISIBLE);
                } else {
                    this.view.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Status 8 adds a GroupTalkView, 1 and 4 add a FloatFlowView, 2 and 16 drop the default panel
     * and remove every panel, and any other value does nothing. The field is assigned inside the
     * argument, before addView runs, so any callback fired during addView already sees the new
     * panel.
     */
    public void adDefaultFloatView(int userStatus) {
        L.d(TAG, "adDefaultFloatView type=" + userStatus);
        switch (userStatus) {
            case 8:
                floatRootViewPresenter.addView(view = new GroupTalkView(getContext()));
                break;
            case 2:
                // Cleared before removeAllView, so removal callbacks fired during it find no
                // default panel whose visibility they would change.
                view = null;
                floatRootViewPresenter.removeAllView();
                break;
            case 1:
            case 4:
                floatRootViewPresenter.addView(view = new FloatFlowView(getContext()));
                break;
            case 16:
                view = null;
                floatRootViewPresenter.removeAllView();
                break;
            default:
                break;
        }
    }

    public FloatRootViewPresenter getFloatRootViewPresenter() {
        return floatRootViewPresenter;
    }

    public View getTopView() {
        return floatRootViewPresenter.getTopView();
    }


    /**
     * Forwards only when the default panel is a FloatFlowView and the presenter's top view is also
     * a FloatFlowView.
     */
    public void onHideHistoryView() {
        if (view == null || !(view instanceof FloatFlowView)) {
            return;
        }
        if (getTopView() == null) return;

        View topView = getTopView();
        if (!(topView instanceof FloatFlowView)) {
            return;
        }
        if (view != null) {
            ((FloatFlowView) view).onHideHistoryView();
        }
    }

    public void popReserveFollow() {
        if (floatRootViewPresenter != null) {
            floatRootViewPresenter.popReserveFollow();
        }
    }


    public void addViewChangeListener(BaiduViewChangeListener viewChangeListener) {
        synchronized (viewChangeListeners) {
            if (!viewChangeListeners.contains(viewChangeListener)) {
                viewChangeListeners.add(viewChangeListener);
            }
        }
    }

    public void removeViewChangeListener(BaiduViewChangeListener viewChangeListener) {
        synchronized (viewChangeListeners) {
            viewChangeListeners.remove(viewChangeListener);
        }
    }

    /**
     * The default panel is resumed before the top view; onPause uses the reverse order.
     */
    public void onResume() {
        if (view != null)
            view.onResume();

        if (floatRootViewPresenter.getTopView() != null) {
            floatRootViewPresenter.getTopView().onResume();
        }
    }

    public void onPause() {
        if (floatRootViewPresenter.getTopView() != null) {
            floatRootViewPresenter.getTopView().onPause();
        }
        if (view != null) {
            view.onPause();
        }
    }

    /**
     * Clears the presenter's map-update listener before removing the panels. It then drops the
     * presenter and all top-view listeners.
     */
    public void onDestroy() {
        L.d(TAG, "onDestroy");
        if (view != null) {
            view = null;
        }
        if (floatRootViewPresenter != null) {
            floatRootViewPresenter.mapUpdateListener = null;
            floatRootViewPresenter.removeAllView();
            floatRootViewPresenter = null;
        }
        viewChangeListeners.clear();
    }


    /**
     * Writes the presenter's field directly and needs onDestroy not to have run yet.
     */
    public void setOnMapUpdateListener(OnMapUpdateListener listener) {
        floatRootViewPresenter.mapUpdateListener = listener;
    }


    public void onLocationModeChanged(MyLocationConfiguration.LocationMode mode) {
        floatRootViewPresenter.onLocationModeChanged(mode);
    }


    /**
     * Only the default panel handles back presses; false when there is none, leaving the press to
     * the caller.
     */
    @Override
    public boolean onBackPressed() {
        if (view != null) {
            return view.onBackPressed();
        }
        return false;
    }

    /**
     * Used only while the default panel is a FloatFlowView. A SearchDetailView or SearchResultView
     * on top supplies its own callback, and in all other cases the FloatFlowView's callback is
     * used. The result is null when the default panel is absent or of another type.
     */
    public OnMapZoomCallBack getMapZoomCallBack() {
        if (view != null && view instanceof FloatFlowView) {
            View topView = getTopView();

            if (topView instanceof SearchDetailView) {
                SearchDetailView searchDetailView = (SearchDetailView) topView;
                return searchDetailView.getMapZoomCallBack();

            } else if (topView instanceof SearchResultView) {
                return ((SearchResultView) topView).getMapZoomCallBack();
            } else {
                FloatFlowView floatFlowView = (FloatFlowView) view;
                return floatFlowView.getMapZoomCallBack();
            }

        }
        return null;
    }

}
