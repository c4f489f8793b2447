/*
 * Holds one text broadcast message and delivers it to SafeImCallback.onMemberTextBcst when
 * dispatch runs.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.ITalkieMessage;

class MemberTextBcstDispatcher extends ImDispatcher.Dispatcher {

    /**
     * Kept by reference, so the callback gets the same message instance that the constructor
     * received.
     */
    public final ITalkieMessage message;

    public MemberTextBcstDispatcher(ImEngineListener owner, ITalkieMessage message) {
        super(0);
        this.message = message;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onMemberTextBcst(this.message);
    }
}
