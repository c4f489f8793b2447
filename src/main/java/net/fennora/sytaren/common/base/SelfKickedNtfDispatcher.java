/*
 * Has no payload; dispatch simply calls SafeImCallback.onSelfKickedNtf, so each instance stands
 * only for the fact that the notice arrived.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;

class SelfKickedNtfDispatcher extends ImDispatcher.Dispatcher {

    public SelfKickedNtfDispatcher(ImEngineListener owner) {
        super(0);
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onSelfKickedNtf();
    }
}
