/*
 * Carries no data: dispatch just calls SafeImCallback.onMemberStopSpeak, so any instance produces
 * the identical call.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;

class MemberStopSpeakDispatcher extends ImDispatcher.Dispatcher {

    public MemberStopSpeakDispatcher(ImEngineListener owner) {
        super(0);
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onMemberStopSpeak();
    }
}
