// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** A touch listener that reports a tap (down and up close together) as a single click. */
public abstract class OnTouchClickListener implements View.OnTouchListener {
    private float downX, downY;
    private long downTime;

    public abstract void onSingleClick(View view, boolean fromCarEvent);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downTime = event.getEventTime();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop
                    && event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
                onSingleClick(v, false);
            }
        }
        return false;
    }
}
