/*
 * Carries the outcome of removing a member from a room: the result, the room id, the removed
 * user's id and a room object, delivered together to onKickUserResp.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

/**
 * 踢出讨论组成员的响应
 */
class KickUserRespDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    private final String roomId;
    private final String userId;
    /**
     * Both roomId and room are kept. dispatch passes them side by side without checking that they
     * refer to the same room.
     */
    private final IRoom room;

    KickUserRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result, String roomId, String userId, IRoom room) {
        super(0);
        this.result = result;
        this.roomId = roomId;
        this.userId = userId;
        this.room = room;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onKickUserResp(result, roomId, userId, room);
    }
}
