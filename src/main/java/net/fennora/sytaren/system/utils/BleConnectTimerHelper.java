/*
 * Runs a single shared 60-second countdown on the main thread's Handler and reports each remaining
 * second to one registered callback. startTimer resets the count and posts the tick. Each tick
 * schedules itself again one second later, decrements the count and notifies the callback. The
 * tick that finds zero calls stopTimer, which cancels any pending tick and reports onTimerStop
 * only when the countdown ended early.
 */
package net.fennora.sytaren.system.utils;

import android.os.Handler;
import android.os.Looper;

import net.fennora.sytaren.utils.L;

public class BleConnectTimerHelper {
    public static BleConnectTimerHelper sInstance;

    public void registerTimerCallback(TimerCallback timerCallback) {
        this.timerCallback = timerCallback;
    }

    public void unregisterTimerCallback() {
        this.timerCallback = null;
    }

    public TimerCallback timerCallback;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final int TIME_OUT = 60;
    public int current_time = TIME_OUT;

    public boolean timing = false;

    /**
     * The null check is repeated inside the class lock so that threads that pass the first check
     * together do not each build an instance.
     */
    public static BleConnectTimerHelper get() {
        if (sInstance == null) {
            synchronized (BleConnectTimerHelper.class) {
                if (sInstance == null) {
                    sInstance = new BleConnectTimerHelper();
                }
            }
        }
        return sInstance;
    }

    public final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // The first tick runs at once and decrements before notifying, so onTimer receives 59
            // down to 0. The next tick sees 0 and stops, and because current_time is then 0,
            // onTimerStop is skipped.
            if (current_time == 0) {
                stopTimer();
                return;
            }
            handler.postDelayed(this, 1_000L);
            current_time--;
            L.e("BleConnectTimerHelper", "current_time ==  " + current_time);
            if (null != timerCallback) {
                timerCallback.onTimer(current_time);
            }
        }
    };


    public void startTimer() {
        if (timing) {
            return;
        }
        timing = true;
        current_time = TIME_OUT;
        handler.post(timeRunnable);
    }

    public void stopTimer() {
        if (!timing) {
            return;
        }
        timing = false;
        handler.removeCallbacks(timeRunnable);
        if (current_time != 0 && null != timerCallback) {
            timerCallback.onTimerStop();
        }
    }

    public boolean isTiming() {
        return timing;
    }

    /**
     * Sends the current count without waiting for the next tick, and only while a countdown is
     * running above zero.
     */
    public void callBackAtOnce() {
        if (current_time <= 0 || !timing) {
            return;
        }
        if (null != timerCallback) {
            timerCallback.onTimer(current_time);
        }
    }


    public interface TimerCallback {
        void onTimer(int sec);

        void onTimerStop();
    }
}
