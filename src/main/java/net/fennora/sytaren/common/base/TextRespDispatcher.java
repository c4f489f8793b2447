/*
 * Captures a text request's result and message at construction and, on dispatch, hands both to the
 * callback's onTextResp.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.ITalkieMessage;

class TextRespDispatcher extends ImDispatcher.Dispatcher {

    public final ITalkieMessage message;
    public final IResult result;

    public TextRespDispatcher(ImEngineListener owner, IResult result, ITalkieMessage message) {
        super(0);
        this.result = result;
        this.message = message;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // The result goes first, then the message, as they were given to the constructor.
        callback.onTextResp(this.result, this.message);
    }
}
