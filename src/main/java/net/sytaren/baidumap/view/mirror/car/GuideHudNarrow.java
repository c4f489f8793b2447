/*
 * Inflates a fixed narrow guidance layout into a ConstraintLayout, with no behavior of its own.
 */
package net.sytaren.baidumap.view.mirror.car;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.baidumap.R;

public class GuideHudNarrow extends ConstraintLayout {
    public GuideHudNarrow(@NonNull Context context) {
        this(context, null);
    }

    public GuideHudNarrow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideHudNarrow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all lead here with a null attribute set and zero style values. The
     * layout is attached directly to this view.
     */
    public GuideHudNarrow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.navi_guide_narrow, this);
    }
}
