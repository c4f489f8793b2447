/*
 * Holds the result of making another member a room manager and hands it to onAddRoomManagerResp
 * when dispatch runs.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 设置其他成员为讨论组管理员的响应
 */
class AddRoomManagerRespDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;

    AddRoomManagerRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result) {
        super(0);
        this.result = result;
    }

    /**
     * dispatch changes no state, so each call delivers the same result.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onAddRoomManagerResp(result);
    }
}
