/*
 * Pairs a result with an IRoomAroundInfo and delivers both to SafeImCallback.onRoomAroundResp
 * whenever dispatch is called.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;

class RoomAroundRespDispatcher extends ImDispatcher.Dispatcher {

    public final IRoomAroundInfo info;
    public final IResult result;

    public RoomAroundRespDispatcher(ImEngineListener owner, IResult result, IRoomAroundInfo info) {
        super(0);
        this.result = result;
        this.info = info;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // Order is result, then info, following the constructor rather than the field
        // declarations.
        callback.onRoomAroundResp(this.result, this.info);
    }
}
