/*
 * Holds no state; dispatch only triggers SafeImCallback.onPreStopSpeak, so every instance produces
 * the same call.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;

class PreStopSpeakDispatcher extends ImDispatcher.Dispatcher {

    public PreStopSpeakDispatcher(ImEngineListener owner) {
        super(0);
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onPreStopSpeak();
    }
}
