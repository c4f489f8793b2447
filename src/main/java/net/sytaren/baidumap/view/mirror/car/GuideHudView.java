/*
 * Shows a guidance panel with the next-cross distance, the road name, an entry view and a
 * placeholder text. The constructor inflates the layout and watches the distance field. The first
 * non-empty distance hides the placeholder and shows the entry view. Attach and detach keep
 * exactly one watcher while the view is in a window. Theme changes recolor the texts and replace
 * the info block's background.
 */
package net.sytaren.baidumap.view.mirror.car;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

public class GuideHudView extends FrameLayout implements OnThemeChangedListener, TextWatcher {

    private final View naviInfoBlock;
    private final TextView tvNextCrossDistanceEnlarge;
    private final TextView tvNextRoadNameEnlarge;
    private final TextView tvTextDefault;
    private final TextView tvNextCrossEnter;

    public GuideHudView(@NonNull Context context) {
        this(context, null);
    }

    public GuideHudView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideHudView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Lookups must follow inflate. The watcher is added here so a distance set before attach still
     * swaps the placeholder.
     */
    public GuideHudView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.navi_guide_hud, this);
        naviInfoBlock = findViewById(R.id.rl_background);
        tvNextCrossDistanceEnlarge = findViewById(R.id.tv_next_cross_distance_enlarge);
        tvNextRoadNameEnlarge = findViewById(R.id.tv_next_road_name_enlarge);
        tvTextDefault = findViewById(R.id.tv_show_default_text);
        tvNextCrossEnter = findViewById(R.id.tv_next_cross_enter);
        tvNextCrossDistanceEnlarge.addTextChangedListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a single watcher, since the constructor has already added one.
        tvNextCrossDistanceEnlarge.removeTextChangedListener(this);
        tvNextCrossDistanceEnlarge.addTextChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The watcher is added again in onAttachedToWindow when the view is attached again.
        tvNextCrossDistanceEnlarge.removeTextChangedListener(this);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The distance uses c_t1, while the road name and placeholder share c_t14. The entry view
        // is not restyled here.
        naviInfoBlock.setBackground(theme.drawable(getContext(), R.drawable.bg_mirror_navi_guide));
        tvNextRoadNameEnlarge.setTextColor(theme.color(R.color.c_t14));
        tvNextCrossDistanceEnlarge.setTextColor(theme.color(R.color.c_t1));
        tvTextDefault.setTextColor(theme.color(R.color.c_t14));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both visibility changes happen together on the first non-empty distance, and neither is
        // reversed if the text becomes empty again. An empty update changes nothing.
        if(!TextUtils.isEmpty(editable.toString())){
            tvTextDefault.setVisibility(GONE);
            tvNextCrossEnter.setVisibility(VISIBLE);
        }
    }
}
