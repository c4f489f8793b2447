/*
 * Keeps a stack of floating child views inside the container supplied by a ViewHost, so that only
 * the top view is active. Adding pauses the current top, pushes the new view and attaches it to
 * the container; the child's onAdded and onResume then run from its attach callback. Removing pops
 * the stack first and then detaches, so detach callbacks and the host's onViewRemove see the view
 * beneath as the new top. Every stack change runs through CBThreadPoolExecutor.runOnMainThread,
 * and planRoute sends a destination to BMapBridge for route planning.
 */
package net.sytaren.baidumap.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.MyLocationConfiguration;

import java.util.Stack;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.view.SearchNearbyView;
import net.sytaren.baidumap.view.map.FloatFlowView;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public class FloatRootViewPresenter {
    private static final String TAG = "FloatRootViewPresenter";

    public static final int STATE_DEFAULT = 0;//默认状态（搜索界面）
    public static final int STATE_SETTING_COMPANY = 2;//设置公司
    public static final int STATE_SETTING_HOME = 1; //设置家
    public static final int STATE_SETTING_WAY_POINT = 3;//设置途经点
    public static final int STATE_DELETE_WAY_POINT = 4;//删除途经点
    @NonNull
    private final ViewHost listener;

    @NonNull
    private Context mContext;

    public int mState = STATE_DEFAULT;
    /**
     * The top entry is the active view and the bottom entry is the first view added; only the
     * main-thread tasks below push or pop it.
     */
    private final Stack<BaseFloatChildView> mChildViewStack = new Stack<>();

    public OnMapUpdateListener mapUpdateListener;

    public FloatRootViewPresenter(@NonNull ViewHost listener) {
        this.listener = listener;
        mContext = listener.getContainer().getContext();
    }

    public void addView(BaseFloatChildView view) {
        addView(view, null);
    }

    public void addView(BaseFloatChildView view, Bundle bundle) {
        addView(view, bundle, null);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A view whose selfTag equals the current top's tag is rejected and gets onRemoved at once; a
     * matching tag deeper in the stack is not checked.
     */
    public void addView(BaseFloatChildView view, Bundle bundle, ViewGroup.LayoutParams params) {
        L.d(TAG, "addView: " + view + " bundle =  " + bundle);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            BaseFloatChildView childView = getTopView();
            if (childView != null && childView.selfTag().equals(view.selfTag())) {
                L.e(TAG, "addView: " + view.selfTag() + "error ,This Top View is " + childView.selfTag());
                view.onRemoved();
                return;
            }
            if (listener.getContainer() != null) {
                view.presenter = this;
                // onAdded and onResume wait for window attachment, so they run after the container
                // addView below rather than inside this call.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(@NonNull View v) {
                        L.d(TAG, "onViewAttachedToWindow v = " + v + view.isMirror());
                        view.onAdded(bundle);
                        view.onResume();
                    }

                    @Override
                    public void onViewDetachedFromWindow(@NonNull View v) {
                        L.d(TAG, "onViewDetachedFromWindow  v = " + v);
                        view.onRemoved();
                        if (mapUpdateListener == null) {
                            L.d(TAG, "mapUpdateListener is null");
                            return;
                        }
                        // Stack [FloatFlowView, SearchView] with SearchView removed: removeView
                        // has already popped, so the top is FloatFlowView and onResumeFollowView
                        // fires; if the detached view is itself a FloatFlowView, this branch is
                        // skipped.
                        if (!(v instanceof FloatFlowView) && getTopView() instanceof FloatFlowView){
                            mapUpdateListener.onResumeFollowView();
                        } else if (getTopView() instanceof SearchNearbyView) {
                            mapUpdateListener.onResumeNearbyView();
                        }
                    }
                });
                // The old top is paused and has its bottom items hidden before the new view covers
                // it.
                if (childView != null) {
                    childView.goneItemWhenBottom();
                    childView.onPause();
                }
                mChildViewStack.push(view);
                if (params == null) {
                    listener.getContainer().addView(view);
                } else {
                    listener.getContainer().addView(view, params);
                }
            }
            // Runs even when the container is null and nothing was pushed.
            listener.onViewAdd(view);
        });
    }

    /**
     * Pops whatever entry is on top without comparing it to the argument, so the view passed is
     * expected to be the current top.
     */
    public void removeView(BaseFloatChildView view) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (listener.getContainer() != null && mChildViewStack != null) {
                mChildViewStack.pop();
                listener.getContainer().removeView(view);
                BaseFloatChildView childView = getTopView();
                if (childView != null) {
                    childView.setVisibility(View.VISIBLE);
                    childView.onResume();
                }
                // Gets null when the stack is now empty.
                listener.onViewRemove(childView);
            }
        });
    }

    public void removeAllView() {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (listener.getContainer() != null) {
                while (mChildViewStack.size() > 0) {
                    listener.getContainer().removeView(mChildViewStack.pop());
                }
                listener.onViewRemove(null);
            }
        });
    }

    /**
     * Removes every entry except the bottom one; with three views, two are removed and the first
     * view added becomes visible and resumed.
     */
    public void popReserveFollow() {
        L.d(TAG, "popReserveFollow size=" + mChildViewStack.size());
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (listener.getContainer() != null) {
                while (mChildViewStack.size() > 1) {
                    listener.getContainer().removeView(mChildViewStack.pop());
                }
                BaseFloatChildView view = getTopView();
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    view.onResume();
                }
                listener.onViewRemove(view);
            }
        });
    }

    public void getStackView() {
        for (BaseFloatChildView baseFloatChildView : mChildViewStack) {
            L.d(TAG, "base:" + baseFloatChildView.toString());
        }
    }

    public BaseFloatChildView getTopView() {
        if (mChildViewStack.size() > 0) {
            return mChildViewStack.peek();
        }
        return null;
    }

    public boolean isInStack(BaseFloatChildView view) {
        return mChildViewStack.contains(view);
    }

    /**
     * Stack iterates from bottom to top, so the lowest view with the tag wins; a null or empty tag
     * returns null.
     */
    public BaseFloatChildView findViewByTag(String tag) {
        if (TextUtils.isEmpty(tag)) return null;
        for (BaseFloatChildView view : mChildViewStack) {
            if (tag.equals(view.selfTag())) {
                return view;
            }
        }
        return null;
    }

    public void onLocationModeChanged(MyLocationConfiguration.LocationMode locationMode) {
        BaseFloatChildView view = getTopView();
        if (view != null) {
            view.onLocationModeChanged(locationMode);
        }
    }

    /**
     * Unlike onLocationModeChanged, which reaches only the top view, every stacked view gets the
     * history update.
     */
    public void onUpdateHistory(StoragePoiInfo poiInfo) {
        if (mChildViewStack.size() > 0) {
            for (BaseFloatChildView view : mChildViewStack) {
                view.onUpdateHistory(poiInfo);
            }
        }
    }

    /**
     * 规划到指定终点的路线
     *
     * @param mContext    context用于配置获取
     * @param beginLat    终点纬度
     * @param beginLon    终点经度
     * @param name        终点名称
     * @param address     终点地址
     * @param uidGet      终点UID
     */
    public void planRoute(Context mContext, double beginLat, double beginLon, String name, String address, String uidGet) {
        // Uses the context argument, not the field; a non-Activity context is accepted only when
        // the home screen has started, otherwise a toast is shown and nothing is planned.
        if (!(mContext instanceof Activity) && !EngineBaiduBridge.getImpl().isHomeStarted()) {
            DialogUtils.INSTANCE.showToast(mContext, mContext.getString(R.string.please_app_to_front));
            return;
        }
        L.ps(TAG, "planRoute() " + beginLat + "," + beginLon + " name:" + name + " description:" + address + " ,uid:" + uidGet);
        DialogUtils.INSTANCE.showLoadingDialogByApp(mContext, null);
        // The first RoutePlanInfo argument is null and the given point is the only node passed.
        BMapBridge.get().planRoute(mContext, new BMapBridge.RoutePlanInfo(null,
                new BMapBridge.RoutePlanNode(beginLat, beginLon, name, address, uidGet)));
    }

}
