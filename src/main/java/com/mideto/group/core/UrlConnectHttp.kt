/*
 * Carries the same group-server calls as RetrofitHttp over plain HttpURLConnection. Each endpoint
 * posts JSON to a fixed path through post, which captures the reply type and hands the work to a
 * thread pool. send then does the whole exchange on that thread: it writes the token header and
 * body, reads the OkResponse envelope and calls the callback, so callbacks run on a pool thread.
 * setOption has to come first, because until then the base address is empty.
 */
package com.mideto.group.core

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mideto.group.GroupOption
import com.mideto.group.bean.ErrorResponse
import com.mideto.group.bean.GroupDestination
import com.mideto.group.bean.GroupUser
import com.mideto.group.bean.OkResponse
import com.mideto.group.bean.http.*
import com.mideto.group.callback.GlobalErrorCallback
import com.mideto.group.callback.ResponseCallback
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * BaseHttp over HttpURLConnection, used when RetrofitHttp cannot be made. Same paths, envelope,
 * token header and error handling as RetrofitHttp; each call runs on a worker thread.
 */
internal class UrlConnectHttp : BaseHttp {

    private val gson = Gson()
    /**
     * A cached pool starts a thread for each call that finds none idle and reuses threads that are
     * idle, so calls do not wait for one another.
     */
    private val executor = Executors.newCachedThreadPool()
    private var baseUrl = ""
    private var globalErrorCallback: GlobalErrorCallback? = null

    @Volatile
    private var login: LoginResponse? = null

    override fun setOption(option: GroupOption) {
        baseUrl = option.baseUrl.trimEnd('/')
    }

    override fun setGlobalErrorCallback(callback: GlobalErrorCallback?) {
        globalErrorCallback = callback
    }

    override fun setLoginResponse(response: LoginResponse?) {
        login = response
    }

    /**
     * inline with reified T lets the TypeToken keep the full type, e.g. OkResponse<LoginResponse>,
     * which Gson needs in order to build data as the right class instead of a map.
     */
    private inline fun <reified T> post(path: String, body: Any?, callback: ResponseCallback<T>) {
        val type = object : TypeToken<OkResponse<T>>() {}.type
        executor.execute { send(path, body, type, callback) }
    }

    /**
     * The try expression yields an ErrorResponse for every failure; success calls the callback and
     * returns early, so only failures reach the code after the try.
     */
    private fun <T> send(path: String, body: Any?, type: Type, callback: ResponseCallback<T>) {
        var connection: HttpURLConnection? = null
        val error = try {
            val conn = URL(baseUrl + path).openConnection() as HttpURLConnection
            connection = conn
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            login?.token?.takeIf { it.isNotEmpty() }?.let { conn.setRequestProperty("token", it) }
            // Each call is a POST; one without a body still opens the output stream and sends zero
            // bytes.
            conn.outputStream.use { it.write((if (body == null) "" else gson.toJson(body)).toByteArray()) }
            // Only status 200 is read as an envelope; any other status becomes the error with the
            // HTTP code and message, e.g. 500 with "Internal Server Error".
            if (conn.responseCode != 200) {
                conn.errorStream?.close()
                ErrorResponse(conn.responseCode, conn.responseMessage ?: "")
            } else {
                val reply: OkResponse<T> = conn.inputStream.reader().use { gson.fromJson(it, type) }
                if (reply.code == 0) {
                    callback._onResponse(reply.data)
                    // The return still runs the finally block, so the connection is closed after
                    // the success callback has run.
                    return
                }
                ErrorResponse(reply.code, reply.msg)
            }
        } catch (e: Exception) {
            // Failures to connect, write or parse all become code -1, carrying the exception's
            // text.
            ErrorResponse(-1, e.toString())
        } finally {
            connection?.disconnect()
        }
        // Same order as RetrofitHttp: the global callback hears of a global code before the call's
        // own callback.
        if (error.code in GlobalErrorCallback.GLOBAL_ERROR_CODE_LIST) {
            globalErrorCallback?._onGlobalError(error)
        }
        callback._onFailure(error)
    }

    /**
     * The id goes into the path, e.g. roomJoin with id 42 posts to "/v1.0/room/join/42.json".
     */
    override fun login(request: LoginRequest, callback: ResponseCallback<LoginResponse>) =
        post("/v1.0/user/login.json", GroupService.Context(request), callback)

    /**
     * Logout sends no body; the token header alone names the user.
     */
    override fun logout(callback: ResponseCallback<LogoutResponse>) =
        post("/v1.0/user/logOut.json", null, callback)

    override fun roomCreate(request: GroupCreateRequest, callback: ResponseCallback<GroupCreateResponse>) =
        post("/v1.0/room/create.json", GroupService.Context(request), callback)

    override fun roomJoin(id: Long, request: GroupJoinRequest, callback: ResponseCallback<GroupJoinResponse>) =
        post("/v1.0/room/join/$id.json", GroupService.Context(request), callback)

    override fun roomInfo(id: Long, callback: ResponseCallback<GroupInfoResponse>) =
        post("/v1.0/room/info/$id.json", null, callback)

    override fun roomSetName(id: Long, name: String, callback: ResponseCallback<GroupSetNameResponse>) =
        post("/v1.0/roomInfo/setName/$id.json", GroupService.Context(GroupSetNameRequest(name)), callback)

    override fun roomSetDestination(id: Long, destination: GroupDestination?, callback: ResponseCallback<GroupSetDestinationResponse>) =
        post("/v1.0/roomInfo/setDestination/$id.json", GroupService.Context(GroupSetDestinationRequest(destination)), callback)

    override fun roomSetPassword(id: Long, request: GroupSetPasswordRequest, callback: ResponseCallback<GroupSetPasswordResponse>) =
        post("/v1.0/roomInfo/setPassWord/$id.json", GroupService.Context(request), callback)

    override fun setUserSetting(request: SetUserSettingRequest, callback: ResponseCallback<UserSettingResponse>) =
        post("/v1.0/user/setUserSetting.json", GroupService.Context(request), callback)

    override fun getUserSetting(id: Long, callback: ResponseCallback<GroupUser>) =
        post("/v1.0/user/getUserSetting.json", GroupService.Context(GetUserSettingRequest(id)), callback)
}
