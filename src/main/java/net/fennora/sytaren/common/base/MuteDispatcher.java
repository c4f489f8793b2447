/*
 * Signals a group-wide mute with no payload; dispatch just calls onMute on the given callback,
 * with nothing stored between construction and delivery.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * 全群禁言
 */
class MuteDispatcher extends ImDispatcher.Dispatcher {

    MuteDispatcher(@NonNull ImDispatcher dispatcher) {
        super(0);
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onMute();
    }
}
