/*
 * Signals that changing a room's destination has finished, holding only the outcome result and
 * passing it to onChangeRoomDestinationFinish when dispatched.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 更改讨论组目的地完成
 */
class ChangeRoomDestinationFinishDispatcher extends ImDispatcher.Dispatcher {

    private final IResult result;

    ChangeRoomDestinationFinishDispatcher(@NonNull ImDispatcher dispatcher, IResult result) {
        super(0);
        this.result = result;
    }

    /**
     * dispatch only reads a final field, so the same object can be dispatched to several callbacks
     * in turn.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onChangeRoomDestinationFinish(result);
    }
}
