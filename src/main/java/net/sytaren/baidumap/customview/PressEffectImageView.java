/*
 * Image view with a pressed look: opacity drops to 70% on finger down and returns to full on lift
 * or cancel. The event is always passed on to the base class, which still decides clicks and
 * consumption.
 */
package net.sytaren.baidumap.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class PressEffectImageView extends AppCompatImageView {
    public PressEffectImageView(Context context) {
        super(context);
    }

    public PressEffectImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressEffectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.setAlpha(0.7f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.setAlpha(1f);
        }
        return super.onTouchEvent(event);
    }
}
