/*
 * Shows a split guidance panel with the next-cross distance and the road name, inflated from the
 * navi_sqlit_hud_port layout. It binds three child views once in the constructor and, on theme
 * change, recolors both texts and replaces the info block's background. Unlike GuideHudView, it
 * has no placeholder and no text watcher.
 */
package net.sytaren.baidumap.view.mirror.car;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

public class SplitHudView extends FrameLayout implements OnThemeChangedListener {

    private View naviInfoBlock;
    private TextView tvNextCrossDistanceEnlarge;
    private TextView tvNextRoadNameEnlarge;


    public SplitHudView(@NonNull Context context) {
        this(context, null);
    }

    public SplitHudView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitHudView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The fields are not final but are assigned only here, after inflate, so onThemeChanged relies
     * on this constructor having run.
     */
    public SplitHudView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.navi_sqlit_hud_port,this);
        naviInfoBlock = findViewById(R.id.navi_info_block);
        tvNextCrossDistanceEnlarge = findViewById(R.id.tv_next_cross_distance_enlarge);
        tvNextRoadNameEnlarge = findViewById(R.id.tv_next_road_name_enlarge);
    }

    /**
     * Uses the same drawable and color resources as GuideHudView: c_t14 for the road name and c_t1
     * for the distance.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        naviInfoBlock.setBackground(theme.drawable(getContext(), R.drawable.bg_mirror_navi_guide));
        tvNextRoadNameEnlarge.setTextColor(theme.color(R.color.c_t14));
        tvNextCrossDistanceEnlarge.setTextColor(theme.color(R.color.c_t1));
    }
}
