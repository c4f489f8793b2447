/*
 * Holds a room-rename reply with both the old and the new name, for delivery to each registered
 * callback on the main thread.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class ChangeRoomNameRespDispatcher extends ImDispatcher.Dispatcher {

    public final String newName;
    public final String oldName;
    public final IResult result;

    public ChangeRoomNameRespDispatcher(ImEngineListener owner, IResult result, String oldName, String newName) {
        super(0);
        this.result = result;
        this.oldName = oldName;
        this.newName = newName;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        // Keep the old name before the new one here; both are Strings, so swapping them would
        // still compile.
        callback.onChangeRoomNameResp(this.result, this.oldName, this.newName);
    }
}
