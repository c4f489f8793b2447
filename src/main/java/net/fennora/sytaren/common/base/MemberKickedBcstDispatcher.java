/*
 * Holds a member-kicked broadcast (user, type and reason) for later delivery to
 * SafeImCallback.onMemberKickedBcst through dispatch.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;

class MemberKickedBcstDispatcher extends ImDispatcher.Dispatcher {

    public final int reason;
    public final int type;
    public final IUser user;

    public MemberKickedBcstDispatcher(ImEngineListener owner, IUser user, int type, int reason) {
        super(0);
        this.user = user;
        this.type = type;
        this.reason = reason;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // Argument order is user, type, reason, matching the constructor rather than the field
        // declarations.
        callback.onMemberKickedBcst(this.user, this.type, this.reason);
    }
}
