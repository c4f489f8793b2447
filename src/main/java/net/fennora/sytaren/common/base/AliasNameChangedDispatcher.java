/*
 * Carries the user from an alias-change notification and passes it to onAliasNameChanged when
 * dispatched.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;

/**
 * 给其它人添加备注的通知
 */
class AliasNameChangedDispatcher extends ImDispatcher.Dispatcher {
    /**
     * Set once in the constructor; the object passed in is kept as is, and no copy is made here.
     */
    private final IUser user;

    AliasNameChangedDispatcher(@NonNull ImDispatcher dispatcher, IUser user) {
        super(0);
        this.user = user;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onAliasNameChanged(user);
    }
}
