/*
 * Attaches a single route-plan view to a host (a ViewGroup or a floating root presenter), connects
 * it to the route-plan bridge, and forwards lifecycle and zoom calls to it. showRoutePlan stores
 * the view, creates a main-looper handler that holds it weakly, registers a listener with
 * BMapBridge, and replays an earlier success or stored failure. removeRoutePlan or onDestroy undo
 * this, and one of them must run before showRoutePlan can be called again. On success the listener
 * starts a background fetch whose callback is the handler, which delivers the route list or an
 * error to the view on the main thread.
 */
package net.sytaren.baidumap.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.struct.BNRoutePlanItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.bridge.EngineBaiduBridgeInterface;
import net.sytaren.baidumap.inter.OnRelease;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.route.RoutePlanRunnable;
import net.sytaren.baidumap.view.SytarenRoutePlanView;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class RoutePlanPresenter {
    /**
     * Static, so it is shared by every presenter and by the nested handler. Each showRoutePlan
     * call rewrites it to record whether the host context is an Activity.
     */
    private static String TAG = "RPPresenter";
    @Nullable
    private SytarenRoutePlanView mRoutePlanView = null;
    private @Nullable DefRoutePlanListener routePlanListener = null;
    private @Nullable RoutePlanHandler handler = null;

    public SytarenRoutePlanView showRoutePlan(ViewGroup parent) {
        // Only one view per presenter is allowed; calling show twice without a remove or onDestroy
        // in between throws.
        if (mRoutePlanView != null)
            throw new RuntimeException("showRoutePlan().mRoutePlanView != null");
        TAG = "RPPresenter_" + (parent.getContext() instanceof Activity);
        SytarenRoutePlanView routePlanView = new SytarenRoutePlanView(parent.getContext());
        parent.addView(routePlanView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initRoutePlanView(routePlanView);
        // mRoutePlanView was set by initRoutePlanView just above, so it is non-null here. Start
        // and resume are queued through View.post, so they run after the addView above instead of
        // inside this call.
        mRoutePlanView.post(() -> {
            routePlanView.onStart();
            routePlanView.onResume();
        });
        return mRoutePlanView;
    }

    /**
     * In this floating-host variant the view is initialised before it is added, and no start or
     * resume is posted. The view receives those only through this presenter's onStart and
     * onResume.
     */
    public SytarenRoutePlanView showRoutePlan(FloatRootViewPresenter parent) {
        if (mRoutePlanView != null)
            throw new RuntimeException("showRoutePlan().mRoutePlanView != null");
        TAG = "RPPresenter_" + (parent.getContext() instanceof Activity);
        SytarenRoutePlanView navigationView = new SytarenRoutePlanView(parent.getContext());
        initRoutePlanView(navigationView);
        parent.addView(navigationView);
        return mRoutePlanView;
    }

    /**
     * The listener is unregistered before pause, stop and destroy, so bridge callbacks stop
     * reaching a view that is being torn down. The handler is cleared even when no view was shown.
     */
    public void removeRoutePlan(ViewGroup parent) {
        L.d(TAG, "removeRoutePlan mRoutePlanView = " + mRoutePlanView);
        if (mRoutePlanView != null) {
            clearBusinessLogic();
            mRoutePlanView.onPause();
            mRoutePlanView.onStop();
            mRoutePlanView.onDestroy();
            parent.removeView(mRoutePlanView);
            mRoutePlanView = null;
        }
        clearHandler();
    }

    public void removeRoutePlan(FloatRootViewPresenter parent) {
        L.d(TAG, "removeRoutePlan(float) mRoutePlanView = " + mRoutePlanView);
        if (mRoutePlanView != null) {
            clearBusinessLogic();
            parent.removeView(mRoutePlanView);
            mRoutePlanView = null;
        }
        // The floating parent is emptied whether or not this presenter had a view in it.
        parent.removeAllView();
        clearHandler();
    }

    private void initRoutePlanView(SytarenRoutePlanView routePlanView) {
        mRoutePlanView = routePlanView;
        L.d(TAG, "initRoutePlanView mRoutePlanView=" + mRoutePlanView);
        // The handler keeps only a weak reference to the view. The listener created next reads
        // this field to start fetches and to send errors.
        handler = new RoutePlanHandler(mRoutePlanView);
        routePlanListener = new DefRoutePlanListener();
        // If a plan already succeeded before this view existed, success is replayed at once, which
        // starts a fetch into the new handler.
        if (SytarenBaiduMapSdk.get().getRoutePlanManager().isRoutePlanSuccess()) {
            routePlanListener.onParseRouteSuccess();
        }
        //注册监听回调
        BMapBridge.get().registerRoutePlanListener(routePlanListener);
        // 有 lastRoutePlanError 且当前没在 refresh 中时补报一次算路失败
        BMapBridge.RoutePlanError lastError = BdRoutePlanManager.get().getLastRoutePlanError();
        // isRefreshPlaning is true only in the STARTED or PLANNING states; in those states the
        // stored error is not delivered to the new view.
        if (lastError != null && !BdRoutePlanManager.get().isRefreshPlaning()) {
            L.e(TAG, "initRoutePlanView() missed onRoutePlanFailed, re-deliver error=" + lastError);
            routePlanListener.onRoutePlanFailed(lastError);
        }
        //更新算路布局
        SytarenBaiduMapSdk.get().setRoutePlan(true);
    }

    /**
     * Shared by both remove overloads and onDestroy. The route-plan layout flag is reset even when
     * the listener is already null.
     */
    private void clearBusinessLogic() {
        if (routePlanListener != null) {
            BMapBridge.get().unregisterRoutePlanListener(routePlanListener);
            routePlanListener = null;
        }
        //解除算路布局
        SytarenBaiduMapSdk.get().setRoutePlan(false);
    }

    /**
     * Clearing the weak reference makes any message still being handled find no view and return.
     * Removing callbacks and messages with a null token drops everything still queued.
     */
    private void clearHandler() {
        if (handler != null) {
            handler.clear();
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setSplitMirrorStart(boolean isStart) {
        if (mRoutePlanView != null) {
            mRoutePlanView.setSplitMirror(isStart);
        }
    }

    public void onStart() {
        if (mRoutePlanView != null) {
            mRoutePlanView.onStart();
        }
    }

    public void onResume() {
        if (mRoutePlanView != null) {
            mRoutePlanView.onResume();
        }
    }

    public void onPause() {
        if (mRoutePlanView != null) {
            mRoutePlanView.onPause();
        }
    }

    public void onStop() {
        if (mRoutePlanView != null) {
            mRoutePlanView.onStop();
        }
    }

    /**
     * The listener is unregistered, the view destroyed and the handler cleared; nulling the view
     * lets showRoutePlan be called again.
     */
    public void onDestroy() {
        if (mRoutePlanView != null) {
            clearBusinessLogic();
            mRoutePlanView.onDestroy();
            mRoutePlanView = null;
        }
        clearHandler();
    }

    public void zoomIn() {
        if (mRoutePlanView != null) {
            mRoutePlanView.zoomIn();
        }
    }

    public void zoomOut() {
        if (mRoutePlanView != null) {
            mRoutePlanView.zoomOut();
        }
    }


    public class DefRoutePlanListener implements BMapBridge.RoutePlanListener{

        private DefRoutePlanListener() {
        }

        @Override
        public void onParseRouteSuccess() {
            L.d(TAG, "onParseRouteSuccess");
            // After clearHandler the field is null, so no fetch starts. The OnRelease returned by
            // asyncRoutePlans is not kept.
            if (handler != null) {
                asyncRoutePlans(handler);
            }
            final BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
            L.d(TAG, "onParseRouteSuccess() routePlanInfo=" + routePlanInfo);
            // The navigation protocol prompt appears only for non-DEFAULT plan types. On agree, a
            // SPEECH type starts speech navigation and any other type starts normal navigation;
            // refuse does nothing.
            if (routePlanInfo != null && routePlanInfo.routePlanType != BMapBridge.RoutePlanType.DEFAULT) {
                final boolean isNaviSpeech = (routePlanInfo.routePlanType == BMapBridge.RoutePlanType.SPEECH);
                EngineBaiduBridge.getImpl().showNaviProtocol(new EngineBaiduBridgeInterface.OnActionListener() {
                    @Override
                    public void onAgree() {
                        SytarenBaiduMapSdk.get().startNavigation(isNaviSpeech);
                    }

                    @Override
                    public void onRefuse() {
                    }
                });
            }
        }

        @Override
        public void onRoutePlanFailed(BMapBridge.RoutePlanError routePlanError) {
            L.e(TAG, "onRoutePlanFailed() errorCode=" + routePlanError);
            // The error code goes into arg1 and the message into obj, matching what handleMessage
            // reads for ERROR_ROUTE.
            if (handler != null) {
                Message message = Message.obtain();
                message.what = RoutePlanHandler.ERROR_ROUTE;
                message.arg1 = routePlanError.errorCode;
                message.obj = routePlanError.errorMsg;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Static, so it holds neither the presenter nor its listener. It is both the main-thread
     * message sink and the RoutePlanRunnable result callback.
     */
    public static class RoutePlanHandler extends Handler implements RoutePlanRunnable.ResultCallBack {

        private static final int REFRESH_ROUTE = 1;
        private static final int ERROR_ROUTE = 2;
        private final WeakReference<SytarenRoutePlanView> weakReference;

        public RoutePlanHandler(SytarenRoutePlanView instance) {
            // Bound to the main looper, so handleMessage updates the view on the UI thread
            // whichever thread sends the message.
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(instance);
        }

        public void clear() {
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Returns null once the view is collected or clear() has run; the message is then
            // logged and dropped.
            SytarenRoutePlanView routePlanView = weakReference.get();
            if (routePlanView == null) {
                L.e(TAG, "RoutePlanHandler() handleMessage == null");
                return;
            }
            switch (msg.what) {
                case REFRESH_ROUTE:
                    routePlanView.refreshRoutePlan((ArrayList<BNRoutePlanItem>) msg.obj);
                    break;
                case ERROR_ROUTE:
                    String errorMsg = (String) msg.obj;
                    routePlanView.errorRoutePlan(msg.arg1, errorMsg);
                    // For an error, the view first shows the code and message, then its map is
                    // reset.
                    routePlanView.onMapReset();
                    break;
            }
        }


        @Override
        public void onRoutePlanResult(ArrayList<BNRoutePlanItem> routePlanInfo) {
            L.d(TAG, "onRoutePlanResult()");
            Message message = Message.obtain();
            if (routePlanInfo != null) {
                message.what = REFRESH_ROUTE;
                message.obj = routePlanInfo;
            } else {
                L.e(TAG, "onRoutePlanResult() routePlanInfo == null");
                message.what = ERROR_ROUTE;
                message.arg1 = -1;
                message.obj = MainApplication.getInstance().getString(R.string.ec_route_error);
            }
            sendMessage(message);
        }
    }

    /**
     * 异步获取路线
     */
    public OnRelease asyncRoutePlans(RoutePlanRunnable.ResultCallBack routePlanCallBack) {
        // The callback is wrapped in a weak reference, so the queued runnable does not keep the
        // handler alive. The runnable is returned as an OnRelease.
        RoutePlanRunnable runnable = new RoutePlanRunnable(new WeakReference<>(routePlanCallBack));
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(runnable);
        return runnable;
    }
}
