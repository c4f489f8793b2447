/*
 * Carries a room id, user id, change type defaulting to EDIT, and an optional destination that
 * starts null.
 */
package com.mideto.group.bean.socket.bcst

import com.mideto.group.bean.DestinationChangeType
import com.mideto.group.bean.GroupDestination

class GroupDestinationChangedBcst {

    var roomId: Long = 0

    var userId: Long = 0

    var type: DestinationChangeType =
        DestinationChangeType.EDIT

    var dest: GroupDestination ? = null
}
