/*
 * A ConstraintLayout that lets one outside listener take over touch streams before its children
 * handle them. setEventListener replaces the listener and removeEventListener clears it. With no
 * listener set, interception behaves as in a plain ConstraintLayout.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class GlobalConstrainLayout extends ConstraintLayout {

    private GlobalEventListener eventListener;

    public GlobalConstrainLayout(@NonNull Context context) {
        super(context);
    }

    public GlobalConstrainLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalConstrainLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setEventListener(GlobalEventListener listener) {
        this.eventListener = listener;
    }

    public void removeEventListener() {
        this.eventListener = null;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true makes this ViewGroup take the gesture from its children and send the rest
        // of it to its own onTouchEvent. False falls back to the default decision.
        if (eventListener != null && eventListener.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }


    public interface GlobalEventListener {
        boolean onInterceptTouchEvent(MotionEvent ev);
    }

}
