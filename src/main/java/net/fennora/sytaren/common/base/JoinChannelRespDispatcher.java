/*
 * Packs a join-channel reply (its result, channel and status code) into one event that
 * ImDispatcher runs for each registered callback on the main thread.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IResult;

class JoinChannelRespDispatcher extends ImDispatcher.Dispatcher {

    public final IChannel channel;
    public final IResult result;
    public final int status;

    public JoinChannelRespDispatcher(ImEngineListener owner, IResult result, IChannel channel, int status) {
        super(0);
        this.result = result;
        this.channel = channel;
        this.status = status;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // The arguments go out in the order result, channel, status, as the constructor received
        // them.
        callback.onJoinChannelResp(this.result, this.channel, this.status);
    }
}
