/*
 * Carries a user-info request's result and user, and on dispatch delivers both to the callback's
 * onUserInfoResp.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IUser;

class UserInfoRespDispatcher extends ImDispatcher.Dispatcher {

    public final IResult result;
    public final IUser user;

    public UserInfoRespDispatcher(ImEngineListener owner, IResult result, IUser user) {
        super(0);
        this.result = result;
        this.user = user;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // The result comes first, then the user, as given to the constructor.
        callback.onUserInfoResp(this.result, this.user);
    }
}
