// Stands in for the app's backend (the cmd endpoint and the REST paths of net/API.kt on all five base URLs). It cannot read passwords: the app sends them RSA-encrypted under a public key whose private half no stand-in has, so sign-in checks only that the phone is registered and a password was given.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import javax.imageio.ImageIO;

public final class BackendStandIn {
    static { System.setProperty("java.awt.headless", "true"); }

    /** Each group of calls registers itself here. */
    private static final List<Consumer<BackendStandIn>> GROUPS = List.of(
            AccountCalls::register,
            HomeCalls::register,
            VehicleCalls::register,
            BindCalls::register,
            AfterSaleCalls::register,
            MirrorCalls::register,
            NaviLicenceCalls::register,
            SettingsCalls::register,
            NfcCalls::register,
            VehicleSettingCalls::register,
            AccountMoreCalls::register,
            TrackCalls::register,
            OtaCalls::register);

    public static final String CMD_PATH = "/xcws-pre-install/app";
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public interface CmdHandler {
        Object handle(JsonObject body, String phone, State state) throws CmdError;
    }

    public interface RestHandler {
        Object handle(Req req, State state) throws RestError;
    }

    public static class CmdError extends Exception {
        public final int result;
        public final String note;
        public final Object detail;

        public CmdError(int result, String note) { this(result, note, null); }

        public CmdError(int result, String note, Object detail) {
            super(note);
            this.result = result;
            this.note = note;
            this.detail = detail;
        }
    }

    public static class RestError extends Exception {
        public final int code;
        public final String msg;

        public RestError(int code, String msg) {
            super(msg);
            this.code = code;
            this.msg = msg;
        }
    }

    /** A reply sent as is, without an envelope: pages, images, files. */
    public record Raw(int status, String type, byte[] body) {
        public static Raw text(int status, String text) {
            return new Raw(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Raw png(BufferedImage image) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new Raw(200, "image/png", out.toByteArray());
        }
    }

    public static final class Req {
        public final String method, path, token, phone;
        public final Map<String, String> query, params;
        public final Headers headers;
        public final byte[] body;

        Req(String method, String path, Map<String, String> query, Map<String, String> params,
            Headers headers, byte[] body, String token, String phone) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.params = params;
            this.headers = headers;
            this.body = body;
            this.token = token;
            this.phone = phone;
        }

        public String q(String name) { return query.getOrDefault(name, ""); }

        public String param(String name) { return params.getOrDefault(name, ""); }

        public JsonObject json() throws RestError {
            try {
                return parseObject(body);
            } catch (RuntimeException e) {
                throw new RestError(0, "请求格式错误");
            }
        }
    }

    public final Map<String, CmdHandler> commands = new LinkedHashMap<>();
    public final Map<String, RestHandler> routes = new LinkedHashMap<>();
    private final State state = new State();
    private final HttpServer server;
    private final ExecutorService pool;

    private BackendStandIn(int port) throws IOException {
        GROUPS.forEach(g -> g.accept(this));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    public static BackendStandIn start(int port) throws IOException { return new BackendStandIn(port); }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public State state() { return state; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendStandIn b = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println(b.baseUrl());
        Thread.currentThread().join();
    }

    /** A command that anyone may send. */
    public void open(String cmd, CmdHandler h) { commands.put(cmd, h); }

    /** A command that needs a live token: without one it answers result 10. */
    public void session(String cmd, CmdHandler h) {
        commands.put(cmd, (body, phone, st) -> {
            if (phone == null) throw new CmdError(10, "登录已过期");
            return h.handle(body, phone, st);
        });
    }

    /** A REST route, key "METHOD /path", where a segment "{name}" matches any one segment. */
    public void route(String key, RestHandler h) { routes.put(key, h); }

    /** A REST route that needs a live token: without one it answers code -5 (result 10 under xcws-xgb). */
    public void sessionRoute(String key, RestHandler h) {
        routes.put(key, (req, st) -> {
            if (req.phone == null) throw new RestError(-5, "登录已过期");
            return h.handle(req, st);
        });
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static JsonObject parseObject(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            byte[] body = ex.getRequestBody().readAllBytes();
            Headers h = ex.getRequestHeaders();
            String auth = h.getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            String host = h.getFirst("Host");
            Raw reply;
            synchronized (state) {
                state.prefix = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host) + "/";
                state.token = token;
                String phone = token == null ? null : state.tokens.get(token);
                if (phone != null && !state.users.containsKey(phone)) phone = null;
                reply = "POST".equals(method) && CMD_PATH.equals(path)
                        ? command(h.getFirst("cmd"), body, phone)
                        : rest(new Req(method, path, query(ex.getRequestURI().getRawQuery()), Map.of(), h, body, token, phone));
                state.token = null;
            }
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            if (reply.body().length > 0) ex.getResponseBody().write(reply.body());
        }
    }

    private Raw command(String cmd, byte[] body, String phone) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cmd", cmd);
        CmdHandler h = cmd == null ? null : commands.get(cmd);
        try {
            if (h == null) throw new CmdError(1, cmd == null ? "缺少cmd" : "不支持的命令: " + cmd);
            JsonObject json;
            try {
                json = parseObject(body);
            } catch (RuntimeException e) {
                throw new CmdError(1, "请求格式错误");
            }
            Object detail = h.handle(json, phone, state);
            out.put("result", 0);
            out.put("resultNote", "成功");
            out.put("detail", detail == null ? Map.of() : detail);
        } catch (CmdError e) {
            out.put("result", e.result);
            out.put("resultNote", e.note);
            if (e.detail != null) out.put("detail", e.detail);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.put("result", 1);
            out.put("resultNote", "服务异常: " + e);
        }
        return json(200, out);
    }

    private Raw rest(Req req) {
        String key = req.method + " " + req.path;
        RestHandler h = routes.get(key);
        Map<String, String> params = Map.of();
        for (var e = routes.entrySet().iterator(); h == null && e.hasNext(); ) {
            var route = e.next();
            Map<String, String> p = match(route.getKey(), key);
            if (p != null) {
                h = route.getValue();
                params = p;
            }
        }
        boolean base = req.path.startsWith("/xcws-xgb/");
        if (h == null) return base ? baseBean(404, req.path, 1, "接口不存在", null) : lj(404, -404, "接口不存在");
        Req r = new Req(req.method, req.path, req.query, params, req.headers, req.body, req.token, req.phone);
        try {
            Object data = h.handle(r, state);
            if (data instanceof Raw raw) return raw;
            if (base) return baseBean(200, req.path, 0, "成功", data);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 1);
            out.put("msg", "success");
            out.put("data", data);
            return json(200, out);
        } catch (RestError e) {
            return base ? baseBean(200, req.path, e.code == -5 ? 10 : 1, e.msg, null) : lj(200, Math.min(e.code, 0), e.msg);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return base ? baseBean(200, req.path, 1, "服务异常: " + e, null) : lj(200, 0, "服务异常: " + e);
        }
    }

    private static Raw baseBean(int status, String path, int result, String note, Object detail) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cmd", path);
        out.put("result", result);
        out.put("resultNote", note);
        if (detail != null) out.put("detail", detail);
        return json(status, out);
    }

    private static Raw lj(int status, int code, String msg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("msg", msg);
        return json(status, out);
    }

    private static Raw json(int status, Object value) {
        return new Raw(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> match(String pattern, String key) {
        String[] p = pattern.split("/", -1), k = key.split("/", -1);
        if (p.length != k.length || !pattern.contains("{")) return null;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].startsWith("{") && p[i].endsWith("}")) params.put(p[i].substring(1, p[i].length() - 1), k[i]);
            else if (!p[i].equals(k[i])) return null;
        }
        return params;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }
}
