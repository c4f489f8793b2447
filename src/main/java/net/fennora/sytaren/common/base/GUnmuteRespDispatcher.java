/*
 * Delivers the result of lifting a group-wide mute to onGUnmuteResp when dispatched.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 解除全群禁言的响应
 */
class GUnmuteRespDispatcher extends ImDispatcher.Dispatcher {

    private final IResult result;

    GUnmuteRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result) {
        super(0);
        this.result = result;
    }

    /**
     * This is the response path. UnmuteDispatcher, which takes no result and calls onUnmute, is a
     * separate path.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onGUnmuteResp(result);
    }
}
