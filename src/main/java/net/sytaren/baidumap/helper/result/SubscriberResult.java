/*
 * Runs one request lifecycle with a timeout. onSubscriberStart arms a delayed timeout and calls
 * onStart on the main thread, and a later onSubscriberSuccess or onSubscriberError disarms it. If
 * the timeout wins, onFailure gets a TimeoutException and any success that arrives afterwards is
 * dropped. Subclasses supply TAG and onSuccess.
 */
package net.sytaren.baidumap.helper.result;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.helper.SubscriberCallBack;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.utils.L;

public abstract class SubscriberResult<RESPONSE> implements SubscriberCallBack<RESPONSE> {

    private static final int DEFAULT_TIME_OUT = 5000;

    private final AtomicBoolean hasTimedOut = new AtomicBoolean(false);

    // Guarded by this; cleared by cancelTimeout so an already posted timeout does nothing.
    private boolean timeoutPending;

    @NonNull
    private final Runnable timeoutRunnable = () -> CBThreadPoolExecutor.runOnMainThread(() -> {
        boolean fire;
        // Inside the lambda, this is the SubscriberResult, so it shares the lock with
        // cancelTimeout; checking and flipping together means the timeout fires at most once per
        // start and never after a cancel.
        synchronized (this) {
            fire = timeoutPending && hasTimedOut.compareAndSet(false, true);
        }
        if (fire) {
            onSubscriberError(new TimeoutException("请求超时"));
        }
    });

    public abstract String TAG();

    public int getCustomTimeout() {
        return DEFAULT_TIME_OUT;
    }

    public void onStart() {
    }

    public abstract void onSuccess(RESPONSE response) throws Exception;

    public void onFailure(Throwable throwable) {
    }

    public SubscriberResult() {
        this(DEFAULT_TIME_OUT);
    }

    public SubscriberResult(int customTimeout) {
    }

    @Override
    public final void onSubscriberStart() {
        L.d(TAG(), "onSubscriberStart");
        // Drops any timeout left from an earlier start before rearming, so a restart does not
        // leave two pending; clearing hasTimedOut lets the new request's success through.
        cancelTimeout();
        if (hasTimedOut.compareAndSet(true, false)) {
            L.d(TAG(), "reset hasTimedOut");
        }
        synchronized (this) {
            timeoutPending = true;
        }
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(timeoutRunnable, getCustomTimeout());
        CBThreadPoolExecutor.runOnMainThread(this::onStart);
    }

    @Override
    public final void onSubscriberError(Throwable throwable) {
        L.d(TAG(), "onSubscriberError: " + throwable.getMessage());
        cancelTimeout();
        onFailure(throwable);
    }

    @Override
    public final void onSubscriberSuccess(RESPONSE response) {
        L.d(TAG(), "onSubscriberSuccess");
        cancelTimeout();
        if (hasTimedOut.get()) {
            L.e(TAG(), "This request has already timed out.");
            return;
        }
        // onSuccess runs on the main thread, and an exception it throws goes to onFailure on that
        // same thread.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            try {
                onSuccess(response);
            } catch (Exception e) {
                onFailure(e);
            }
        });
    }

    private void cancelTimeout() {
        synchronized (this) {
            timeoutPending = false;
        }
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(timeoutRunnable);
    }

}
