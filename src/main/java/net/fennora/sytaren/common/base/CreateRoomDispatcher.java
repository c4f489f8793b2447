/*
 * Turns a create-room reply into an event that ImDispatcher posts to the main thread and runs for
 * every registered callback.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

class CreateRoomDispatcher extends ImDispatcher.Dispatcher {

    public final IResult result;
    public final IRoom room;

    public CreateRoomDispatcher(ImEngineListener owner, IResult result, IRoom room) {
        super(0);
        this.result = result;
        this.room = room;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // Each callback is handed the same IRoom reference in turn.
        callback.onCreateRoom(this.result, this.room);
    }
}
