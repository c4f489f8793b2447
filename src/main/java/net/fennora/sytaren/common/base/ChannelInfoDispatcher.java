/*
 * Wraps a channel update made of a result, a channel object and a boolean flag, and replays them
 * in that order to onChannelInfo when dispatch is called.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 频道动态更新
 */
class ChannelInfoDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    private final IChannel channel;
    /**
     * Not read or changed here, only forwarded as the third argument.
     */
    private final boolean flag;

    ChannelInfoDispatcher(@NonNull ImDispatcher dispatcher, IResult result, IChannel channel, boolean flag) {
        super(0);
        this.result = result;
        this.channel = channel;
        this.flag = flag;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onChannelInfo(result, channel, flag);
    }
}
