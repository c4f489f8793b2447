/*
 * Drives the motorcycle-style navigation guide overlay. createRootView picks one of three layouts
 * from the factory's landscape flags and binds their views, after which the navigation callbacks
 * update the road name, remaining distance and time, lane, enlarge map and highway panels, the
 * satellite icon and the theme colors. Which guide widgets exist depends on the layout: the second
 * landscape layout binds a lane line view and a panel info view, and every other layout binds a
 * panel info state view, so each update null-checks the widget it targets. Animation callbacks
 * from those widgets swap the background and show or hide the HUD, time and distance areas.
 * createRootView has to run before the view-touching calls, because they reach views through
 * mView. Remaining distance and time are cached so that a theme change can redraw them.
 */
package net.sytaren.baidumap.view.navi;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import net.sytaren.baidumap.BMapNaviManagerFactory;
import net.sytaren.baidumap.inter.OnAnimationCallback;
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

public class BMapNaviPanelMoto implements IBMapNaviPanel
{
    private static final String TAG = "BMapNaviPanelMoto";

    private View mView;
    private ImageView ivSatellite;
    private View rlBackground, rlHudNone, rlHudNarrow, rlTime, rlBackgroundLayout;
    private TextView tvCurrentRoadName, tvSurplusDistanceTime, tvCurrentTime;
    private BatteryView vBatteryView;

    private Rect mFullViewMarginSize = new Rect();
    private GuideHighwayView mGuideHighwayView;
    private GuidePanelInfoState mGuidePanelInfoState;
    private PanelInfoView panelInfoView;
    private GuideLineView guideLineView;
    /**
     * Last GPS signal state, read by setSateLite to choose between the normal and weak satellite
     * icon.
     */
    private boolean isSignalGood;

    /**
     * Last remaining time and distance from onRemainInfoUpdate, kept so onThemeChanged can rebuild
     * the text in new colors; both start at 0, which updateDistanceAndTime treats as nothing to
     * show.
     */
    private int remainTime;
    private int remainDistance;
    /**
     * Receives the map offset computed in onGuideViewModeChanged.
     */
    @NonNull
    private final IBMapNaviController mController;

    public BMapNaviPanelMoto(@NonNull IBMapNaviController controller)
    {
        this.mController = controller;
    }

    /**
     * Valid only after createRootView has set mView; before that, the call throws a
     * NullPointerException.
     */
    public Context getContext()
    {
        return mView.getContext();
    }

    @Override
    @NonNull
    public View createRootView(LayoutInflater inflater)
    {
        // isLand2 matters only when isLand is true: landscape with isLand2 inflates land2,
        // landscape alone inflates land, and anything else inflates the portrait layout.
        boolean isLand = BMapNaviManagerFactory.get().isLand();
        boolean isLand2 = BMapNaviManagerFactory.get().isLand2();
        // Inflated without a parent, so the caller is the one that attaches the returned view.
        mView = inflater.inflate(isLand ? isLand2 ? R.layout.bmap_navi_guide_land2 : R.layout.bmap_navi_guide_land :
                R.layout.bmap_navi_guide_port, null);
        initLayout();
        return mView;
    }

    @Override
    public void release()
    {
        // Both guide widgets are released and set to null, so a second release does nothing and
        // later updates skip them through their null checks.
        if (mGuidePanelInfoState != null)
        {
            mGuidePanelInfoState.release();
            mGuidePanelInfoState = null;
        }

        if (panelInfoView != null)
        {
            panelInfoView.release();
            panelInfoView = null;
        }
    }

    private void initLayout()
    {
        ivSatellite = mView.findViewById(R.id.iv_satellite);
        rlBackground = mView.findViewById(R.id.rl_background);
        rlHudNone = mView.findViewById(R.id.rl_hud_none);
        rlHudNarrow = mView.findViewById(R.id.rl_hud_narrow);
        rlBackgroundLayout = mView.findViewById(R.id.rl_background_layout);
        rlTime = mView.findViewById(R.id.rl_time);

        tvCurrentRoadName = mView.findViewById(R.id.tv_current_road_name);
        tvSurplusDistanceTime = mView.findViewById(R.id.tv_surplus_distance_time);
        tvCurrentTime = mView.findViewById(R.id.tv_current_time);
        vBatteryView = mView.findViewById(R.id.iv_battery);
        mGuideHighwayView = mView.findViewById(R.id.iv_guide_highway);

        // Seeds the satellite icon from the location manager's current signal state, before any
        // onSignalLevelChanged call arrives.
        Theme theme = ThemeManager.get().getMapTheme();
        //init data
        isSignalGood = BdLocationManager.get().ifSignalIsGood();
        ivSatellite.setImageDrawable(theme.drawable(getContext(),
                isSignalGood ? net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_norm_day :
                        net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_weak));

        // Same condition that selects the land2 layout, so the lane line and panel info views are
        // looked up only there; in every other layout those fields stay null and the panel info
        // state view is used instead.
        if (BMapNaviManagerFactory.get().isLand() && BMapNaviManagerFactory.get().isLand2())
        {
            guideLineView = mView.findViewById(R.id.iv_guide_line);
            panelInfoView = mView.findViewById(R.id.iv_guide_panel);
            panelInfoView.setOnAnimationCallback(onGuidePanelInfoCallbackForPanel);
            // The land2 layout starts with the top moto background, and its panel animation
            // callback replaces it later.
            rlBackground.setBackgroundResource(R.drawable.bg_mirror_navi_info_top_moto);
        } else
        {
            mGuidePanelInfoState = mView.findViewById(R.id.iv_guide_state);
            mGuidePanelInfoState.setOnAnimationCallback(onGuidePanelInfoCallback);
        }
    }

    @Override
    public void onSignalLevelChanged(boolean isGpsGood, boolean isDay)
    {
        // The icon follows only the GPS flag and is drawn from the map theme that ThemeManager
        // currently holds.
        this.isSignalGood = isGpsGood;
        setSateLite(ThemeManager.get().getMapTheme());
    }

    /**
     * Picks the normal or weak satellite drawable from the given theme; called on signal changes
     * and, in landscape, on theme changes.
     */
    private void setSateLite(@NonNull Theme theme)
    {
        if (isSignalGood)
        {
            ivSatellite.setImageDrawable(theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_norm_day));
        } else
        {
            ivSatellite.setImageDrawable(
                    theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_weak));
        }

    }

    @Override
    public void onRoadNameUpdate(String roadName)
    {
        tvCurrentRoadName.setText(roadName);
    }

    @Override
    public void onRemainInfoUpdate(int retainDistance, int retainTime)
    {
        // Cached before drawing so that onThemeChanged can repeat the update with new colors.
        this.remainDistance = retainDistance;
        this.remainTime = retainTime;
        updateDistanceAndTime(retainDistance, retainTime);
    }

    private void updateDistanceAndTime(int retainDistance, int retainTime)
    {
        // When both values are 0 the text keeps its previous content, so onThemeChanged draws
        // nothing before the first non-zero update.
        if (retainDistance == 0 && retainTime == 0)
        {
            return;
        }
        String retainDistanceStr = "";
        String retainTimeStr = "";
        // For bikes, the passed numbers serve only the zero check above, and both strings come
        // preformatted from the data manager's bike info.
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE)
        {
            BMapBridge.BikeNaviInfo bikeNaviInfo = BdNaviDataManager.get().getBikeNaviInfo();
            retainDistanceStr = bikeNaviInfo.getRemainDistanceStr();
            retainTimeStr = bikeNaviInfo.getRemainTimeStr();
        } else
        {
            // Other vehicles format the raw distance and time through BdMapUtils.
            retainDistanceStr = BdMapUtils.getFormatNaviDistance(getContext(), retainDistance);
            retainTimeStr = BdMapUtils.getCarNaviFormatTime(getContext(), retainTime, true);
        }
        L.d(TAG, "updateDistanceAndTime retainDistance=" + retainDistanceStr + " retainTime=" + retainTimeStr);

        Theme theme = ThemeManager.get().getMapTheme();
        // The distance string starts a spanned text in the theme's c_t1 color, and the time pieces
        // below are appended to it.
        SpannableStringBuilder distanceBuilder = BdMapUtils.createCrossDistanceString(getContext(), retainDistanceStr,
                20, theme.color(R.color.c_t1), 20, theme.color(R.color.c_t1), true, true);
        if (!TextUtils.isEmpty(retainTimeStr) && distanceBuilder != null)
        {
            // A time string with exactly one dash, such as "a-b", is appended as "a" and then "b",
            // with the dash dropped; a string with no dash or with several dashes, such as
            // "a-b-c", is appended whole.
            String[] timeStr = retainTimeStr.split("-");
            if (timeStr.length == 2)
            {
                distanceBuilder.append(BdMapUtils.createCrossDistanceString(getContext(), timeStr[0], 20,
                        theme.color(R.color.c_t1), 20, theme.color(R.color.c_t1), true, false));
                distanceBuilder.append(BdMapUtils.createCrossDistanceString(getContext(), timeStr[1], 20,
                        theme.color(R.color.c_t1), 20, theme.color(R.color.c_t1), true, false));
            } else
            {
                distanceBuilder.append(BdMapUtils.createCrossDistanceString(getContext(), retainTimeStr, 20,
                        theme.color(R.color.c_t1), 20, theme.color(R.color.c_t1), true, false));
            }
        }

        // Bikes show plain text, with distance and time separated by three spaces and no spans.
        // Other vehicles show the spanned builder, and a null builder leaves the previous text in
        // place.
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE)
        {
            tvSurplusDistanceTime.setText(retainDistanceStr + "   " + retainTimeStr);
        } else
        {
            if (distanceBuilder != null)
            {
                tvSurplusDistanceTime.setText(distanceBuilder);
            }
        }
    }

    @Override
    public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo)
    {
        // Neither widget receives the enlarge info; each loads the enlarge map itself, and only
        // the widget present in the current layout gets the call.
        if (mGuidePanelInfoState != null)
        {
            mGuidePanelInfoState.loadEnlarge();
        }

        if (panelInfoView != null)
        {
            panelInfoView.loadEnlarge();
        }
    }

    @Override
    public void onLaneInfoUpdate(int action, List<BMapBridge.BNavLineInfo> bnNavLineItems)
    {
        // The state view loads lane data on its own, while the lane line view is given the action
        // and items passed in.
        if (mGuidePanelInfoState != null)
        {
            mGuidePanelInfoState.loadLaneInfo();
        }
        if (guideLineView != null)
        {
            guideLineView.loadLaneInfo(action, bnNavLineItems);
        }

        // 竖屏下根据是否显示车道线调整高速面板的上边距
        if (mGuideHighwayView != null)
        {
            // Only the state view can report a shown lane line, so in the land2 layout this flag
            // stays false.
            boolean isShowHUD = false;
            if (mGuidePanelInfoState != null && mGuidePanelInfoState.isShowNavLine())
            {
                isShowHUD = true;
            }
            if (!BMapNaviManagerFactory.get().isLand())
            {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mGuideHighwayView.getLayoutParams();
                // The top margin is 56 dp when a lane line shows and 12 dp when none does; the
                // layout params are set again only when the value changes, which avoids a needless
                // relayout.
                int marginTop = DisplayUtil.dp2Px(isShowHUD ? getContext() : getContext(), isShowHUD ? 56 : 12);
                if (layoutParams.topMargin != marginTop)
                {
                    layoutParams.topMargin = marginTop;
                    mGuideHighwayView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public void onHighWayInfoUpdate(int action, BMapBridge.HighwayPanelModel bnHighwayPanelModel)
    {
        // The arguments are not read here; the data manager's current navigation info supplies
        // both the highway model and the action.
        BMapBridge.NavigationInfo navigationInfo = BdNaviDataManager.get().getNavigationInfo();
        BMapBridge.HighwayPanelModel highwayPanelModel = navigationInfo.getHighwayPanelModel();
        BMapBridge.Action ac = navigationInfo.getHighwayAction();
        boolean isShowEnlarge = false;
        if (mGuidePanelInfoState != null && mGuidePanelInfoState.isShowEnlarge())
        {
            isShowEnlarge = true;
        } else if (panelInfoView != null && panelInfoView.isShowEnlarge())
        {
            isShowEnlarge = true;
        }
        if (mGuideHighwayView != null)
        {
            // The highway view is cleared while an enlarge map shows, when the action is HIDE or
            // when there is no model. Otherwise the top panel is preferred over the bottom one,
            // and the view is cleared if neither exists.
            if (isShowEnlarge || BMapBridge.Action.HIDE == ac || highwayPanelModel == null)
            {
                mGuideHighwayView.setHighwayPanelInfo(null);
            } else
            {
                BMapBridge.HighwayPanelInfo topPanelInfo = highwayPanelModel.getTopPanel();
                BMapBridge.HighwayPanelInfo bottomPanelInfo = highwayPanelModel.getBottomPanel();
                if (topPanelInfo != null)
                {
                    mGuideHighwayView.setHighwayPanelInfo(topPanelInfo);
                } else if (bottomPanelInfo != null)
                {
                    mGuideHighwayView.setHighwayPanelInfo(bottomPanelInfo);
                } else
                {
                    mGuideHighwayView.setHighwayPanelInfo(null);
                }
            }

        }
    }

    @Override
    public void onGuideViewModeChanged(int mode)
    {
        // Before createRootView there is no view to post to or measure, so the call is dropped.
        if (mView == null)
        {
            return;
        }

        // Posted so that the offsets come from measured sizes after the pending layout pass.
        mView.post(() -> {
            int width = mView.getMeasuredWidth();
            int tranWidth = 0;
            boolean isLand = BMapNaviManagerFactory.get().isLand();
            if (isLand)
            {
                // In landscape, the right edge of the no-HUD area marks where the free region to
                // its right begins.
                tranWidth = rlHudNone.getRight();
            }
            long xPan = 0;
            long yPan = 0;

            if (BMapNaviManagerFactory.get().isLand())
            {
                // 横屏：将车标水平移到面板右侧区域的中心，并上移
                long width1 = (width - tranWidth);
                // Example: width 1000 and tranWidth 400 give width1 600 and xPan 300 + 400 - 500 =
                // 200; a height of 600 gives yPan -(600 * 0.15) = -90.
                xPan = width1 / 2 + tranWidth - width / 2;
                yPan = -(long) (mView.getMeasuredHeight() * (0.3 - 0.15));
            } else
            {
                //竖屏下 需要再上移一下
                yPan = -(long) (mView.getMeasuredHeight() * 0.2);
            }
            // In north-up 2D mode the vertical shift is dropped and the horizontal one is kept; in
            // portrait, a height of 1000 would otherwise give -200.
            if (mode == IBMapNaviPanel.NORTH_2D)
            {
                yPan = 0;
            }
            // The offsets passed on are derived from the view's measured pixel sizes.
            mController.offset(xPan, yPan);
        });

    }


    @Override
    public void onThemeChanged(@NonNull Theme theme)
    {
        // Landscape layouts recolor the battery, time, distance text and satellite icon. land2
        // gives the distance text a bottom-style background, and the other landscape layout gives
        // it the shared text background; portrait only swaps the distance background.
        if (BMapNaviManagerFactory.get().isLand())
        {
            if (vBatteryView != null)
            {
                vBatteryView.setBatteryColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
            }
            tvCurrentTime.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
            tvSurplusDistanceTime.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
            rlTime.setBackground(
                    theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_info_text_bg));
            if (BMapNaviManagerFactory.get().isLand2())
            {
                tvSurplusDistanceTime.setBackground(theme.drawable(getContext(),
                        net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_distance_bottom));
            } else
            {
                tvSurplusDistanceTime.setBackground(theme.drawable(getContext(),
                        net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_info_text_bg));
            }
            setSateLite(theme);
        } else
        {
            tvSurplusDistanceTime.setBackground(theme.drawable(getContext(),
                    net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_distance_all));
        }
        tvCurrentRoadName.setBackground(
                theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_info_text_bg));
        tvCurrentRoadName.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
        // Redraws distance and time from the cached values so the spans pick up the new c_t1
        // color; nothing changes while both values are 0.
        updateDistanceAndTime(remainDistance, remainTime);
    }

    /**
     * Used by the panel info state view. Child 0 gets the guide background and any other child
     * gets the top moto background. Child 2 switches to the narrow HUD and hides the time box and,
     * in landscape, the distance text; other children restore these.
     */
    private final OnAnimationCallback onGuidePanelInfoCallback = new OnAnimationCallback()
    {
        @Override
        public void onAnimationEnd(int child)
        {
            L.d(TAG, "onGuidePanelInfoCallback onAnimationEnd displayedChild=" + child);
            if (child == 0)
            {
                rlBackground.setBackgroundResource(R.drawable.bg_mirror_navi_guide);
            } else
            {
                rlBackground.setBackgroundResource(R.drawable.bg_mirror_navi_info_top_moto);
            }
            int displayedChild = child;
            if (displayedChild == 2)
            {
                rlHudNarrow.setVisibility(View.VISIBLE);
                rlHudNone.setVisibility(View.GONE);
                if (BMapNaviManagerFactory.get().isLand())
                {
                    // Refreshes the highway panel; onHighWayInfoUpdate decides from the enlarge
                    // state and the data manager's navigation info.
                    onHighWayInfoUpdate(BMapBridge.Action.HIDE.value, BdNaviDataManager.get().getNavigationInfo().getHighwayPanelModel());
                    tvSurplusDistanceTime.setVisibility(View.GONE);
                }
                if (rlTime != null)
                {
                    rlTime.setVisibility(View.GONE);
                }
            } else
            {
                rlHudNarrow.setVisibility(View.GONE);
                rlHudNone.setVisibility(View.VISIBLE);
                if (BMapNaviManagerFactory.get().isLand())
                {
                    onHighWayInfoUpdate(BMapBridge.Action.SHOW.value, BdNaviDataManager.get().getNavigationInfo().getHighwayPanelModel());
                    tvSurplusDistanceTime.setVisibility(View.VISIBLE);
                }
                if (rlTime != null)
                {
                    rlTime.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Used by the land2 layout's panel info view. The background is the guide top drawable for
     * every child, and child 1 rather than 2 selects the narrow HUD, which hides the time box and
     * the distance text.
     */
    private final OnAnimationCallback onGuidePanelInfoCallbackForPanel = new OnAnimationCallback()
    {
        @Override
        public void onAnimationEnd(int child)
        {
            L.d(TAG, "onGuidePanelInfoCallback onAnimationEnd displayedChild=" + child);
            if (child == 0)
            {
                rlBackground.setBackgroundResource(R.drawable.bg_mirror_navi_guide_top);
            } else
            {
                rlBackground.setBackgroundResource(R.drawable.bg_mirror_navi_guide_top);
            }
            if (child == 1)
            {
                rlHudNarrow.setVisibility(View.VISIBLE);
                rlHudNone.setVisibility(View.GONE);
                if (BMapNaviManagerFactory.get().isLand())
                {
                    tvSurplusDistanceTime.setVisibility(View.GONE);
                }
                rlTime.setVisibility(View.GONE);
            } else
            {
                rlHudNarrow.setVisibility(View.GONE);
                rlHudNone.setVisibility(View.VISIBLE);
                if (BMapNaviManagerFactory.get().isLand())
                {
                    tvSurplusDistanceTime.setVisibility(View.VISIBLE);
                }
                rlTime.setVisibility(View.VISIBLE);
            }
        }
    };

}
