/*
 * Drives a navigation guide panel for the circular mirror layout. createRootView inflates the
 * layout, attaches this object as a text watcher on both guide lines and applies safe-area
 * margins. After that, update callbacks fill in remaining distance and arrival time, the next-turn
 * text and icon, and the junction enlargement map. Bike navigation reads BdNaviDataManager's bike
 * info, and other vehicles read its navigation info, with distances formatted and then split on a
 * separator. Every other method reads mView or mViewFinder, so createRootView has to run first.
 * release only detaches the text watchers.
 */
package net.sytaren.baidumap.view.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.TextViewCompat;

import java.util.List;

import net.sytaren.baidumap.base.adapter.IViewFinder;
import net.sytaren.baidumap.base.adapter.ViewFinder;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.model.SafeAreaConfig;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.TextViewUtils;
import net.sytaren.baidumap.view.RoundSurfaceView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

public class GuidePanelCircle implements IGuidePanel, TextWatcher {
    private static final String TAG = "GuidePanelCircle";
    private View mView;
    private IViewFinder mViewFinder;
    private OnGuidePanelUpdateListener mListener;
    /**
     * The same string is passed when formatting a distance and when splitting it back into number
     * (arr[0]) and unit (arr[1]), so both calls must keep using it.
     */
    private final String separator = "/";

    public Context getContext() {
        return mView.getContext();
    }

    @NonNull
    @Override
    public View createRootView(Context context) {
        // With a null parent the root's own layout_ attributes are not applied; the caller that
        // adds the view supplies them.
        mView = LayoutInflater.from(context).inflate(R.layout.mirror_navi_guide_circle, null);
        mViewFinder = ViewFinder.create(mView);
        // One watcher serves both lines, so text arriving in either one hides the default text.
        mViewFinder.addTextChangedListener(R.id.tv_guide_one, this);
        mViewFinder.addTextChangedListener(R.id.tv_guide_two, this);
        initLayout();
        return mView;
    }

    @Override
    public void release() {
        mViewFinder.removeTextChangedListener(R.id.tv_guide_one, this);
        mViewFinder.removeTextChangedListener(R.id.tv_guide_two, this);
    }

    @Override
    public void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener) {
        mListener = listener;
    }

    /**
     * All eight radius values passed to the enlargement view are 0f.
     */
    private void initLayout() {
        RoundSurfaceView cross = mViewFinder.getView(R.id.iv_cross_enlarge);
        float r = 0f;
        cross.setRadius(new float[]{
                r, r,
                r, r,
                r, r,
                r, r
        });
        setLayoutParams();
    }

    /**
     * Without a safe-area config the XML layout is kept unchanged. The top HUD gets fresh
     * ConstraintLayout params copied from its current ones. Width 0 with start, end and top pinned
     * to the parent makes it span the parent width minus the start and end margins.
     */
    private void setLayoutParams() {
        SafeAreaConfig safeAreaConfig = EngineBaiduBridge.getImpl().getSafeAreaConfig();
        if (safeAreaConfig == null) {
            L.d(TAG, "setLayoutParams safeAreaConfig is NULL");
            return;
        }
        L.d(TAG, "setLayoutParams " + safeAreaConfig);
        ViewGroup cvTopHud = mViewFinder.getView(R.id.cv_top_hud);
        ConstraintLayout.LayoutParams lp1 = new ConstraintLayout.LayoutParams(cvTopHud.getLayoutParams());
        lp1.width = 0;
        lp1.startToStart = ConstraintSet.PARENT_ID;
        lp1.endToEnd = ConstraintSet.PARENT_ID;
        lp1.topToTop = ConstraintSet.PARENT_ID;
        lp1.topMargin = safeAreaConfig.getCircleTopHudMargin();
        lp1.leftMargin = safeAreaConfig.getCommonMarginStart();
        lp1.rightMargin = safeAreaConfig.getCommonMarginENd();
        cvTopHud.setLayoutParams(lp1);

        FrameLayout ivCross = mViewFinder.getView(R.id.iv_cross_layout);
        // The cross layout's parent must be a ConstraintLayout for this cast. Its existing params
        // are edited in place and set again.
        ViewGroup.MarginLayoutParams lp2 = (ConstraintLayout.LayoutParams) ivCross.getLayoutParams();
        lp2.leftMargin = safeAreaConfig.getCommonMarginStart();
        lp2.rightMargin = safeAreaConfig.getCommonMarginENd();
        lp2.topMargin = safeAreaConfig.getCommonMarginTop();
        lp2.bottomMargin = safeAreaConfig.getCommonMarginBottom();
        ivCross.setLayoutParams(lp2);
        ivCross.requestLayout();
    }

    @Override
    public void onGuideViewModeChanged(final int mode) {
        View root = mView;
        if (root == null) {
            L.e(TAG, "onGuideViewModeChanged mView is null");
            return;
        }
        // Posted so the measurement and the HUD's bottom are read after a layout pass, and so the
        // listener present when the post runs is the one used.
        root.post(() -> {
            if (mListener != null) {
                if (mode != 2) {
                    float hScale = 0.3f;
                    // Moves the target up by 30% of the measured height; for a height of 480 this
                    // gives (0, -144).
                    mListener.setTargetScreen(0L, (long) (mView.getMeasuredHeight() * -hScale));//中心上移30%
                } else {
                    ViewGroup cvTopHud = mViewFinder.getView(R.id.cv_top_hud);
                    int dx = 0;
                    // The minus applies before the integer division, which truncates toward zero;
                    // a bottom of 121 gives -60.
                    int dy = -cvTopHud.getBottom() / 2;//移动Y轴
                    mListener.setTargetScreen(dx, dy);
                }
            }
        });
    }

    /**
     * For bikes, dis is ignored and the distance comes from the bike info's remaining-distance
     * string, split by splitNum; other vehicles format dis with the separator. Either way the
     * split must yield at least two parts. The arrival time always comes from tim.
     */
    @Override
    public void onRemainInfoUpdate(int dis, int tim) {
        String[] arr;
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            String str = BdNaviDataManager.get().getBikeNaviInfo().getRemainDistanceStr();
            arr = BdMapUtils.splitNum(str);
        } else {
            String str = BdMapUtils.getFormatNaviDistanceByCycle(dis, separator);
            arr = BdMapUtils.splitString(str, separator);
        }

        String arrivedTime = BdMapUtils.getFormatArriveTime(tim);

        mViewFinder.setText(R.id.tv_cross_time_remain, arrivedTime);//到达时间
        mViewFinder.setVisibility(R.id.tv_arr, View.VISIBLE);
        mViewFinder.setVisibility(R.id.tv_cross_arr, View.VISIBLE);
        mViewFinder.setText(R.id.tv_cross_distance_remain, arr[0]);//到终点剩余里程
        mViewFinder.setText(R.id.tv_cross_arr, arr[1]);
    }

    /**
     * Both branches read their data from BdNaviDataManager.
     */
    @Override
    public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo guideInfo) {
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            onBikeGuideInfoUpdate();
        } else {
            onMotoGuideInfoUpdate();
        }
    }

    /**
     * Nothing changes when the navigation info has no guide info. A missing turn icon keeps the
     * previous one.
     */
    private void onMotoGuideInfoUpdate() {
        BMapBridge.NavigationInfo navigationInfo = BdNaviDataManager.get().getNavigationInfo();
        BMapBridge.BNaviGuideInfo NaviGuideInfo = navigationInfo.getNaviGuideInfo();

        if (NaviGuideInfo != null) {
            int distanceNext = NaviGuideInfo.getDistance();
            Bitmap iconInfo = NaviGuideInfo.getTurnIcon();
            String roadName = NaviGuideInfo.getRoadName();

            String crossDistance = BdMapUtils.getFormatNaviDistanceByCycle(distanceNext, separator);
            String[] arr = BdMapUtils.splitString(crossDistance, separator);
            L.d(TAG, "onGuideInfoUpdate crossDistance: " + crossDistance);

            if (iconInfo != null) {
                mViewFinder.setImageResource(R.id.iv_next_cross_enlarge, iconInfo);
            }


            TextView tvGuideOne = mViewFinder.getView(R.id.tv_guide_one);
            TextView tvGuideTwo = mViewFinder.getView(R.id.tv_guide_two);

            tvGuideOne.setMaxLines(1);
            tvGuideTwo.setMaxLines(1);

            // At a distance of 0 a fixed "now entering" text is shown. Otherwise number and unit
            // are joined without the separator.
            if (distanceNext == 0) {
                tvGuideOne.setText("现在 进入");
            } else {
                tvGuideOne.setText(arr[0] + arr[1]);
            }
            tvGuideTwo.setText(roadName);
            // 这里根据具体文本格式调整具体配置
            int textSizeMin = DimenUtil.dp2PixelSize(getContext(), 12);
            int textSizeMax = DimenUtil.dp2PixelSize(getContext(), 24);
            int granularity = DimenUtil.dp2PixelSize(getContext(), 1);
            // Both lines stay single-line and use uniform auto-sizing from 12 to 24 dp in 1 dp
            // steps.
            int useSimpleSizing = 2;

            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    tvGuideOne, textSizeMin, textSizeMax, granularity, useSimpleSizing
            );
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    tvGuideTwo, textSizeMin, textSizeMax, granularity, useSimpleSizing
            );
        }
    }

    /**
     * An empty guide line is hidden. A line shown alone may use two lines with auto-sizing off,
     * and when both lines are shown each is one line with auto-sizing on. For example, a non-empty
     * first line with an empty second one makes tv_guide_one two lines without auto-size and
     * tv_guide_two GONE.
     */
    private void onBikeGuideInfoUpdate() {
        BMapBridge.BikeNaviInfo bikeNaviInfo = BdNaviDataManager.get().getBikeNaviInfo();
        String guideOne = bikeNaviInfo.getGuideOne();
        String guideTwo = bikeNaviInfo.getGuideTwo();
        boolean isGuideOneNull = TextUtils.isEmpty(guideOne);
        boolean isGuideTwoNull = TextUtils.isEmpty(guideTwo);

        TextView tvGuideOne = mViewFinder.getView(R.id.tv_guide_one);
        TextView tvGuideTwo = mViewFinder.getView(R.id.tv_guide_two);

        if (isGuideOneNull) {
            mViewFinder.setVisibility(R.id.tv_guide_one, View.GONE);
        } else {
            mViewFinder.setVisibility(R.id.tv_guide_one, View.VISIBLE);
            mViewFinder.setText(R.id.tv_guide_one, guideOne);
            // Numbers are enlarged and bolded before the sizing mode is chosen.
            TextViewUtils.enlargeAndBoldNumbersInTextView(tvGuideOne, 32);
            // 这里根据具体文本格式调整具体配置
            if (isGuideTwoNull) {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(tvGuideOne, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                tvGuideOne.setMaxLines(2);
            } else {
                tvGuideOne.setMaxLines(1);
                int textSizeMin = DimenUtil.dp2PixelSize(getContext(), 12);
                int textSizeMax = DimenUtil.dp2PixelSize(getContext(), 24);
                int granularity = DimenUtil.dp2PixelSize(getContext(), 1);
                int useSimpleSizing = 2;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        tvGuideOne, textSizeMin, textSizeMax, granularity, useSimpleSizing
                );
            }
        }

        if (isGuideTwoNull) {
            mViewFinder.setVisibility(R.id.tv_guide_two, View.GONE);
        } else {
            mViewFinder.setVisibility(R.id.tv_guide_two, View.VISIBLE);
            mViewFinder.setText(R.id.tv_guide_two, guideTwo);
            TextViewUtils.enlargeAndBoldNumbersInTextView(tvGuideTwo, 32);
            // 这里根据具体文本格式调整具体配置
            if (isGuideOneNull) {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(tvGuideTwo, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                tvGuideTwo.setMaxLines(2);
            } else {
                tvGuideTwo.setMaxLines(1);
                int textSizeMin = DimenUtil.dp2PixelSize(getContext(), 12);
                int textSizeMax = DimenUtil.dp2PixelSize(getContext(), 24);
                int granularity = DimenUtil.dp2PixelSize(getContext(), 1);
                int useSimpleSizing = 2;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        tvGuideTwo, textSizeMin, textSizeMax, granularity, useSimpleSizing
                );
            }
        }

        // The icon is replaced only when a drawable is present; otherwise the previous icon stays.
        BMapBridge.IBikeRouteIconInfo routeIconInfo = bikeNaviInfo.getRouteIconInfo();
        if (routeIconInfo != null && routeIconInfo.getIconDrawable() != null) {
            mViewFinder.setImageDrawable(R.id.iv_next_cross_enlarge, routeIconInfo.getIconDrawable());
        }
    }

    @Override
    public void onRoadNameUpdate(String roadName) {
    }

    @Override
    public void onLaneInfoUpdate(int laneInfoType, List<BMapBridge.BNavLineInfo> laneInfoLists) {
    }

    /**
     * Reads the current state from BMapBridge. When the navigation info, enlarge info or its
     * action is missing, or the view is absent, it returns and leaves the display as it was.
     */
    @Override
    public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) {
        RoundSurfaceView vEnlargeView = mViewFinder.getView(R.id.iv_cross_enlarge);
        BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        if (navigationInfo == null || navigationInfo.getEnlargeMapInfo() == null || navigationInfo.getEnlargeMapInfo().getEnlargeAction() == null) {
            L.e(TAG, "onEnlargeMapUpdate navigationInfo is null");
            return;
        }
        if (vEnlargeView == null) {
            L.e(TAG, "onEnlargeMapUpdate vEnlargeView is null");
            return;
        }
        if (isShowEnlarge()) {
            vEnlargeView.setEnlargeMap(navigationInfo.getEnlargeMapInfo().getEnlargeMap());
            // INVISIBLE rather than GONE, so the HUD keeps its space in the layout while the
            // enlargement shows.
            mViewFinder.setVisibility(R.id.cv_top_hud, View.INVISIBLE);
        } else {
            vEnlargeView.setEnlargeMap(null);
            mViewFinder.setVisibility(R.id.cv_top_hud, View.VISIBLE);
        }
    }

    /**
     * True only when the action is SHOW or UPDATE and an enlargement map is present; any other
     * action, a null action or a null map gives false.
     */
    public boolean isShowEnlarge() {
        boolean isShow = false;
        BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        if (navigationInfo != null && navigationInfo.getEnlargeMapInfo() != null) {
            BMapBridge.Action state = navigationInfo.getEnlargeMapInfo().getEnlargeAction();
            boolean isNoImg = navigationInfo.getEnlargeMapInfo().getEnlargeMap() == null;
            if (state != null && (state == BMapBridge.Action.SHOW || state == BMapBridge.Action.UPDATE) && !isNoImg) {
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * Both guide lines and the default text share colour c_t14, and the remaining distance uses
     * c_t9. The HUD backgrounds are resolved through the theme from the dark theme module's
     * drawables.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        mViewFinder.setTextColor(R.id.tv_guide_one, theme.color(R.color.c_t14));
        mViewFinder.setTextColor(R.id.tv_guide_two, theme.color(R.color.c_t14));
        mViewFinder.setTextColor(R.id.tv_cross_distance_remain, theme.color(R.color.c_t9));
        mViewFinder.setTextColor(R.id.tv_show_default_text, theme.color(R.color.c_t14));
        mViewFinder.setBackground(R.id.v_top_content_left, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.round_creen_hud_left));
        mViewFinder.setBackground(R.id.v_top_content_right, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.round_creen_hud_right));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only hides the default text. Clearing a line later does not bring it back.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            mViewFinder.setVisibility(R.id.tv_show_default_text, View.GONE);
        }
    }
}
