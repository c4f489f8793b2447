/*
 * Holds the result of cancelling a kick's side effect and forwards it to
 * onCancelKickUserSideEffectResp on dispatch.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 取消踢人副作用的响应
 */
class CancelKickUserRespDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;

    CancelKickUserRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result) {
        super(0);
        this.result = result;
    }

    /**
     * The callback name differs from the class name, so search for onCancelKickUserSideEffectResp
     * when tracing this reply.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onCancelKickUserSideEffectResp(result);
    }
}
