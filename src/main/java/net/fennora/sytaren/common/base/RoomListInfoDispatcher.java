/*
 * Reports that the room list changed, carrying a result and the room list into onRoomListInfo.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 通知房间列表更新
 */
class RoomListInfoDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    /**
     * A raw List, so nothing here constrains what its elements are. The receiver gets the list
     * reference as given.
     */
    private final List rooms;

    RoomListInfoDispatcher(@NonNull ImDispatcher dispatcher, IResult result, List rooms) {
        super(0);
        this.result = result;
        this.rooms = rooms;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onRoomListInfo(result, rooms);
    }
}
