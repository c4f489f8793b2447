/*
 * Packages the reply to a query for rooms a user can be invited into, keeping the result, the
 * search keyword and the room list for one later callback.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 获取可邀请用户进入的群聊列表响应
 */
class CanInviteRoomListRespDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    /**
     * Returned as the second argument of onCanInviteRoomListResp, between the result and the
     * rooms, exactly as the constructor received it.
     */
    private final String keyword;
    private final List rooms;

    CanInviteRoomListRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result, String keyword, List rooms) {
        super(0);
        this.result = result;
        this.keyword = keyword;
        this.rooms = rooms;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onCanInviteRoomListResp(result, keyword, rooms);
    }
}
