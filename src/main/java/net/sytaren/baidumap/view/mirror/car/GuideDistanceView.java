/*
 * Shows a guidance panel with a time value, a minute value and a distance, each beside its own
 * label, plus a placeholder text. The constructor inflates the layout, binds the child views and
 * registers the panel as a text watcher on the time field. The first time that field receives
 * non-empty text, the placeholder is hidden. Attach and detach add and remove the watcher so it
 * follows the window lifecycle. Theme changes recolor values and labels and swap the root
 * background.
 */
package net.sytaren.baidumap.view.mirror.car;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

public class GuideDistanceView extends ConstraintLayout implements OnThemeChangedListener, TextWatcher {
    private final TextView tvTime;
    private final TextView tvDistance;
    private final TextView tvTextDefault;
    private final TextView tvTimeUnit;
    private final TextView tvTimeMinuteUnit;
    private final TextView tvDistanceUnit;
    private final View mRootView;
    private final TextView tvTimeMinutes;

    public GuideDistanceView(@NonNull Context context) {
        this(context, null);
    }

    public GuideDistanceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideDistanceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Child lookups must come after inflate, because findViewById searches only the views inflated
     * into this layout. The watcher is added here so text set before the first attach is still
     * seen.
     */
    public GuideDistanceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.navi_guide_distance, this);
        mRootView = findViewById(R.id.root_view);
        tvTime = findViewById(R.id.tv_time);
        tvTimeUnit = findViewById(R.id.tv_time_label);
        tvTimeMinutes = findViewById(R.id.tv_time_minute);
        tvTimeMinuteUnit = findViewById(R.id.tv_time_minute_label);
        tvDistance = findViewById(R.id.tv_distance);
        tvDistanceUnit = findViewById(R.id.tv_distance_label);
        tvTextDefault = findViewById(R.id.tv_show_default_text);
        tvTime.addTextChangedListener(this);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Values use c_t1 and labels use c_t2, resolved through the given theme. The ids come from
        // the dark theme module's resources, and the placeholder also takes c_t1.
        tvTime.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
        tvTimeUnit.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t2));
        tvTimeMinutes.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
        tvTimeMinuteUnit.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t2));
        tvDistance.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
        tvDistanceUnit.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t2));
        mRootView.setBackground(theme.drawable(getContext(),
                net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_distance));
        tvTextDefault.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Remove first so the watcher registered in the constructor is never added twice.
        tvTime.removeTextChangedListener(this);
        tvTime.addTextChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The watcher is registered again in onAttachedToWindow after a detach and reattach.
        tvTime.removeTextChangedListener(this);
    }

    /**
     * Left empty because TextWatcher requires it. Only the final text matters here.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Left empty for the same reason as beforeTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only non-empty text hides the placeholder. Hiding is one-way in this class: if the text
        // is cleared later, the placeholder stays gone. An empty string leaves its visibility as
        // it is.
        if(!TextUtils.isEmpty(editable.toString())){
            tvTextDefault.setVisibility(GONE);
        }
    }
}
