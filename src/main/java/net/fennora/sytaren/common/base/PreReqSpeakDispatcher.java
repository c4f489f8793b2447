/*
 * Captures two ints, type and level, and passes them to SafeImCallback.onPreReqSpeak in that order
 * when dispatch is called.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;

class PreReqSpeakDispatcher extends ImDispatcher.Dispatcher {

    /**
     * Declared before type, but sent second.
     */
    public final int level;
    public final int type;

    public PreReqSpeakDispatcher(ImEngineListener owner, int type, int level) {
        super(0);
        this.type = type;
        this.level = level;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onPreReqSpeak(this.type, this.level);
    }
}
