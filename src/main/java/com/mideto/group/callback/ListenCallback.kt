/*
 * Abstract listener for group events, with one internal underscore-prefixed entry point per event,
 * each passing its argument unchanged to the matching abstract handler a subclass implements.
 * Since the entry points are internal and open, only code in this module can call them, and a
 * subclass inside the module may override one to act before, or instead of, the public handler.
 * Outside the module, subclasses see only the nine abstract handlers.
 */
package com.mideto.group.callback

import com.mideto.group.bean.socket.bcst.GroupDestinationChangedBcst
import com.mideto.group.bean.socket.bcst.GroupNameChangedBcst
import com.mideto.group.bean.socket.bcst.GroupPasswordChangedBcst
import com.mideto.group.bean.socket.bcst.MemberReportLocationBcst
import com.mideto.group.bean.socket.bcst.MemberSettingChangedBcst
import com.mideto.group.bean.socket.bcst.MemberStatusBcst
import com.mideto.group.bean.socket.ntf.DisconnectNtf

abstract class ListenCallback {

    /**
     * reason is nullable and passed on as is, so onGroupDisconnect must handle null.
     */
    internal open fun _onGroupDisconnect(reason: String?) {
        onGroupDisconnect(reason)
    }

    /**
     * Joins and leaves both carry MemberStatusBcst, so which handler runs is the only sign of
     * direction.
     */
    internal open fun _onMemberJoinedBcst(memberJoined: MemberStatusBcst) {
        onMemberJoinedBcst(memberJoined)
    }

    internal open fun _onMemberLeftBcst(memberLeft: MemberStatusBcst) {
        onMemberLeftBcst(memberLeft)
    }

    internal open fun _onMemberReportLocationBcst(memberReportLocation: MemberReportLocationBcst) {
        onMemberReportLocationBcst(memberReportLocation)
    }

    internal open fun _onMemberSettingChangedBcst(memberSettingChanged: MemberSettingChangedBcst) {
        onMemberSettingChangedBcst(memberSettingChanged)
    }

    internal open fun _onGroupNameChangedBcst(groupNameChanged: GroupNameChangedBcst) {
        onGroupNameChangedBcst(groupNameChanged)
    }

    internal open fun _onGroupDestinationChangedBcst(groupDestinationChanged: GroupDestinationChangedBcst) {
        onGroupDestinationChangedBcst(groupDestinationChanged)
    }

    internal open fun _onGroupPasswordChangedBcst(groupPasswordChangedBcst: GroupPasswordChangedBcst) {
        onGroupPasswordChangedBcst(groupPasswordChangedBcst)
    }

    /**
     * Unlike _onGroupDisconnect, this passes a DisconnectNtf holding a user id and type string.
     */
    internal open fun _onDisconnectNtf(disconnectNtf: DisconnectNtf) {
        onDisconnectNtf(disconnectNtf)
    }

    abstract fun onGroupDisconnect(reason: String?)

    abstract fun onMemberJoinedBcst(memberJoined: MemberStatusBcst)

    abstract fun onMemberLeftBcst(memberLeft: MemberStatusBcst)

    abstract fun onMemberReportLocationBcst(memberReportLocation: MemberReportLocationBcst)

    abstract fun onMemberSettingChangedBcst(memberSettingChanged: MemberSettingChangedBcst)

    abstract fun onGroupNameChangedBcst(groupNameChanged: GroupNameChangedBcst)

    abstract fun onGroupDestinationChangedBcst(groupDestinationChanged: GroupDestinationChangedBcst)

    abstract fun onGroupPasswordChangedBcst(groupPasswordChangedBcst: GroupPasswordChangedBcst)

    abstract fun onDisconnectNtf(disconnectNtf: DisconnectNtf)
}
