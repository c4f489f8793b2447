/*
 * Same shape as the offline variant but routed to onCreateRoomWithUsersResp: a result and the new
 * room, kept in final fields until dispatch.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

/**
 * 创建讨论组的响应
 */
class CreateRoomWithUsersRespDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    private final IRoom room;

    CreateRoomWithUsersRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result, IRoom room) {
        super(0);
        this.result = result;
        this.room = room;
    }

    /**
     * Each creation reply class calls only its own callback method, so the class chosen decides
     * which method fires.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onCreateRoomWithUsersResp(result, room);
    }
}
