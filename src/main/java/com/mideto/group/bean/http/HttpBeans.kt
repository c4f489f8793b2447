/*
 * Request and reply bodies of the group server's HTTP calls, which Gson writes out and reads back
 * as JSON. Every constructor parameter has a default, so Kotlin also gives each class a
 * no-argument constructor. Requests go out wrapped in GroupService.Context, and replies arrive as
 * the data of an OkResponse envelope.
 */
package com.mideto.group.bean.http

import com.mideto.group.bean.GroupDestination
import com.mideto.group.bean.GroupUser
import com.mideto.group.bean.JoinType
import com.mideto.group.bean.WsConnParams

class LoginRequest(var userId: Long = 0, var nickName: String = "", var avatar: String = "")

class LoginResponse(var userId: Long = 0, var token: String = "")

class LogoutResponse(var userId: Long = 0)

class GroupCreateRequest(var name: String = "", var joinType: JoinType = JoinType.ALLIN, var joinPasswd: String = "")

/**
 * wsConnParams carries the live-session address and ticket that groupConnect needs; it stays null
 * when the reply has no such field.
 */
class GroupCreateResponse(var roomId: Long = 0, var wsConnParams: WsConnParams? = null)

class GroupInfoResponse(
    var roomId: Long = 0,
    var name: String = "",
    var ownerId: Long = 0,
    var joinType: JoinType = JoinType.ALLIN,
    var dest: GroupDestination? = null,
    var members: List<GroupUser> = emptyList()
)

/**
 * An empty password is the default, for groups whose join type does not ask for one.
 */
class GroupJoinRequest(var joinPasswd: String = "")

/**
 * Same shape as the create reply: joining also hands out the room id and the live-session
 * parameters.
 */
class GroupJoinResponse(var roomId: Long = 0, var wsConnParams: WsConnParams? = null)

class GroupSetNameRequest(var name: String = "")

class GroupSetNameResponse(var roomId: Long = 0, var name: String = "")

class GroupSetDestinationRequest(var dest: GroupDestination? = null)

class GroupSetDestinationResponse(var roomId: Long = 0, var dest: GroupDestination? = null)

/**
 * joinPasswd only counts with PASSWD; with ALLIN the group is open to anyone who has its id.
 */
class GroupSetPasswordRequest(var joinType: JoinType = JoinType.ALLIN, var joinPasswd: String = "")

class GroupSetPasswordResponse(var roomId: Long = 0, var joinType: JoinType = JoinType.ALLIN)

/** roomId 0: the room of the connected live session (GroupManagerImpl fills it in). */
class SetUserSettingRequest(
    var roomId: Long = 0,
    var nickName: String = "",
    var avatar: String = "",
    var locationSharing: Long = 0
)

/**
 * The member as the server holds them after the change, for the room named by roomId.
 */
class UserSettingResponse(var roomId: Long = 0, var user: GroupUser? = null)

/**
 * roomId is the id passed to getUserSetting by the HTTP clients.
 */
class GetUserSettingRequest(var roomId: Long = 0)
