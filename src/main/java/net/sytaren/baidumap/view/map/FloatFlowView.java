/*
 * Main floating overlay of the map screen. It holds a search bar with history and favorites,
 * settings and home buttons, toggles for traffic, the limit switch and direction mode, zoom
 * buttons, a satellite-signal icon and a recenter button. initView wires the clicks and, once
 * layout is done, reports to the presenter's mapUpdateListener the map area left free by the
 * history panel. onAdded and onRemoved register and drop listeners on BdMapSettingManager and
 * BdLocationManager, and onAdded hands the presenter to the two search sub-views. Icons follow the
 * current map Theme and are redrawn on resume, on theme change and on setting callbacks, and group
 * markers are shown and cleared only while this view is on top.
 */
package net.sytaren.baidumap.view.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.MyLocationConfiguration;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnBackPressedListener;
import net.sytaren.baidumap.inter.OnMapZoomCallBack;
import net.sytaren.baidumap.inter.OnMapZoomCallBackImpl;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.view.SytarenMapView;
import net.sytaren.baidumap.view.MapSettingView;
import net.sytaren.baidumap.view.MapZoomButtonView;
import net.sytaren.baidumap.view.OnSingleClickListener;
import net.sytaren.baidumap.view.SearchDestinationView;
import net.sytaren.baidumap.view.SearchHistoryView;
import net.sytaren.baidumap.view.ViewUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class FloatFlowView extends BaseFloatChildView implements BdMapSettingManager.MapSettingChangeListener, OnBackPressedListener, MapZoomButtonView.OnClickButton {

    public static final String TAG = "FloatFlowView";

    private TextView tv_location;
    private SearchDestinationView destinationView;
    private SearchHistoryView historyView;
    private ImageView iv_setting;
    private ImageView iv_home_page;
    private ImageView iv_satellite;
    private ImageView iv_traffic;
    private ImageView iv_limmit;
    private ImageView iv_direction;
    private ImageView iv_location;
    private View v_top_sep;
    private MapZoomButtonView mapZoomButtonView;
    private ConstraintLayout layout_root;
    private ConstraintLayout layout_top;
    private LinearLayout layout_location;
    @Nullable
    private BdLocationManager.LocationCallback mLocationCallback;

    public FloatFlowView(@NonNull Context context) {
        this(context, null);
    }

    public FloatFlowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatFlowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public int getLayoutId() {
        // Landscape and portrait use separate layouts, so every id looked up in initView must
        // exist in both, because the results are used without null checks.
        return isLand() ? R.layout.layout_float_flow_land : R.layout.layout_float_flow_port;
    }

    @Override
    public void goneItemWhenBottom() {
        if (destinationView != null) {
            // The destination bar becomes INVISIBLE and keeps its space, while the history panel
            // is removed from the layout.
            destinationView.setVisibility(INVISIBLE);
            historyView.setVisibility(GONE);
        }
    }

    @Override
    public void initView(Context context) {
        // One listener serves all the buttons and branches on the clicked view's id; the settings
        // icon is matched by view reference instead.
        OnSingleClickListener singleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_home_page) {
                    EngineBaiduBridge.getImpl().onHomeBtnClick(getContext());
                } else if (id == R.id.iv_direction) {
                    // Cycles the mode 1→2→3→1: mode 3 gives 3 % 3 + 1 = 1, and mode 1 gives 2. The
                    // new mode goes to the shared settings; this click sets no icon itself.
                    int modeValue = SytarenMapView.mDirectionMode % 3 + 1;
                    BdMapSettingManager.getInstance().setMapDirectionMode(modeValue);
                } else if (id == R.id.layout_location) {
                    resetLocation();
                } else if (id == R.id.iv_traffic) {
                    // The traffic state is read from and written to the shared settings and then
                    // pushed to the map through the listener; the limit toggle below only updates
                    // the settings.
                    boolean isTrafficEnabled = !BdMapSettingManager.getInstance().isTrafficEnabled();
                    BdMapSettingManager.getInstance().getSetting().setTrafficEnabled(isTrafficEnabled);
                    if (presenter.mapUpdateListener != null) {
                        presenter.mapUpdateListener.onTraffic(isTrafficEnabled);
                    }
                } else if (id == R.id.iv_limmit) {
                    BdMapSettingManager.getInstance().getSetting().setLimitSwitch(!BdMapSettingManager.getInstance().isLimitSwitch());
                } else if (v == iv_setting) {
                    SpUtil.put(getContext(), "IS_FORM_CARD", false);
                    openMapSetting();
                }
            }
        };
        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.layout_root), 0);

        destinationView = findViewById(R.id.searchDestinationView);
        historyView = findViewById(R.id.searchHistoryView);

        v_top_sep = findViewById(R.id.v_top_sep);
        iv_location = findViewById(R.id.iv_location);
        tv_location = findViewById(R.id.tv_location);
        iv_setting = findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(singleClickListener);
        iv_home_page = findViewById(R.id.iv_home_page);
        iv_home_page.setOnClickListener(singleClickListener);
        iv_satellite = findViewById(R.id.iv_satellite);
        iv_satellite.setOnClickListener(singleClickListener);
        iv_traffic = findViewById(R.id.iv_traffic);
        iv_traffic.setOnClickListener(singleClickListener);
        iv_limmit = findViewById(R.id.iv_limmit);
        iv_limmit.setOnClickListener(singleClickListener);
        // The limit toggle shows only where the engine bridge supports it; onResume checks this
        // again.
        iv_limmit.setVisibility(EngineBaiduBridge.getImpl().supportLimitPlate() ? View.VISIBLE : View.GONE);
        iv_direction = findViewById(R.id.iv_direction);
        iv_direction.setOnClickListener(singleClickListener);
        layout_top = findViewById(R.id.layout_top);
        mapZoomButtonView = findViewById(R.id.map_zoom_button_view);
        // Wraps the zoom buttons in the zoom callback handed out by getMapZoomCallBack, while this
        // view itself receives the button presses.
        onMapZoomCallBack = new OnMapZoomCallBackImpl(mapZoomButtonView, getContext());
        mapZoomButtonView.setOnClickButton(this);

        layout_location = findViewById(R.id.layout_location);
        layout_location.setOnClickListener(singleClickListener);
        mLocationCallback = isSatellite -> {
            if (iv_satellite != null) {
                Theme theme = ThemeManager.get().getMapTheme();
                iv_satellite.setImageDrawable(theme.drawable(getContext(), (isSatellite ? R.drawable.baidu_button_ic_sat_norm_day : R.drawable.baidu_button_ic_sat_weak)));
            }
        };
        if (!isMirror()) {
            // Waits for layout so the sizes are real, then reports the map bounds. Width and
            // height fall back to the parent's when this view measured 0. In landscape the map
            // starts right of the history panel; in portrait it starts 10 dp below it. Example: in
            // portrait, with the panel bottom at 300 px and density 3 (10 dp = 30 px), top = 330
            // and left = 0.
            ViewUtils.ensureViewLayoutComplete(FloatFlowView.this, () -> {
                if (this.presenter.mapUpdateListener != null){
                    int width = getMeasuredWidth() == 0 ? ((ViewGroup) getParent()).getMeasuredWidth() : getMeasuredWidth();
                    int height = getMeasuredHeight() == 0 ? ((ViewGroup) getParent()).getMeasuredHeight() : getMeasuredHeight();
                    int left = 0;
                    int top = 0;
                    if (isLand()) {
                        left = historyView.getRight();
                    } else {
                        top = historyView.getBottom() + DisplayUtil.dp2Px(getContext(), 10);
                    }
                    this.presenter.mapUpdateListener.onSetMapBounds(left, top, width, height);
                }
            });
        }
    }

    /**
     * Assigned in initView, so it is null until initView has run.
     */
    private OnMapZoomCallBackImpl onMapZoomCallBack;

    @Override
    public String selfTag() {
        return TAG;
    }

    public OnMapZoomCallBack getMapZoomCallBack() {
        return onMapZoomCallBack;
    }

    /**
     * Zoom presses go straight to the presenter's listener, and nothing happens while that
     * listener is unset.
     */
    @Override
    public void clickZoomInButton() {
        if (this.presenter.mapUpdateListener != null) {
            this.presenter.mapUpdateListener.onZoomIn();
        }
    }

    @Override
    public void clickZoomOutButton() {
        if (this.presenter.mapUpdateListener != null) {
            this.presenter.mapUpdateListener.onZoomOut();
        }
    }

    private void openMapSetting() {
        // -1 is MATCH_PARENT in both directions, so the settings view fills the container the
        // presenter adds it to.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        MapSettingView mapSettingView = new MapSettingView(getContext());
        presenter.addView(mapSettingView, null, layoutParams);
    }

    /**
     * Forwards to the history panel and does nothing before initView has found it; onClickSwitch
     * below follows the same pattern.
     */
    public void onHideHistoryView() {
        if (historyView != null) {
            historyView.historyBottomClick();
        }
    }

    public void onClickSwitch(int type) {
        if (historyView != null) {
            historyView.onClickSwitch(type);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back presses go to whichever child view the presenter has on top. When that is this
        // view, or there is none, false is returned so the press is not consumed here.
        BaseFloatChildView floatChildView = this.presenter.getTopView();
        if (floatChildView != null) {
            if (floatChildView instanceof FloatFlowView) {
                return false;
            } else {
                return floatChildView.onBackPressed();
            }
        }
        return false;
    }

    @Override
    public void onAdded(Bundle bundle) {
        // Registration here pairs with the removals in onRemoved, and the two search sub-views are
        // given this view's presenter.
        super.onAdded(bundle);
        L.d(TAG, "onAdded this.presenter1 = " + this.presenter);
        BdMapSettingManager.getInstance().addListener(this);
        if (mLocationCallback != null) {
            BdLocationManager.get().addLocationCallback(mLocationCallback);
        }
        if (destinationView != null) {
            destinationView.presenter = this.presenter;
        }
        if (historyView != null) {
            historyView.presenter = this.presenter;
        }
    }


    @Override
    public void onRemoved() {
        super.onRemoved();
        BdMapSettingManager.getInstance().removeListener(this);
        if (mLocationCallback != null) {
            BdLocationManager.get().removeLocationCallback(mLocationCallback);
            // Nulled after unregistering, so a second onRemoved does not try to remove it again.
            mLocationCallback = null;
        }
        if (destinationView != null) {
            destinationView.onRemoved();
        }
        if (historyView != null) {
            historyView.onRemoved();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The search views are shown again and group markers added only when this view is on top;
        // onPause clears the markers under the same check.
        if (this.presenter.getTopView() instanceof FloatFlowView) {
            if (destinationView != null) {
                destinationView.setVisibility(VISIBLE);
                historyView.setVisibility(View.VISIBLE);
            }
            BdSearchManager.get().onAddGroupMarkers(1);
        }

        if (iv_limmit != null) {
            iv_limmit.setVisibility(EngineBaiduBridge.getImpl().supportLimitPlate() ? View.VISIBLE : View.GONE);
        }
        // The direction icon, the history and favorites lists, and the toggle icons are all reread
        // from shared state on every resume.
        setDirectionModeResource(SytarenMapView.mDirectionMode);

        // 刷新 最新记录和收藏视图
        if (null != historyView) {
            historyView.updateHistoryPoiInfos();
            historyView.updateFavoritePoiInfos();
        }
        onRefreshSwitch();
    }

    public void setDirectionModeResource(int directionMode) {
        Theme theme = ThemeManager.get().getMapTheme();
        // Posting runs the change on the UI thread through the view's message queue. Mode 2 and
        // mode 3 pick the vpu icons, and any other mode gets the plain 2D icon.
        iv_direction.post(() -> {
            if (directionMode == 2) {
                iv_direction.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_2d_vpu));
            } else if (directionMode == 3) {
                iv_direction.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_3d_vpu));
            } else {
                iv_direction.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_2d_n));
            }
        });
    }

    @Override
    public void onPause() {
        if (this.presenter.getTopView() instanceof FloatFlowView) {
            BdSearchManager.get().onClearGroupMarkers(1);
        }
    }

    @Override
    public void onChangeTrafficEnabled(boolean isTrafficEnabled) {
        Theme theme = ThemeManager.get().getMapTheme();
        iv_traffic.setImageDrawable(theme.drawable(getContext(), (isTrafficEnabled ? R.drawable.baidu_button_ic_tmc_on : R.drawable.baidu_button_ic_tmc_off)));
    }

    @Override
    public void onChangeLimitSwitch(boolean isLimitSwitch) {
        Theme theme = ThemeManager.get().getMapTheme();
        iv_limmit.setImageDrawable(theme.drawable(getContext(), (isLimitSwitch? R.drawable.baidu_button_ic_ltd_weak: R.drawable.baidu_button_ic_ltd)));
    }

    @Override
    public void onLocationModeChanged(MyLocationConfiguration.LocationMode locationMode) {
        // The recenter button shows only in NORMAL mode; resetLocation asks for FOLLOWING.
        layout_location.setVisibility(locationMode == MyLocationConfiguration.LocationMode.NORMAL ? VISIBLE : GONE);
    }

    @Override
    public void onUpdateHistory(StoragePoiInfo info) {
        if (historyView != null) {
            // History updates are forwarded to the history panel and ignored before it exists.
            historyView.onUpdateHistory(info);
        }
    }

    @Override
    public void resetLocation() {
        L.d(TAG, "resetLocation()");
        // Uses the same bounds computation as initView, but it tolerates a null historyView and
        // runs whatever isMirror returns. It then switches the map to FOLLOWING mode.
        ViewUtils.ensureViewLayoutComplete(FloatFlowView.this, () -> {
            int width = getMeasuredWidth() == 0 ? ((ViewGroup) getParent()).getMeasuredWidth() : getMeasuredWidth();
            int height = getMeasuredHeight() == 0 ? ((ViewGroup) getParent()).getMeasuredHeight() : getMeasuredHeight();
            int left = 0;
            int top = 0;
            if (historyView != null) {
                if (isLand()) {
                    left = historyView.getRight();
                } else {
                    top = historyView.getBottom() + DisplayUtil.dp2Px(getContext(), 10);
                }
            }
            if (this.presenter.mapUpdateListener != null) {
                this.presenter.mapUpdateListener.onSetMapBounds(left, top, width, height);
            }
            if (this.presenter.mapUpdateListener != null) {
                this.presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.FOLLOWING);
            }
        });
    }

    @Override
    public void onMapDirectionModeChange(int mode) {
        setDirectionModeResource(mode);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Every themed drawable and color is fetched again from the new theme. The direction icon
        // is set right away and again through the posted setDirectionModeResource, and
        // onRefreshSwitch redoes the three toggle icons.
        iv_setting.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        iv_setting.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_setting));
        layout_top.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        iv_home_page.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_bth));
        v_top_sep.setBackgroundColor(theme.color(R.color.b_c_l));
        layout_location.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        if (isLand()) {
            iv_location.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_cr));
        } else {
            iv_location.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_cr_poi));
        }
        tv_location.setTextColor(theme.color(R.color.b_c_t1));
        iv_direction.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        if (SytarenMapView.mDirectionMode == 2) {
            iv_direction.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_2d_vpu));
        } else if (SytarenMapView.mDirectionMode == 3) {
            iv_direction.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_3d_vpu));
        } else {
            iv_direction.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_2d_n));
        }
        mapZoomButtonView.onThemeChange(theme);
        setDirectionModeResource(SytarenMapView.mDirectionMode);
        onRefreshSwitch();
    }

    /**
     * Sets the traffic, limit and satellite icons from the current settings and signal state
     * instead of waiting for change callbacks, so it can run after resume or a theme switch.
     */
    public void onRefreshSwitch() {
        Theme theme = ThemeManager.get().getMapTheme();
        iv_traffic.setImageDrawable(theme.drawable(getContext(), (BdMapSettingManager.getInstance().isTrafficEnabled() ? R.drawable.baidu_button_ic_tmc_on : R.drawable.baidu_button_ic_tmc_off)));
        iv_limmit.setImageDrawable(theme.drawable(getContext(), (BdMapSettingManager.getInstance().isLimitSwitch() ? R.drawable.baidu_button_ic_ltd_weak : R.drawable.baidu_button_ic_ltd)));
        iv_satellite.setImageDrawable(theme.drawable(getContext(), (BdLocationManager.get().ifSignalIsGood() ? R.drawable.baidu_button_ic_sat_norm_day : R.drawable.baidu_button_ic_sat_weak)));
    }
}
