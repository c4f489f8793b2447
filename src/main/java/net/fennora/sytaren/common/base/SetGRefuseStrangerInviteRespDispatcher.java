/*
 * Delivers the result of refusing stranger invites to onSetGRefuseToBeInvitedByStrangerResp when
 * dispatched.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 拒绝陌生人邀请的响应
 */
class SetGRefuseStrangerInviteRespDispatcher extends ImDispatcher.Dispatcher {

    private final IResult result;

    SetGRefuseStrangerInviteRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result) {
        super(0);
        this.result = result;
    }

    /**
     * Same layout as the allow variant; only the callback differs, so using one class in place of
     * the other would report the opposite setting.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onSetGRefuseToBeInvitedByStrangerResp(result);
    }
}
