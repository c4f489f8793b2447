/*
 * Text view that shows the current time as HH:mm and keeps it current while attached to a window.
 * Attaching starts the nested ticker P, which refreshes the text and schedules the next refresh
 * for the start of the following minute on the main looper. It also listens for time, date and
 * time zone broadcasts, which refresh and reschedule at once. Detaching stops the ticker,
 * cancelling the pending refresh and unregistering the receiver, so start and stop follow attach
 * and detach.
 */
package net.sytaren.baidumap.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.fennora.sytaren.utils.L;

public class TimeView extends AppCompatTextView {
    private static final String TAG = "TimeView";

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers run before this body even though they are declared below, so
        // mTimeFormat exists when updateTime runs here.
        updateTime();
    }

    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * The ticker uses the view's own context to register and unregister its receiver.
     */
    private final P ticker = new P(getContext(), this);

    private void updateTime() {
        // The zone is read again on each update, so the text follows whatever TimeZone.getDefault
        // returns now rather than the zone in effect at construction.
        mTimeFormat.setTimeZone(TimeZone.getDefault());
        setText(mTimeFormat.format(new Date()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.d(TAG, "onAttachedToWindow() ->>>");
        ticker.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG, "onDetachedFromWindow() ->>>");
        ticker.stop();
    }

    /**
     * Owns the handler and receiver. A null field means that part is not running, which lets start
     * and stop be called again without registering twice.
     */
    public static class P {
        private final Context context;
        private final TimeView view;

        @Nullable
        private Handler mTimeHandler;
        @Nullable
        private BroadcastReceiver mTimeReceiver;

        /**
         * A single runnable instance is kept so that stop's removeCallbacks matches what was
         * posted.
         */
        private final Runnable mUpdateTimeRunnable = () -> onUpdateTime("Handler Runnable");

        private P(Context context, TimeView view) {
            this.context = context;
            this.view = view;
        }

        /**
         * Creates the handler and receiver only if they are missing, but always refreshes and
         * reschedules at once.
         */
        public void start() {
            if (mTimeHandler == null) {
                mTimeHandler = new Handler(Looper.getMainLooper());
            }
            if (mTimeReceiver == null) { // 系统时间改变广播
                mTimeReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null) {
                            L.d(TAG, "onReceive() " + intent.getAction());
                        }
                        onUpdateTime("Broadcast");
                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
                intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
                // From API 26 the overload that takes flags is used, marking the receiver as
                // exported.
                if (Build.VERSION.SDK_INT >= 26) {
                    context.registerReceiver(mTimeReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(mTimeReceiver, intentFilter);
                }
                L.d(TAG, "registerReceiver()");
            }
            onUpdateTime("start");
        }

        /**
         * Both fields are cleared, so a later start builds a new handler and registers a fresh
         * receiver.
         */
        public void stop() {
            if (this.mTimeHandler != null) {
                this.mTimeHandler.removeCallbacks(mUpdateTimeRunnable);
                this.mTimeHandler = null;
            }
            if (this.mTimeReceiver != null) {
                context.unregisterReceiver(mTimeReceiver);
                this.mTimeReceiver = null;
                L.d(TAG, "unregisterReceiver()");
            }
        }

        private void onUpdateTime(String from) {
            view.updateTime();
            if (mTimeHandler == null) {
                mTimeHandler = new Handler(Looper.getMainLooper());
            }
            // Pending posts are cleared first, so whether this call came from a broadcast, start,
            // or the runnable, only one refresh stays scheduled.
            mTimeHandler.removeCallbacksAndMessages(null);
            // 当前分钟内已过去的毫秒数
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            long milliseconds = calendar.get(Calendar.SECOND) * 1000L + calendar.get(Calendar.MILLISECOND);
            // At 45 s 300 ms past the minute, milliseconds is 45300 and the delay is 14700, so the
            // next run lands on the minute boundary.
            long delay = 60000 - milliseconds;
            L.v(TAG, "onUpdateTime() from: " + from + ",delay " + delay);
            // The posted runnable calls onUpdateTime again, which keeps the loop going until stop
            // removes it.
            mTimeHandler.postDelayed(mUpdateTimeRunnable, delay);
        }

    }


}
