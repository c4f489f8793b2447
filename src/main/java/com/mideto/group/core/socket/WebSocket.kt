/*
 * Runs the group's live session over one OkHttp WebSocket at a time. groupConnect opens the socket
 * and, once it is open, sends a connect request; only a successful reply marks the room as joined.
 * Requests get rising sequence numbers, and their handlers wait in pending until a reply frame
 * with the same seq arrives or the session ends. Incoming broadcasts and notices go to the
 * ListenCallback, and events from a socket that has since been replaced are dropped.
 */
package com.mideto.group.core.socket

import android.location.Location
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mideto.group.GroupOption
import com.mideto.group.bean.ErrorResponse
import com.mideto.group.bean.WsConnParams
import com.mideto.group.bean.socket.GroupConnectResponse
import com.mideto.group.bean.socket.OnlineMembersResponse
import com.mideto.group.bean.socket.ReportLocationResponse
import com.mideto.group.bean.socket.bcst.*
import com.mideto.group.bean.socket.ntf.DisconnectNtf
import com.mideto.group.callback.ListenCallback
import com.mideto.group.callback.ResponseCallback
import com.mideto.group.core.MemoryCache
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocketListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The group's live session over a WebSocket (OkHttp). Frames are JSON text: requests
 * {type, seq, ...}, replies {type:"resp", seq, code, msg, data}, broadcasts {type:"bcst", name,
 * data} and notices {type:"ntf", name, data}. The stored login's token identifies the user.
 */
internal class WebSocket(private val memoryCache: MemoryCache) {

    private val gson = Gson()
    private val client = OkHttpClient()
    /**
     * The first request gets seq 1; the counter is shared by all sessions of this instance and
     * never reset.
     */
    private val seq = AtomicInteger()
    /**
     * seq to reply handler; it is emptied when a session ends, and every handler then gets a code
     * -1 error.
     */
    private val pending = ConcurrentHashMap<Int, (JsonObject) -> Unit>()
    /**
     * The current socket; listener events are compared to it by identity to tell stale sockets
     * apart.
     */
    private var socket: okhttp3.WebSocket? = null
    private var listenCallback: ListenCallback? = null

    /**
     * 0 means not joined: it is set only when the connect reply succeeds and reset when the
     * session ends.
     */
    @Volatile
    private var connectedRoomId = 0L

    /**
     * No settings are needed here: the address and ticket arrive with each groupConnect.
     */
    fun setOption(option: GroupOption) {
    }

    fun setListenCallback(callback: ListenCallback?) {
        listenCallback = callback
    }

    /**
     * True only once a socket exists and its connect reply has come back successfully.
     */
    fun isConnected(): Boolean = socket != null && connectedRoomId != 0L

    fun roomId(): Long = connectedRoomId

    /**
     * Any earlier session is ended first, so its pending requests fail with "disconnect" before
     * the new socket opens.
     */
    fun groupConnect(groupId: Long, params: WsConnParams, callback: ResponseCallback<GroupConnectResponse>) {
        groupDisconnect()
        val request = Request.Builder().url(params.address).build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: okhttp3.WebSocket, response: Response) {
                val msg = JsonObject()
                msg.addProperty("roomId", groupId)
                // Without a stored login the token is sent as an empty string.
                msg.addProperty("token", memoryCache.getLoginResponse()?.token ?: "")
                msg.addProperty("ticket", params.token)
                send(webSocket, "connect", msg, GroupConnectResponse::class.java, object : ResponseCallback<GroupConnectResponse>() {
                    override fun onResponse(response: GroupConnectResponse?) {
                        // The room counts as joined before the caller hears of success, so
                        // reportLocation works from inside the callback.
                        connectedRoomId = groupId
                        callback._onResponse(response)
                    }

                    override fun onFailure(error: ErrorResponse) {
                        callback._onFailure(error)
                    }
                })
            }

            override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
                // Frames from an earlier socket that is still closing are ignored.
                if (webSocket === socket) onFrame(JsonParser.parseString(text).asJsonObject)
            }

            // Answering the server's close with the normal code 1000 completes the closing
            // handshake.
            override fun onClosing(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
                onEnd(webSocket, reason)
            }

            override fun onFailure(webSocket: okhttp3.WebSocket, t: Throwable, response: Response?) {
                onEnd(webSocket, t.toString())
            }
        })
    }

    /** The session ended from the other side: pending requests fail, the listener is told. */
    private fun onEnd(webSocket: okhttp3.WebSocket, reason: String?) {
        // groupDisconnect clears socket before closing it, so the close it starts ends here
        // without telling the listener.
        if (webSocket !== socket) return
        socket = null
        val wasConnected = connectedRoomId != 0L
        connectedRoomId = 0
        // Shaped like a reply frame, so each pending handler turns it into an ErrorResponse(-1,
        // reason).
        val error = JsonObject().apply { addProperty("code", -1); addProperty("msg", reason ?: "closed") }
        pending.values.forEach { it(error) }
        pending.clear()
        // The listener hears of a lost session only if the room had been joined; a connect that
        // fails early only fails its callback.
        if (wasConnected) listenCallback?._onGroupDisconnect(reason)
    }

    /**
     * The state is cleared before close, so the old socket's closing events find it replaced and
     * do nothing.
     */
    fun groupDisconnect() {
        val s = socket ?: return
        socket = null
        connectedRoomId = 0
        val error = JsonObject().apply { addProperty("code", -1); addProperty("msg", "disconnect") }
        pending.values.forEach { it(error) }
        pending.clear()
        s.close(1000, "disconnect")
    }

    fun reportLocation(location: Location, callback: ResponseCallback<ReportLocationResponse>?) {
        val msg = JsonObject()
        // The room id comes from the joined session, not from the caller.
        msg.addProperty("roomId", connectedRoomId)
        msg.addProperty("lat", location.latitude)
        msg.addProperty("lng", location.longitude)
        val s = socket
        // Reports made before the connect reply, or after the session ended, fail at once with -1
        // and are not queued.
        if (s == null || !isConnected()) {
            callback?._onFailure(ErrorResponse(-1, "not connected"))
            return
        }
        send(s, "reportLocation", msg, ReportLocationResponse::class.java, callback)
    }

    fun getOnlineMembers(id: Long, callback: ResponseCallback<OnlineMembersResponse>) {
        val s = socket
        // Only the socket is checked here, so this can be asked before the connect reply has come
        // back.
        if (s == null) {
            callback._onFailure(ErrorResponse(-1, "not connected"))
            return
        }
        send(s, "onlineMembers", JsonObject().apply { addProperty("roomId", id) }, OnlineMembersResponse::class.java, callback)
    }

    /**
     * The handler is stored before the frame goes out, so a quick reply always finds it.
     */
    private fun <T> send(s: okhttp3.WebSocket, type: String, msg: JsonObject, cls: Class<T>, callback: ResponseCallback<T>?) {
        val n = seq.incrementAndGet()
        msg.addProperty("type", type)
        msg.addProperty("seq", n)
        // With no callback nothing is stored, and the reply frame later finds no handler and is
        // dropped.
        if (callback != null) {
            pending[n] = { reply ->
                val code = reply.get("code")?.asInt ?: 0
                if (code == 0) callback._onResponse(reply.get("data")?.let { gson.fromJson(it, cls) })
                else callback._onFailure(ErrorResponse(code, reply.get("msg")?.asString ?: ""))
            }
        }
        // The frame is the request's fields plus type and seq, e.g.
        // {"roomId":7,"lat":1.0,"lng":2.0,"type":"reportLocation","seq":3}.
        s.send(msg.toString())
    }

    /**
     * A reply removes its handler by seq, so each handler runs at most once. Of the notices, only
     * "disconnect" is passed on, and broadcast names not listed here are ignored.
     */
    private fun onFrame(frame: JsonObject) {
        val data: JsonElement? = frame.get("data")
        when (frame.get("type")?.asString) {
            "resp" -> pending.remove(frame.get("seq").asInt)?.invoke(frame)
            "ntf" -> if (frame.get("name")?.asString == "disconnect") {
                listenCallback?._onDisconnectNtf(gson.fromJson(data, DisconnectNtf::class.java))
            }
            "bcst" -> {
                // With no listener set, broadcasts are dropped.
                val cb = listenCallback ?: return
                when (frame.get("name")?.asString) {
                    "memberJoined" -> cb._onMemberJoinedBcst(gson.fromJson(data, MemberStatusBcst::class.java))
                    "memberLeft" -> cb._onMemberLeftBcst(gson.fromJson(data, MemberStatusBcst::class.java))
                    "memberSettingChanged" -> cb._onMemberSettingChangedBcst(gson.fromJson(data, MemberSettingChangedBcst::class.java))
                    "groupNameChanged" -> cb._onGroupNameChangedBcst(gson.fromJson(data, GroupNameChangedBcst::class.java))
                    "groupDestinationChanged" -> cb._onGroupDestinationChangedBcst(gson.fromJson(data, GroupDestinationChangedBcst::class.java))
                    "groupPasswordChanged" -> cb._onGroupPasswordChangedBcst(gson.fromJson(data, GroupPasswordChangedBcst::class.java))
                    "memberReportLocation" -> {
                        // Location data comes as plain lat and lng numbers and is built into an
                        // Android Location by hand, not by Gson.
                        val o = data!!.asJsonObject
                        val bcst = MemberReportLocationBcst()
                        bcst.userId = o.get("userId").asLong
                        bcst.location = Location("group").apply {
                            latitude = o.get("lat").asDouble
                            longitude = o.get("lng").asDouble
                        }
                        cb._onMemberReportLocationBcst(bcst)
                    }
                }
            }
        }
    }
}
