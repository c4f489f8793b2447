/*
 * Builds and drives a split-screen navigation guide panel. createRootView inflates a landscape or
 * portrait layout, caches its child views through a view finder, and hides the lane area until
 * lane data arrives. Later callbacks push guidance into that layout: turn distance, turn icon and
 * next road name, lanes, current and limit speed, and theme colors. The handlers that touch the
 * display read the views or view finder set in createRootView, so it must run first. A guide-view
 * mode change becomes a vertical map target offset, computed from the root view's measured height
 * and handed to the registered listener.
 */
package net.sytaren.baidumap.view.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import net.sytaren.baidumap.base.adapter.IViewFinder;
import net.sytaren.baidumap.base.adapter.ViewFinder;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.GuideUtils;
import net.sytaren.baidumap.view.mirror.car.SplitHudView;
import net.sytaren.baidumap.view.mirror.guide.GuideLineView;
import net.sytaren.baidumap.view.mirror.guide.GuideSpeedView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

public class GuidePanelSplit implements IGuidePanel {

    private static final String TAG = "GuidePanelSplit";
    private View view;
    private IViewFinder mViewFinder;
    private ConstraintLayout layout_guide_line;
    private GuideLineView guideLineView;
    private SplitHudView splitHudView;
    private GuideSpeedView mGuidePanelSpeed;
    private OnGuidePanelUpdateListener mListener;

    /**
     * Resolves the context from the view finder's root view, so it works only after createRootView
     * has set the view finder.
     */
    public Context getContext() {
        return mViewFinder.getConvertView().getContext();
    }


    @NonNull
    @Override
    public View createRootView(Context context) {
        // The orientation check runs once here, so the layout stays fixed for this panel's
        // lifetime.
        view = LayoutInflater.from(context).inflate(
                EngineBaiduBridge.getImpl().isMirrorLand() ? R.layout.navi_guide_split_land : R.layout.navi_guide_split_port, null);
        mViewFinder = ViewFinder.create(view);
        layout_guide_line = mViewFinder.getView(R.id.layout_guide_line);
        guideLineView = mViewFinder.getView(R.id.iv_guide_line);
        splitHudView = mViewFinder.getView(R.id.iv_guide_hud);
        // Both lane views start hidden, and only onLaneInfoUpdate can show them again.
        guideLineView.setVisibility(View.GONE);
        layout_guide_line.setVisibility(View.GONE);
        mGuidePanelSpeed = mViewFinder.getView(R.id.iv_guide_speed);
        return view;
    }


    @Override
    public void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener) {
        mListener = listener;
    }


    @Override
    public void onRoadNameUpdate(String name) {
        mViewFinder.setText(R.id.tv_current_road_name, name);
    }


    @Override
    public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo bNaviInfo) {
        int distance = bNaviInfo.getDistance();
        final String crossDistance = BdMapUtils.getFormatNaviDistance(getContext(), distance);
        // The two getSpannable results serve only the emptiness check below and the log line,
        // while the displayed text comes from formatDistanceEnlarge.
        final String nextCrossText = GuideUtils.getSpannable(crossDistance, true);
        final String spanUnitText = GuideUtils.getSpannable(crossDistance, false);
        Bitmap turnIcon = bNaviInfo.getTurnIcon();
        String bdRoadName = bNaviInfo.getRoadName();

        final int nextCrossSize = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.t_10);
        final int nextCrossColor = getContext().getResources().getColor(R.color.c_t1);
        final int spanUnitSize = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.t_1);
        // The unit span reuses the number color, and only the trailing " 进入" text gets the
        // separate color c_t6.
        final int spanUnitColor = nextCrossColor;
        final int spanData2Size = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.t_1);
        final int spanData2Color = getContext().getResources().getColor(R.color.c_t6);

        final SpannableStringBuilder formatDistanceEnlarge = BdMapUtils.buildCrossDistance(crossDistance,
                nextCrossSize,
                nextCrossColor,
                spanUnitSize,
                spanUnitColor,
                " 进入",
                spanData2Size,
                spanData2Color);
        L.d(TAG, "onGuideInfoUpdate crossDistance=" + crossDistance +
                " , nextCrossText=" + nextCrossText + " , spanUnitText=" + spanUnitText +
                " ,distance=" + distance + " ,turnIcon=" + turnIcon + " ,formatDistanceEnlarge=" + formatDistanceEnlarge);

        // At distance 0 the fixed text "现在 进入" replaces the formatted distance. If either
        // spannable part is empty, the previous distance text is left on screen.
        if (distance == 0) {
            mViewFinder.setText(R.id.tv_next_cross_distance_enlarge, "现在 进入");
        } else {
            if (!TextUtils.isEmpty(nextCrossText) && !TextUtils.isEmpty(spanUnitText)) {
                mViewFinder.setText(R.id.tv_next_cross_distance_enlarge, formatDistanceEnlarge);
            }
        }
        // A null icon or an empty road name keeps the previous value, and each value goes to both
        // enlarge views.
        if (turnIcon != null) {
            mViewFinder.setImageResource(R.id.iv_next_cross_enlarge, turnIcon);
            mViewFinder.setImageResource(R.id.iv_next_cross_enlarge_n, turnIcon);
        }
        if (!TextUtils.isEmpty(bdRoadName)) {
            mViewFinder.setText(R.id.tv_next_road_name_enlarge, bdRoadName);
            mViewFinder.setText(R.id.tv_next_road_name_enlarge_n, bdRoadName);
        }
    }


    @Override
    public void onLaneInfoUpdate(int action, List<BMapBridge.BNavLineInfo> bNavLineInfos) {
        if (guideLineView != null){
            guideLineView.loadLaneInfo(action, bNavLineInfos);
            // A displayed child id of 0 means there are no lanes to show, and the container then
            // copies the lane view's visibility.
            guideLineView.setVisibility(guideLineView.getDisplayedChildId() == 0 ? View.GONE : View.VISIBLE);
            layout_guide_line.setVisibility(guideLineView.getVisibility());
            if (layout_guide_line != null){
                // Posting waits until the pending layout pass, so the width passed to the lane
                // view reflects the visibility just set.
                layout_guide_line.post(()-> {
                    guideLineView.setDriverWayViewWidth(layout_guide_line.getWidth());
                    L.d(TAG,"onGuideInfoUpdate guideLineView.getWidth()="+layout_guide_line.getWidth());
                });
            }
        }
    }

    @Override
    public void onSpeedUpdate(int curSpeed, int limitSpeed) {
        mGuidePanelSpeed.setSpeed(curSpeed, limitSpeed);
        // A limit of 0 or less hides the limit label, and a positive limit shows it as plain
        // digits.
        if (limitSpeed > 0) {
            mViewFinder.setVisibility(R.id.tv_speed_limit, View.VISIBLE);
            mViewFinder.setText(R.id.tv_speed_limit, String.valueOf(limitSpeed));
        } else {
            mViewFinder.setVisibility(R.id.tv_speed_limit, View.GONE);
        }
    }

    @Override
    public void onGuideViewModeChanged(int mode) {
        final View currentView = view;
        if (currentView == null) {
            return;
        }
        // Posting defers the work until after layout, so getMeasuredHeight below returns a real
        // height.
        currentView.post(() -> {
            if (mListener != null) {
                // Worked example with a measured height of 1000: landscape gives (0.5 − 0.66) ×
                // 1000 = −160, portrait gives −250, and mode 2 gives 0. The cast to long truncates
                // toward zero.
                float defaultScale = EngineBaiduBridge.getImpl().isLand(getContext()) ? 0.66f : 0.75f;

                if (mode == 2) {
                    defaultScale = 0.5f;
                }

                // vertical offset of the map's target point relative to the view's center
                long targetShift = (long) ((0.5f - defaultScale) * view.getMeasuredHeight());
                mListener.setTargetScreen(0L, targetShift);
            }
        });
    }


    /**
     * This panel ignores remaining distance and time.
     */
    @Override
    public void onRemainInfoUpdate(int remainDistance, int remainTime) {
    }

    /**
     * Nothing is released, and no listener or view reference is cleared here.
     */
    @Override
    public void release() {
    }

    @Override
    public void onSignalLevelChanged(boolean connected, boolean showSignal) {
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (splitHudView != null){
            // The HUD view always gets the dark theme from ThemeManager, whatever theme is passed
            // in. Only the road-info background and text follow the given theme.
            splitHudView.onThemeChanged(ThemeManager.get().forceGetDarkTheme());
        }
        mViewFinder.setBackground(R.id.ll_current_road_info, theme.drawable(getContext(), R.drawable.bg_mirror_navi_info_text_bg));
        mViewFinder.setTextColor(R.id.tv_current_road_name, theme.color(R.color.c_t1));
    }

    /**
     * This panel ignores enlarged-map updates.
     */
    @Override
    public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) {
    }
}
