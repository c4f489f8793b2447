/*
 * Captures a room destination change and hands it to SafeImCallback.onRoomDestinationChanged on
 * dispatch. It holds the result, the room, the destination's name, address and extra text, and the
 * user.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;

class RoomDestinationChangedDispatcher extends ImDispatcher.Dispatcher {

    /**
     * The fields are declared alphabetically. The three destination strings are sent as name,
     * address, extra, which matches the constructor.
     */
    public final String destAddress;
    public final String destExtra;
    public final String destName;
    public final IResult result;
    public final IRoom room;
    public final IUser user;

    public RoomDestinationChangedDispatcher(ImEngineListener owner, IResult result, IRoom room, String destName, String destAddress, String destExtra, IUser user) {
        super(0);
        this.result = result;
        this.room = room;
        this.destName = destName;
        this.destAddress = destAddress;
        this.destExtra = destExtra;
        this.user = user;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // All three destination values are Strings, so a reordering here would compile and
        // silently mix them up.
        callback.onRoomDestinationChanged(this.result, this.room, this.destName, this.destAddress, this.destExtra, this.user);
    }
}
