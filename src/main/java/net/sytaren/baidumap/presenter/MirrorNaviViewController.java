/*
 * Embeds a Baidu navigation mini-map in a caller-supplied container and stacks a guide panel over
 * it, turning the panel's layout events into map offset and full-view calls. The map view comes
 * from the mini-map manager in showMirrorMap and is inserted at index 0, so the guide view added
 * later by showNaviGuide sits above it. The constructor registers a guide-view-mode callback with
 * the bridge, and onDestroy unregisters it, clears the pending full-view reset and destroys the
 * manager. The two views, mType, routeMargin and the resume flag are shared by the show, remove,
 * full-view and lifecycle methods, all of which run against the same manager instance.
 */
package net.sytaren.baidumap.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNMiniMapViewManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapTextureView;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.IMirrorViewController;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.utils.BMapAuthManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.view.mirror.MirrorNaviGuideView;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class MirrorNaviViewController implements IMirrorViewController {

    private static final String TAG = "MirrorNaviViewController";

    @Nullable
    private ViewGroup mNaviView = null;
    @Nullable
    private MirrorNaviGuideView mMirrorGuideView = null;
    @NonNull
    private final Handler mHanlder = new Handler(Looper.getMainLooper());
    //已经调用过resume了
    private final AtomicBoolean isOnResume = new AtomicBoolean(false);

    /**
     * Margins applied by onResume when no navigation is running; all zeros leaves the manager's
     * existing margin unchanged.
     */
    @NonNull
    private final Rect routeMargin = new Rect();
    private OnMirrorSettingChange onMirrorSettingChange;
    public void setMirrorSettingChange(OnMirrorSettingChange onMirrorSettingChange){
        this.onMirrorSettingChange = onMirrorSettingChange;
    }

    /**
     * Keeps the mini-map rotation in step with guide-view mode changes reported by the bridge.
     */
    private final BMapBridge.NaviDataInterface naviDataInterface = new BMapBridge.NaviDataInterface() {
        @Override
        public void onGuideViewModeChanged(int guideViewMode) {
            setRotateMode(guideViewMode);
        }
    };

    private IBNMiniMapViewManager mMiniMapViewManager = BaiduNaviManagerFactory.getMiniMap();

    public MirrorNaviViewController() {
        BMapBridge.get().registerNaviDataCallBack(naviDataInterface);
    }

    @Override
    public ViewGroup showMirrorMap(ViewGroup mirrorContainer) {

        long startTime = SystemClock.elapsedRealtime();

        // Detaches any previous map view from its old parent before a new one is created, so a
        // stale view is not left in another container.
        if (mNaviView != null) {
            ViewParent parent = mNaviView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mNaviView);
            }
        }
        Context context = mirrorContainer.getContext();
        mNaviView = (ViewGroup) mMiniMapViewManager.onCreate(context);
        // A null view counts as a failed mini-map creation: the SDK is flagged as not resumed,
        // navigation stops with the AUTH stop type, activation is requested and the caller gets
        // null.
        if (mNaviView == null){
            SytarenBaiduMapSdk.get().setMiniMapResume(false);
            L.e(TAG,"创建多实例失败 isAuthMiniBMap=" + BMapAuthManager.get().isAuthMiniBMap());
            BMapBridge.get().stopNavigation(BMapBridge.StopType.AUTH);
            EngineBaiduBridge.getImpl().activeBMap(new EngineBaiduBridge.OnActiveBaiduCallBack() {
            });
            return null;
        }else{
            SytarenBaiduMapSdk.get().setMiniMapResume(true);
        }
        // Index 0 puts the map beneath every other child, including the guide view added
        // afterwards.
        mirrorContainer.addView(mNaviView,0);
        mMiniMapViewManager.setMapDpiScale(EngineBaiduBridge.getImpl().getMapScale(context));
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        L.d(TAG, "DisplayMetrics densityDpi=" + displayMetrics.densityDpi + " ,density=" + displayMetrics.density);
        mMiniMapViewManager.setNaviMode(1);
        mMiniMapViewManager.touchAble(true);
        int bdVehicleType = BdMapSettingManager.toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());
        // Rotation starts from the guide-view mode stored for the current vehicle type, which is
        // converted to the Baidu vehicle type first.
        setRotateMode(BaiduNaviManagerFactory.getProfessionalNaviSettingManager().getGuideViewMode(bdVehicleType));
        setNightMode(ThemeManager.get().getMapTheme().isMapNight());

        L.e(TAG, "初始化多实例导航耗时：" + (SystemClock.elapsedRealtime() - startTime));
        return mNaviView;
    }

    /**
     * Searches only the direct children of the map view and returns the first MapTextureView, or
     * null when there is no map view or no such child.
     */
    @Nullable
    public MapTextureView getTextureMapView() {
        if (mNaviView != null) {
            for (int i = 0; i < mNaviView.getChildCount(); i++) {
                View childAt = mNaviView.getChildAt(i);
                if (childAt instanceof MapTextureView) {
                    return (MapTextureView) childAt;
                }
            }
        }

        return null;
    }

    @Override
    public void removeMirrorMap(ViewGroup mirrorContainer) {
        L.d(TAG, "removeRoutePlan mNaviView = " + mNaviView);
        if (mNaviView != null) {
            mirrorContainer.removeView(mNaviView);
            mNaviView = null;
        }
    }

    public int mType;

    @Override
    public MirrorNaviGuideView showNaviGuide(ViewGroup mirrorContainer, int type) {
        // A second guide panel is refused; removeNaviGuide must run before showNaviGuide is called
        // again.
        if (mMirrorGuideView != null){
            throw new RuntimeException("showNaviGuide().mMirrorGuideView != null");
        }
        L.d(TAG, "showNaviGuide");
        this.mType = type;
        mMirrorGuideView = new MirrorNaviGuideView(mirrorContainer.getContext(), type);

        mMirrorGuideView.setOnGuidePanelUpdateListener(new OnGuidePanelUpdateListener() {
            @Override
            public void onSetMapBounds(int left, int top, int right, int bottom, int width, int height) {
                L.d(TAG, "showNaviGuide setOnGuidePanelUpdateListener: left=" + left + " ,top=" + top + " ," +
                        "right=" + right + " ,bottom=" + bottom + " ,guideWidth=" + width + " ,guideHeight=" + height);
                // Horizontal centre of the panel's bounds, using integer division: left=100,
                // right=500 gives 200+100=300, and with width=800 the x offset is 300-400=-100.
                long x = (right - left) / 2 + left;

                // The y offset is a negative fraction of the panel height cast to long, which
                // truncates toward zero: height=100 gives -22.99… and then -22.
                MirrorNaviViewController.this.offset(x - (width / 2), (long) (-height * 0.22999999999999998));
                MirrorNaviViewController.this.fullView(false);
            }

            @Override
            public void setTargetScreen(long x, long y) {
                MirrorNaviViewController.this.offset(x, y);
                MirrorNaviViewController.this.fullView(false);
            }

            @Override
            public void fullView(boolean flag) {
                MirrorNaviViewController.this.fullView(flag);
            }
        });
        mirrorContainer.addView(mMirrorGuideView);
        // Posted so that onStart and onResume run after the view is attached; the null check
        // covers a removeNaviGuide that runs before the post executes.
        mMirrorGuideView.post(() -> {
            if(mMirrorGuideView != null) {
                mMirrorGuideView.onStart();
                mMirrorGuideView.onResume();
            }
        });
        return mMirrorGuideView;
    }

    @Override
    public void removeNaviGuide(ViewGroup mirrorContainer) {
        if (mMirrorGuideView == null)
            return;
        // The view is detached first, then taken through pause, stop and destroy in reverse order
        // of its start, and the field is cleared so showNaviGuide can run again.
        mirrorContainer.removeView(mMirrorGuideView);
        mMirrorGuideView.onPause();
        mMirrorGuideView.onStop();
        mMirrorGuideView.onDestroy();
        mMirrorGuideView = null;
    }

    public interface OnMirrorSettingChange{
        void onFullViewChange(boolean fullView);
    }

    public void setRouteMargin(int left, int top, int right, int bottom) {
        this.routeMargin.set(left, top, right, bottom);
    }

    /**
     * Does nothing while no guide view exists, so the panel's margins are applied only when flag
     * is true and the panel reports a non-null margin; otherwise the margins are zeroed.
     */
    @Override
    public void fullView(boolean flag) {
        if (mMirrorGuideView != null) {
            Rect margin = mMirrorGuideView.getFullViewMarginSize();
            if (margin != null && flag) {
                mMiniMapViewManager.setFullViewMarginSize(margin.left, margin.top, margin.right, margin.bottom);
            } else {
                mMiniMapViewManager.setFullViewMarginSize(0, 0, 0, 0);
            }
            L.d(TAG, "fullView = " + flag + ", fullViewMargin = " + margin);
            // For type 2, turning full view on also schedules runnable to turn it off after 8
            // seconds; removing the pending callback first keeps only one timer alive.
            if (mType == 2 && flag) {
                mHanlder.removeCallbacks(runnable);
                mHanlder.postDelayed(runnable, 8 * 1000);
                mMiniMapViewManager.fullView(true);
            } else {
                mMiniMapViewManager.fullView(flag);
            }

            if (onMirrorSettingChange != null){
                onMirrorSettingChange.onFullViewChange(flag);
            }
        }
    }

    /**
     * Applies explicit margins and notifies the listener without needing a guide view; all-zero
     * margins skip setFullViewMarginSize and keep the previous margins.
     */
    public void fullView(boolean flag,int left,int top,int right,int bottom) {
        L.d(TAG, "fullView = " + flag + " ,left=" + left + " ,top=" + top + " ,right=" + right + " ,bottom=" + bottom);
        if (left != 0 || top != 0 || right != 0 || bottom != 0) {
            mMiniMapViewManager.setFullViewMarginSize(left, top, right, bottom);
        }
        mMiniMapViewManager.fullView(flag);
        if (onMirrorSettingChange != null){
            onMirrorSettingChange.onFullViewChange(flag);
        }
    }

    /**
     * Drops any duplicate pending posts of itself, then leaves full view through the
     * explicit-margin overload with zeros, so the margins are left untouched.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mHanlder.removeCallbacks(runnable);
            fullView(false, 0, 0, 0, 0);
        }
    };

    @Override
    public void offset(long pixelsX, long pixelsY) {
        // Both the panel's bounds callback and setTargetScreen route through here, each followed
        // by fullView(false).
        L.ps(TAG,"百度地图中心调整 -> offset = " + pixelsX + " ,yOffSet=" + pixelsY);
        mMiniMapViewManager.offset(pixelsX, pixelsY);
    }

    public boolean setFixedLevel(float zoom){
        return mMiniMapViewManager.setFixedLevel(zoom);
    }
    public boolean setFixedLevelEnable(boolean enable){
        return mMiniMapViewManager.setFixedLevelEnable(enable);
    }

    public void setNightMode(boolean nightMode) {
        L.d(TAG,"setNightMode = " + nightMode);
        mMiniMapViewManager.setNightMode(nightMode);
    }

    public void addMarker(GeoPoint geoPoint, Drawable drawable) {
        mMiniMapViewManager.addMarker(geoPoint, drawable);
    }

    public void updateMarker(GeoPoint oldPoint, GeoPoint newPoint) {
        mMiniMapViewManager.updateMarker(oldPoint, newPoint);
    }

    public void updateMarker(GeoPoint geoPoint, Drawable drawable) {
        mMiniMapViewManager.updateMarker(geoPoint, drawable);
    }

    public void removeMarker(GeoPoint geoPoint) {
        mMiniMapViewManager.removeMarker(geoPoint);
    }

    //进入自定义分屏模式
    public void setSplitMirrorStart(boolean isSplit) {
        if (mMirrorGuideView != null) {
            mMirrorGuideView.setSplitMirror(isSplit);
        }
    }

    public boolean setRotateMode(int rotate) {
        L.d(TAG, "setRotateMode mode=" + rotate);
        return  mMiniMapViewManager.setRotateMode(rotate);
    }

    public void setRouteClickedListener(BMapBridge.RouteClickedListener listener) {
        // Adapts the bridge listener to the manager's listener type through a method reference on
        // routeClicked.
        mMiniMapViewManager.setRouteClickedListener(listener::routeClicked);
    }

    @Override
    public void onStart() {
        L.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        L.d(TAG, "onResume");
        // Only the first call after a pause resumes the manager, but the full-view step below runs
        // on every call.
        if (!isOnResume.get()){
            isOnResume.set(true);
            mMiniMapViewManager.onResume();
        }
        // With no navigation running, the view opens in full view using the margins from
        // setRouteMargin.
        if (!BMapBridge.get().isNavigation()){
            fullView(true,routeMargin.left,routeMargin.top,routeMargin.right,routeMargin.bottom);
        }
    }

    @Override
    public void onPause() {
        L.d(TAG, "onPause");
        if (isOnResume.get()){
            isOnResume.set(false);
            mMiniMapViewManager.onPause();
        }
    }

    @Override
    public void onStop() {
        L.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        L.d(TAG, "onDestroy");
        // The flag is cleared without calling the manager's onPause; the manager's onDestroy is
        // called last, after the pending full-view reset, the bridge callback and the route
        // listener are cleared.
        isOnResume.set(false);
        mHanlder.removeCallbacks(runnable);
        BMapBridge.get().unregisterNaviDataCallBack(naviDataInterface);
        mMiniMapViewManager.setRouteClickedListener(null);
        mMiniMapViewManager.onDestroy();
    }

}
