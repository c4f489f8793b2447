package net.fennora.sytaren.common.base;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Hands IM events to the registered callbacks on the main thread. The IM engine reports events to
 * {@link #listener} (ImEngineListener); each becomes a {@link Dispatcher} that is posted here and
 * run once for every registered callback.
 */
public class ImDispatcher {

    /** One event: dispatch makes its one call on the given callback. */
    public abstract static class Dispatcher {
        public Dispatcher(int flag) {
        }

        public abstract void dispatch(@NonNull SafeImCallback callback);
    }

    final ImEngineListener listener = new ImEngineListener(this);
    private final CopyOnWriteArrayList<SafeImCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addCallback(SafeImCallback callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public void removeCallback(SafeImCallback callback) {
        callbacks.remove(callback);
    }

    void post(@NonNull Dispatcher dispatcher) {
        mainHandler.post(() -> {
            for (SafeImCallback callback : callbacks) {
                dispatcher.dispatch(callback);
            }
        });
    }
}
