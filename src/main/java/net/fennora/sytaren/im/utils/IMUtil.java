/*
 * Converts an IRoom into the IRoomSnapshot used by the room list.
 */
package net.fennora.sytaren.im.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;

public class IMUtil {

    /** The room-list entry of a room; null for a room without an id. */
    @Nullable
    public static IRoomSnapshot convertSnapshotRoom(@Nullable IRoom room) {
        // An empty id is rejected the same way as a null room.
        if (room == null || TextUtils.isEmpty(room.getId())) {
            return null;
        }
        // The room's sizeStyle becomes memberSizeFormat. The notice and destination fields are not
        // copied and stay null or 0.
        IRoomSnapshot snapshot = new IRoomSnapshot(room.getId(), room.getName(), room.getType(),
                room.getOnlineMember(), room.getTotalMember(), room.getSizeStyle(), room.getBbs(),
                room.getShareTemplate());
        // The snapshot and the room hold the same message object.
        snapshot.setLastMessage(room.getMessage());
        return snapshot;
    }
}
