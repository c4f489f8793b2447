/*
 * Wraps a single stop-speak result and forwards it to SafeImCallback.onStopSpeak when dispatch is
 * invoked.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class StopSpeakDispatcher extends ImDispatcher.Dispatcher {

    /**
     * Final, so repeated dispatches send the same result.
     */
    public final IResult result;

    public StopSpeakDispatcher(ImEngineListener owner, IResult result) {
        super(0);
        this.result = result;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onStopSpeak(this.result);
    }
}
