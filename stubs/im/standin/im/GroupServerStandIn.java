// Stands in for the group-riding server of com.mideto.group (its /v1.0 HTTP calls and the live-session WebSocket); users, groups and sessions are kept in memory.
package standin.im;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers JSON HTTP calls under /v1.0/ and a WebSocket session, and both share one set of maps for
 * users, login tokens, groups, join tickets and live connections. Login hands out a random token
 * that later HTTP calls send in a "token" header. Creating or joining a group adds the caller as a
 * member and returns the WebSocket address with a ticket bound to that group and user. The
 * socket's "connect" message must carry a current login token and a matching ticket, and a second
 * connect by the same user sends the old connection a CROWD_OUT disconnect notice and closes it.
 * Changes to a group's name, destination or password, changes to user settings, and location
 * reports are pushed as "bcst" frames to the other members whose session is in that group. HTTP
 * replies always use status 200, with the outcome in the JSON "code" field, and call, onText and
 * onClose are synchronized on the server, so they change shared state one at a time.
 */
public class GroupServerStandIn extends MiniWebSocketServer {
    public static final int LOGIN_EXPIRED = 1015, NO_GROUP = 2001, WRONG_PASSWORD = 2002, NOT_MEMBER = 2003;

    static final class Group {
        long id, ownerId;
        String name, joinType = "ALLIN", passwd = "";
        JsonElement dest = JsonNull.INSTANCE;
        final Set<Long> members = new LinkedHashSet<>();
    }

    private final Map<Long, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<Long, Group> groups = new ConcurrentHashMap<>();
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    private final Map<Long, Conn> sessions = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private HttpServer http;
    private String wsUrl;

    public static GroupServerStandIn start(int port) throws IOException {
        GroupServerStandIn s = new GroupServerStandIn();
        s.wsUrl = "ws://127.0.0.1:" + s.startWs(0) + "/group";
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/v1.0/", s::handle);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        stopWs();
    }

    /** Forgets every login, as a server restart would: the next call answers 1015. */
    public void expireLogins() {
        tokens.clear();
    }

    private static final Pattern ID = Pattern.compile("/(\\d+)\\.json$");

    private void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            String path = ex.getRequestURI().getPath();
            JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject ctx = body.isJsonObject() && body.getAsJsonObject().get("context") instanceof JsonObject
                    ? body.getAsJsonObject().getAsJsonObject("context") : new JsonObject();
            Matcher m = ID.matcher(path);
            long id = m.find() ? Long.parseLong(m.group(1)) : 0;
            reply = call(path, id, ctx, ex.getRequestHeaders().getFirst("token"));
        } catch (RuntimeException e) {
            reply = error(500, e.toString());
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JsonObject call(String path, long id, JsonObject ctx, String token) {
        if (path.equals("/v1.0/user/login.json")) {
            long userId = ctx.get("userId").getAsLong();
            JsonObject user = users.computeIfAbsent(userId, k -> new JsonObject());
            user.addProperty("userId", userId);
            user.addProperty("nickName", str(ctx, "nickName"));
            user.addProperty("avatar", str(ctx, "avatar"));
            if (!user.has("locationSharing")) user.addProperty("locationSharing", 0);
            String t = UUID.randomUUID().toString();
            tokens.put(t, userId);
            JsonObject data = new JsonObject();
            data.addProperty("userId", userId);
            data.addProperty("token", t);
            return ok(data);
        }
        Long me = token == null ? null : tokens.get(token);
        if (me == null) return error(LOGIN_EXPIRED, "login expired");
        JsonObject data = new JsonObject();
        Group g = groups.get(id);
        switch (path.replaceAll("/\\d+\\.json$", "")) {
            case "/v1.0/user/logOut.json":
                tokens.remove(token);
                data.addProperty("userId", me);
                return ok(data);
            case "/v1.0/room/create.json":
                g = new Group();
                g.id = ids.incrementAndGet();
                g.ownerId = me;
                g.name = str(ctx, "name");
                if (ctx.has("joinType")) g.joinType = ctx.get("joinType").getAsString();
                g.passwd = str(ctx, "joinPasswd");
                g.members.add(me);
                groups.put(g.id, g);
                return ok(joined(g, me));
            case "/v1.0/room/join":
                if (g == null) return error(NO_GROUP, "no such group");
                if ("PASSWD".equals(g.joinType) && !g.passwd.equals(str(ctx, "joinPasswd"))) {
                    return error(WRONG_PASSWORD, "wrong password");
                }
                g.members.add(me);
                return ok(joined(g, me));
        }
        if (path.startsWith("/v1.0/user/")) {
            long roomId = ctx.has("roomId") ? ctx.get("roomId").getAsLong() : 0;
            JsonObject user = users.get(me);
            if (path.equals("/v1.0/user/getUserSetting.json")) return ok(user);
            for (String k : new String[]{"nickName", "avatar", "locationSharing"}) {
                if (ctx.has(k)) user.add(k, ctx.get(k));
            }
            data.addProperty("roomId", roomId);
            data.add("user", user);
            JsonObject b = new JsonObject();
            b.addProperty("userId", me);
            b.addProperty("nickName", str(user, "nickName"));
            b.addProperty("avatar", str(user, "avatar"));
            Group in = groups.get(roomId);
            if (in != null) broadcast(in, me, "bcst", "memberSettingChanged", b);
            return ok(data);
        }
        if (g == null) return error(NO_GROUP, "no such group");
        if (!g.members.contains(me)) return error(NOT_MEMBER, "not a member");
        data.addProperty("roomId", g.id);
        JsonObject b = new JsonObject();
        b.addProperty("roomId", g.id);
        switch (path.replaceAll("/\\d+\\.json$", "")) {
            case "/v1.0/room/info":
                data.addProperty("name", g.name);
                data.addProperty("ownerId", g.ownerId);
                data.addProperty("joinType", g.joinType);
                data.add("dest", g.dest);
                JsonArray members = new JsonArray();
                for (long u : g.members) members.add(users.get(u));
                data.add("members", members);
                return ok(data);
            case "/v1.0/roomInfo/setName":
                g.name = str(ctx, "name");
                data.addProperty("name", g.name);
                b.addProperty("userId", me);
                b.addProperty("name", g.name);
                broadcast(g, me, "bcst", "groupNameChanged", b);
                return ok(data);
            case "/v1.0/roomInfo/setDestination":
                g.dest = ctx.has("dest") ? ctx.get("dest") : JsonNull.INSTANCE;
                data.add("dest", g.dest);
                b.addProperty("userId", me);
                b.addProperty("type", g.dest.isJsonNull() ? "DELETE" : "EDIT");
                b.add("dest", g.dest);
                broadcast(g, me, "bcst", "groupDestinationChanged", b);
                return ok(data);
            case "/v1.0/roomInfo/setPassWord":
                if (g.ownerId != me) return error(NOT_MEMBER, "only the owner sets the password");
                g.joinType = ctx.has("joinType") ? ctx.get("joinType").getAsString() : "ALLIN";
                g.passwd = str(ctx, "joinPasswd");
                data.addProperty("joinType", g.joinType);
                b.addProperty("joinType", g.joinType);
                b.addProperty("joinPasswd", g.passwd);
                broadcast(g, me, "bcst", "groupPasswordChanged", b);
                return ok(data);
        }
        return error(404, "no such call " + path);
    }

    private JsonObject joined(Group g, long userId) {
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, g.id + ":" + userId);
        JsonObject ws = new JsonObject();
        ws.addProperty("address", wsUrl);
        ws.addProperty("token", ticket);
        JsonObject data = new JsonObject();
        data.addProperty("roomId", g.id);
        data.add("wsConnParams", ws);
        return data;
    }

    // ---- live session ----

    @Override
    protected void onOpen(Conn conn) {
    }

    @Override
    protected synchronized void onText(Conn conn, String text) {
        JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
        String type = msg.get("type").getAsString();
        int seq = msg.get("seq").getAsInt();
        long roomId = msg.has("roomId") ? msg.get("roomId").getAsLong() : 0;
        JsonObject data = new JsonObject();
        data.addProperty("roomId", roomId);
        if (type.equals("connect")) {
            Long me = tokens.get(str(msg, "token"));
            if (me == null) {
                conn.send(resp(seq, LOGIN_EXPIRED, "login expired", null).toString());
                return;
            }
            if (!(roomId + ":" + me).equals(tickets.get(str(msg, "ticket")))) {
                conn.send(resp(seq, NOT_MEMBER, "not a member", null).toString());
                return;
            }
            Conn old = sessions.put(me, conn);
            if (old != null) {
                JsonObject ntf = new JsonObject();
                ntf.addProperty("userId", me);
                ntf.addProperty("type", "CROWD_OUT");
                old.attachment = null;
                old.send(frame("ntf", "disconnect", ntf).toString());
                old.close();
            }
            conn.attachment = new long[]{me, roomId};
            JsonObject b = new JsonObject();
            b.addProperty("roomId", roomId);
            b.add("groupUser", users.get(me));
            broadcast(groups.get(roomId), me, "bcst", "memberJoined", b);
            data.add("members", online(roomId));
            conn.send(resp(seq, 0, "", data).toString());
            return;
        }
        long[] who = (long[]) conn.attachment;
        if (who == null) {
            conn.send(resp(seq, NOT_MEMBER, "not connected", null).toString());
        } else if (type.equals("reportLocation")) {
            JsonObject b = new JsonObject();
            b.addProperty("userId", who[0]);
            b.add("lat", msg.get("lat"));
            b.add("lng", msg.get("lng"));
            broadcast(groups.get(who[1]), who[0], "bcst", "memberReportLocation", b);
            conn.send(resp(seq, 0, "", data).toString());
        } else if (type.equals("onlineMembers")) {
            data.add("members", online(roomId));
            conn.send(resp(seq, 0, "", data).toString());
        }
    }

    @Override
    protected synchronized void onClose(Conn conn) {
        long[] who = (long[]) conn.attachment;
        if (who != null && sessions.remove(who[0], conn)) {
            JsonObject b = new JsonObject();
            b.addProperty("roomId", who[1]);
            b.add("groupUser", users.get(who[0]));
            broadcast(groups.get(who[1]), who[0], "bcst", "memberLeft", b);
        }
    }

    private JsonArray online(long roomId) {
        JsonArray a = new JsonArray();
        sessions.forEach((u, c) -> {
            long[] who = (long[]) c.attachment;
            if (who != null && who[1] == roomId) a.add(users.get(u));
        });
        return a;
    }

    /** Sends to every member of the group with a live session, except the sender. */
    private void broadcast(Group g, long from, String type, String name, JsonObject data) {
        if (g == null) return;
        for (long u : g.members) {
            Conn c = sessions.get(u);
            long[] who = c == null ? null : (long[]) c.attachment;
            if (u != from && who != null && who[1] == g.id) c.send(frame(type, name, data).toString());
        }
    }

    private static JsonObject frame(String type, String name, JsonObject data) {
        JsonObject f = new JsonObject();
        f.addProperty("type", type);
        f.addProperty("name", name);
        f.add("data", data);
        return f;
    }

    private static JsonObject resp(int seq, int code, String msg, JsonObject data) {
        JsonObject f = new JsonObject();
        f.addProperty("type", "resp");
        f.addProperty("seq", seq);
        f.addProperty("code", code);
        f.addProperty("msg", msg);
        if (data != null) f.add("data", data);
        return f;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", "");
        r.add("data", data);
        return r;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
