/*
 * Captures the full speak-request response (result, type, allowed flag, room and user ids, level,
 * count and duration) and replays all eight values to SafeImCallback.onReqSpeakResp on dispatch.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class ReqSpeakRespDispatcher extends ImDispatcher.Dispatcher {

    /**
     * The fields are listed alphabetically, not in callback order. Dispatch defines the order,
     * which matches the constructor.
     */
    public final boolean allowed;
    public final int count;
    public final int duration;
    public final int level;
    public final IResult result;
    public final String roomId;
    public final int type;
    public final String userId;

    public ReqSpeakRespDispatcher(ImEngineListener owner, IResult result, int type, boolean allowed, String roomId, String userId, int level, int count, int duration) {
        super(0);
        this.result = result;
        this.type = type;
        this.allowed = allowed;
        this.roomId = roomId;
        this.userId = userId;
        this.level = level;
        this.count = count;
        this.duration = duration;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // Three ints follow the user id, in the order level, count, duration. Swapping any two of
        // them would still compile.
        callback.onReqSpeakResp(this.result, this.type, this.allowed, this.roomId, this.userId, this.level, this.count, this.duration);
    }
}
