/*
 * Captures a member-joined event and delivers it to SafeImCallback.onMemberJoined when dispatch is
 * invoked.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;

class MemberJoinedDispatcher extends ImDispatcher.Dispatcher {

    /**
     * The fields are declared in a different order from the callback's parameters. The dispatch
     * call, not this order, sets the argument order: user, type, state, room.
     */
    public final IRoom room;
    public final int state;
    public final int type;
    public final IUser user;

    public MemberJoinedDispatcher(ImEngineListener owner, IUser user, int type, int state, IRoom room) {
        super(0);
        this.user = user;
        this.type = type;
        this.state = state;
        this.room = room;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onMemberJoined(this.user, this.type, this.state, this.room);
    }
}
