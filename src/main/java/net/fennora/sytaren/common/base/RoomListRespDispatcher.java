/*
 * Carries the reply listing the rooms the current user belongs to and forwards the result and list
 * to onRoomListResp.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 获取自己所在讨论组列表
 */
class RoomListRespDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    /**
     * Stored by reference. An empty or null list passes through untouched because dispatch does no
     * checks.
     */
    private final List rooms;

    RoomListRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result, List rooms) {
        super(0);
        this.result = result;
        this.rooms = rooms;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onRoomListResp(result, rooms);
    }
}
