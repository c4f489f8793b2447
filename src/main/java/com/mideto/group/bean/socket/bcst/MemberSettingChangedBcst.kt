/*
 * Carries a user id with that member's nickname and avatar strings, empty by default.
 */
package com.mideto.group.bean.socket.bcst

class MemberSettingChangedBcst {

    var userId: Long = 0

    var nickName: String = ""

    var avatar: String = ""
}
