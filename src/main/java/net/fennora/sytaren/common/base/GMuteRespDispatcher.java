/*
 * Delivers the result of a request to mute a whole group to onGMuteResp once dispatch is called.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 全群禁言的响应
 */
class GMuteRespDispatcher extends ImDispatcher.Dispatcher {

    private final IResult result;

    GMuteRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result) {
        super(0);
        this.result = result;
    }

    /**
     * Distinct from MuteDispatcher, which carries no result and calls onMute instead.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onGMuteResp(result);
    }
}
