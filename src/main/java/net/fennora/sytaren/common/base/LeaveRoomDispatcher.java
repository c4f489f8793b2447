/*
 * Records a leave-room outcome (the result plus the room and user ids) at construction and replays
 * it through SafeImCallback.onLeaveRoom when dispatch runs.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class LeaveRoomDispatcher extends ImDispatcher.Dispatcher {

    public final IResult result;
    public final String roomId;
    public final String userId;

    public LeaveRoomDispatcher(ImEngineListener owner, IResult result, String roomId, String userId) {
        super(0);
        this.result = result;
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onLeaveRoom(this.result, this.roomId, this.userId);
    }
}
