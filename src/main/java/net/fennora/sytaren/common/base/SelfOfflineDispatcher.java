/*
 * Carries a result and a kicked flag for going offline and delivers both to
 * SafeImCallback.onSelfOffline on dispatch.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class SelfOfflineDispatcher extends ImDispatcher.Dispatcher {

    /**
     * A plain boolean, passed after the result.
     */
    public final boolean kicked;
    public final IResult result;

    public SelfOfflineDispatcher(ImEngineListener owner, IResult result, boolean kicked) {
        super(0);
        this.result = result;
        this.kicked = kicked;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onSelfOffline(this.result, this.kicked);
    }
}
