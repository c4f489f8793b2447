/*
 * Carries one picture broadcast message and hands it to SafeImCallback.onMemberPicBcst whenever
 * dispatch is called.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.ITalkieMessage;

class MemberPicBcstDispatcher extends ImDispatcher.Dispatcher {

    /**
     * Held by reference; the callback receives the very instance that was given to the
     * constructor.
     */
    public final ITalkieMessage message;

    public MemberPicBcstDispatcher(ImEngineListener owner, ITalkieMessage message) {
        super(0);
        this.message = message;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onMemberPicBcst(this.message);
    }
}
