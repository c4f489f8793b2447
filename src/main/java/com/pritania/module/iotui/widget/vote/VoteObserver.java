/*
 * Implementations receive each vote's chosen side through update and the voter total through
 * setTotalNumber, in any order.
 */
package com.pritania.module.iotui.widget.vote;

public interface VoteObserver {
    /**
     * true表示投选左侧
     * false表示投选右侧
     */
    public void update(boolean voteOption);
    /**
     * 设置选项的总人数
     */
    public void setTotalNumber(int totalVotedNum);

}
