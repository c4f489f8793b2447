// Stands in for the group-talk IM server of net.fennora.sytaren.im (the IM engine's socket); rooms, members, the speaker and messages are kept in memory. Frames are JSON text {op|ev, ...}.
package standin.im;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.*;

/**
 * Relays JSON text frames among the members of named rooms over a single WebSocket endpoint. A
 * "join" frame must carry the token given to start. It adds the connection to its room, creating
 * the room if needed, answers selfOnline with the member list, and tells the other members. Only
 * one member holds the floor at a time: reqSpeak grants it when it is free or already held by the
 * caller, audio is relayed only from the holder, and stopSpeak or closing the connection frees it.
 * Frames from a connection that has not joined are ignored.
 */
public class ImServerStandIn extends MiniWebSocketServer {
    public static final int BAD_TOKEN = 401;

    static final class Member {
        final String id, name;
        final Conn conn;

        Member(String id, String name, Conn conn) {
            this.id = id;
            this.name = name;
            this.conn = conn;
        }
    }

    static final class Room {
        final String id;
        String speaker;
        final Map<String, Member> members = new LinkedHashMap<>();

        Room(String id) {
            this.id = id;
        }
    }

    private final Map<String, Room> rooms = new HashMap<>();
    private final String token;
    private int port;

    private ImServerStandIn(String token) {
        this.token = token;
    }

    /** The server accepts connections that carry this token. */
    public static ImServerStandIn start(int port, String token) throws IOException {
        ImServerStandIn s = new ImServerStandIn(token);
        s.port = s.startWs(port);
        return s;
    }

    public String address() {
        return "ws://127.0.0.1:" + port + "/im";
    }

    public void stop() {
        stopWs();
    }

    @Override
    protected void onOpen(Conn conn) {
    }

    @Override
    protected synchronized void onText(Conn conn, String text) {
        JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
        String op = msg.get("op").getAsString();
        if (op.equals("join")) {
            JsonObject r = ev("selfOnline");
            if (!token.equals(msg.get("token").getAsString())) {
                r.addProperty("code", BAD_TOKEN);
                conn.send(r.toString());
                return;
            }
            Room room = rooms.computeIfAbsent(msg.get("roomId").getAsString(), Room::new);
            Member me = new Member(msg.get("userId").getAsString(), msg.get("name").getAsString(), conn);
            room.members.put(me.id, me);
            conn.attachment = new Object[]{room, me};
            r.addProperty("code", 0);
            r.add("room", roomJson(room));
            conn.send(r.toString());
            JsonObject joined = ev("memberJoined");
            joined.add("user", user(me));
            joined.addProperty("online", room.members.size());
            toOthers(room, me, joined);
            return;
        }
        Object[] at = (Object[]) conn.attachment;
        if (at == null) return;
        Room room = (Room) at[0];
        Member me = (Member) at[1];
        JsonObject out;
        switch (op) {
            case "text":
                out = ev("text");
                out.addProperty("userId", me.id);
                out.add("content", msg.get("content"));
                toOthers(room, me, out);
                break;
            case "reqSpeak":
                boolean allowed = room.speaker == null || room.speaker.equals(me.id);
                if (allowed) room.speaker = me.id;
                out = ev("reqSpeakResp");
                out.addProperty("allowed", allowed);
                out.addProperty("userId", me.id);
                out.addProperty("duration", 60);
                conn.send(out.toString());
                if (allowed) {
                    JsonObject start = ev("memberStartSpeak");
                    start.add("user", user(me));
                    toOthers(room, me, start);
                }
                break;
            case "audio":
                if (me.id.equals(room.speaker)) {
                    out = ev("memberSpeaking");
                    out.addProperty("userId", me.id);
                    out.add("data", msg.get("data"));
                    out.add("seq", msg.get("seq"));
                    toOthers(room, me, out);
                }
                break;
            case "stopSpeak":
                if (me.id.equals(room.speaker)) {
                    room.speaker = null;
                    toOthers(room, me, ev("memberStopSpeak"));
                }
                break;
            case "location":
                out = ev("location");
                out.add("user", user(me));
                out.add("address", msg.get("address"));
                out.add("lat", msg.get("lat"));
                out.add("lng", msg.get("lng"));
                toOthers(room, me, out);
                break;
            case "leave":
                conn.close();
                break;
        }
    }

    @Override
    protected synchronized void onClose(Conn conn) {
        Object[] at = (Object[]) conn.attachment;
        if (at == null) return;
        conn.attachment = null;
        Room room = (Room) at[0];
        Member me = (Member) at[1];
        room.members.remove(me.id);
        if (me.id.equals(room.speaker)) {
            room.speaker = null;
            toOthers(room, me, ev("memberStopSpeak"));
        }
        JsonObject left = ev("memberLeft");
        left.add("user", user(me));
        left.addProperty("online", room.members.size());
        toOthers(room, me, left);
    }

    private static void toOthers(Room room, Member from, JsonObject ev) {
        for (Member m : room.members.values()) {
            if (m != from) m.conn.send(ev.toString());
        }
    }

    private static JsonObject ev(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("ev", name);
        return o;
    }

    private static JsonObject user(Member m) {
        JsonObject u = new JsonObject();
        u.addProperty("id", m.id);
        u.addProperty("name", m.name);
        return u;
    }

    private static JsonObject roomJson(Room room) {
        JsonObject r = new JsonObject();
        r.addProperty("id", room.id);
        JsonArray members = new JsonArray();
        for (Member m : room.members.values()) members.add(user(m));
        r.add("members", members);
        return r;
    }
}
