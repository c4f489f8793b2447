/*
 * Holds the result of a layer query together with the returned layer number and forwards both to
 * onGetLayerResp.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 获取层级的响应
 */
class GetLayerRespDispatcher extends ImDispatcher.Dispatcher {

    private final IResult result;
    /**
     * A primitive int, so it has no null case; the value the constructor got is delivered
     * unchanged.
     */
    private final int layer;

    GetLayerRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result, int layer) {
        super(0);
        this.result = result;
        this.layer = layer;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onGetLayerResp(result, layer);
    }
}
