/*
 * Holds the result of handing room ownership to another member and passes it to
 * onSetRoomOwnerResp.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 将讨论组移交给其他成员的响应
 */
class SetRoomOwnerRespDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;

    SetRoomOwnerRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result) {
        super(0);
        this.result = result;
    }

    /**
     * No new owner id is carried, so the callback gets only the outcome.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onSetRoomOwnerResp(result);
    }
}
