/*
 * Reports that a member started sharing live location, carrying only that user to
 * onMemberOpenLocationShare.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;

/**
 * 成员打开实时位置
 */
class MemberOpenLocationShareDispatcher extends ImDispatcher.Dispatcher {
    private final IUser user;
    MemberOpenLocationShareDispatcher(@NonNull ImDispatcher dispatcher, IUser user) {
        super(0);
        this.user = user;
    }

    /**
     * No result is included here. The self open and close replies carry a result and room id
     * instead of a user.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onMemberOpenLocationShare(user);
    }
}
