/*
 * Captures a member-left event (user, type, state and room) so that dispatch can pass it to
 * SafeImCallback.onMemberLeft later.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;

class MemberLeftDispatcher extends ImDispatcher.Dispatcher {

    public final IRoom room;
    public final int state;
    public final int type;
    public final IUser user;

    public MemberLeftDispatcher(ImEngineListener owner, IUser user, int type, int state, IRoom room) {
        super(0);
        this.user = user;
        this.type = type;
        this.state = state;
        this.room = room;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // The two ints are easy to swap: type goes before state, as in the constructor.
        callback.onMemberLeft(this.user, this.type, this.state, this.room);
    }
}
