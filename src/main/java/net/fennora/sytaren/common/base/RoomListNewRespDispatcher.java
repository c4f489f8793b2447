/*
 * Holds the reply to a request for the latest room list and passes the result and rooms to
 * onRoomListNewResp.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 获取最新的讨论组列表响应
 */
class RoomListNewRespDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    private final List rooms;

    RoomListNewRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result, List rooms) {
        super(0);
        this.result = result;
        this.rooms = rooms;
    }

    /**
     * Same fields as RoomListRespDispatcher and RoomListInfoDispatcher. Picking the wrong class
     * sends the same data to a different callback method.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onRoomListNewResp(result, rooms);
    }
}
