/*
 * Captures the result and rankings list from an active-ranking reply and delivers them later to a
 * SafeImCallback through dispatch.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * 获取活跃度排行榜的响应
 */
class ActiveRankingRespDispatcher extends ImDispatcher.Dispatcher {
    private final IResult result;
    private final List rankings;

    ActiveRankingRespDispatcher(@NonNull ImDispatcher dispatcher, IResult result, List rankings) {
        super(0);
        this.result = result;
        this.rankings = rankings;
    }

    /**
     * Both stored references go unchanged to onActiveRankingResp. Calling dispatch again repeats
     * the callback with the same values.
     */
    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onActiveRankingResp(result, rankings);
    }
}
