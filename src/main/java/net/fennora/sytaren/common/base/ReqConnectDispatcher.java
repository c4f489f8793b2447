/*
 * Keeps a connect-request result and a string address and delivers both to
 * SafeImCallback.onReqConnect on dispatch.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class ReqConnectDispatcher extends ImDispatcher.Dispatcher {

    public final String address;
    public final IResult result;

    public ReqConnectDispatcher(ImEngineListener owner, IResult result, String address) {
        super(0);
        this.result = result;
        this.address = address;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // The result goes first, even though address is declared first.
        callback.onReqConnect(this.result, this.address);
    }
}
