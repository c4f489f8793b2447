/*
 * Serves as the single entry point for group features: HTTP room and user calls go through a
 * BaseHttp backend, and live group traffic goes through a WebSocket. The login response is kept in
 * MemoryCache and mirrored into the HTTP backend, so both always see the same session. setOption
 * must run first, because most methods read the lateinit option and the caches need the
 * Application. HTTP errors pass through an inner callback that clears the session on code 1015,
 * then reach the caller's global callback.
 */
package com.mideto.group.core

import android.annotation.SuppressLint
import android.location.Location

import androidx.core.util.Preconditions

import com.mideto.group.GroupOption
import com.mideto.group.bean.ErrorResponse
import com.mideto.group.bean.GroupDestination
import com.mideto.group.bean.GroupUser
import com.mideto.group.bean.WsConnParams
import com.mideto.group.bean.http.GroupCreateRequest
import com.mideto.group.bean.http.GroupCreateResponse
import com.mideto.group.bean.http.GroupInfoResponse
import com.mideto.group.bean.http.GroupJoinRequest
import com.mideto.group.bean.http.GroupJoinResponse
import com.mideto.group.bean.http.GroupSetDestinationResponse
import com.mideto.group.bean.http.GroupSetNameResponse
import com.mideto.group.bean.http.GroupSetPasswordRequest
import com.mideto.group.bean.http.GroupSetPasswordResponse
import com.mideto.group.bean.http.LoginRequest
import com.mideto.group.bean.http.LoginResponse
import com.mideto.group.bean.http.LogoutResponse
import com.mideto.group.bean.http.SetUserSettingRequest
import com.mideto.group.bean.http.UserSettingResponse
import com.mideto.group.bean.socket.GroupConnectResponse
import com.mideto.group.bean.socket.OnlineMembersResponse
import com.mideto.group.bean.socket.ReportLocationResponse
import com.mideto.group.callback.GlobalErrorCallback
import com.mideto.group.callback.ListenCallback
import com.mideto.group.callback.ResponseCallback
import com.mideto.group.core.socket.WebSocket

import net.fennora.sytaren.group.intercom.GenerateAudioManager

/**
 * androidx.core Preconditions is marked as restricted library API, so lint would otherwise flag
 * its use.
 */
@SuppressLint("RestrictedApi")
internal class GroupManagerImpl : BaseHttp {

    /**
     * Shared with the WebSocket, which receives the same instance at construction.
     */
    val mMemoryCache = MemoryCache()
    var mGlobalErrorCallback: GlobalErrorCallback? = null

    /**
     * Registered on the HTTP backend in setOption, so every backend error passes here before
     * reaching the caller's callback.
     */
    private val mInnerGlobalErrorCallback = object : GlobalErrorCallback() {
        override fun onGlobalError(error: ErrorResponse) {
            when (error.code) {
                // Clears the login in both caches so later requests run without the stale session.
                1015 -> {
                    mMemoryCache.setLoginResponse(null)
                    mHttp.setLoginResponse(null)
                }
            }
            // Runs for every error code, including 1015, after any local cleanup.
            mGlobalErrorCallback?._onGlobalError(error)
        }
    }

    private val mHttp: BaseHttp

    /**
     * Falls back to UrlConnectHttp when constructing RetrofitHttp throws. Properties initialize in
     * declaration order, so mWebSocket does not exist yet at this point.
     */
    init {
        mHttp = try {
            RetrofitHttp()
        } catch (e: Exception) {
            UrlConnectHttp()
        }
    }

    /**
     * Reading this before setOption throws UninitializedPropertyAccessException. The
     * checkNotNull(option) guards below therefore fail at the property read, not inside
     * checkNotNull.
     */
    private lateinit var option: GroupOption

    override fun setOption(option: GroupOption) {
        Preconditions.checkNotNull(option)
        this.option = option
        // Must come before the getLoginResponse call below, which reads the file cache that this
        // creates.
        mMemoryCache.setApplication(option.application)
        mHttp.setOption(option)
        mWebSocket.setOption(option)
        mHttp.setGlobalErrorCallback(mInnerGlobalErrorCallback)
        // Restores any saved session into the backend so requests made after startup carry the
        // earlier login.
        mHttp.setLoginResponse(mMemoryCache.getLoginResponse())
        GenerateAudioManager.getInstance().setProject(option.project)
    }

    override fun setGlobalErrorCallback(callback: GlobalErrorCallback?) {
        mGlobalErrorCallback = callback
    }

    /**
     * Updates both copies at once; setting only one would leave the backend and the cache with
     * different sessions.
     */
    override fun setLoginResponse(response: LoginResponse?) {
        mMemoryCache.setLoginResponse(response)
        mHttp.setLoginResponse(response)
    }

    internal fun getLoginResponse(): LoginResponse? {
        return mMemoryCache.getLoginResponse()
    }

    override fun login(request: LoginRequest, callback: ResponseCallback<LoginResponse>) {
        Preconditions.checkNotNull(option)
        Preconditions.checkNotNull(request)
        mHttp.login(request, callback)
    }

    /**
     * The local session is cleared only when the server call succeeds; on failure the stored login
     * is kept and only the error is passed on.
     */
    override fun logout(callback: ResponseCallback<LogoutResponse>) {
        Preconditions.checkNotNull(option)
        mHttp.logout(object : ResponseCallback<LogoutResponse>() {
            override fun onResponse(response: LogoutResponse?) {
                // Clears the session before the caller's callback runs, so the callback already
                // sees a logged-out state.
                setLoginResponse(null)
                callback._onResponse(response)
            }

            override fun onFailure(error: ErrorResponse) {
                callback._onFailure(error)
            }
        })
    }

    override fun roomCreate(
        request: GroupCreateRequest,
        callback: ResponseCallback<GroupCreateResponse>
    ) {
        Preconditions.checkNotNull(option)
        Preconditions.checkNotNull(request)
        mHttp.roomCreate(request, callback)
    }

    override fun roomJoin(
        id: Long,
        request: GroupJoinRequest,
        callback: ResponseCallback<GroupJoinResponse>
    ) {
        Preconditions.checkNotNull(option)
        Preconditions.checkNotNull(request)
        mHttp.roomJoin(id, request, callback)
    }

    override fun roomInfo(id: Long, callback: ResponseCallback<GroupInfoResponse>) {
        Preconditions.checkNotNull(option)
        mHttp.roomInfo(id, callback)
    }

    override fun roomSetName(id: Long, name: String, callback: ResponseCallback<GroupSetNameResponse>) {
        mHttp.roomSetName(id, name, callback)
    }

    override fun roomSetDestination(
        id: Long,
        destination: GroupDestination?,
        callback: ResponseCallback<GroupSetDestinationResponse>
    ) {
        mHttp.roomSetDestination(id, destination, callback)
    }

    override fun roomSetPassword(
        id: Long,
        request: GroupSetPasswordRequest,
        callback: ResponseCallback<GroupSetPasswordResponse>
    ) {
        Preconditions.checkNotNull(request)
        mHttp.roomSetPassword(id, request, callback)
    }

    override fun setUserSetting(
        request: SetUserSettingRequest,
        callback: ResponseCallback<UserSettingResponse>
    ) {
        Preconditions.checkNotNull(option)
        Preconditions.checkNotNull(request)
        // Example: with roomId 0 and the socket connected to room 42, the request is sent with
        // roomId 42. If the socket is not connected, 0 is sent unchanged.
        if (request.roomId == 0L && mWebSocket.isConnected()) {
            request.roomId = mWebSocket.roomId()
        }
        mHttp.setUserSetting(request, callback)
    }

    override fun getUserSetting(id: Long, callback: ResponseCallback<GroupUser>) {
        Preconditions.checkNotNull(option)
        mHttp.getUserSetting(id, callback)
    }

    //region >>>>>>>>>>>>>>> WebSocket >>>>>>>>>>>>>>>
    private val mWebSocket = WebSocket(mMemoryCache)

    /**
     * Opens the socket session for the group; the result comes back through the callback, and
     * connection state is then readable via isGroupConnected.
     */
    fun groupConnect(groupId: Long, wsConnParams: WsConnParams, callback: ResponseCallback<GroupConnectResponse>) {
        Preconditions.checkNotNull(wsConnParams)
        Preconditions.checkNotNull(callback)
        mWebSocket.groupConnect(groupId, wsConnParams, callback)
    }

    fun groupDisconnect() {
        mWebSocket.groupDisconnect()
    }

    /**
     * Passing null removes the listener.
     */
    fun setListenCallback(callback: ListenCallback?) {
        mWebSocket.setListenCallback(callback)
    }

    fun isGroupConnected(): Boolean {
        return mWebSocket.isConnected()
    }

    /**
     * The callback may be null when the caller does not need the result.
     */
    fun reportLocation(location: Location, callback: ResponseCallback<ReportLocationResponse>?) {
        mWebSocket.reportLocation(location, callback)
    }

    fun getOnlineMembers(id: Long, callback: ResponseCallback<OnlineMembersResponse>) {
        mWebSocket.getOnlineMembers(id, callback)
    }
    //endregion
}
