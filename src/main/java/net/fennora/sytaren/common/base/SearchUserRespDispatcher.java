/*
 * Holds a page of user search results (the result, a Pagination and the users) and hands them to
 * onSearchUserResp.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.Pagination;

/**
 * 搜索用户的响应
 */
class SearchUserRespDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    private final Pagination pagination;
    /**
     * Field order follows the callback's argument order, pagination before users, which is the
     * reverse of RoomUserListRespDispatcher.
     */
    private final List users;

    SearchUserRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result, Pagination pagination, List users) {
        super(0);
        this.result = result;
        this.pagination = pagination;
        this.users = users;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onSearchUserResp(result, pagination, users);
    }
}
