package net.fennora.sytaren.common.base;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Hands IM events to the registered callbacks on the main thread. The IM engine reports events to
 * {@link #listener} (ImDispatcher$4); each becomes a {@link Dispatcher} that is posted here and
 * run once for every registered callback. No anonymous classes in here: javac would name them
 * ImDispatcher$1.. and clash with the hand-written ImDispatcher$4 pieces.
 */
public class ImDispatcher {

    /** One event: dispatch makes its one call on the given callback. */
    public abstract static class Dispatcher {
        public Dispatcher(int flag) {
        }

        public abstract void dispatch(@NonNull SafeImCallback callback);
    }

    final ImDispatcher$4 listener = new ImDispatcher$4(this);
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
