/*
 * Base for countdown popups. onAdd starts a one-second timer whose ticks reach onCountdownTick on
 * the main thread. Each tick decrements mCountdownTime, tells subclasses through onTimeVisibility
 * whether and what to show, and notifies the listener once time runs out. onRemove and window
 * detach stop the timer, and subclasses override the empty onTimeVisibility and refreshVolume
 * hooks.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.common.base.BaseProjectableActivity;

class CountdownView extends TalkingBaseView {

    public interface OnActionListener {
        void onCountdownFinish();
    }

    protected OnActionListener mActionListener;

    protected int mCountdownTime;
    @Nullable
    public Disposable countdownDisposable;

    public CountdownView(@NonNull Context context, int countdownTime, OnActionListener actionListener) {
        super(context);
        this.mCountdownTime = countdownTime;
        this.mActionListener = actionListener;
    }

    /**
     * This is synchronized together with stopCountdown, and the null check makes a repeated start
     * keep the one existing timer.
     */
    public synchronized void startCountdown() {
        if (countdownDisposable == null) {
            countdownDisposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Function<Throwable, Long>() {
                        @Override
                        public Long apply(@NonNull Throwable throwable) throws Throwable {
                            return null;
                        }
                    }).subscribe(aLong -> onCountdownTick(aLong));
        }
    }

    public synchronized void stopCountdown() {
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            countdownDisposable = null;
        }
    }

    /**
     * Trace for countdownTime 10: ticks 1 to 4 leave 9, 8, 7 and 6 and hide the time, and ticks 5
     * to 9 show 5 down to 1. Tick 10 reaches 0, calls onCountdownFinish, stops the timer, and then
     * still shows 0.
     */
    public final void onCountdownTick(Long aLong) {
        mCountdownTime -= 1;
        // the remaining time is only shown for the last few seconds
        boolean timeVisibility = mCountdownTime < 6;
        if (timeVisibility && mCountdownTime < 1) {
            if (mActionListener != null) {
                mActionListener.onCountdownFinish();
                stopCountdown();
            }
        }
        onTimeVisibility(timeVisibility, mCountdownTime);
    }

    public void onTimeVisibility(boolean visibility, int countdownTime) {
    }

    public void refreshVolume(float volume) {
    }

    @Override
    public void onAdd() {
        startCountdown();
    }

    @Override
    public void onRemove() {
        stopCountdown();
    }

    @Override
    public void onDetachedFromWindow() {
        // While this shared flag is set, the method returns before stopping the countdown and
        // before the super call, so the timer keeps running across the detach.
        if (BaseProjectableActivity.sSwitchingView.get()) {
            return;
        }
        stopCountdown();
        super.onDetachedFromWindow();
    }
}
