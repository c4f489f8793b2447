/*
 * Builds a settings panel with six preference options and a three-way map display mode switch:
 * auto, day or dark. The constructor inflates the layout, groups the options through
 * RadioGroupUtil, widens the settings card outside landscape mirror mode, and wires one
 * single-click listener to the mode buttons. A mode click saves the choice through ThemeSetting
 * and marks the chosen button by disabling it. The stored mode also sets the initial mark. Callers
 * pick an option by its text, receive selection and back callbacks, and get theme colors through
 * onThemeChanged.
 */
package net.sytaren.baidumap.view.mirror.car;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.view.OnSingleClickListener;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.CommonBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.RadioGroupUtil;

public class GuideSettingView extends FrameLayout implements OnThemeChangedListener {
    /**
     * Public so callers can reach the group directly. It holds the six option views in the id
     * order given below.
     */
    public RadioGroupUtil preferenceGroup;
    private final ImageView ivClose;
    private final TextView tvTitle;
    private TextView _day_night_mode;
    private final View _line_b;
    private final TextView tvAuto;
    private final TextView tvDay;
    private final TextView tvDark;
    private final LinearLayout auto_mode_layout;
    private final View cslBaiduSetting;
    private final TextView preferenceTittleText;

    public GuideSettingView(@NonNull Context context) {
        this(context, null);
    }

    public GuideSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.navi_guide_setting, this);

        ivClose = findViewById(R.id.preference_back);
        tvTitle = findViewById(R.id.preference_text);
        _day_night_mode = findViewById(R.id._day_night_mode);
        auto_mode_layout = findViewById(R.id.auto_mode_layout);
        cslBaiduSetting = findViewById(R.id.csl_baidu_setting);
        preferenceTittleText = findViewById(R.id.preference_tittle_text);
        _line_b = findViewById(R.id._line_b);
        tvAuto = findViewById(R.id.tv_auto);
        tvDay = findViewById(R.id.tv_day);
        tvDark = findViewById(R.id.tv_dark);
        _day_night_mode = findViewById(R.id._day_night_mode);

        // The id order matters: setSelectedView falls back to the first entry, preference_0, when
        // no text matches.
        preferenceGroup = new RadioGroupUtil(
                this,
                new int[]{
                        R.id.preference_0,
                        R.id.preference_1,
                        R.id.preference_2,
                        R.id.preference_3,
                        R.id.preference_4,
                        R.id.preference_5,
                }
        );

        // Outside landscape mirror mode the card fills the parent's width and wraps its content's
        // height. In landscape mode the layout's own size is kept.
        if (!EngineBaiduBridge.getImpl().isMirrorLand()) {
            ViewGroup.LayoutParams layoutParams = cslBaiduSetting.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            cslBaiduSetting.setLayoutParams(layoutParams);
        }

        // A single listener serves all three mode buttons and branches on the clicked view's id.
        // Each branch stores the mode first, then updates the mark, so the saved setting and the
        // buttons agree.
        View.OnClickListener onClickListener = CommonBridge.getImpl().wrapSingleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (v.getId() == R.id.tv_auto) {
                    ThemeSetting.setMapMode(getContext(), ThemeMode.AUTO);
                    setDayNightModeEnable(tvAuto);
                } else if (v.getId() == R.id.tv_dark) {
                    ThemeSetting.setMapMode(getContext(), ThemeMode.DARK);
                    setDayNightModeEnable(tvDark);
                } else if (v.getId() == R.id.tv_day) {
                    ThemeSetting.setMapMode(getContext(), ThemeMode.LIGHT);
                    setDayNightModeEnable(tvDay);
                }
            }
        });
        tvAuto.setOnClickListener(onClickListener);
        tvDay.setOnClickListener(onClickListener);
        tvDark.setOnClickListener(onClickListener);
        cslBaiduSetting.setOnClickListener(onClickListener);
        // Maps the stored mode to its button: LIGHT selects day, DARK selects dark, and any other
        // value, including AUTO, selects auto.
        ThemeMode mapMode = ThemeSetting.getMapMode(getContext());
        setDayNightModeEnable(mapMode == ThemeMode.LIGHT ? tvDay : mapMode == ThemeMode.DARK ? tvDark : tvAuto);
    }

    /**
     * Marks the chosen mode button by disabling it. All three are re-enabled first, so exactly one
     * stays disabled. For example, moving from day to dark re-enables day and disables dark.
     */
    private void setDayNightModeEnable(View view) {
        tvAuto.setEnabled(true);
        tvDay.setEnabled(true);
        tvDark.setEnabled(true);
        view.setEnabled(false);
    }

    /**
     * Selects the first option whose text equals textData. If nothing matches, or textData is
     * null, the first option is chosen, because TextUtils.equals returns false against null. Views
     * that are not TextViews are never matched. This assumes getViews returns at least one view.
     */
    public void setSelectedView(String textData) {
        View[] views = preferenceGroup.getViews();
        View view = views[0];
        for (View view1 : views) {
            if (view1 instanceof TextView && TextUtils.equals(((TextView) view1).getText().toString(), textData)) {
                view = view1;
                break;
            }
        }

        preferenceGroup.selectedView(view);
    }

    /**
     * Passes the callback straight to the preference group, which decides when to call it.
     */
    public void setOnViewSelected(RadioGroupUtil.OnViewSelected onViewSelected) {
        preferenceGroup.setOnViewSelected(onViewSelected);
    }

    /**
     * The close icon and the view_click area share one back listener, so tapping either one has
     * the same effect.
     */
    public void setOnViewBack(OnClickListener onViewBack) {
        findViewById(R.id.preference_back).setOnClickListener(onViewBack);
        findViewById(R.id.view_click).setOnClickListener(onViewBack);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        ivClose.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_close));
        preferenceTittleText.setTextColor(theme.color(R.color.b_c_t1));
        tvTitle.setTextColor(theme.color(R.color.b_c_t1));
        // Only TextView options are restyled. Each gets a color state list and background from the
        // theme, so the selected option can be drawn in its own state.
        for (int i = 0; i < preferenceGroup.getViews().length; i++) {
            View item = preferenceGroup.getViews()[i];
            if (item instanceof TextView) {
                ((TextView) item).setTextColor(theme.colorStateList(R.color.route_preference_item_color));
                item.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
            }
        }

        _line_b.setBackgroundColor(theme.color(R.color.b_c_l));
        auto_mode_layout.setBackground(theme.drawable(getContext(), R.drawable.day_night_mode_bg));
        cslBaiduSetting.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        _day_night_mode.setTextColor(theme.color(R.color.b_c_t1));
        // The mode buttons use a color state list, which lets the disabled, chosen button show a
        // different color from the enabled ones.
        tvAuto.setTextColor(theme.colorStateList(R.color.day_night_mode_col));
        tvDay.setTextColor(theme.colorStateList(R.color.day_night_mode_col));
        tvDark.setTextColor(theme.colorStateList(R.color.day_night_mode_col));
    }
}
