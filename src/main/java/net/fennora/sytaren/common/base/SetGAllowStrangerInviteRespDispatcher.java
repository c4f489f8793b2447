/*
 * Delivers the result of allowing stranger invites to onSetGAllowToBeInvitedByStrangerResp when
 * dispatched.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 允许陌生人邀请的响应
 */
class SetGAllowStrangerInviteRespDispatcher extends ImDispatcher.Dispatcher {

    private final IResult result;

    SetGAllowStrangerInviteRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result) {
        super(0);
        this.result = result;
    }

    /**
     * The callback name differs from the class name, so match on the callback when tracing.
     * SetGRefuseStrangerInviteRespDispatcher handles the opposite setting.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onSetGAllowToBeInvitedByStrangerResp(result);
    }
}
