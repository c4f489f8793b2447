/*
 * Linear layout variant of the same pressed effect: 70% opacity while a finger is down, full
 * opacity again on lift or cancel. The alpha is the only change; event consumption and click
 * handling stay with LinearLayout's own onTouchEvent.
 */
package net.sytaren.baidumap.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PressEffectLinearLayout extends LinearLayout {
    public PressEffectLinearLayout(Context context) {
        super(context);
    }

    public PressEffectLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressEffectLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PressEffectLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.setAlpha(0.7f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.setAlpha(1f);
        }
        // The result comes from super, so the layout receives later events only if it is clickable
        // or otherwise consumes the touch.
        return super.onTouchEvent(event);
    }
}
