/*
 * Constraint layout that dims itself to 70% opacity while pressed and restores full opacity on
 * release or cancel, then leaves the event to the normal ConstraintLayout handling so clicks and
 * listeners still work.
 */
package net.sytaren.baidumap.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class PressEffectConstraintLayout extends ConstraintLayout {
    public PressEffectConstraintLayout(Context context) {
        super(context);
    }

    public PressEffectConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressEffectConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PressEffectConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the pressed look changes here; whether the touch is consumed is still decided
            // by super.onTouchEvent.
            this.setAlpha(0.7f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.setAlpha(1f);
        }
        return super.onTouchEvent(event);
    }
}
