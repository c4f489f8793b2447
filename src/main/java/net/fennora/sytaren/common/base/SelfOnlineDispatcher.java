/*
 * Holds a result, a room and an int state for coming online, and delivers them to the callback
 * through one of two methods.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

class SelfOnlineDispatcher extends ImDispatcher.Dispatcher {

    public final IResult result;
    public final IRoom room;
    public final int state;

    public SelfOnlineDispatcher(ImEngineListener owner, IResult result, IRoom room, int state) {
        super(0);
        this.result = result;
        this.room = room;
        this.state = state;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // onSelfOnLine gets the first try. If it returns true, onSelfOnline is skipped, so only a
        // false return reaches the second method with the same three values.
        if (callback.onSelfOnLine(this.result, this.room, this.state)) {
            return;
        }
        callback.onSelfOnline(this.result, this.room, this.state);
    }
}
