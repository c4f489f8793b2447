/*
 * Inflates a fixed guidance time layout into a FrameLayout, with no behavior of its own.
 */
package net.sytaren.baidumap.view.mirror.car;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;

public class GuideTimeView extends FrameLayout {
    public GuideTimeView(@NonNull Context context) {
        this(context, null);
    }

    public GuideTimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all lead here with a null attribute set and zero style values. The
     * layout is attached directly to this view.
     */
    public GuideTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.navi_guide_time, this);
    }
}
