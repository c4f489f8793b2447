/*
 * Carries a dismiss-room reply, the result and the room id, to every registered callback through
 * ImDispatcher's main-thread post.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class DismissRoomDispatcher extends ImDispatcher.Dispatcher {

    public final IResult result;
    public final String roomId;

    public DismissRoomDispatcher(ImEngineListener owner, IResult result, String roomId) {
        super(0);
        this.result = result;
        this.roomId = roomId;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // This runs on the main thread, so callbacks may touch views directly.
        callback.onDismissRoom(this.result, this.roomId);
    }
}
