/*
 * Reports that a member stopped sharing live location, holding that user and passing it to
 * onMemberCloseLocationShare on dispatch.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;

/**
 * 成员关闭实时位置
 */
class MemberCloseLocationShareDispatcher extends ImDispatcher.Dispatcher {
    private final IUser user;
    MemberCloseLocationShareDispatcher(@NonNull ImDispatcher dispatcher, IUser user) {
        super(0);
        this.user = user;
    }

    /**
     * Pairs with MemberOpenLocationShareDispatcher, which has the same shape but calls the open
     * callback.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onMemberCloseLocationShare(user);
    }
}
