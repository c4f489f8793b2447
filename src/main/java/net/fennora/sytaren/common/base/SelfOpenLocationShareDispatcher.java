/*
 * Carries the result of the current user turning on live location in a room, plus the room id, to
 * onSelfOpenLocationShare.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 打开实时位置响应
 */
class SelfOpenLocationShareDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    private final String roomId;

    SelfOpenLocationShareDispatcher(@NonNull ImDispatcher dispatcher, IResult result, String roomId) {
        super(0);
        this.result = result;
        this.roomId = roomId;
    }

    /**
     * Same shape as SelfCloseLocationShareDispatcher; the two differ only in which callback method
     * dispatch invokes.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onSelfOpenLocationShare(result, roomId);
    }
}
