/*
 * Records a silence notice (an int type plus user and room ids) and forwards it to
 * SafeImCallback.onSilenceNtf when dispatch is called.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;

class SilenceNtfDispatcher extends ImDispatcher.Dispatcher {

    public final String roomId;
    public final int type;
    public final String userId;

    public SilenceNtfDispatcher(ImEngineListener owner, int type, String userId, String roomId) {
        super(0);
        this.type = type;
        this.userId = userId;
        this.roomId = roomId;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // Type comes first here, and the user id comes before the room id.
        callback.onSilenceNtf(this.type, this.userId, this.roomId);
    }
}
