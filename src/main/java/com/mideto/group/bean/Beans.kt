package com.mideto.group.bean

/** Group member as the group server describes it. */
class GroupUser(
    var userId: Long = 0,
    var nickName: String = "",
    var avatar: String = "",
    var locationSharing: Long = 0
)

class GroupDestination(
    var name: String = "",
    var address: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)

/** EDIT: the destination was set or changed; DELETE: it was removed (dest is null). */
enum class DestinationChangeType { EDIT, DELETE }

/** ALLIN: anyone with the group id joins; PASSWD: the join needs the group password. */
enum class JoinType { ALLIN, PASSWD }

/** A failed call: the server's code and message (1015: the login is no longer valid). */
class ErrorResponse(var code: Int = 0, var msg: String = "")

/** Reply envelope of every HTTP call: code 0 carries data, any other code is an error. */
class OkResponse<T>(var code: Int = 0, var msg: String = "", var data: T? = null)

/** Address of the group's live session (WebSocket) and the ticket the join gave. */
class WsConnParams(var address: String = "", var token: String = "")
