/*
 * Stores a room-name change and passes it to SafeImCallback.onRoomNameChanged when dispatch runs.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;

class RoomNameChangedDispatcher extends ImDispatcher.Dispatcher {

    /**
     * Field order is alphabetical. The callback order follows the constructor: result, room, name,
     * user.
     */
    public final String name;
    public final IResult result;
    public final IRoom room;
    public final IUser user;

    public RoomNameChangedDispatcher(ImEngineListener owner, IResult result, IRoom room, String name, IUser user) {
        super(0);
        this.result = result;
        this.room = room;
        this.name = name;
        this.user = user;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onRoomNameChanged(this.result, this.room, this.name, this.user);
    }
}
