/*
 * Drives the motorcycle guide panel on the mirror screen. createRootView picks one of three
 * layouts from the landscape flag and the layout type. initLayout then binds either a lane-line
 * view plus a PanelInfoView (landscape layout type 2) or a GuidePanelInfoState view (every other
 * case). The IGuidePanel callbacks push road name, remaining distance and time, lanes, enlarged
 * map and highway data into those views through the shared IViewFinder. The info view's animation
 * callback swaps backgrounds and toggles the narrow and normal HUD groups, and cached remaining
 * values let onThemeChanged rebuild the coloured text.
 */
package net.sytaren.baidumap.view.mirror;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import net.sytaren.baidumap.base.adapter.IViewFinder;
import net.sytaren.baidumap.base.adapter.ViewFinder;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnAnimationCallback;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.view.BatteryView;
import net.sytaren.baidumap.view.mirror.guide.GuideHighwayView;
import net.sytaren.baidumap.view.mirror.guide.GuideLineView;
import net.sytaren.baidumap.view.mirror.guide.GuidePanelInfoState;
import net.sytaren.baidumap.view.mirror.guide.PanelInfoView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;

/**
 * 摩托车
 */
@Deprecated
public class GuidePanelMoto implements IGuidePanel {
    private static final String TAG = "GuidePanelMoto";

    /**
     * Root view inflated by createRootView; that method must run before any other, since
     * getContext and the callbacks reach views through mView and mViewFinder.
     */
    private View mView;
    private IViewFinder mViewFinder;
    private OnGuidePanelUpdateListener mListener;
    private GuideHighwayView mGuideHighwayView;
    /**
     * initLayout binds only one of mGuidePanelInfoState and panelInfoView, depending on the
     * layout, and release sets both to null, so every use checks for null.
     */
    private GuidePanelInfoState mGuidePanelInfoState;
    private PanelInfoView panelInfoView;
    private GuideLineView guideLineView;
    /**
     * Last values from onRemainInfoUpdate, kept so onThemeChanged can redraw the remaining text
     * with the new theme colours.
     */
    private int remainDistance;
    private int remainTime;
    /*兼容横屏ui*/
    private boolean isLand;
    /**
     * Captured once in createRootView together with isLand, while the callbacks query isMirrorLand
     * live each time.
     */
    boolean isLayout2;
    private BatteryView vBatteryView;
    private boolean isSignalGood;
    
    /**
     * Reused by getFullViewMarginSize on every call, so each caller receives the same Rect and a
     * later call overwrites it.
     */
    private Rect mFullViewMarginSize = new Rect();
    
    public Context getContext() {
        return mView.getContext();
    }


    @NonNull
    @Override
    public View createRootView(Context context) {
        // Layout choice: landscape with type 2 gives land2, landscape with any other type gives
        // land, and portrait always gives port whatever the type.
        isLayout2 = EngineBaiduBridge.getImpl().getBaiduLayoutType() == 2;
        isLand = EngineBaiduBridge.getImpl().isMirrorLand();
        mView = LayoutInflater.from(context).inflate((isLand ? (isLayout2 ? R.layout.bmap_navi_guide_land2 : R.layout.bmap_navi_guide_land) : R.layout.bmap_navi_guide_port), null);
        mViewFinder = ViewFinder.create(mView);
        initLayout();
        return mView;
    }


    @Override
    public void release() {
        // Both views are nulled after release so later updates skip them through their null
        // checks.
        if (mGuidePanelInfoState != null) {
            mGuidePanelInfoState.release();
            mGuidePanelInfoState = null;
        }
        if (panelInfoView != null) {
            panelInfoView.release();
            panelInfoView = null;
        }
    }


    private void initLayout() {
        Theme mapTheme = ThemeManager.get().getMapTheme();
        isSignalGood = BdLocationManager.get().ifSignalIsGood();
        // The initial satellite icon follows the signal state at creation; onSignalLevelChanged
        // refreshes it later through setSateLite.
        mViewFinder.setImageDrawable(R.id.iv_satellite, mapTheme.drawable(getContext(), isSignalGood ? net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_norm_day : net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_weak));
        vBatteryView = (BatteryView) mViewFinder.getView(R.id.iv_battery);
        mGuideHighwayView = (GuideHighwayView) mViewFinder.getView(R.id.iv_guide_highway);
        // Only the landscape type 2 layout has the lane-line view and PanelInfoView; the other
        // layouts use GuidePanelInfoState and a different animation callback.
        if (isLand && isLayout2) {
            guideLineView = (GuideLineView) mViewFinder.getView(R.id.iv_guide_line);
            panelInfoView = (PanelInfoView) mViewFinder.getView(R.id.iv_guide_panel);
            panelInfoView.setOnAnimationCallback(onGuidePanelInfoCallbackForPanel);
            mViewFinder.setBackgroundResource(R.id.rl_background, R.drawable.bg_mirror_navi_info_top_moto);
        } else {
            mGuidePanelInfoState = (GuidePanelInfoState) mViewFinder.getView(R.id.iv_guide_state);
            mGuidePanelInfoState.setOnAnimationCallback(onGuidePanelInfoCallback);
        }
    }

    @Override
    public void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener) {
        mListener = listener;
    }

    @Override
    public void onSignalLevelChanged(boolean isSignalGood, boolean isDay) {
        // Stored before redrawing because setSateLite reads the field rather than a parameter;
        // isDay is not used here.
        this.isSignalGood = isSignalGood;
        setSateLite(ThemeManager.get().getMapTheme());
    }

    private void setSateLite(@NonNull Theme theme) {
        if (isSignalGood) {
            mViewFinder.setImageResource(R.id.iv_satellite, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_norm_day));
        } else {
            mViewFinder.setImageResource(R.id.iv_satellite, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_weak));
        }
    }

    @Override
    public void onRoadNameUpdate(String name) {
        mViewFinder.setText(R.id.tv_current_road_name, name);
    }

    @Override
    public void onRemainInfoUpdate(int remainDistance, int remainTime) {
        this.remainDistance = remainDistance;
        this.remainTime = remainTime;
        updateDistanceAndTime(remainDistance, remainTime);
    }

    private void updateDistanceAndTime(int remainDistance, int remainTime) {
        // Zero distance together with zero time is treated as no data and leaves the previous text
        // in place.
        if (remainDistance == 0 && remainTime == 0) return;
        String retainDistance, retainTime;
        // Bikes take preformatted strings from the bike navigation info and ignore the arguments;
        // other vehicles format the given distance and time.
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            BMapBridge.BikeNaviInfo bikeNaviInfo = BdNaviDataManager.get().getBikeNaviInfo();
            retainDistance = bikeNaviInfo.getRemainDistanceStr();
            retainTime = bikeNaviInfo.getRemainTimeStr();
        } else {
            retainDistance = BdMapUtils.getFormatNaviDistance(getContext(), remainDistance);
            retainTime = BdMapUtils.getCarNaviFormatTime(getContext(), remainTime, true);
        }
        L.d(TAG, "updateDistanceAndTime retainDistance=" + retainDistance + " retainTime=" + retainTime);
        Theme mapTheme = ThemeManager.get().getMapTheme();
        // Each piece is built at size 20 with the current theme's c_t1 colour, so the colours are
        // fixed into the spans and must be rebuilt after a theme change.
        SpannableStringBuilder distanceSSB = BdMapUtils.createCrossDistanceString(getContext(), retainDistance, 20, mapTheme.color(R.color.c_t1), 20, mapTheme.color(R.color.c_t1), true, true);
        if (!TextUtils.isEmpty(retainTime) && distanceSSB != null) {
            // A time string with exactly one '-' is split, and each half is appended as its own
            // span, e.g. "a-b" gives the spans "a" and "b"; any other shape is appended whole.
            String[] split = retainTime.split("-");
            if (split.length == 2) {
                distanceSSB.append(BdMapUtils.createCrossDistanceString(getContext(), split[0], 20, mapTheme.color(R.color.c_t1), 20, mapTheme.color(R.color.c_t1), true, false));
                distanceSSB.append(BdMapUtils.createCrossDistanceString(getContext(), split[1], 20, mapTheme.color(R.color.c_t1), 20, mapTheme.color(R.color.c_t1), true, false));
            } else {
                distanceSSB.append(BdMapUtils.createCrossDistanceString(getContext(), retainTime, 20, mapTheme.color(R.color.c_t1), 20, mapTheme.color(R.color.c_t1), true, false));
            }
        }
        // Bikes get plain text, with distance and time joined by three spaces, and the span
        // builder is discarded; for other vehicles nothing is written when the builder is null.
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            mViewFinder.setText(R.id.tv_surplus_distance_time, retainDistance + "   " + retainTime);
        } else {
            if (distanceSSB != null) {
                mViewFinder.setText(R.id.tv_surplus_distance_time, distanceSSB);
            }
        }
    }

    @Override
    public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) {
        if (mGuidePanelInfoState != null) {
            mGuidePanelInfoState.loadEnlarge();
        }
        if (panelInfoView != null) {
            panelInfoView.loadEnlarge();
        }
    }

    @Override
    public void onLaneInfoUpdate(int action, List<BMapBridge.BNavLineInfo> bNavLineItems) {
        if (mGuidePanelInfoState != null) {
            mGuidePanelInfoState.loadLaneInfo();
        }
        if (guideLineView != null) {
            guideLineView.loadLaneInfo(action, bNavLineItems);
        }
        // Only GuidePanelInfoState reports lane-line visibility, so in the PanelInfoView layout
        // this stays false.
        boolean isShowNavLine = mGuidePanelInfoState != null && mGuidePanelInfoState.isShowNavLine();
        if (mGuideHighwayView != null && !EngineBaiduBridge.getImpl().isMirrorLand()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mGuideHighwayView.getLayoutParams();
            // In portrait the highway view is pushed down to 56 dp while the lane line shows and
            // back to 12 dp otherwise. Layout params are reapplied only when the margin changes,
            // avoiding a needless relayout.
            int topMargin = DisplayUtil.dp2Px(getContext(), isShowNavLine ? 56f : 12f);
            if (layoutParams.topMargin != topMargin) {
                layoutParams.topMargin = topMargin;
                mGuideHighwayView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onHighWayInfoUpdate(int action, BMapBridge.HighwayPanelModel bnHighwayPanelModel) {
        // The arguments are not read; the model and the action come from the current navigation
        // info, so callers can use this as a refresh.
        BMapBridge.NavigationInfo navigationInfo = BdNaviDataManager.get().getNavigationInfo();
        BMapBridge.HighwayPanelModel highwayPanelModel = navigationInfo.getHighwayPanelModel();
        BMapBridge.Action highwayAction = navigationInfo.getHighwayAction();
        boolean isShowEnlarge = false;
        if (mGuidePanelInfoState != null && mGuidePanelInfoState.isShowEnlarge()) {
            isShowEnlarge = true;
        } else if (panelInfoView != null && panelInfoView.isShowEnlarge()) {
            isShowEnlarge = true;
        }
        if (mGuideHighwayView != null) {
            // The highway view is cleared while an enlarged map shows in either info view, when
            // the action is HIDE, or when there is no model. Otherwise the top panel wins over the
            // bottom one, and the view is cleared if neither exists.
            if (isShowEnlarge || BMapBridge.Action.HIDE == highwayAction || highwayPanelModel == null) {
                mGuideHighwayView.setHighwayPanelInfo(null);
            } else {
                BMapBridge.HighwayPanelInfo topPanel = highwayPanelModel.getTopPanel();
                BMapBridge.HighwayPanelInfo bottomPanel = highwayPanelModel.getBottomPanel();
                if (topPanel != null) {
                    mGuideHighwayView.setHighwayPanelInfo(topPanel);
                } else {
                    if (bottomPanel != null) {
                        mGuideHighwayView.setHighwayPanelInfo(bottomPanel);
                    } else {
                        mGuideHighwayView.setHighwayPanelInfo(null);
                    }
                }
            }
        }
    }

    @Override
    public void onGuideViewModeChanged(int mapShowMode) {
        if (mView == null) return;
        // Posted so that the measured sizes and view positions are read after layout.
        mView.post(() -> {
                    final int width = mView.getMeasuredWidth();
                    final int driverWayTop = mViewFinder.getView(R.id.lv_driver_way).getTop();
                    int safeRight = 0;
                    if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                        safeRight = mViewFinder.getView(R.id.rl_hud_none).getRight();
                    }
                    if (mListener != null) {
                        if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                            // Landscape centres the target on the area right of rl_hud_none: with
                            // width 1000 and safeRight 200, value is 600 and targetX is 100.
                            // targetY rises by 15% of the height (-90 for a height of 600) unless
                            // mapShowMode is 2.
                            int value = (width - safeRight) / 2 + safeRight;
                            final long targetX = value - width / 2;
                            final long targetY = mapShowMode == 2 ? 0 : -(long) (mView.getMeasuredHeight() * 0.15000000000000002);
                            mListener.setTargetScreen(targetX, targetY);
                        } else {
                            final long targetX = 0;
                            // Portrait keeps x at 0 and raises y by 20% of the height, so a height
                            // of 600 gives -120; mapShowMode 2 gives 0.
                            final long targetY = mapShowMode == 2 ? 0 : -(long) (mView.getMeasuredHeight() * 0.2);
                            mListener.setTargetScreen(targetX, targetY);
                        }
                    }
                }
        );

    }

    /**
     * Callback for GuidePanelInfoState: child 0 gets the guide background and any other child the
     * moto top background. Child 2 shows the narrow HUD and hides the normal one, and in landscape
     * it also hides the highway panel and the remaining text; other children reverse this.
     */
    private final OnAnimationCallback onGuidePanelInfoCallback = new OnAnimationCallback() {
        @Override
        public void onAnimationEnd(int displayedChild) {
            L.d(TAG, "onGuidePanelInfoCallback onAnimationEnd displayedChild=" + displayedChild);
            if (displayedChild == 0) {
                mViewFinder.setBackgroundResource(R.id.rl_background, R.drawable.bg_mirror_navi_guide);
            } else {
                mViewFinder.setBackgroundResource(R.id.rl_background, R.drawable.bg_mirror_navi_info_top_moto);
            }
            if (displayedChild == 2) {
                mViewFinder.setVisibility(R.id.rl_hud_narrow, View.VISIBLE);
                mViewFinder.setVisibility(R.id.rl_hud_none, View.GONE);
                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    // HIDE and SHOW are passed here, but onHighWayInfoUpdate decides only from the
                    // stored navigation info and enlarge state.
                    onHighWayInfoUpdate(BMapBridge.Action.HIDE.value, BdNaviDataManager.get().getNavigationInfo().getHighwayPanelModel());
                    mViewFinder.setVisibility(R.id.tv_surplus_distance_time, View.GONE);
                }
            } else {
                mViewFinder.setVisibility(R.id.rl_hud_narrow, View.GONE);
                mViewFinder.setVisibility(R.id.rl_hud_none, View.VISIBLE);
                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    onHighWayInfoUpdate(BMapBridge.Action.SHOW.value, BdNaviDataManager.get().getNavigationInfo().getHighwayPanelModel());
                    mViewFinder.setVisibility(R.id.tv_surplus_distance_time, View.VISIBLE);
                }
            }
        }
    };

    /**
     * Callback for PanelInfoView: child 1 is the narrow state, which hides the normal HUD group
     * and rl_time and, in landscape, the remaining text; every other child restores them.
     */
    private final OnAnimationCallback onGuidePanelInfoCallbackForPanel = new OnAnimationCallback() {
        @Override
        public void onAnimationEnd(int displayedChild) {
            L.d(TAG, "onGuidePanelInfoCallback onAnimationEnd displayedChild=" + displayedChild);
            if (displayedChild == 0) {
                mViewFinder.setBackgroundResource(R.id.rl_background, R.drawable.bg_mirror_navi_guide_top);
            } else {
                mViewFinder.setBackgroundResource(R.id.rl_background, R.drawable.bg_mirror_navi_guide_top);
            }
            if (displayedChild == 1) {
                mViewFinder.setVisibility(R.id.rl_hud_narrow, View.VISIBLE);
                mViewFinder.setVisibility(R.id.rl_hud_none, View.GONE);
                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    mViewFinder.setVisibility(R.id.tv_surplus_distance_time, View.GONE);
                }
                mViewFinder.setVisibility(R.id.rl_time, View.GONE);
            } else {
                mViewFinder.setVisibility(R.id.rl_hud_narrow, View.GONE);
                mViewFinder.setVisibility(R.id.rl_hud_none, View.VISIBLE);
                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    mViewFinder.setVisibility(R.id.tv_surplus_distance_time, View.VISIBLE);
                }
                mViewFinder.setVisibility(R.id.rl_time, View.VISIBLE);
            }
        }
    };

    /**
     * 获取全览时的区域外边距
     */
    @Nullable
    @Override
    public Rect getFullViewMarginSize() {
        // Pixel margins around the area used for the whole-route view: each side gets a 24 dp base
        // plus the edge of a panel view, so the views must already be laid out. For example, at
        // density 2 with rl_background_layout's right edge at 400, the landscape left margin is
        // 448.
        int extra = DisplayUtil.dp2Px(this.getContext(), 24f);
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if (EngineBaiduBridge.getImpl().isMirrorLand()) {
            left = extra + mViewFinder.getView(R.id.rl_background_layout).getRight();
            top = extra + mViewFinder.getView(R.id.rl_time).getBottom();
            bottom = DisplayUtil.dp2Px(getContext(), 50f) + extra;
            right = extra;
        } else {
            left = extra;
            top = extra + mViewFinder.getView(R.id.rl_background_layout).getBottom();
            bottom = DisplayUtil.dp2Px(getContext(), 110f) + extra;
            right = extra;
        }
        mFullViewMarginSize.left = left;
        mFullViewMarginSize.top = top;
        mFullViewMarginSize.right = right;
        mFullViewMarginSize.bottom = bottom;
        return mFullViewMarginSize;
    }

    /**
     * 主题切换
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Only the landscape layouts restyle the battery, clock, time box and satellite icon;
        // portrait only swaps the remaining-text background.
        if (isLand) {
            if (vBatteryView != null) {
                vBatteryView.setBatteryColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
            }
            // 地图顶栏
            mViewFinder.setTextColor(R.id.tv_current_time, theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
            mViewFinder.setTextColor(R.id.tv_surplus_distance_time, theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
            mViewFinder.setBackground(R.id.rl_time, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_info_text_bg));
            if (isLayout2) {
                mViewFinder.setBackground(R.id.tv_surplus_distance_time, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_distance_bottom));
            } else {
                mViewFinder.setBackground(R.id.tv_surplus_distance_time, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_info_text_bg));
            }
            setSateLite(theme);
        } else {
            mViewFinder.setBackground(R.id.tv_surplus_distance_time, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_distance_all));
        }
        mViewFinder.setBackground(R.id.tv_current_road_name, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_info_text_bg));
        mViewFinder.setTextColor(R.id.tv_current_road_name, theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
        // Redrawn last because the distance spans carry the colours of the theme that was current
        // when they were built.
        updateDistanceAndTime(remainDistance, remainTime);
    }
}
