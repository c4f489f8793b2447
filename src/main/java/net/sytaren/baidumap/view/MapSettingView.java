/*
 * Builds the map settings panel, a shaded overlay holding rows for traffic, map type, day/night
 * theme, plate-based traffic limits, the car plate and a link to common settings. initView finds
 * the child views, wires their listeners and shows the stored choices. While attached, the view
 * listens to BdMapSettingManager so traffic, limit and plate changes made elsewhere reach the
 * switches. Taps write through the manager's setting object or ThemeSetting, and presenter adds or
 * removes panels. onThemeChanged recolours every child that initView and onRefreshLimitSwitch
 * looked up, so it depends on both having run first.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.communication.DataInputManager;
import net.sytaren.baidumap.inter.AppInfoCallback;
import net.sytaren.baidumap.inter.OnMapSettingViewStatusListener;
import net.sytaren.baidumap.model.CarInfo;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.CommonBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class MapSettingView extends BaseFloatChildView implements BdMapSettingManager.MapSettingChangeListener {
    private static final String TAG = "MapSettingView";
    private ImageView limmitSwitch;
    private View lineD;
    private View carNumberLayer;
    private TextView carNub;
    private TextView _limmit_msg,_limmit_title;
    private ImageView carNumberImage;
    private View _line_a, _line_b, _line_c, _line_e,_line_c1;
    private LinearLayout auto_mode_layout,map_mode_layout;
    private TextView tvAuto;
    private TextView tvDay;
    private TextView tvDark;
    private TextView _day_night_mode, _setting_text, tv_setting_common, traffic_switch_text, traffic_switch_text_bottom,map_mode_title,map_mode_std,map_mode_sat;
    private ImageView img_setting_common,trafficSwitch;
    private TextView car_nub_text;
    private ConstraintLayout setting_card;

    private OnMapSettingViewStatusListener onMapSettingViewStatusListener;
    public MapSettingView(@NonNull Context context) {
        this(context, null);
    }
    public MapSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Every constructor ends here, so the shade colour and the close-on-tap behaviour apply
     * however the view is created.
     */
    public MapSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor( getResources().getColor(R.color.map_shade));
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only a tap on this view itself closes the panel, through presenter.removeView.
                if (v == MapSettingView.this) {
                    presenter.removeView(MapSettingView.this);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Landscape and portrait use different layouts, so every id looked up in initView must
        // exist in both.
        return isLand() ? R.layout.view_map_setting : R.layout.view_map_setting_port;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BdMapSettingManager.getInstance().addListener(this);
        // The current limit and traffic states are pushed on attach because changes made while
        // detached are never delivered; these calls use limmitSwitch and trafficSwitch, so
        // initView must already have found them.
        onChangeLimitSwitch(BdMapSettingManager.getInstance().isLimitSwitch());
        onChangeTrafficEnabled(BdMapSettingManager.getInstance().isTrafficEnabled());
        DataInputManager.get().registerCallBack(appInfoCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering mirrors onAttachedToWindow so the manager and DataInputManager stop
        // calling into a view that has left the window.
        BdMapSettingManager.getInstance().removeListener(this);
        DataInputManager.get().unRegisterCallBack(appInfoCallback);
        super.onDetachedFromWindow();
    }

    @Override
    public void initView(Context context) {
        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.setting_card),0);
        trafficSwitch = findViewById(R.id.traffic_switch);
        lineD = findViewById(R.id._line_d);
        carNumberLayer = findViewById(R.id.car_nub_layer);
        carNub = findViewById(R.id._carNub);
        _line_a = findViewById(R.id._line_a);
        img_setting_common = findViewById(R.id.img_setting_common);
        carNumberImage = findViewById(R.id._carNub_image);
        _line_e = findViewById(R.id._line_e);
        tv_setting_common = findViewById(R.id.tv_setting_common);
        tvAuto = findViewById(R.id.tv_auto);
        auto_mode_layout = findViewById(R.id.auto_mode_layout);
        tvDark = findViewById(R.id.tv_dark);
        tvDay = findViewById(R.id.tv_day);
        _line_b = findViewById(R.id._line_b);
        _day_night_mode = findViewById(R.id._day_night_mode);
        traffic_switch_text_bottom = findViewById(R.id.traffic_switch_text_bottom);
        _setting_text = findViewById(R.id._setting_text);
        setting_card = findViewById(R.id.setting_card);
        traffic_switch_text = findViewById(R.id.traffic_switch_text);
        _line_c1 = findViewById(R.id._line_c1);
        map_mode_layout = findViewById(R.id._map_mode_layout);
        map_mode_title = findViewById(R.id._map_mode);
        map_mode_std = findViewById(R.id.tv_map_std);
        map_mode_sat = findViewById(R.id.tv_map_sat);
        // One wrapped listener shared by both map mode buttons
        View.OnClickListener mapModeListener = CommonBridge.getImpl().wrapSingleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (view.getId() == R.id.tv_map_std) {
                    setMapModeEnable(map_mode_std);
                    BdMapSettingManager.getInstance().getSetting().setMapType(1);
                }else if(view.getId() == R.id.tv_map_sat){
                    setMapModeEnable(map_mode_sat);
                    BdMapSettingManager.getInstance().getSetting().setMapType(2);
                }
            }
        });
        map_mode_std.setOnClickListener(mapModeListener);
        map_mode_sat.setOnClickListener(mapModeListener);
        int type = BdMapSettingManager.getInstance().getMapType();
        // Any stored type other than 1 highlights the satellite button, so a type of 0 shows
        // satellite as the current choice.
        setMapModeEnable(type == 1 ? map_mode_std : map_mode_sat);
        trafficSwitch.setOnClickListener(view -> {
            // The new state is the inverse of the old one; it is persisted and then passed to
            // presenter.mapUpdateListener so the map redraws traffic at once.
            boolean selected = !view.isSelected();
            view.setSelected(selected);
            BdMapSettingManager.getInstance().getSetting().setTrafficEnabled(selected);
            presenter.mapUpdateListener.onTraffic(selected);
        });

        car_nub_text = findViewById(R.id.car_nub_text);
        refreshCarNub();
        // Opening the plate page does not change the label here; the label changes through
        // onChangeCarNum or refreshCarNub.
        carNumberLayer.setOnClickListener(view -> {
            BdMapSettingManager.getInstance().openCarNumSettingPage();
        });
        onRefreshLimitSwitch();
        onRefreshDayNightMode();
        findViewById(R.id.setting_common_layer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh CommonSettingView and stacks it through
                // presenter.addView.
                CommonSettingView commonSettingView = new CommonSettingView(getContext());
                presenter.addView(commonSettingView);
            }
        });

        // One wrapped listener shared by the three day/night mode buttons
        View.OnClickListener dayNightListener = CommonBridge.getImpl().wrapSingleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (view.getId() == R.id.tv_auto) {
                    ThemeSetting.setMapMode(mContext, ThemeMode.AUTO);
                    setDayNightModeEnable(tvAuto);
                }else if(view.getId() == R.id.tv_dark){
                    ThemeSetting.setMapMode(mContext, ThemeMode.DARK);
                    setDayNightModeEnable(tvDark);
                }else if(view.getId() == R.id.tv_day){
                    ThemeSetting.setMapMode(mContext, ThemeMode.LIGHT);
                    setDayNightModeEnable(tvDay);
                }
            }
        });
        tvAuto.setOnClickListener(dayNightListener);
        tvDay.setOnClickListener(dayNightListener);
        tvDark.setOnClickListener(dayNightListener);
        ThemeMode v = ThemeSetting.getMapMode(getContext());
        // LIGHT maps to the day button and DARK to the dark button; any other mode, AUTO included,
        // marks the auto button.
        setDayNightModeEnable( v == ThemeMode.LIGHT ? tvDay : v == ThemeMode.DARK ? tvDark : tvAuto);
    }

    /**
     * Looks up the limit row's own views and wires its switch, so they must be found before
     * onAttachedToWindow or onThemeChanged touch them.
     */
    private void onRefreshLimitSwitch() {
        _line_c = findViewById(R.id._line_c);
        _limmit_title = findViewById(R.id._limmit_title);
        _limmit_msg = findViewById(R.id._limmit_msg);
        limmitSwitch = findViewById(R.id.limmit_switch);
        limmitSwitch.setOnClickListener(view -> {
            // selected holds the state before the tap, so !selected is the new state.
            boolean selected = view.isSelected();
            view.setSelected(!selected);
            BdMapSettingManager.getInstance().getSetting().setLimitSwitch(!selected);
            // The toast appears only when the switch is being turned on and no plate is stored,
            // for example when the current vehicle has no CarInfo.
            if(TextUtils.isEmpty(getCarNub()) && !selected){
                DialogUtils.INSTANCE.showToast(getContext(),"请添加车牌号");
            }
        });
        // The whole limit row is shown or hidden together, depending on whether the engine
        // supports plate limits.
        if(EngineBaiduBridge.getImpl().supportLimitPlate()){
            _line_c.setVisibility(VISIBLE);
            _limmit_title.setVisibility(VISIBLE);
            _limmit_msg.setVisibility(VISIBLE);
            limmitSwitch.setVisibility(VISIBLE);
        }else {
            _line_c.setVisibility(GONE);
            _limmit_title.setVisibility(GONE);
            _limmit_msg.setVisibility(GONE);
            limmitSwitch.setVisibility(GONE);
        }
    }

    /**
     * Hides the day/night row and its divider only when the vehicle is a bike and
     * supportBaiDuNaviMode returns 4; in every other case the row stays visible.
     */
    private void onRefreshDayNightMode() {
        BMapBridge.Vehicle vehicle = BMapBridge.get().getVehicleType();
        boolean isBike = vehicle == BMapBridge.Vehicle.BIKE;
        boolean isSupported = EngineBaiduBridge.getImpl().supportBaiDuNaviMode() == 4;
        auto_mode_layout.setVisibility((isBike && isSupported) ? GONE : VISIBLE);
        _day_night_mode.setVisibility((isBike && isSupported) ? GONE : VISIBLE);
        _line_b.setVisibility((isBike && isSupported) ? GONE : VISIBLE);
    }

    /**
     * All three buttons are enabled first and then the chosen one is disabled, so exactly one is
     * disabled and it marks the current mode.
     */
    private void setDayNightModeEnable(View clickView) {
        tvAuto.setEnabled(true);
        tvDay.setEnabled(true);
        tvDark.setEnabled(true);
        clickView.setEnabled(false);
    }

    /**
     * Same rule as setDayNightModeEnable for the two map type buttons: the disabled one is the
     * current type.
     */
    private void setMapModeEnable(View clickView) {
        map_mode_std.setEnabled(true);
        map_mode_sat.setEnabled(true);
        clickView.setEnabled(false);
    }

    /**
     * Shows or hides the whole plate row; each view is null-checked, so a layout missing one of
     * them still works.
     */
    private void showCarNumberLayer(boolean show) {
        if (lineD != null) {
            lineD.setVisibility(show ? VISIBLE : GONE);
        }
        if (carNumberLayer != null) {
            carNumberLayer.setVisibility(show ? VISIBLE : GONE);
        }
        if (carNub != null) {
            carNub.setVisibility(show ? VISIBLE : GONE);
        }
        if (carNumberImage != null) {
            carNumberImage.setVisibility(show ? VISIBLE : GONE);
        }
        if (car_nub_text != null) {
            car_nub_text.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public String selfTag() {
        return TAG;
    }
    public void closeCommonSetting() {
    }
    // Energy type derived from the plate length: 8 -> 1, 7 -> 0, otherwise -1
    private int getEnergyType(String carNum) {
        if (carNum.length() == 8) {
            return 1;
        } else if (carNum.length() == 7) {
            return 0;
        }
        return -1;
    }
    /**
     * A null or empty plate shows the placeholder text instead of a blank label.
     */
    private void refreshCarNub(){
        String carNub = getCarNub();
        car_nub_text.setText(TextUtils.isEmpty(carNub) ? "添加" : carNub);
    }
    /**
     * Reads the CarInfo for the manager's current vehicle type and returns its plate, or null when
     * there is no CarInfo.
     */
    private String getCarNub(){
        int mode = BdMapSettingManager.getInstance().getVehicleType();
        CarInfo carInfo = BdMapSettingManager.getInstance().getCarInfo(mode);
        String carNub = null;
        if(carInfo != null){
            carNub = carInfo.carNum;
        }
        return carNub;
    }
    /**
     * Plates that arrive through DataInputManager are stored in the settings, not written to the
     * label directly.
     */
    private final AppInfoCallback appInfoCallback = new AppInfoCallback() {
        @Override
        public void onCarNumCallBack(String carNum,int motorcycleCC) {
            L.d(TAG, "onCarNumCallBack carNum = " + carNum+"  motorcycleCC:"+motorcycleCC+" getEnergyType:"+ getEnergyType(carNum));
            // The energy type comes from the plate length, so "ABC1234" (7 characters) becomes 0
            // and an 8-character plate becomes 1.
            CarInfo carInfo = new CarInfo(carNum, getEnergyType(carNum));
            carInfo.setMotorcycleCC(motorcycleCC);
            BdMapSettingManager.getInstance().getSetting().setCarNum(carInfo);
        }
    };

    public void setOnMapSettingViewStatusListener(OnMapSettingViewStatusListener onMapSettingViewStatusListener) {
        this.onMapSettingViewStatusListener = onMapSettingViewStatusListener;
    }

    @Override
    public void onChangeTrafficEnabled(boolean enabled) {
        trafficSwitch.setSelected(enabled);
    }

    @Override
    public void onChangeCarNum(@Nullable CarInfo carInfo) {
        // A null CarInfo shows the placeholder, matching refreshCarNub.
        car_nub_text.setText(carInfo == null ? "添加" : carInfo.carNum);
    }

    @Override
    public void onChangeLimitSwitch(boolean enabled) {
        // The limit switch also controls the plate row, so turning limits off hides the plate
        // entry.
        limmitSwitch.setSelected(enabled);
        showCarNumberLayer(enabled);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Card, lines and text colours are reapplied from the theme; the mode buttons take a
        // colour state list, so their colour follows their state.
        setting_card.setBackground(theme.drawable(getContext(),R.drawable.baidu_c_card_r1_bg));
        _setting_text.setTextColor(theme.color(R.color.b_c_t1));
        traffic_switch_text.setTextColor(theme.color(R.color.b_c_t1));
        traffic_switch_text_bottom.setTextColor(theme.color(R.color.b_c_t2));
        trafficSwitch.setImageDrawable(theme.drawable(getContext(),R.drawable.baidu_list_ic_switch));
        _line_a.setBackgroundColor(theme.color(R.color.b_c_l));
        _day_night_mode.setTextColor(theme.color(R.color.b_c_t1));
        auto_mode_layout.setBackground(theme.drawable(getContext(),R.drawable.day_night_mode_bg));
        tvAuto.setTextColor(theme.colorStateList(R.color.day_night_mode_col));
        tvDay.setTextColor(theme.colorStateList(R.color.day_night_mode_col));
        tvDark.setTextColor(theme.colorStateList(R.color.day_night_mode_col));
        img_setting_common.setBackground(theme.drawable(getContext(),R.drawable.baidu_list_ic_enter));
        _line_b.setBackgroundColor(theme.color(R.color.b_c_l));
        _limmit_title.setTextColor(theme.color(R.color.b_c_t1));
        _limmit_msg.setTextColor(theme.color(R.color.b_c_t2));
        limmitSwitch.setImageDrawable(theme.drawable(getContext(),R.drawable.baidu_list_ic_switch));
        _line_c.setBackgroundColor(theme.color(R.color.b_c_l));
        carNub.setTextColor(theme.color(R.color.b_c_t1));
        car_nub_text.setTextColor(theme.color(R.color.b_c_t2));
        carNumberImage.setImageDrawable(theme.drawable(getContext(),R.drawable.baidu_list_ic_enter));
        lineD.setBackgroundColor(theme.color(R.color.b_c_l));
        tv_setting_common.setTextColor(theme.color(R.color.b_c_t1));
        _line_e.setBackgroundColor(theme.color(R.color.b_c_l));
        _line_c1.setBackgroundColor(theme.color(R.color.b_c_l));
        map_mode_layout.setBackground(theme.drawable(getContext(),R.drawable.day_night_mode_bg));
        map_mode_title.setTextColor(theme.color(R.color.b_c_t1));
        map_mode_std.setTextColor(theme.colorStateList(R.color.day_night_mode_col));
        map_mode_sat.setTextColor(theme.colorStateList(R.color.day_night_mode_col));

    }
}
