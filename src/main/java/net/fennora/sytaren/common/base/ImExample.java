/*
 * Runs a group-talk session over an OkHttp WebSocket. Call join first: it opens the socket, and
 * onOpen sends the join frame; the send methods drop their frames while no socket exists, and
 * leave needs one. Incoming frames arrive on OkHttp's thread and are switched on their "ev" field.
 * Each updates the store first and is then reported through dispatcher.listener, which moves
 * delivery to the main thread. Outgoing frames are Op objects whose first field is "op".
 */
package net.fennora.sytaren.common.base;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fennora.sytaren.common.RecordCallBack;
import net.fennora.sytaren.common.voice.record.Recorder;
import net.fennora.sytaren.im.ISpeakingProcessorCallback;
import net.fennora.sytaren.im.IStore;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.WsConnParams;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Example of the group-talk module (docs/im-example.md). It does the part of the missing host and
 * IM engine: it connects to the IM server that the setting "lvju.im" names (token "lvju.im.token"),
 * keeps the room in an {@link IStore}, turns the server's frames into calls on the dispatcher's
 * listener (so they reach every registered SafeImCallback), and sends the own voice recorded by
 * {@link Recorder} while it holds the floor.
 */
public class ImExample extends WebSocketListener implements ISpeakingProcessorCallback, RecordCallBack {
    public final ImDispatcher dispatcher = new ImDispatcher();
    public final IStore store;
    private final IUser self;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Null until join; send drops frames while it is null, and leave needs it set. Neither leave
     * nor onFailure clears it.
     */
    private WebSocket socket;
    private String roomId;
    /**
     * Pre-incremented per audio packet and never reset, so numbering continues across speaking
     * turns.
     */
    private int seq;

    public ImExample(Context context, String userId, String name) {
        store = new IStore(context, this, true);
        self = new IUser(userId, name);
    }

    /**
     * roomId is stored before the socket opens because onOpen, selfOnline and text frames read it.
     */
    public void join(String roomId) {
        this.roomId = roomId;
        store.connParams = new WsConnParams(System.getProperty("lvju.im", ""), System.getProperty("lvju.im.token", ""));
        socket = client.newWebSocket(new Request.Builder().url(store.getConnAddress()).build(), this);
    }

    public void sendText(String text) {
        send(op("text").put("content", text));
    }

    public void requestSpeak() {
        send(op("reqSpeak"));
    }

    /**
     * Recording stops before the stopSpeak frame is sent; OnRecordError comes here too.
     */
    public void stopSpeak() {
        store.stopRecording();
        send(op("stopSpeak"));
    }

    public void reportLocation(String address, double lat, double lng) {
        send(op("location").put("address", address).put("lat", lat).put("lng", lng));
    }

    /**
     * Clears the store's room, then closes with the normal-closure code 1000.
     */
    public void leave() {
        store.clearRoom(false);
        socket.close(1000, "leave");
    }

    @Override
    public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
        // Called on OkHttp's thread after the handshake; the frame carries the store's token with
        // the room and the own identity.
        send(op("join").put("token", store.getConnToken()).put("roomId", roomId)
                .put("userId", self.getId()).put("name", self.getName()));
    }

    @Override
    public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
        JsonObject ev = JsonParser.parseString(text).getAsJsonObject();
        ImEngineListener listener = dispatcher.listener;
        // Read before the switch, so memberJoined and memberLeft report the room the store held
        // when the frame arrived.
        IRoom room = store.getRoom();
        // Frames whose ev matches no case are ignored.
        switch (ev.get("ev").getAsString()) {
            case "selfOnline": {
                int code = ev.get("code").getAsInt();
                // A refusal reports the code with a null room and state 0, and leaves the store
                // unchanged.
                if (code != 0) {
                    listener.onSelfOnline(new IResult(code, "refused"), null, 0);
                    return;
                }
                room = new IRoom(roomId, roomId, 0, self);
                JsonArray members = ev.getAsJsonObject("room").getAsJsonArray("members");
                for (JsonElement m : members) {
                    // Both counts are the member array's size: with 3 members, every call gets 3
                    // and 3.
                    room.onMemberOnline(user(m), members.size(), members.size());
                }
                store.enterRoom(room, store.connParams);
                listener.onSelfOnline(new IResult(0, ""), room, 1);
                break;
            }
            case "memberJoined": {
                IUser u = user(ev.get("user"));
                int online = ev.get("online").getAsInt();
                // The frame's online count fills both counts; the store is updated before the
                // callback is queued.
                store.memberOnline(u, online, online);
                store.addUser(u);
                listener.onMemberJoined(u, 0, 1, room);
                break;
            }
            case "memberLeft": {
                int online = ev.get("online").getAsInt();
                // user() serves only to get the id; the callback gets whatever memberLeave
                // returns.
                IUser u = store.memberLeave(user(ev.get("user")).getId(), online, online);
                listener.onMemberLeft(u, 0, 0, room);
                break;
            }
            case "text": {
                ITalkieMessage m = new ITalkieMessage(roomId, ev.get("userId").getAsString(), ev.get("content").getAsString());
                store.setLastMessage(m);
                listener.onMemberTextBcst(m);
                break;
            }
            case "reqSpeakResp": {
                boolean allowed = ev.get("allowed").getAsBoolean();
                if (allowed) {
                    store.notifySelfSpeaking();
                    // The Recorder callback is set before recording starts so the first packets
                    // reach recordBuffer; a denial touches neither.
                    Recorder.getRecorder().setIMCallBack(this);
                    store.startRecording();
                }
                listener.onReqSpeakResp(new IResult(0, ""), 0, allowed, roomId, self.getId(), 0, 0, ev.get("duration").getAsInt());
                break;
            }
            case "memberStartSpeak": {
                IUser u = user(ev.get("user"));
                store.setCurrentSpeaker(u.getId());
                // Passes the store's speaking user, not u.
                listener.onMemberStartSpeak(store.getSpeakingUser());
                break;
            }
            case "memberSpeaking": {
                byte[] data = Base64.decode(ev.get("data").getAsString(), Base64.NO_WRAP);
                listener.onMemberSpeaking(ev.get("userId").getAsString(), data, data.length, ev.get("seq").getAsInt());
                break;
            }
            case "memberStopSpeak":
                store.setCurrentSpeaker(null);
                listener.onMemberStopSpeak();
                break;
            case "location": {
                IUser u = user(ev.get("user"));
                listener.onLocation(u, ev.get("address").getAsString(), ev.get("lat").getAsDouble(), ev.get("lng").getAsDouble());
                break;
            }
        }
    }

    @Override
    public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, Response response) {
        // Any failure reports network state 0; the socket is not reopened.
        dispatcher.listener.onNetworkState(0);
    }

    private IUser user(JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        // A known id returns the store's own IUser, so callbacks get the stored object; the name
        // field is read only for unknown ids.
        IUser known = store.getUser(o.get("id").getAsString());
        return known != null ? known : new IUser(o.get("id").getAsString(), o.get("name").getAsString());
    }

    private static final class Op {
        final JsonObject json = new JsonObject();

        Op put(String k, Object v) {
            // Numbers become JSON numbers; anything else, booleans and null included, becomes its
            // String.valueOf text, so put("content", null) sends "null".
            if (v instanceof Number) json.addProperty(k, (Number) v);
            else json.addProperty(k, String.valueOf(v));
            return this;
        }
    }

    private static Op op(String name) {
        return new Op().put("op", name);
    }

    private void send(Op op) {
        if (socket != null) {
            socket.send(op.json.toString());
        }
    }

    // ISpeakingProcessorCallback: the speaker of the room changed (a screen would show it)
    @Override
    public void onMemberStartSpeak(IUser user) {
    }

    @Override
    public void onMemberStopSpeak(String userId) {
    }

    // RecordCallBack: each packet of the own voice goes to the room while the floor is held
    @Override
    public void recordStart(int sampleRate, int channels) {
    }

    @Override
    public boolean isReadShort() {
        // Makes recordBuffer with short[] the overload that carries audio here.
        return true;
    }

    @Override
    public void recordBuffer(short[] buffer, int size, int sampleRate, int channelConfig) {
        // Two little-endian bytes per sample: size 160 gives 320 bytes, which are then
        // base64-encoded without line breaks. seq is pre-incremented, so the first packet ever
        // sent is 1.
        ByteBuffer bytes = ByteBuffer.allocate(size * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(buffer, 0, size);
        send(op("audio").put("data", Base64.encodeToString(bytes.array(), Base64.NO_WRAP)).put("seq", ++seq));
    }

    @Override
    public void recordBuffer(byte[] buffer, int size, int sampleRate, int channelConfig) {
    }

    @Override
    public void onVolumeChange(int volume) {
    }

    @Override
    public void OnRecordError(int code) {
        // A recording error ends the turn as a user stop would.
        stopSpeak();
    }

    @Override
    public void recordEnd() {
    }
}
