/*
 * Carries the group server's HTTP calls over Retrofit and OkHttp. setOption must run first: it
 * builds the client and the Retrofit service, and until then api() throws. setLoginResponse only
 * stores the login, and an interceptor reads it on every request, so a new token applies to later
 * calls without rebuilding anything. Each call is queued with send, which unwraps the OkResponse
 * envelope into the caller's ResponseCallback and sends every failure through fail.
 */
package com.mideto.group.core

import com.mideto.group.GroupOption
import com.mideto.group.bean.ErrorResponse
import com.mideto.group.bean.GroupDestination
import com.mideto.group.bean.GroupUser
import com.mideto.group.bean.OkResponse
import com.mideto.group.bean.http.*
import com.mideto.group.callback.GlobalErrorCallback
import com.mideto.group.callback.ResponseCallback
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * BaseHttp over Retrofit (GroupService). Every request carries the stored login's token in the
 * "token" header; a reply with a code other than 0 is a failure, and a global code (1015) is
 * also told to the global error callback.
 */
internal class RetrofitHttp : BaseHttp {

    /**
     * Null until setOption runs; api() turns that into an IllegalStateException.
     */
    private var service: GroupService? = null
    private var globalErrorCallback: GlobalErrorCallback? = null

    @Volatile
    private var login: LoginResponse? = null

    override fun setOption(option: GroupOption) {
        // The token is read when each request goes out, not when the client is built, so a login
        // or logout changes the header of the next request.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = login?.token
            val request = chain.request().newBuilder()
            // No login, or an empty token, sends the request without the header at all rather than
            // with an empty one.
            if (!token.isNullOrEmpty()) request.header("token", token)
            chain.proceed(request.build())
        }.build()
        // Retrofit rejects a base address whose path does not end in '/', so baseUrl must be given
        // in that form.
        service = Retrofit.Builder().baseUrl(option.baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(GroupService::class.java)
    }

    override fun setGlobalErrorCallback(callback: GlobalErrorCallback?) {
        globalErrorCallback = callback
    }

    override fun setLoginResponse(response: LoginResponse?) {
        login = response
    }

    /**
     * Queues the call asynchronously and turns each outcome into exactly one callback: data on
     * success, an ErrorResponse otherwise.
     */
    private fun <T> Call<OkResponse<T>>.send(callback: ResponseCallback<T>) {
        enqueue(object : Callback<OkResponse<T>> {
            override fun onResponse(call: Call<OkResponse<T>>, response: Response<OkResponse<T>>) {
                val body = response.body()
                when {
                    // Retrofit gives no body for a non-2xx status, so the HTTP status becomes the
                    // error, e.g. 404 gives ErrorResponse(404, "Not Found").
                    body == null -> fail(callback, ErrorResponse(response.code(), response.message()))
                    // A readable envelope with a non-zero code fails with the server's own code
                    // and message, e.g. 1015 for a login that no longer holds.
                    body.code != 0 -> fail(callback, ErrorResponse(body.code, body.msg))
                    else -> callback._onResponse(body.data)
                }
            }

            // Transport failures such as no network or a timeout have no server code and use -1
            // with the exception's text.
            override fun onFailure(call: Call<OkResponse<T>>, t: Throwable) {
                fail(callback, ErrorResponse(-1, t.toString()))
            }
        })
    }

    /**
     * For codes in the global list, the global callback hears first and the call's own callback
     * hears afterwards; other codes reach only the call's callback.
     */
    private fun fail(callback: ResponseCallback<*>, error: ErrorResponse) {
        if (error.code in GlobalErrorCallback.GLOBAL_ERROR_CODE_LIST) {
            globalErrorCallback?._onGlobalError(error)
        }
        callback._onFailure(error)
    }

    /**
     * Every endpoint method goes through this check, so calling any of them before setOption
     * throws at once.
     */
    private fun api(): GroupService = service ?: throw IllegalStateException("setOption first")

    override fun login(request: LoginRequest, callback: ResponseCallback<LoginResponse>) {
        api().login(GroupService.Context(request)).send(callback)
    }

    override fun logout(callback: ResponseCallback<LogoutResponse>) {
        api().logout().send(callback)
    }

    override fun roomCreate(request: GroupCreateRequest, callback: ResponseCallback<GroupCreateResponse>) {
        api().roomCreate(GroupService.Context(request)).send(callback)
    }

    override fun roomJoin(id: Long, request: GroupJoinRequest, callback: ResponseCallback<GroupJoinResponse>) {
        api().roomJoin(id, GroupService.Context(request)).send(callback)
    }

    override fun roomInfo(id: Long, callback: ResponseCallback<GroupInfoResponse>) {
        api().roomInfo(id).send(callback)
    }

    override fun roomSetName(id: Long, name: String, callback: ResponseCallback<GroupSetNameResponse>) {
        api().roomSetName(id, GroupService.Context(GroupSetNameRequest(name))).send(callback)
    }

    override fun roomSetDestination(id: Long, destination: GroupDestination?, callback: ResponseCallback<GroupSetDestinationResponse>) {
        api().roomSetDestination(id, GroupService.Context(GroupSetDestinationRequest(destination))).send(callback)
    }

    override fun roomSetPassword(id: Long, request: GroupSetPasswordRequest, callback: ResponseCallback<GroupSetPasswordResponse>) {
        api().roomSetPassword(id, GroupService.Context(request)).send(callback)
    }

    override fun setUserSetting(request: SetUserSettingRequest, callback: ResponseCallback<UserSettingResponse>) {
        api().setUserSetting(GroupService.Context(request)).send(callback)
    }

    override fun getUserSetting(id: Long, callback: ResponseCallback<GroupUser>) {
        api().getUserSetting(GroupService.Context(GetUserSettingRequest(id))).send(callback)
    }
}
