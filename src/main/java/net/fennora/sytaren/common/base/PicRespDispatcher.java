/*
 * Stores a picture response, a result and its message, and forwards them to
 * SafeImCallback.onPicResp when dispatch is invoked.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.ITalkieMessage;

class PicRespDispatcher extends ImDispatcher.Dispatcher {

    /**
     * The fields are declared message first, but dispatch passes the result first and then the
     * message, matching the constructor.
     */
    public final ITalkieMessage message;
    public final IResult result;

    public PicRespDispatcher(ImEngineListener owner, IResult result, ITalkieMessage message) {
        super(0);
        this.result = result;
        this.message = message;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onPicResp(this.result, this.message);
    }
}
