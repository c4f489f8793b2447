/*
 * Signals that a group-wide mute was lifted, with no payload; dispatch only calls onUnmute on the
 * given callback.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * 解除全群禁言
 */
class UnmuteDispatcher extends ImDispatcher.Dispatcher {

    UnmuteDispatcher(@NonNull ImDispatcher dispatcher) {
        super(0);
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onUnmute();
    }
}
