/*
 * Carries the result of the current user turning off live location in a room, with that room id,
 * to onSelfCloseLocationShare.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 自己关闭实时位置
 */
class SelfCloseLocationShareDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    /**
     * Names the room the change applies to. It is not validated, so a null id reaches the callback
     * as null.
     */
    private final String roomId;

    SelfCloseLocationShareDispatcher(@NonNull ImDispatcher dispatcher, IResult result, String roomId) {
        super(0);
        this.result = result;
        this.roomId = roomId;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onSelfCloseLocationShare(result, roomId);
    }
}
