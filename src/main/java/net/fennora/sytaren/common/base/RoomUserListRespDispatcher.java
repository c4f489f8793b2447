/*
 * Holds one page of room member data (the result, the user list and its Pagination) and delivers
 * them to onRoomUserListResp when dispatched.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.Pagination;

/**
 * 获取讨论组内的用户列表的信息
 */
class RoomUserListRespDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    private final List users;
    /**
     * Pagination comes after the users here, while SearchUserRespDispatcher puts it before them.
     * Keep each order matched to its callback.
     */
    private final Pagination pagination;

    RoomUserListRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result, List users, Pagination pagination) {
        super(0);
        this.result = result;
        this.users = users;
        this.pagination = pagination;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onRoomUserListResp(result, users, pagination);
    }
}
