/*
 * Holds the reply to creating an offline room with chosen users and pairs the result with the
 * created room for onCreateOfflineRoomWithUsersResp.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

/**
 * 创建离线讨论组的响应
 */
class CreateOfflineRoomWithUsersRespDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    /**
     * Stored exactly as passed. Nothing here checks it against the result, so both values reach
     * the callback together.
     */
    private final IRoom room;

    CreateOfflineRoomWithUsersRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result, IRoom room) {
        super(0);
        this.result = result;
        this.room = room;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onCreateOfflineRoomWithUsersResp(result, room);
    }
}
