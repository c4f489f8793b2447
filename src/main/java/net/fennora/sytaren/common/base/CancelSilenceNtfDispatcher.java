/*
 * Stores a cancel-silence notification so that ImDispatcher can deliver it to each registered
 * callback on the main thread.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;

class CancelSilenceNtfDispatcher extends ImDispatcher.Dispatcher {

    public final String roomId;
    public final int type;
    public final String userId;

    /**
     * Parameters arrive as type, userId, roomId, and dispatch passes them on in that same order,
     * whatever order the fields are declared in.
     */
    public CancelSilenceNtfDispatcher(ImEngineListener owner, int type, String userId, String roomId) {
        super(0);
        this.type = type;
        this.userId = userId;
        this.roomId = roomId;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onCancelSilenceNtf(this.type, this.userId, this.roomId);
    }
}
