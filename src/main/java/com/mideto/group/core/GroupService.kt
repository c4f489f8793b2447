/*
 * Declares the Retrofit endpoints for the group server. Every endpoint uses POST to a versioned
 * .json path. Where a request carries a body, the payload is wrapped in Context before it is
 * serialized. Each reply is parsed as OkResponse around the operation's result type. Room
 * operations put the room id in the URL path through the id placeholder. logout and roomInfo send
 * no body at all. getUserSetting differs from the BaseHttp method of the same name: it takes a
 * wrapped GetUserSettingRequest rather than a bare id.
 */
package com.mideto.group.core

import com.mideto.group.bean.GroupUser
import com.mideto.group.bean.OkResponse
import com.mideto.group.bean.http.GetUserSettingRequest
import com.mideto.group.bean.http.GroupCreateRequest
import com.mideto.group.bean.http.GroupCreateResponse
import com.mideto.group.bean.http.GroupInfoResponse
import com.mideto.group.bean.http.GroupJoinRequest
import com.mideto.group.bean.http.GroupJoinResponse
import com.mideto.group.bean.http.GroupSetDestinationRequest
import com.mideto.group.bean.http.GroupSetDestinationResponse
import com.mideto.group.bean.http.GroupSetNameRequest
import com.mideto.group.bean.http.GroupSetNameResponse
import com.mideto.group.bean.http.GroupSetPasswordRequest
import com.mideto.group.bean.http.GroupSetPasswordResponse
import com.mideto.group.bean.http.LoginRequest
import com.mideto.group.bean.http.LoginResponse
import com.mideto.group.bean.http.LogoutResponse
import com.mideto.group.bean.http.SetUserSettingRequest
import com.mideto.group.bean.http.UserSettingResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

internal interface GroupService {

    @POST("/v1.0/user/login.json")
    fun login(@Body context: Context<LoginRequest>): Call<OkResponse<LoginResponse>>

    @POST("/v1.0/user/logOut.json")
    fun logout(): Call<OkResponse<LogoutResponse>>

    @POST("/v1.0/room/create.json")
    fun roomCreate(@Body request: Context<GroupCreateRequest>): Call<OkResponse<GroupCreateResponse>>

    /**
     * The {id} placeholder is replaced by the id argument; for example, id 7 produces
     * /v1.0/room/info/7.json.
     */
    @POST("/v1.0/room/info/{id}.json")
    fun roomInfo(@Path(value = "id") id: Long): Call<OkResponse<GroupInfoResponse>>

    @POST("/v1.0/room/join/{id}.json")
    fun roomJoin(@Path(value = "id") id: Long, @Body request: Context<GroupJoinRequest>): Call<OkResponse<GroupJoinResponse>>

    @POST("/v1.0/roomInfo/setName/{id}.json")
    fun roomSetName(@Path(value = "id") id: Long, @Body request: Context<GroupSetNameRequest>): Call<OkResponse<GroupSetNameResponse>>

    @POST("/v1.0/roomInfo/setDestination/{id}.json")
    fun roomSetDestination(@Path(value = "id") id: Long, @Body request: Context<GroupSetDestinationRequest>): Call<OkResponse<GroupSetDestinationResponse>>

    /**
     * The path segment is spelled setPassWord, with an upper-case W; it must match the server
     * route exactly.
     */
    @POST("/v1.0/roomInfo/setPassWord/{id}.json")
    fun roomSetPassword(@Path(value = "id") id: Long, @Body request: Context<GroupSetPasswordRequest>): Call<OkResponse<GroupSetPasswordResponse>>

    @POST("/v1.0/user/setUserSetting.json")
    fun setUserSetting(@Body request: Context<SetUserSettingRequest>): Call<OkResponse<UserSettingResponse>>

    @POST("/v1.0/user/getUserSetting.json")
    fun getUserSetting(@Body request: Context<GetUserSettingRequest>): Call<OkResponse<GroupUser>>

    /**
     * Wraps each body in an object with a single property named context. The JSON sent is
     * therefore {"context": ...}, and the payload may be null.
     */
    class Context<T>(val context: T?)
}
