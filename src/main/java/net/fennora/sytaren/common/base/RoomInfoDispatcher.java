/*
 * Wraps a room update made of a result, a room and a boolean flag for delivery to onRoomInfo,
 * mirroring ChannelInfoDispatcher for rooms.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

/**
 * 讨论组动态更新
 */
class RoomInfoDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    private final IRoom room;
    /**
     * Only forwarded, never read here. It reaches the callback as the third argument, after the
     * room.
     */
    private final boolean flag;

    RoomInfoDispatcher(@NonNull ImDispatcher dispatcher, IResult result, IRoom room, boolean flag) {
        super(0);
        this.result = result;
        this.room = room;
        this.flag = flag;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onRoomInfo(result, room, flag);
    }
}
