/*
 * Builds and drives a car-mode guidance panel for a mirrored navigation screen. createRootView
 * inflates a landscape or portrait layout, caches its subviews through a view finder and wires the
 * buttons to the navigation bridge and the SDK route guide manager. The navigation layer then
 * pushes guide, speed, remaining-trip, road, main/side/bridge, highway, signal and theme updates
 * through the IGuidePanel callbacks, most of which write straight into the cached views. The
 * full-view flag, preference-panel flag and signal flag persist between calls, so a theme change
 * can redraw icons from them. createRootView must run before any update callback, because every
 * update uses the finder and views it sets up. release undoes the preference registration made in
 * the constructor.
 */
package net.sytaren.baidumap.view.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.base.adapter.IViewFinder;
import net.sytaren.baidumap.base.adapter.ViewFinder;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnAnimationCallback;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.GuideUtils;
import net.sytaren.baidumap.view.BatteryView;
import net.sytaren.baidumap.view.ViewUtils;
import net.sytaren.baidumap.view.mirror.car.GuideDistanceView;
import net.sytaren.baidumap.view.mirror.car.GuideHudView;
import net.sytaren.baidumap.view.mirror.car.GuideSettingView;
import net.sytaren.baidumap.view.mirror.car.GuideStateCarView;
import net.sytaren.baidumap.view.mirror.guide.GuideHighwayView;
import net.sytaren.baidumap.view.mirror.guide.GuideSpeedView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class GuidePanelCar implements IGuidePanel {
    private static final String TAG = "GuidePanelCar";

    /**
     * Receives full-view toggles and map-bound requests; while it is null the full-view button
     * does nothing and onGuideViewModeChanged reports no bounds.
     */
    private OnGuidePanelUpdateListener mListener;

    /**
     * Last known satellite signal quality. createRootView seeds it, onSignalLevelChanged updates
     * it, and setSateLite reads it so a theme refresh keeps the right icon.
     */
    private boolean isSignalGood;

    private IViewFinder mViewFinder;

    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private BatteryView vBatteryView;
    private View llTimeGps;
    private GuideStateCarView mGuidePanelInfoState;
    private GuideSettingView mGuideSettingView;
    private GuideDistanceView mGuideDistanceView;
    private GuideSpeedView mGuidePanelSpeed;
    private GuideHudView mGuideHudView;
    private GuideHighwayView mGuideTopHighwayView;
    private GuideHighwayView mGuideBottomHighwayView;
    /**
     * Mirrors whether the preference panel is visible; showPreference compares against it, so
     * asking for the state already shown is a no-op.
     */
    public boolean showPreference = false;

    private View mView;

    /**
     * A single instance reused by getFullViewMarginSize; each call overwrites its fields, so a
     * reference returned earlier changes on the next call.
     */
    private final Rect mFullViewMarginSize = new Rect();
    /**
     * Full-view flag toggled by the full-view button or setFullView and read by setFull to choose
     * the button icon.
     */
    private final AtomicBoolean isFullViewState = new AtomicBoolean(false);
    /**
     * Runs when the state view finishes switching its displayed child. Child 0 gets the guide
     * background and every other child gets the top info background. Child 2 shows the narrow HUD
     * container, and in landscape it also runs the highway update with the HIDE action and hides
     * the distance view. Every other child reverses those steps.
     */
    private final OnAnimationCallback onAnimationCallback = new OnAnimationCallback() {

        @Override
        public void onAnimationEnd(int displayedChild) {
            L.d(TAG, "onGuidePanelInfoCallback onAnimationEnd displayedChild=" + displayedChild);

            if (displayedChild == 0) {
                mViewFinder.setBackgroundResource(R.id.rl_background, R.drawable.bg_mirror_navi_guide);
                mViewFinder.setBackgroundResource(R.id.rl_background_n, R.drawable.bg_mirror_navi_guide);
            } else {
                mViewFinder.setBackgroundResource(R.id.rl_background, R.drawable.bg_mirror_navi_info_top_moto);
                mViewFinder.setBackgroundResource(R.id.rl_background_n, R.drawable.bg_mirror_navi_info_top_moto);
            }
            if (displayedChild == 2) {
                mViewFinder.setVisibility(R.id.rl_hud_narrow, View.VISIBLE);
                mViewFinder.setVisibility(R.id.rl_hud_none, View.GONE);
                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    onHighWayInfoUpdate(BMapBridge.Action.HIDE.value,
                            BdNaviDataManager.get().getNavigationInfo().getHighwayPanelModel());
                    mViewFinder.setVisibility(R.id.iv_guide_distance, View.INVISIBLE);
                }
            } else {
                mViewFinder.setVisibility(R.id.rl_hud_narrow, View.GONE);
                mViewFinder.setVisibility(R.id.rl_hud_none, View.VISIBLE);
                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    onHighWayInfoUpdate(BMapBridge.Action.SHOW.value,
                            BdNaviDataManager.get().getNavigationInfo().getHighwayPanelModel());
                    mViewFinder.setVisibility(R.id.iv_guide_distance, View.VISIBLE);
                }
            }
        }

    };

    /**
     * Only valid after createRootView has set mView; before that this call fails.
     */
    public Context getContext() {
        return mView.getContext();
    }

    public boolean isFullView() {
        return isFullViewState.get();
    }

    /**
     * Closes the preference panel whenever the bridge reports a route preference change, so the
     * panel never stays open over a changed route.
     */
    private final BMapBridge.RoutePreferenceChangeListener mRoutePreferenceChangeListener = () -> showPreference(false);

    /**
     * Registration here must be paired with release, which unregisters the same listener instance.
     */
    public GuidePanelCar() {
        BMapBridge.get().registerPreferenceCallback(mRoutePreferenceChangeListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    @NonNull
    public View createRootView(Context context) {
        // The layout is inflated without a parent, so the caller is expected to attach the
        // returned view; landscape or portrait is decided once, here.
        mView = LayoutInflater.from(context).inflate(EngineBaiduBridge.getImpl().isMirrorLand() ? R.layout.navi_guide_car_land  : R.layout.navi_guide_car_port, null);
        mViewFinder = ViewFinder.create(mView);
        vBatteryView = mViewFinder.getView(R.id.iv_battery);
        mGuidePanelInfoState = mViewFinder.getView(R.id.iv_guide_state);
        // The callback is attached before any update can switch children, so the first switch
        // already sets backgrounds and HUD visibility.
        mGuidePanelInfoState.setOnAnimationCallback(onAnimationCallback);
        mGuidePanelSpeed = mViewFinder.getView(R.id.iv_guide_speed);
        llTimeGps = mViewFinder.getView(R.id.ll_time_gps);
        mGuideSettingView = mViewFinder.getView(R.id.iv_guide_setting_view);
        mGuideDistanceView = mViewFinder.getView(R.id.iv_guide_distance);
        mGuideTopHighwayView = mViewFinder.getView(R.id.iv_guide_highway_top);
        mGuideBottomHighwayView = mViewFinder.getView(R.id.iv_guide_highway_bottom);
        BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
        // With no route plan yet, no preference is preselected; showPreference selects one later,
        // once a plan exists.
        if (routePlanInfo != null) {
            mGuideSettingView.setSelectedView(routePlanInfo.preference.getName());
        }

        // Only a checked TextView triggers a change. Its visible text is mapped back to a
        // preference through nameNaviPreferenceOf, so the option labels must match the names the
        // bridge knows.
        mGuideSettingView.setOnViewSelected((view, isCheck) -> {
            if (view instanceof TextView && isCheck) {
                TextView textView = (TextView) view;
                L.d(TAG, "setPreference tag=" + textView.getText().toString());
                BMapBridge.get().setPreference(BMapBridge.get().nameNaviPreferenceOf(textView.getText().toString()));
                showPreference(false);
            }
        });

        mGuideSettingView.setOnViewBack((view) -> showPreference(false));

        mViewFinder.setOnClickListener(R.id.iv_guide_home, (v) -> {
            BdNaviDataManager.get().getNaviStatusListener().onHomeClick(4);
        });

        // The flag is flipped before the listener is told, so the listener gets the new value:
        // false becomes true, and setFull swaps the icon to the epo drawable.
        mViewFinder.setOnClickListener(R.id.iv_guide_full_view, (v) -> {
            if (mListener != null) {
                setFullView(!isFullViewState.get());
                mListener.fullView(isFullViewState.get());
            }
        });

        mViewFinder.setOnClickListener(R.id.iv_guide_setting, (v) -> showPreference(true));

        mViewFinder.setOnClickListener(R.id.iv_guide_stop, (v) -> BMapBridge.get().stopNavigation(BMapBridge.StopType.CLICK));

        // After the network check, both buttons are hidden at once so they can't be tapped twice;
        // onMainSideBridgeUpdate shows them again when the next type arrives. Traced mapping: type
        // 5 or 6 sends 4, type 10 sends 8, and any other type, say 1, is sent back unchanged.
        mViewFinder.setOnClickListener(R.id.iv_guide_bridge, (v) -> {
            if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                DialogUtils.INSTANCE.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.map_sdk_no_network));
                return;
            }
            mViewFinder.setVisibility(R.id.iv_guide_bridge, View.GONE);
            mViewFinder.setVisibility(R.id.iv_guide_road, View.GONE);
            int type = BaiduNaviManagerFactory.getRouteGuideManager().getMainSideBridgeType();
            // Map the current main/side/bridge state to the bridge-side route change type
            if (type == 5 || type == 6) {
                BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(4, null);
            } else if (type == 10) {
                BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(8, null);
            } else {
                BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(type, null);
            }
        });
        // Same flow as the bridge button with a different mapping: type 5 sends 1, types 6 and 10
        // both send 2, and any other type is passed through as is.
        mViewFinder.setOnClickListener(R.id.iv_guide_road, (v) -> {
            if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                DialogUtils.INSTANCE.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.map_sdk_no_network));
                return;
            }
            mViewFinder.setVisibility(R.id.iv_guide_bridge, View.GONE);
            mViewFinder.setVisibility(R.id.iv_guide_road, View.GONE);
            int type = BaiduNaviManagerFactory.getRouteGuideManager().getMainSideBridgeType();
            // Map the current main/side/bridge state to the road-side route change type
            if (type == 5) {
                BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(1, null);
            } else if (type == 6) {
                BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(2, null);
            } else if (type == 10) {
                BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(2, null);
            } else {
                BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(type, null);
            }
        });


        Theme theme = ThemeManager.get().getMapTheme();
        // Seeds the signal flag so the satellite icon is right before the first
        // onSignalLevelChanged arrives.
        isSignalGood = BdLocationManager.get().ifSignalIsGood();
        mViewFinder.setImageDrawable(R.id.iv_satellite, theme.drawable(getContext(), isSignalGood ? R.drawable.baidu_button_ic_sat_norm_day : R.drawable.baidu_button_ic_sat_weak));

        // Any touch on the root leaves the enlarged view when child 2 is shown; returning false
        // leaves the event unconsumed.
        mView.setOnTouchListener((v, event) -> {
            loadEnlargeNone();
            return false;
        });

        // Runs once the root has measured sizes. It checks the time/GPS overlap and caps the
        // enlarge area at the panel height minus 80dp and 60dp; at density 2 with a 600px panel
        // that is 600 - 160 - 120 = 320px.
        ViewUtils.ensureViewLayoutComplete(mView, () -> {
            setLlTimeGps();
            int navInfoHeight = mView.getMeasuredHeight();
            if (mGuidePanelInfoState != null) {
                mGuidePanelInfoState.setEnlargeMaxHeight(navInfoHeight - DisplayUtil.dp2Px(getContext(), 80) - DisplayUtil.dp2Px(getContext(), 60));
            }

        });

        return mView;
    }

    @Override
    public void release() {
        BMapBridge.get().unregisterPreferenceCallback(mRoutePreferenceChangeListener);
        // Nulling the state view makes the guarded callbacks (enlarge, lane, highway, touch) skip
        // it after release.
        if (mGuidePanelInfoState != null) {
            mGuidePanelInfoState.release();
            mGuidePanelInfoState = null;
        }
    }

    /**
     * Hides the time/GPS box when its left edge lies left of the speed view's right edge, meaning
     * they would overlap. For example, speedRight 300 and timeGpsLeft 280 give INVISIBLE, which
     * keeps the box's layout space.
     */
    public void setLlTimeGps() {
        if (mGuidePanelSpeed == null) {
            return;
        }
        int speedRight = mGuidePanelSpeed.getRight();
        int timeGpsLeft = llTimeGps.getLeft();
        L.d(TAG, "setLlTimeGps: speedRight:" + speedRight +
                " timeGpsLeft:" + timeGpsLeft);
        llTimeGps.setVisibility(timeGpsLeft < speedRight ? View.INVISIBLE : View.VISIBLE);
    }

    public void setFullView(boolean isFull) {
        isFullViewState.set(isFull);
        setFull();
    }

    /**
     * Redraws only the full-view button icon from the stored flag; the flag itself is changed by
     * setFullView or the button.
     */
    private void setFull() {
        boolean isFull = isFullViewState.get();
        Theme theme = ThemeManager.get().getMapTheme();
        mViewFinder.setImageResource(R.id.iv_guide_full_view, theme.drawable(getContext(), isFull ? R.drawable.baidu_button_ic_epo : R.drawable.baidu_button_ic_ov));
    }

    /**
     * Only acts when the state view is on child 2, so touches while another child is shown change
     * nothing.
     */
    private void loadEnlargeNone() {
        if (mGuidePanelInfoState != null && mGuidePanelInfoState.getDisplayedChild() == 2) {
            L.d(TAG, "loadEnlargeNone");
            mGuidePanelInfoState.loadNaviNone();
        }
    }

    @Override
    public void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Needs a route plan to do anything. On each real change it reselects the bridge's current
     * preference, so the panel never shows a stale choice.
     */
    public void showPreference(boolean show) {
        L.d(TAG, "showPreference isShow=" + show + " ,preference=" + showPreference);

        BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
        if (showPreference != show && routePlanInfo != null) {
            showPreference = show;
            mGuideSettingView.setSelectedView(routePlanInfo.preference.getName());
            mGuideSettingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) {
        // The enlarge info argument is not read; the state view loads its own content.
        if (mGuidePanelInfoState != null) {
            mGuidePanelInfoState.loadEnlarge();
        }
    }

    @Override
    public void onLaneInfoUpdate(int action, List<BMapBridge.BNavLineInfo> bNavLineItems) {
        // The action and lane list are not read; the state view loads lane content itself.
        if (mGuidePanelInfoState != null) {
            mGuidePanelInfoState.loadLaneInfo();
        }
    }

    @Override
    public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo bNaviInfo) {
        // The formatted distance is split by GuideUtils.getSpannable into its value part (true)
        // and unit part (false). Each result goes into both the plain and the _n view of every
        // pair.
        int distance = bNaviInfo.getDistance();

        String crossDistance = BdMapUtils.getFormatNaviDistance(getContext(), distance);
        String nextCrossText = GuideUtils.getSpannable(crossDistance, true);
        String spanUnitText = GuideUtils.getSpannable(crossDistance, false);
        Bitmap turnIcon = bNaviInfo.getTurnIcon();
        String street = bNaviInfo.getRoadName();
        boolean isExitRoad = bNaviInfo.isExitRoad();
        L.d(TAG, "onGuideInfoUpdate crossDistance=" + crossDistance + " , nextCrossText=" + nextCrossText + " , spanUnitText=" + spanUnitText + " ,distance=" + distance + " ,turnIcon=" + turnIcon);

        // Distance 0 shows a fixed label with a blank unit instead of a number. For a non-zero
        // distance where either part is empty, the previous text stays.
        if (distance == 0) {
            mViewFinder.setText(R.id.tv_next_cross_distance_enlarge, "现在");
            mViewFinder.setText(R.id.tv_next_cross_distance_enlarge_n, "现在");
            mViewFinder.setText(R.id.tv_next_cross_span, "");
            mViewFinder.setText(R.id.tv_next_cross_span_n, "");
        } else {
            if (!TextUtils.isEmpty(nextCrossText) && !TextUtils.isEmpty(spanUnitText)) {
                mViewFinder.setText(R.id.tv_next_cross_distance_enlarge, nextCrossText);
                mViewFinder.setText(R.id.tv_next_cross_distance_enlarge_n, nextCrossText);
                mViewFinder.setText(R.id.tv_next_cross_span, spanUnitText);
                mViewFinder.setText(R.id.tv_next_cross_span_n, spanUnitText);
            }
        }

        // A null icon or empty street leaves the previous image or name in place rather than
        // blanking it.
        if (turnIcon != null) {
            mViewFinder.setImageResource(R.id.iv_next_cross_enlarge, turnIcon);
            mViewFinder.setImageResource(R.id.iv_next_cross_enlarge_n, turnIcon);
        }
        if (!TextUtils.isEmpty(street)) {
            mViewFinder.setText(R.id.tv_next_road_name_enlarge, street);
            mViewFinder.setText(R.id.tv_next_road_name_enlarge_n, street);
        }
        // The entry label is chosen only by isExitRoad, and it is written to the single non-_n
        // view.
        mViewFinder.setText(R.id.tv_next_cross_enter, isExitRoad ? "驶出" : "进入");
    }

    @Override
    public void onSpeedUpdate(int speed, int speedLimit) {
        // The limit badge is shown only for a positive limit; 0 or a negative value hides it,
        // while the speed view still receives both numbers.
        mGuidePanelSpeed.setSpeed(speed,speedLimit);
        if (speedLimit > 0) {
            mViewFinder.setVisibility(R.id.tv_speed_limit, View.VISIBLE);
            mViewFinder.setText(R.id.tv_speed_limit, String.valueOf(speedLimit));
        } else {
            mViewFinder.setVisibility(R.id.tv_speed_limit, View.GONE);
        }
    }

    @Override
    public void onSignalLevelChanged(boolean isSignalGood, boolean isDay) {
        this.isSignalGood = isSignalGood;
        // The current map theme is reused here, and only the satellite icon is redrawn.
        setSateLite(ThemeManager.get().getMapTheme());
    }

    private void setSateLite(@NonNull Theme theme) {
        if (isSignalGood) {
            mViewFinder.setImageResource(R.id.iv_satellite, theme.drawable(getContext(), R.drawable.baidu_button_ic_sat_norm_day));
        } else {
            mViewFinder.setImageResource(R.id.iv_satellite, theme.drawable(getContext(), R.drawable.baidu_button_ic_sat_weak));
        }
    }

    @Override
    public void onRemainInfoUpdate(int retainDistance, int retainTime) {
        // Any exception thrown while formatting or writing text is logged, and the rest of this
        // update is skipped, so views keep their earlier text.
        try {
            String retainDis = BdMapUtils.getFormatNaviDistance(getContext(), retainDistance);// 米
            String retainTimeStr = BdMapUtils.getCarNaviFormatTime(getContext(), retainTime, true);// 秒
            L.d(TAG, "onRemainInfoUpdate retainDistance=" + retainDis + " , retainTime=" + retainTimeStr);

            // The distance string is split on "/" into value and unit; without a "/" both distance
            // views keep their old text.
            if (retainDis.contains("/")) {
                String[] retainDistances = retainDis.split("/");
                mViewFinder.setText(R.id.tv_distance, retainDistances[0]);
                mViewFinder.setText(R.id.tv_distance_label, retainDistances[1]);
            }
            if (!TextUtils.isEmpty(retainTimeStr)) {
                // A time string with two "-"-separated parts selects the hour display. Minute 60
                // rolls into the next hour, so 1 h 60 min becomes 2:00. Ten or more hours show
                // hours only, so 12 gives "12"; fewer show h:mm, so 1 h 5 min gives "1:05". The
                // label is always the hour string.
                if (retainTimeStr.split("-").length == 2) {
                    int hour = BdMapUtils.getHour(retainTime);
                    int minute = BdMapUtils.getMinute(retainTime);
                    if (minute == 60) {
                        hour++;
                        minute = 0;
                    }
                    if (hour >= 10) {
                        mViewFinder.setText(R.id.tv_time_minute, String.valueOf(hour));
                    } else {
                        mViewFinder.setText(R.id.tv_time_minute, hour + ":" + (minute < 10 ? "0" + minute : minute));
                    }
                    mViewFinder.setText(R.id.tv_time_minute_label, R.string.hour_car);
                } else {
                    // In the other format, any whole hour shows hours only, after the same
                    // minute-60 rollover. Otherwise minutes are shown, with 0 raised to 1 so the
                    // panel never reads zero minutes.
                    int hour = BdMapUtils.getHour(retainTime);
                    int minute = BdMapUtils.getMinute(retainTime);
                    if (minute == 60) {
                        hour++;
                        minute = 0;
                    }
                    if (hour > 0) {
                        mViewFinder.setText(R.id.tv_time_minute, String.valueOf(hour));
                        mViewFinder.setText(R.id.tv_time_minute_label, R.string.hour_car);
                    } else {
                        int time = minute != 0 ? minute : 1;
                        mViewFinder.setText(R.id.tv_time_minute, String.valueOf(time));
                        mViewFinder.setText(R.id.tv_time_minute_label, R.string.minute_car);
                    }
                }
            }
            // Arrival clock = now plus retainTime seconds, formatted as HH:mm; at 14:50 with 1800
            // seconds left this gives 15:20.
            Calendar afterTime = Calendar.getInstance();
            afterTime.add(Calendar.SECOND, retainTime);
            String time = mTimeFormat.format(afterTime.getTime());
            mViewFinder.setText(R.id.tv_time, time);
            mViewFinder.setText(R.id.tv_time_label, "到达");
        } catch (Exception e) {
            L.e(TAG, "onRemainInfoUpdate exception" + e.toString());
        }
    }

    @Override
    public void onRoadNameUpdate(String roadName) {
        mViewFinder.setText(R.id.tv_current_road_name, roadName);
    }

    @Override
    public void onMainSideBridgeUpdate(int type) {
        // Zero or negative types hide both buttons, which also undoes the buttons shown by an
        // earlier type.
        if (type <= 0) {
            mViewFinder.setVisibility(R.id.iv_guide_bridge, View.GONE);
            mViewFinder.setVisibility(R.id.iv_guide_road, View.GONE);
            return;
        }

        // Types 1 and 2 show only the road button, types 5, 6 and 10 show both, and types 4 and 8
        // show only the bridge button, each with its own icon. Any other positive type leaves
        // icons and visibility as they were.
        switch (type) {
            case 1:
                mViewFinder.setImageDrawable(R.id.iv_guide_road, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_mainroad));
                mViewFinder.setVisibility(R.id.iv_guide_road, View.VISIBLE);
                mViewFinder.setVisibility(R.id.iv_guide_bridge, View.GONE);
                break;
            case 2:
                mViewFinder.setImageDrawable(R.id.iv_guide_road, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_sar));
                mViewFinder.setVisibility(R.id.iv_guide_road, View.VISIBLE);
                mViewFinder.setVisibility(R.id.iv_guide_bridge, View.GONE);
                break;
            case 10:
                mViewFinder.setImageDrawable(R.id.iv_guide_road, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_sar));
                mViewFinder.setImageDrawable(R.id.iv_guide_bridge, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_underbridge));
                mViewFinder.setVisibility(R.id.iv_guide_bridge, View.VISIBLE);
                mViewFinder.setVisibility(R.id.iv_guide_road, View.VISIBLE);
                break;
            case 5:
                mViewFinder.setImageDrawable(R.id.iv_guide_road, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_mainroad));
                mViewFinder.setImageDrawable(R.id.iv_guide_bridge, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_onbridge));
                mViewFinder.setVisibility(R.id.iv_guide_bridge, View.VISIBLE);
                mViewFinder.setVisibility(R.id.iv_guide_road, View.VISIBLE);
                break;
            case 6:
                mViewFinder.setImageDrawable(R.id.iv_guide_bridge, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_onbridge));
                mViewFinder.setImageDrawable(R.id.iv_guide_road, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_sar));
                mViewFinder.setVisibility(R.id.iv_guide_bridge, View.VISIBLE);
                mViewFinder.setVisibility(R.id.iv_guide_road, View.VISIBLE);
                break;
            case 4:
                mViewFinder.setImageDrawable(R.id.iv_guide_bridge, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_onbridge));
                mViewFinder.setVisibility(R.id.iv_guide_bridge, View.VISIBLE);
                mViewFinder.setVisibility(R.id.iv_guide_road, View.GONE);
                break;
            case 8:
                mViewFinder.setImageDrawable(R.id.iv_guide_bridge, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_underbridge));
                mViewFinder.setVisibility(R.id.iv_guide_bridge, View.VISIBLE);
                mViewFinder.setVisibility(R.id.iv_guide_road, View.GONE);
                break;
        }
    }

    @Override
    public void onHighWayInfoUpdate(int action, BMapBridge.HighwayPanelModel bnHighwayPanelModel) {
        // The panel content and action come from BdNaviDataManager's shared navigation info rather
        // than from the arguments passed in.
        BMapBridge.NavigationInfo navigationInfo = BdNaviDataManager.get().getNavigationInfo();
        BMapBridge.HighwayPanelModel highwayPanelModel = navigationInfo.getHighwayPanelModel();
        BMapBridge.Action action1 = navigationInfo.getHighwayAction();

        // Both highway views are cleared while the enlarged view shows or the stored action is
        // HIDE; otherwise a missing model or action returns early and leaves them unchanged.
        if ((mGuidePanelInfoState != null && mGuidePanelInfoState.isShowEnlarge()) || BMapBridge.Action.HIDE == action1) {
            if (mGuideTopHighwayView != null) {
                mGuideTopHighwayView.setHighwayPanelInfo(null);
            }
            if (mGuideBottomHighwayView != null) {
                mGuideBottomHighwayView.setHighwayPanelInfo(null);
            }
        } else {
            if (highwayPanelModel == null || action1 == null) {
                return;
            }
            BMapBridge.HighwayPanelInfo topPanelInfo = highwayPanelModel.getTopPanel();
            if (mGuideTopHighwayView != null) {
                mGuideTopHighwayView.setHighwayPanelInfo(topPanelInfo);
            }
            BMapBridge.HighwayPanelInfo bottomPanelInfo = highwayPanelModel.getBottomPanel();
            if (mGuideBottomHighwayView != null) {
                mGuideBottomHighwayView.setHighwayPanelInfo(bottomPanelInfo, 1);
            }
        }
    }

    @Override
    public void onGuideViewModeChanged(int turnNowMode) {
        if (mView == null) {
            L.e(TAG, "onGuideViewModeChanged mView is null");
            return;
        }
        // Posting lets the read happen after layout. The reported bounds run from the background
        // layout's right edge to the stop button's left edge, over the full panel height. Mode 2
        // passes 0 as the last value instead of the measured height.
        mView.post(() -> {
            int left = mViewFinder.getView(R.id.rl_background_layout).getRight();
            int right = mViewFinder.getView(R.id.iv_guide_stop).getLeft();
            int bottom = mView.getMeasuredHeight();
            if (turnNowMode == 2) {
                if (mListener != null) {
                    mListener.onSetMapBounds(left, 0,
                            right, bottom,
                            mView.getMeasuredWidth(), 0);
                }
            } else {
                if (mListener != null) {
                    mListener.onSetMapBounds(left, 0,
                            right, bottom,
                            mView.getMeasuredWidth(), mView.getMeasuredHeight());
                }
            }
        });
    }

    @Override
    public @Nullable Rect getFullViewMarginSize() {
        // All edges include a 24dp margin. At density 2 that is 48px, making right 120 + 48 =
        // 168px and bottom 100 + 48 = 148px.
        int margin = DisplayUtil.dp2Px(getContext(), 24);
        if (EngineBaiduBridge.getImpl().isMirrorLand()) {
            // In landscape, the overview area starts right of the background layout and below the
            // speed view.
            int left = mViewFinder.getView(R.id.rl_background_layout).getRight() + margin;
            int top = mViewFinder.getView(R.id.iv_guide_speed).getBottom() + margin;
            int right = DisplayUtil.dp2Px(getContext(), 60) + margin;
            int bottom = DisplayUtil.dp2Px(getContext(), 50) + margin;
            mFullViewMarginSize.left = left;
            mFullViewMarginSize.top = top;
            mFullViewMarginSize.right = right;
            mFullViewMarginSize.bottom = bottom;
            return mFullViewMarginSize;
        } else {
            // In portrait, the area starts below the background layout, and left is just the
            // margin.
            int top = mViewFinder.getView(R.id.rl_background_layout).getBottom() + margin;
            int right = DisplayUtil.dp2Px(getContext(), 60) + margin;
            int bottom = DisplayUtil.dp2Px(getContext(), 50) + margin;
            mFullViewMarginSize.left = margin;
            mFullViewMarginSize.top = top;
            mFullViewMarginSize.right = right;
            mFullViewMarginSize.bottom = bottom;
            return mFullViewMarginSize;
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (mGuideHudView != null) {
            mGuideHudView.onThemeChanged(ThemeManager.get().forceGetDarkTheme());
        }
        mGuideSettingView.onThemeChanged(theme);
        mGuideDistanceView.onThemeChanged(theme);
        mViewFinder.setTextColor(R.id.tv_current_time, theme.color(R.color.b_c_t1));
        vBatteryView.setBatteryColor(theme.color(R.color.c_t1));
        mViewFinder.setBackground(R.id.iv_guide_stop, theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        mViewFinder.setBackground(R.id.iv_guide_setting, theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        mViewFinder.setBackground(R.id.iv_guide_full_view, theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        mViewFinder.setBackground(R.id.iv_guide_home, theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        mViewFinder.setBackground(R.id.iv_guide_bridge, theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        mViewFinder.setBackground(R.id.iv_guide_road, theme.drawable(getContext(), R.drawable.theme_search_card_bg));

        mViewFinder.setImageDrawable(R.id.iv_guide_stop, theme.drawable(getContext(), R.drawable.baidu_button_ic_xn));
        mViewFinder.setImageDrawable(R.id.iv_guide_setting, theme.drawable(getContext(), R.drawable.baidu_button_ic_setting));
        mViewFinder.setImageDrawable(R.id.iv_guide_full_view, theme.drawable(getContext(), R.drawable.baidu_button_ic_ov));
        mViewFinder.setImageDrawable(R.id.iv_guide_home, theme.drawable(getContext(), R.drawable.baidu_button_ic_go_home));

        // Re-reads the current main/side/bridge type so those buttons pick up drawables from the
        // new theme.
        onMainSideBridgeUpdate(BaiduNaviManagerFactory.getRouteGuideManager().getMainSideBridgeType());

        mViewFinder.setBackground(R.id.ll_time_gps, theme.drawable(getContext(), R.drawable.bg_mirror_navi_info_text_bg));
        mViewFinder.setBackground(R.id.ll_current_road_info, theme.drawable(getContext(), R.drawable.bg_mirror_navi_info_text_bg));

        mViewFinder.setTextColor(R.id.tv_current_time, theme.color(R.color.c_t1));

        mViewFinder.setBackground(R.id.tv_speed_limit, theme.drawable(getContext(), R.drawable.guide_speed_bg_high));
        mViewFinder.setTextColor(R.id.tv_speed_limit, theme.color(R.color.c_t20));

        mViewFinder.setTextColor(R.id.tv_current_road_name, theme.color(R.color.c_t1));

        // This runs after the full-view icon was reset to the default drawable, so the stored flag
        // decides the final icon. The satellite icon is then redrawn from the stored signal flag.
        setFull();
        setSateLite(theme);
    }

}
