/*
 * Holds a room id, its join type (ALLIN by default) and a join password string.
 */
package com.mideto.group.bean.socket.bcst

import com.mideto.group.bean.JoinType

class GroupPasswordChangedBcst {

    var roomId: Long = 0

    var joinType: JoinType =
        JoinType.ALLIN

    var joinPasswd: String = ""
}
