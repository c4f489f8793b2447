/*
 * Controls the bike-navigation map shown on a mirrored screen. showMirrorMap injects a
 * multi-instance navigation view from the provider into a parent and returns its texture view.
 * showNaviGuide adds a guide panel whose layout callbacks become car-position offsets on the bike
 * navigation helper. The last non-zero offset is kept and applied again in onResume. Pausing is
 * skipped while navigation runs, and bike navigation is resumed on return to the foreground.
 */
package net.sytaren.baidumap.presenter;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.IMirrorViewController;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.view.mirror.MirrorNaviGuideView;
import net.fennora.sytaren.utils.L;

/**
 * 骑行导航投屏地图控制类
 */
public class MirrorBikeViewController implements IMirrorViewController {

    private static final String TAG = "MirrorBikeViewController";

    /**
     * Last offset applied. Both start at 0, which offset ignores, so onResume before any offset
     * changes nothing.
     */
    private long xOffSet;
    private long yOffSet;

    @Nullable
    private MirrorNaviGuideView mMirrorGuideView = null;
    @Nullable
    private MirrorBikeViewProvider.IMultiNaviViewProxy iMultiNaviViewProxy = null;
    @Override
    public View showMirrorMap(@NonNull ViewGroup viewParent) {
        Context context = viewParent.getContext();
        // The provider may return null. Every later use of the proxy checks for that.
        iMultiNaviViewProxy = MirrorBikeViewProvider.get().getMultiNaviView();
        if (iMultiNaviViewProxy != null) {
            // Set only when a proxy exists, before the view is injected.
            SytarenBaiduMapSdk.get().setMiniMapResume(true);
            long time = SystemClock.elapsedRealtime();
            iMultiNaviViewProxy.injectMultiNaviView(viewParent, new ViewGroup.LayoutParams(-1, -1));
            float dpiScale = EngineBaiduBridge.getImpl().getMapScale(context);
            // The engine scale times a fixed 1.5. For example, 2.0 becomes 3.0.
            float mapDpiScale = dpiScale * 1.5f;
            iMultiNaviViewProxy.setMapDpiScale(mapDpiScale, 0f);
            iMultiNaviViewProxy.setDefaultLevel(20f);
            L.e(TAG, "初始化多实例导航耗时：" + (SystemClock.elapsedRealtime() - time));
            // Returns the proxy's texture view, or null when the provider had no proxy.
            return iMultiNaviViewProxy.getMapTextureView();
        } else {
            return null;
        }
    }

    @Override
    public void removeMirrorMap(ViewGroup viewParent) {
        L.d(TAG, "removeRoutePlan mNaviView = " +iMultiNaviViewProxy);
        if (iMultiNaviViewProxy != null) {
            iMultiNaviViewProxy.removeMultiNaviView(viewParent);
        }
    }

    @Override
    public MirrorNaviGuideView showNaviGuide(ViewGroup parentView, int from) {
        // Only one guide view may exist at a time. Calling this again before removeNaviGuide
        // throws.
        if (mMirrorGuideView != null) {
            throw new RuntimeException("showNaviGuide().mMirrorGuideView != null");
        }
        L.d(TAG, "showNaviGuide");
        mMirrorGuideView = new MirrorNaviGuideView(parentView.getContext(), from);
        mMirrorGuideView.setOnGuidePanelUpdateListener(new OnGuidePanelUpdateListener() {
            @Override
            public void setTargetScreen(long x, long y) {
                MirrorBikeViewController.this.offset(x, y);
            }

            @Override
            public void onSetMapBounds(int left, int top, int right, int bottom, int guideWidth, int guideHeight) {
                L.d(TAG, "showNaviGuide setOnGuidePanelUpdateListener: left=" + left
                        + " ,top=" + top + " ,right=" + right + " ,bottom=" + bottom
                        + " ,guideWidth=" + guideWidth + " ,guideHeight=" + guideHeight);
                // Puts the guide's centre at the middle of the bounds. For example, left 0, right
                // 1000 and guideWidth 400 give 500-200=300. The y offset is a fixed fraction of
                // guideHeight: 400 gives -91.99…, which the long cast truncates to -91.
                long x = (right - left) / 2 + left - guideWidth / 2;
                MirrorBikeViewController.this.offset(x, (long) (guideHeight * -0.22999999999999998));
            }

            @Override
            public void fullView(boolean isFullView) {
            }
        });
        // Index 0 places the guide beneath the parent's existing children.
        parentView.addView(mMirrorGuideView, 0);
        // Starting is posted so it runs after the view is added. The null check covers
        // removeNaviGuide having run first.
        mMirrorGuideView.post(()->{
            if (mMirrorGuideView != null) {
                mMirrorGuideView.onStart();
                mMirrorGuideView.onResume();
            }
        });
        return null;
    }

    @Override
    public void removeNaviGuide(ViewGroup parentView) {
        // The view is detached and then paused, stopped and destroyed. Clearing the field lets
        // showNaviGuide run again.
        if (mMirrorGuideView == null) {
            return;
        }
        parentView.removeView(mMirrorGuideView);
        mMirrorGuideView.onPause();
        mMirrorGuideView.onStop();
        mMirrorGuideView.onDestroy();
        mMirrorGuideView = null;
    }

    /**
     *
     *@param xOffSet x轴偏移
     *@param  yOffSet y轴偏移
     *@Description 地图Marker 偏移 图像偏移
     */
    @Override
    public void offset(long xOffSet, long yOffSet) {
        L.d(TAG, "offset xOffSet = " + xOffSet + " yOffSet = " + yOffSet);
        // A zero pair is ignored, so the stored offset never returns to (0,0).
        if(xOffSet == 0 && yOffSet == 0){
            return;
        }
        this.xOffSet = xOffSet;
        this.yOffSet = yOffSet;
        // The y value is negated for the helper. For example, offset(300,-91) becomes
        // setCarPosOffset(300,91,1).
        BikeNavigateHelper.getInstance().setCarPosOffset(xOffSet, -yOffSet, 1);
    }

    @Override
    public void onStart() {
        L.d(TAG, "onStart");
    }
    @Override
    public void onResume() {
        L.d(TAG, "onResume");
        if (iMultiNaviViewProxy != null) {
            iMultiNaviViewProxy.onResume();
            // Applies the stored offset again after the proxy resumes.
            offset(xOffSet, yOffSet);
            // 导航中回到前台时恢复骑行导航
            if (SytarenBaiduMapSdk.get().isNavigation()) {
                BikeNavigateHelper.getInstance().resume();
            }
        }
    }

    @Override
    public void onPause() {
        L.d(TAG, "onPause");
        // During navigation the proxy is left running, which matches the resume of bike navigation
        // in onResume.
        if (iMultiNaviViewProxy != null && !SytarenBaiduMapSdk.get().isNavigation()) {
            iMultiNaviViewProxy.onPause();
        }
    }

    @Override
    public void onStop() {
        L.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        L.d(TAG, "onDestroy");
    }

    @Override
    public void fullView(boolean isFull) {

    }
}
