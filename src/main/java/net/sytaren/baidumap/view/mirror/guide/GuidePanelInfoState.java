/*
 * Shows turn guidance for an active navigation session in a ViewAnimator whose children are chosen
 * by index. Every load and check reads fresh data from BMapBridge.get().getNavigationInfo() rather
 * than caching it. loadLaneInfo and loadEnlarge first rebuild the lane strip or the junction
 * enlarge map from that data. They then call updateNaviNone, which picks the child to show,
 * putting the enlarge map ahead of lanes and lanes ahead of none. displayedChild is the single
 * place the shown child changes, and it notifies the OnAnimationCallback.
 */
package net.sytaren.baidumap.view.mirror.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.inter.OnAnimationCallback;
import net.sytaren.baidumap.view.DriverWayView;
import net.sytaren.baidumap.view.RoundSurfaceView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;

public class GuidePanelInfoState extends FrameLayout {

    private static final String TAG = "GuidePanelInfoState";

    /**
     * Indexes of the ViewAnimator children in the default layout; a subclass layout may order its
     * children differently and pass other indexes.
     */
    public static final int NAVI_NONE = 0;
    public static final int NAVI_LANE_INFO = 1;
    public static final int NAVI_ENLARGE = 2;


    private ViewAnimator viewAnimator;
    //车道信息
    private LinearLayout vDriveWayContainer; //车道
    //路口放大图
    public RoundSurfaceView vEnlargeView; //路口放大图
    //小车道
    private LinearLayout vDriveSmallContainer; //车道

    /**
     * Told the new child index each time displayedChild actually switches; may be null.
     */
    private OnAnimationCallback onAnimationCallback;


    public GuidePanelInfoState(@NonNull Context context) {
        this(context, null);
    }

    public GuidePanelInfoState(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePanelInfoState(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuidePanelInfoState(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // An override of getLayoutId runs here, before the subclass constructor body, so it must
        // not depend on subclass fields; binding right after lets views built in code work at
        // once.
        inflate(getContext(), getLayoutId(), this);
        bindViews();
    }

    public int getLayoutId() {
        return R.layout.navi_guide_info_state;
    }

    /**
     * 释放
     */
    public void release() {
        // Detaches the enlarge map and empties both lane containers before dropping the
        // references; afterwards loadLaneInfo and loadEnlarge log an error and return instead of
        // drawing.
        if (vEnlargeView != null) {
            vEnlargeView.setEnlargeMap(null);
            vEnlargeView = null;
        }
        if (vDriveSmallContainer != null) {
            vDriveSmallContainer.removeAllViews();
            vDriveSmallContainer = null;
        }
        if (vDriveWayContainer != null) {
            vDriveWayContainer.removeAllViews();
            vDriveWayContainer = null;
        }
        setOnAnimationCallback(null);
        onAnimationCallback = null;
    }

    public void setOnAnimationCallback(OnAnimationCallback onAnimationCallback) {
        this.onAnimationCallback = onAnimationCallback;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Called again after XML inflation so the references match the final child tree; the
        // constructor has already bound them for views created in code.
        bindViews();
    }

    private void bindViews() {
        viewAnimator = findViewById(R.id.view_animator_container);
        vDriveWayContainer = findViewById(R.id.guide_lane_info);
        vDriveSmallContainer = findViewById(R.id.iv_drive_small_layout);
        vEnlargeView = findViewById(R.id.guide_enlarge_view);
    }

    /**
     * 切换信息区域
     */
    public void displayedChild(int whichChild) {
        if (viewAnimator == null) {
            return;
        }
        // The equal-index check means the callback only fires on a real change: asking for 2 while
        // 2 is shown does nothing.
        if (whichChild == getDisplayedChild()) {
            return;
        }
        viewAnimator.setDisplayedChild(whichChild);

        if (onAnimationCallback != null) {
            onAnimationCallback.onAnimationEnd(whichChild);
        }
    }

    public void loadNaviNone() {
        L.d(TAG, "loadNaviNone");
        displayedChild(NAVI_NONE);
    }

    public void updateNaviNone() {
        // Priority order is enlarge map, then lanes. Example: enlarge SHOW with a map plus lane
        // UPDATE with items gives NAVI_ENLARGE; only the lane part true gives NAVI_LANE_INFO.
        if (isShowEnlarge()) { //放大图
            displayedChild(NAVI_ENLARGE);

        } else if (isShowNavLine()) { //车道
            displayedChild(NAVI_LANE_INFO);

        } else {
            // Neither part should show, so stale lane views are dropped from both containers
            // before falling back to NAVI_NONE.
            if (vDriveWayContainer != null) {
                vDriveWayContainer.removeAllViews();
            }
            if (vDriveSmallContainer != null) {
                vDriveSmallContainer.removeAllViews();
            }
            displayedChild(NAVI_NONE);
        }
    }

    public int getDisplayedChild() {
        // Falls back to 0, the NAVI_NONE index, when there is no animator.
        int displayedChild = 0;
        if (viewAnimator != null) {
            displayedChild = viewAnimator.getDisplayedChild();
        }
        return displayedChild;
    }

    /**
     * 获取车道view
     */
    @Nullable
    private DriverWayView getDriverWayView() {
        //获取车道数据
        BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        // Builds a fresh 240 dp wide lane view on every call; returns null when the built view has
        // no children, so callers never add an empty strip.
        if (navigationInfo != null) {
            DriverWayView driverWayView = new DriverWayView(getContext());
            driverWayView.setWidth(DisplayUtil.dp2Px(MainApplication.getInstance(), 240));
            driverWayView.setDriverWay(getLaneInfoItems(navigationInfo.getNavLineItems()));
            L.d(TAG, "getDriverWayView driverWayView size=" + driverWayView.getChildCount());
            if (driverWayView.getChildCount() != 0) {
                return driverWayView;
            }
        }
        return null;
    }

    /**
     * 车道数据
     */
    private List<Drawable> getLaneInfoItems(List<BMapBridge.BNavLineInfo> list) {
        List<Drawable> drawableList = new ArrayList<>();
        // Items with a null drawable are skipped, so the result can be shorter than the input or
        // empty; null or empty input gives an empty list.
        if (list != null && list.size() != 0) {
            for (BMapBridge.BNavLineInfo mInfo : list) {
                if (mInfo.getDrawable() != null) {
                    Drawable dr = mInfo.getDrawable();
                    drawableList.add(dr);

                }
            }
        }
        return drawableList;
    }

    public void loadLaneInfo() {
        BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        // A null lane action leaves the current lane views untouched.
        if (navigationInfo == null || navigationInfo.getNavLineAction() == null) {
            L.e(TAG, "loadLaneInfo navigationInfo is null");
            return;
        }
        if (vDriveWayContainer == null) {
            L.e(TAG, "loadLaneInfo vDriveWayContainer is null");
            return;
        }
        L.d(TAG, "loadLaneInfo 车道 action=" + navigationInfo.getNavLineAction());
        // Old lanes are cleared first, so any action other than SHOW or UPDATE, or an empty item
        // list, leaves the container empty.
        vDriveWayContainer.removeAllViews();
        if (isShowNavLine()) {
            DriverWayView driverWayView = getDriverWayView();
            if (driverWayView != null) {
                vDriveWayContainer.addView(driverWayView);
            }
        }
        // The child is chosen after the container is refreshed, so the enlarge map still wins if
        // it is showing.
        updateNaviNone();
    }

    public void loadEnlarge() {
        L.d(TAG, "loadEnlarge: setSurfaceView");
        BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        if (navigationInfo == null || navigationInfo.getEnlargeMapInfo() == null || navigationInfo.getEnlargeMapInfo().getEnlargeAction() == null) {
            L.e(TAG, "loadEnlarge navigationInfo is null");
            return;
        }
        if (vEnlargeView == null) {
            L.e(TAG, "loadEnlarge vEnlargeView is null");
            return;
        }
        L.d(TAG, "loadEnlarge 路口放大图 action = " + navigationInfo.getEnlargeMapInfo().getEnlargeAction());
        // The small lane strip under the enlarge map is rebuilt from scratch on each call.
        if (vDriveSmallContainer != null) vDriveSmallContainer.removeAllViews();
        if (isShowEnlarge()) {
            vEnlargeView.setEnlargeMap(navigationInfo.getEnlargeMapInfo().getEnlargeMap());
            // With both enlarge map and lanes active, lanes go into the small container at 44 dp
            // high instead of the full lane panel.
            if (isShowNavLine() && vDriveSmallContainer != null) {
                DriverWayView driverWayView = getDriverWayView();
                if (driverWayView != null) {
                    vDriveSmallContainer.addView(driverWayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dp2Px(getContext(), 44)));
                }
            }

        } else {
            // The map is detached and the full lane panel reloaded; loadLaneInfo normally calls
            // updateNaviNone itself, so the next call usually finds the child unchanged and does
            // nothing.
            vEnlargeView.setEnlargeMap(null);
            loadLaneInfo();
        }
        updateNaviNone();
    }

    /**
     * 设置地图底部— 下半部分 圆角
     */
    public void setEnlargeBottomRadius() {
        if (vEnlargeView != null) {
            int radius = DisplayUtil.dp2Px(getContext(), 8);
            // The first four entries stay 0 and the last four get the 8 dp radius.
            vEnlargeView.setRadius(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        }
    }

    /**
     * 圆角 全部
     */
    public void setEnlargeAllRadius() {
        if (vEnlargeView != null) {
            vEnlargeView.setRadius(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        }
    }

    //============================以下是判断方法==================================//
    /**
     * 是否显示放大图
     */
    public boolean isShowEnlarge() {
        BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        if (navigationInfo == null || navigationInfo.getEnlargeMapInfo() == null) {
            return false;
        }
        BMapBridge.Action action = navigationInfo.getEnlargeMapInfo().getEnlargeAction();
        boolean isIsEmpty = navigationInfo.getEnlargeMapInfo().getEnlargeMap() == null;

        // True only for SHOW or UPDATE with a non-null map; a null action, any other action or a
        // missing map all give false.
        return action != null && (action == BMapBridge.Action.SHOW || action == BMapBridge.Action.UPDATE) && !isIsEmpty;
    }

    public boolean isShowNavLine() {
        BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        if (navigationInfo == null) {
            return false;
        }
        BMapBridge.Action action = navigationInfo.getNavLineAction();
        boolean isIsEmpty = navigationInfo.getNavLineItems() == null || navigationInfo.getNavLineItems().size() == 0;

        // Same rule for lanes, with the item list non-null and non-empty; items may still lack
        // drawables, so getDriverWayView can return null even when this is true.
        return action != null && (action == BMapBridge.Action.SHOW || action == BMapBridge.Action.UPDATE) && !isIsEmpty;
    }
}
