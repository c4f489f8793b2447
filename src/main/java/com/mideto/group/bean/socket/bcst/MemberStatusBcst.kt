/*
 * Pairs a room id with a lateinit GroupUser, which throws if read before being set.
 */
package com.mideto.group.bean.socket.bcst

import com.mideto.group.bean.GroupUser

class MemberStatusBcst {

    var roomId: Long = 0

    lateinit var groupUser: GroupUser
}
