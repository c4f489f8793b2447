/*
 * Shows one route-plan option as a card with travel time, distance, label, toll and traffic-light
 * count. The constructor reads the screen attribute and inflates a landscape or portrait layout
 * into this view. When attrs is null nothing is inflated, so the child fields stay null. Every
 * setter first stores its text in a field and touches a TextView only once it is bound, so texts
 * set early are kept and replayed by onFinishInflate through setData. onThemeChanged recolours the
 * bound views and picks the length colour by orientation.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.regex.Pattern;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

public class RoutePlanItemView extends ConstraintLayout implements OnThemeChangedListener {

    private TextView passTime;
    private TextView length;
    private TextView pusLabelName;
    private TextView toll;
    private TextView lights;

    /**
     * Placeholder texts shown until a setter replaces them; onFinishInflate pushes whatever these
     * hold into the bound views.
     */
    private String passTimeText = "0分钟";
    private String lengthText = "0千米";
    private String pusLabelNameText = "路线一";
    private String tollText = "0";
    private String lightsText = "0";
    private boolean isLandscape = false;
    private ImageView route_plan_lights_icon;
    private TextView route_plan_toll_icon;

    public RoutePlanItemView(@NonNull Context context) {
        this(context, null, 0, 0);
    }

    public RoutePlanItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public RoutePlanItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoutePlanItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoutePlanItemView);
                // The attribute defaults to 1, so an item with no screen value is landscape; any
                // other value selects the portrait layout.
                isLandscape = typedArray.getInt(R.styleable.RoutePlanItemView_screen, 1) == 1;
                if (isLandscape) {
                    inflate(getContext(), R.layout.view_item_route_plan, this);
                } else {
                    inflate(getContext(), R.layout.view_item_route_plan_portrait, this);
                }
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        passTime = findViewById(R.id.route_plan_pass_time);
        length = findViewById(R.id.route_plan_length);
        pusLabelName = findViewById(R.id.route_plan_puslabel_name);
        toll = findViewById(R.id.route_plan_toll);
        lights = findViewById(R.id.route_plan_lights);
        route_plan_lights_icon = findViewById(R.id.route_plan_lights_icon);
        route_plan_toll_icon = findViewById(R.id.route_plan_toll_icon);
        // Runs after the children are looked up, so the cached texts, including any set before
        // binding, reach the views.
        setData(passTimeText, lengthText, pusLabelNameText, tollText, lightsText);
    }

    public void setPassTimeText(String passTimeText) {
        this.passTimeText = passTimeText;
        if (passTime != null) {
            passTime.setText(passTimeText);
        }
    }

    public void setLengthText(double dLength, String lengthStr) {
        try {
            // The pattern matches runs of digits with at most one dot, so removing every match
            // leaves only the unit. For "12.5公里" the unit is "公里" and the number "12.5" parses to
            // 12.5. That is above 10, so it becomes "12公里" by truncation, while "8.3公里" is kept as
            // given.
            Pattern pattern = Pattern.compile("\\d*\\.?\\d*");
            String unit = pattern.matcher(lengthStr).replaceAll("");
            String string = lengthStr.replace(unit, "");
            double value = Double.parseDouble(string);
            Log.d("TAG", "lengthStr : dLength = " + dLength + " ,string" + string + " ,unit:" + unit);
            if (value > 10) {
                lengthStr = String.format("%s%s", (int) value, unit);
            }
        } catch (Exception e) {
            // Any failure, such as a null string or text that leaves no parsable number, falls
            // through with lengthStr passed on unchanged.
            e.printStackTrace();
        }
        setLengthText(lengthStr);
    }

    private void setLengthText(String lengthText) {
        this.lengthText = lengthText;
        if (length != null) {
            length.setText(lengthText);
        }
    }

    public void setPusLabelNameText(String pusLabelNameText) {
        this.pusLabelNameText = pusLabelNameText;
        if (pusLabelName != null) {
            pusLabelName.setText(pusLabelNameText);
            // An empty or null label hides the view rather than leaving a blank gap.
            pusLabelName.setVisibility(TextUtils.isEmpty(pusLabelNameText) ? GONE : VISIBLE);
        }
    }

    public void setTollText(String tollText) {
        this.tollText = tollText;
        // The text is cached even when either view is missing, but then nothing is displayed or
        // hidden.
        if (toll != null && route_plan_toll_icon != null) {
            toll.setText(tollText);
            try {
                // Any value parsing to zero, such as "0" or "0.00", hides both icon and amount.
                // Text that does not parse throws, which leaves both visibilities as they were.
                route_plan_toll_icon.setVisibility(Double.parseDouble(tollText) == 0 ? GONE : VISIBLE);
                toll.setVisibility(Double.parseDouble(tollText) == 0 ? GONE : VISIBLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void setLightsText(double dLength, String lightsText) {
        if (dLength > 100000) {
            //规划起终点距离大于100公里，不显示红绿灯数量
            setLightsText("0");
        } else {
            setLightsText(lightsText);
        }
    }

    private void setLightsText(String lightsText) {
        this.lightsText = lightsText;
        if (lights != null && route_plan_lights_icon != null) {
            lights.setText(lightsText);
            try {
                // Same rule as for the toll: zero hides icon and count, and unparsable text keeps
                // the current visibility.
                route_plan_lights_icon.setVisibility(Double.parseDouble(lightsText) == 0 ? GONE : VISIBLE);
                lights.setVisibility(Double.parseDouble(lightsText) == 0 ? GONE : VISIBLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void setData(String passTime, String length, String pusLabelName, String toll, String lights) {
        setPassTimeText(passTime);
        // Overload resolution picks the private String versions here and for lights below. Neither
        // the length rounding nor the distance rule for lights is applied to data passed through
        // this method.
        setLengthText(length);
        setPusLabelNameText(pusLabelName);
        setTollText(toll);
        setLightsText(lights);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // All children are bound together in onFinishInflate, so a null passTime is taken to mean
        // the rest are unbound too.
        if (passTime == null) {
            return;
        }
        passTime.setTextColor(theme.colorStateList(R.color.route_plan_item_color));
        // The landscape layout colours the distance like the time; the portrait one colours it
        // like the secondary fields.
        if (isLandscape) {
            length.setTextColor(theme.colorStateList(R.color.route_plan_item_color));
        } else {
            length.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));
        }
        route_plan_lights_icon.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_rp_ic_tsl));
        lights.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));
        route_plan_toll_icon.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));
        toll.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));
        pusLabelName.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));
    }

    @Override
    @NonNull
    public String toString() {
        return "RoutePlanItemView{" +
                ", passTimeText='" + passTimeText + '\'' +
                ", lengthText='" + lengthText + '\'' +
                ", pusLabelNameText='" + pusLabelNameText + '\'' +
                ", tollText='" + tollText + '\'' +
                ", lightsText='" + lightsText + '\'' +
                ", isLandscape=" + isLandscape +
                '}';
    }
}
