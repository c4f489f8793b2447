/*
 * Defines the asynchronous group backend: three configuration setters, then one call per server
 * operation, each reporting its result or error through a ResponseCallback. GroupManagerImpl
 * implements it and forwards every call to an inner instance of the same interface. In its
 * setOption it sets the option, the global error callback and the saved login response on that
 * inner instance, in that order, before requests are made.
 */
package com.mideto.group.core

import com.mideto.group.GroupOption
import com.mideto.group.bean.GroupDestination
import com.mideto.group.bean.GroupUser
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
import com.mideto.group.callback.GlobalErrorCallback
import com.mideto.group.callback.ResponseCallback

internal interface BaseHttp {
    fun setOption(option: GroupOption)
    fun setGlobalErrorCallback(callback: GlobalErrorCallback?)
    /**
     * A null response clears the stored login. GroupManagerImpl passes null after a successful
     * logout and on error code 1015.
     */
    fun setLoginResponse(response: LoginResponse?)
    fun login(request: LoginRequest, callback: ResponseCallback<LoginResponse>)
    fun logout(callback: ResponseCallback<LogoutResponse>)
    fun roomCreate(request: GroupCreateRequest, callback: ResponseCallback<GroupCreateResponse>)
    /**
     * The id is the room id; it is separate from the request body, which GroupService sends as a
     * path segment.
     */
    fun roomJoin(id: Long, request: GroupJoinRequest, callback: ResponseCallback<GroupJoinResponse>)
    fun roomInfo(id: Long, callback: ResponseCallback<GroupInfoResponse>)
    fun roomSetName(id: Long, name: String, callback: ResponseCallback<GroupSetNameResponse>)
    /**
     * The destination may be null.
     */
    fun roomSetDestination(id: Long, destination: GroupDestination?, callback: ResponseCallback<GroupSetDestinationResponse>)
    fun roomSetPassword(id: Long, request: GroupSetPasswordRequest, callback: ResponseCallback<GroupSetPasswordResponse>)
    fun setUserSetting(request: SetUserSettingRequest, callback: ResponseCallback<UserSettingResponse>)
    /**
     * Unlike setUserSetting, the result is delivered as a GroupUser.
     */
    fun getUserSetting(id: Long, callback: ResponseCallback<GroupUser>)
}
