/*
 * Reply data of the live session's connect, onlineMembers and reportLocation requests, which
 * WebSocket reads with Gson from a reply frame's data.
 */
package com.mideto.group.bean.socket

import com.mideto.group.bean.GroupUser

class GroupConnectResponse(var roomId: Long = 0, var members: List<GroupUser> = emptyList())

class OnlineMembersResponse(var roomId: Long = 0, var members: List<GroupUser> = emptyList())

class ReportLocationResponse(var roomId: Long = 0)
