package net.fennora.sytaren.common.view;

import android.os.SystemClock;
import android.view.View;

/** A click listener that drops a click coming within 400 ms of the one before (written from its callers). */
public abstract class OnSingleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_INTERVAL = 400;
    private long mLastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime != 0 && now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
