package com.mideto.group

import android.app.Application
import android.location.Location
import com.mideto.group.bean.ErrorResponse
import com.mideto.group.bean.WsConnParams
import com.mideto.group.bean.http.GroupCreateRequest
import com.mideto.group.bean.http.GroupJoinRequest
import com.mideto.group.bean.http.LoginRequest
import com.mideto.group.callback.GlobalErrorCallback
import com.mideto.group.callback.ListenCallback
import com.mideto.group.callback.ResponseCallback
import com.mideto.group.core.GroupManagerImpl

/**
 * Example of the group-riding SDK (docs/im-example.md): the part of the missing host. It sets the
 * SDK up against the group server that the setting "lvju.group" names, signs in, creates or joins
 * a group, opens the group's live session and reports a location. Events arrive at [listener].
 */
class GroupExample(application: Application, private val listener: ListenCallback) {

    internal val manager = GroupManagerImpl()

    /** The last failure any step reported (null while all went well). */
    @Volatile
    var lastError: ErrorResponse? = null

    init {
        manager.setOption(GroupOption(application, "example", System.getProperty("lvju.group", "")))
        manager.setListenCallback(listener)
        manager.setGlobalErrorCallback(object : GlobalErrorCallback() {
            override fun onGlobalError(error: ErrorResponse) {
                lastError = error
            }
        })
    }

    fun isSignedIn(): Boolean = manager.getLoginResponse() != null

    fun login(userId: Long, nickName: String, done: () -> Unit) {
        manager.login(LoginRequest(userId, nickName), step { manager.setLoginResponse(it); done() })
    }

    /** Creates a group named [name] and enters its live session; [done] gets the group id. */
    fun createAndConnect(name: String, done: (Long) -> Unit) {
        manager.roomCreate(GroupCreateRequest(name), step { connect(it!!.roomId, it.wsConnParams!!, done) })
    }

    fun joinAndConnect(groupId: Long, password: String, done: (Long) -> Unit) {
        manager.roomJoin(groupId, GroupJoinRequest(password), step { connect(it!!.roomId, it.wsConnParams!!, done) })
    }

    private fun connect(groupId: Long, params: WsConnParams, done: (Long) -> Unit) {
        manager.groupConnect(groupId, params, step { done(groupId) })
    }

    fun reportLocation(latitude: Double, longitude: Double) {
        val location = Location("example")
        location.latitude = latitude
        location.longitude = longitude
        manager.reportLocation(location, step { })
    }

    fun logout() {
        manager.groupDisconnect()
        manager.logout(step { })
    }

    private fun <T> step(onOk: (T?) -> Unit) = object : ResponseCallback<T>() {
        override fun onResponse(response: T?) = onOk(response)

        override fun onFailure(error: ErrorResponse) {
            lastError = error
        }
    }
}
