/*
 * Carries a user id and a type string, with TYPE_CROWD_OUT as its one named value.
 */
package com.mideto.group.bean.socket.ntf

class DisconnectNtf {

    companion object {

        const val TYPE_CROWD_OUT = "CROWD_OUT"
    }

    var userId: Long = 0

    var type: String = ""
}
