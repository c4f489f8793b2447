/*
 * Holds the result of removing a room manager and forwards it to onRemoveRoomManagerResp on
 * dispatch.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 移除讨论组管理员的响应
 */
class RemoveRoomManagerRespDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;

    RemoveRoomManagerRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result) {
        super(0);
        this.result = result;
    }

    /**
     * Counterpart of AddRoomManagerRespDispatcher; the two differ only in the callback method.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onRemoveRoomManagerResp(result);
    }
}
