/*
 * Bundles the parts of an invite-users reply (the result, target room id, requested user ids,
 * invited users and a failure group) and forwards all five in one call to onInviteUsersResp.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IFailureGroup;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 邀请用户加入群的响应
 */
class InviteUsersRespDispatcher extends ImDispatcher.Dispatcher {

    private final IResult result;
    private final String roomId;
    /**
     * The array reference is kept as passed, so if its owner changes the array before dispatch,
     * the callback sees those changes.
     */
    private final String[] userIds;
    private final List invitedUsers;
    private final IFailureGroup failureGroup;

    InviteUsersRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result, String roomId, String[] userIds,
                              List invitedUsers, IFailureGroup failureGroup) {
        super(0);
        this.result = result;
        this.roomId = roomId;
        this.userIds = userIds;
        this.invitedUsers = invitedUsers;
        this.failureGroup = failureGroup;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onInviteUsersResp(result, roomId, userIds, invitedUsers, failureGroup);
    }
}
