/*
 * Keeps the user who started speaking and passes that user to SafeImCallback.onMemberStartSpeak
 * when dispatch is called.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;

class MemberStartSpeakDispatcher extends ImDispatcher.Dispatcher {

    public final IUser user;

    public MemberStartSpeakDispatcher(ImEngineListener owner, IUser user) {
        super(0);
        this.user = user;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // Only the user is forwarded; the callback takes no other arguments here.
        callback.onMemberStartSpeak(this.user);
    }
}
