/*
 * Holds the reply to setting an alias for another user (the result, the target user id and the
 * alias text) and passes all three to onSetAliasNameResp.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 自己给其它人添加备注的响应
 */
class SetAliasNameRespDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    private final String userId;
    /**
     * Forwarded exactly as passed to the constructor; nothing here derives it from the result.
     */
    private final String aliasName;

    SetAliasNameRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result, String userId, String aliasName) {
        super(0);
        this.result = result;
        this.userId = userId;
        this.aliasName = aliasName;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onSetAliasNameResp(result, userId, aliasName);
    }
}
