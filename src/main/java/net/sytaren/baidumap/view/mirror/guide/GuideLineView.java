/*
 * Shows lane guidance through a ViewAnimator whose child index NAVI_NONE is the empty state and
 * whose index NAVI_LANE_INFO holds a container with a newly built DriverWayView. loadLaneInfo
 * picks which child to show. It builds the DriverWayView from the non-null lane drawables that
 * getLaneInfoItems collects, swaps it into the container and reports the chosen index through the
 * optional OnAnimationCallback. A width given to setDriverWayViewWidth only affects DriverWayViews
 * built by later loadLaneInfo calls.
 */
package net.sytaren.baidumap.view.mirror.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.inter.OnAnimationCallback;
import net.sytaren.baidumap.view.DriverWayView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

/**
 * 车道画面
 */
public class GuideLineView extends ConstraintLayout {

    /**
     * These values are passed straight to setDisplayedChild as child indices, and the callback
     * receives the same values.
     */
    public static final int NAVI_NONE = 0x00;
    public static final int NAVI_LANE_INFO = 0x01;

    private static final String TAG = "GuideLineView";

    private ViewAnimator viewAnimator;
    private LinearLayout vDriveWayContainer;            // 车道线画布容器
    private OnAnimationCallback onAnimationCallback;    // 状态回调
    /**
     * 0 means no width is set, so the DriverWayView keeps its own default.
     */
    private int driverWayViewWidth = 0;                 // 外部设置的宽度

    public GuideLineView(@NonNull Context context) {
        this(context, null);
    }

    public GuideLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(getContext(), R.layout.navi_guide_line, this);
        viewAnimator = findViewById(R.id.view_animator_container);
        vDriveWayContainer = findViewById(R.id.guide_lane_info);
    }

    /**
     * 设置状态回调
     * @param onAnimationCallback 状态回调
     */
    public void setOnAnimationCallback(OnAnimationCallback onAnimationCallback) {
        this.onAnimationCallback = onAnimationCallback;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These lookups repeat the constructor's when this view is itself inflated from XML.
        viewAnimator = findViewById(R.id.view_animator_container);
        vDriveWayContainer = findViewById(R.id.guide_lane_info);
    }

    /**
     * 切换状态
     * @param id NAVI_NONE / NAVI_LANE_INFO
     */
    private void displayedChild(int id) {
        if (viewAnimator != null) {
            viewAnimator.setDisplayedChild(id);
        }
        if (onAnimationCallback != null) {
            onAnimationCallback.onAnimationEnd(id);
        }
    }

    /**
     * 当前使用的View的ID
     * @return 当前显示的子 View 序号，未初始化时为 0
     */
    public int getDisplayedChildId() {
        // When there is no animator this falls back to 0, which equals NAVI_NONE.
        int displayedChild = 0;
        if (viewAnimator != null) {
            displayedChild = viewAnimator.getDisplayedChild();
        }
        return displayedChild;
    }

    public void setDriverWayViewWidth(int width) {
        this.driverWayViewWidth = width;
    }

    /**
     * 处理车道信息展示
     * @param action 车道画面标记位，为 2 时隐藏车道
     * @param lineInfos 车道信息
     */
    public void loadLaneInfo(int action, List<BMapBridge.BNavLineInfo> lineInfos) {

        L.d(TAG, "loadLaneInfo action=" + action);

        // An action of 2, a null list and an empty list all lead to the empty state.
        if (action == 2 || lineInfos == null || lineInfos.size() == 0) {
            displayedChild(NAVI_NONE);
            return;
        }

        // 初始化DriverWayView
        DriverWayView vDriveWay = new DriverWayView(getContext());
        if (driverWayViewWidth != 0) {
            vDriveWay.setWidth(driverWayViewWidth);
        }
        vDriveWay.setDriverWay(getLaneInfoItems(lineInfos));

        L.d(TAG, "This vDriveWayContainer size=" + vDriveWay.getChildCount());

        // When the new view ends up with no children, nothing changes: the container keeps its
        // previous lanes and the displayed child stays as it was.
        if (vDriveWay.getChildCount() != 0) {
            if (vDriveWayContainer != null) {
                // Clearing the container first keeps only one DriverWayView in it.
                vDriveWayContainer.removeAllViews();
                vDriveWayContainer.addView(vDriveWay);
            }
            displayedChild(NAVI_LANE_INFO);
        }
    }

    /**
     * 获取车道信息
     * @param items 车道信息
     * @return 非空的车道图片列表
     */
    public List<Drawable> getLaneInfoItems(List<BMapBridge.BNavLineInfo> items) {
        // Returns a new list in input order and drops entries whose drawable is null. For example,
        // drawables [a, null, b] give [a, b]. Null or empty input gives an empty list.
        List<Drawable> list = new ArrayList<>();
        if (items != null && items.size() != 0) {
            for (BMapBridge.BNavLineInfo info : items) {
                if (info.getDrawable() != null) {
                    list.add(info.getDrawable());
                }
            }
        }
        return list;
    }
}
