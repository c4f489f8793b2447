/*
 * Holds the result of setting a layer and forwards it to onSetLayerResp on dispatch.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 设置层级的响应
 */
class SetLayerRespDispatcher extends ImDispatcher.Dispatcher {

    /**
     * Unlike GetLayerRespDispatcher, this reply carries no layer value, only the result.
     */
    private final IResult result;

    SetLayerRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result) {
        super(0);
        this.result = result;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onSetLayerResp(result);
    }
}
