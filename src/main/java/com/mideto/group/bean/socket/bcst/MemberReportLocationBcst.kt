/*
 * Holds a user id and a nullable android Location, both shown by toString.
 */
package com.mideto.group.bean.socket.bcst

import android.location.Location

class MemberReportLocationBcst {

    var userId: Long = 0

    var location: Location ? = null

    override fun toString(): String {
        return "ReportLocationBcst(userId=$userId, location=$location)"
    }
}
