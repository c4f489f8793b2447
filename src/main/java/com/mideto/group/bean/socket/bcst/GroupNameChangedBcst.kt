/*
 * Plain holder of a room id, user id and group name, defaulting to zero or empty.
 */
package com.mideto.group.bean.socket.bcst

class GroupNameChangedBcst {

    var roomId: Long = 0

    var userId: Long = 0

    var name: String = ""
}
