/*
 * Pairs a GroupUser with a Long locationSharing value; groupUser must be set before reading.
 */
package com.mideto.group.bean.socket.bcst

import com.mideto.group.bean.GroupUser

class MemberLocationSharingBcst {

    lateinit var groupUser: GroupUser

    var locationSharing: Long = 0
}
