// The account part's calls of the backend stand-in: image and SMS codes, register, reset password, change phone, delete account, profile edits and head image upload, push messages, alarm switches, shop login, forum sync, log reports.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import standin.BackendStandIn.CmdError;
import standin.BackendStandIn.Raw;
import standin.BackendStandIn.RestError;
import standin.State.User;
import standin.State.Vehicle;

import static standin.BackendStandIn.str;

public final class AccountMoreCalls {
    /** SMS code purposes, as the app sends them in verifyCodeType. */
    static final int RESET = 1, CHANGE_PHONE = 2, REGISTER = 3, DELETE = 4;
    static final String[][] ALARMS = {{"1", "震动报警"}, {"2", "断电报警"}, {"3", "低电量报警"}, {"4", "非法位移报警"}};

    /** What this part keeps beside the shared State: issued codes, uploads, switches, reports. */
    static final class Extra {
        final Map<String, Boolean> temporaryTokens = new HashMap<>();
        final Map<String, String> smsCodes = new HashMap<>();
        final Map<String, String[]> uploads = new HashMap<>();
        final Map<String, Map<String, Integer>> alarmSwitches = new HashMap<>();
        final Map<String, String> shopSessions = new HashMap<>();
        final List<Map<String, Object>> phoneReports = new ArrayList<>(), logReports = new ArrayList<>();
        final Map<String, Integer> forumSyncs = new HashMap<>();
    }

    private static final Map<State, Extra> EXTRA = Collections.synchronizedMap(new WeakHashMap<>());

    static Extra extra(State s) { return EXTRA.computeIfAbsent(s, k -> new Extra()); }

    private AccountMoreCalls() {}

    /** The SMS code last sent to this phone for this purpose (1 reset, 2 change phone, 3 register, 4 delete), or null. */
    public static String smsCode(State s, String phone, int type) {
        synchronized (s) { return extra(s).smsCodes.get(phone + "#" + type); }
    }

    /** The image code drawn for this temporary token, or null. */
    public static String imageCode(State s, String temporaryToken) {
        synchronized (s) { return s.captchas.get(temporaryToken); }
    }

    /** The log files reported (phoneModel, logUrl) and phone-model reports received, newest last. */
    public static List<Map<String, Object>> logReports(State s) { return extra(s).logReports; }

    public static List<Map<String, Object>> phoneReports(State s) { return extra(s).phoneReports; }

    /** How many times a user's profile was pushed to the forum. */
    public static int forumSyncs(State s, String phone) { return extra(s).forumSyncs.getOrDefault(phone, 0); }

    static void register(BackendStandIn b) {
        b.open("queryTemporaryToken", (j, phone, s) -> {
            String t = s.hex(12);
            extra(s).temporaryTokens.put(t, true);
            return Map.of("temporaryToken", t);
        });
        b.route("GET /xcws-pre-install/app/queryVerificationImage", (r, s) -> {
            String t = r.q("temporaryToken");
            if (!extra(s).temporaryTokens.containsKey(t)) return Raw.text(400, "unknown temporaryToken");
            return AccountCalls.captcha(t, s);
        });
        b.open("sendVerifyCodeAppOneauth", AccountMoreCalls::sendSms);
        b.open("registerOneAuth", AccountMoreCalls::registerUser);
        b.open("resetPasswordAppOneAuth", AccountMoreCalls::resetPassword);
        b.open("mobileOneClick", (j, phone, s) -> {
            throw new CmdError(1, "本机号码一键登录暂不可用，请使用账号密码登录");
        });
        b.session("updateMobileAppOneAuth", AccountMoreCalls::changePhone);
        b.session("applyRemoveAccountOneAuth", AccountMoreCalls::deleteAccount);
        b.session("updateNickName", (j, phone, s) -> {
            String name = str(j, "nickName");
            if (name.isEmpty()) throw new CmdError(1, "昵称不能为空");
            if (name.length() > 20) throw new CmdError(1, "昵称不能超过20个字");
            s.users.get(phone).nickName = name;
            return Map.of("nickName", name);
        });
        b.session("updateGender", (j, phone, s) -> {
            String g = str(j, "gender");
            if (!g.equals("0") && !g.equals("1")) throw new CmdError(1, "性别不正确");
            s.users.get(phone).gender = Integer.parseInt(g);
            return Map.of("gender", g);
        });
        b.session("completeUserInfo", (j, phone, s) -> {
            String day = str(j, "birthday");
            try {
                if (LocalDate.parse(day).isAfter(LocalDate.now(State.ZONE))) throw new CmdError(1, "生日不能晚于今天");
            } catch (DateTimeParseException e) {
                throw new CmdError(1, "生日格式不正确");
            }
            s.users.get(phone).birthday = day;
            return Map.of("birthday", day);
        });
        b.session("getMossUrl", (j, phone, s) -> {
            String name = str(j, "fileName");
            if (name.isEmpty()) throw new CmdError(1, "文件名不能为空");
            String id = String.valueOf(s.nextId());
            extra(s).uploads.put(id, new String[]{phone, name, null});
            return Map.of("url", s.url("moss/upload/" + id));
        });
        b.route("POST /moss/upload/{id}", (r, s) -> upload(r.param("id"), r.body, s));
        b.route("GET /moss/file/{id}", (r, s) -> {
            String[] up = extra(s).uploads.get(r.param("id"));
            return up == null || up[2] == null ? Raw.text(404, "no such file")
                    : new Raw(200, "application/octet-stream", up[2].getBytes(StandardCharsets.ISO_8859_1));
        });
        b.session("updateHeadImageLj", (j, phone, s) -> {
            String id = str(j, "headImageMossId");
            String[] up = extra(s).uploads.get(id);
            if (up == null || up[2] == null || !phone.equals(up[0])) throw new CmdError(1, "头像文件不存在");
            s.users.get(phone).headImageUrl = s.url("moss/file/" + id);
            return Map.of("headImageUrl", s.users.get(phone).headImageUrl);
        });
        b.session("queryPushMsg4Page", AccountMoreCalls::messages);
        b.session("queryAlarmSwitchByMsgType", (j, phone, s) -> alarmSwitches(vehicleOf(j, phone, s), str(j, "msgType"), s));
        b.session("updateAlarmSwitchByMsgType", AccountMoreCalls::updateAlarmSwitches);
        b.sessionRoute("GET /after-sale/api/shop/login", (r, s) -> {
            String sid = extra(s).shopSessions.computeIfAbsent(r.phone, p -> s.hex(16));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("mid", Integer.parseInt(s.users.get(r.phone).userId));
            d.put("msg", "登录成功");
            d.put("session_id", sid);
            d.put("socket_token", s.hex(8));
            d.put("status", 1);
            return d;
        });
        b.sessionRoute("GET /after-sale/api/forum/update_user_info", (r, s) -> {
            extra(s).forumSyncs.merge(r.phone, 1, Integer::sum);
            return "ok";
        });
        b.sessionRoute("POST /ota/api/log/client/report-log", (r, s) -> {
            JsonObject j = r.json();
            Map<String, Object> rep = new LinkedHashMap<>();
            for (String k : j.keySet()) rep.put(k, str(j, k));
            rep.put("phone", r.phone);
            extra(s).phoneReports.add(rep);
            return null;
        });
        b.sessionRoute("POST /ota/api/log/client/report-file-log", (r, s) -> {
            JsonObject j = r.json();
            if (str(j, "logUrl").isEmpty()) throw new RestError(0, "logUrl不能为空");
            extra(s).logReports.add(Map.of("phone", r.phone, "phoneModel", str(j, "phoneModel"), "logUrl", str(j, "logUrl")));
            return null;
        });
    }

    static Object sendSms(JsonObject j, String caller, State s) throws CmdError {
        String phone = str(j, "mobilePhone"), token = str(j, "temporaryToken"), image = str(j, "imageVerifyCode");
        int type;
        try {
            type = Integer.parseInt(str(j, "verifyCodeType"));
        } catch (NumberFormatException e) {
            throw new CmdError(1, "验证码类型不正确");
        }
        if (!phone.matches("1\\d{10}")) throw new CmdError(1, "请输入11位正确的手机号");
        if (!extra(s).temporaryTokens.containsKey(token)) throw new CmdError(1, "图形验证码已失效，请刷新");
        String issued = s.captchas.remove(token);
        if (issued == null || !issued.equalsIgnoreCase(image)) throw new CmdError(1, "图形验证码错误");
        boolean known = s.users.containsKey(phone);
        switch (type) {
            case REGISTER, CHANGE_PHONE -> { if (known) throw new CmdError(1, "该手机号已注册"); }
            case RESET -> { if (!known) throw new CmdError(1, "该手机号未注册"); }
            case DELETE -> { if (caller == null || !caller.equals(phone)) throw new CmdError(1, "请输入当前登录的手机号"); }
            default -> throw new CmdError(1, "验证码类型不正确");
        }
        String code = String.format("%06d", s.random.nextInt(1_000_000));
        extra(s).smsCodes.put(phone + "#" + type, code);
        return Map.of("mobilePhone", phone);
    }

    /** Checks the SMS code for phone and purpose and uses it up. */
    static void useSms(State s, String phone, int type, String code) throws CmdError {
        if (code.isEmpty()) throw new CmdError(1, "请输入短信验证码");
        String sent = extra(s).smsCodes.get(phone + "#" + type);
        if (sent == null || !sent.equals(code)) throw new CmdError(1, "短信验证码错误");
        extra(s).smsCodes.remove(phone + "#" + type);
    }

    static Object registerUser(JsonObject j, String caller, State s) throws CmdError {
        String phone = str(j, "mobile");
        if (!phone.matches("1\\d{10}")) throw new CmdError(1, "请输入11位正确的手机号");
        if (s.users.containsKey(phone)) throw new CmdError(1, "该手机号已注册");
        if (str(j, "password").isEmpty()) throw new CmdError(1, "请输入密码");
        useSms(s, phone, REGISTER, str(j, "verifyCode"));
        User u = s.addUser(phone, "骑手" + phone.substring(7), System.currentTimeMillis());
        return Map.of("userId", u.userId);
    }

    static Object resetPassword(JsonObject j, String caller, State s) throws CmdError {
        String phone = str(j, "mobile");
        if (!s.users.containsKey(phone)) throw new CmdError(1, "该手机号未注册");
        if (str(j, "newPassword").isEmpty()) throw new CmdError(1, "请输入新密码");
        useSms(s, phone, RESET, str(j, "verifyCode"));
        s.users.get(phone).refusedSignins = 0;
        s.revokeTokens(phone);
        return Map.of("mobile", phone);
    }

    static Object changePhone(JsonObject j, String phone, State s) throws CmdError {
        String to = str(j, "newMobile");
        if (!to.matches("1\\d{10}")) throw new CmdError(1, "请输入11位正确的手机号");
        if (s.users.containsKey(to)) throw new CmdError(1, "该手机号已注册");
        useSms(s, to, CHANGE_PHONE, str(j, "verifyCode"));
        User u = s.users.remove(phone);
        u.phone = to;
        s.users.put(to, u);
        s.messages.put(to, s.messages.getOrDefault(phone, new ArrayList<>()));
        s.messages.remove(phone);
        for (Vehicle v : s.vehicles.values()) {
            if (phone.equals(v.owner)) v.owner = to;
            if (v.sharedWith.remove(phone)) v.sharedWith.add(to);
        }
        s.revokeTokens(phone);
        return Map.of("mobile", to);
    }

    static Object deleteAccount(JsonObject j, String phone, State s) throws CmdError {
        if (!phone.equals(str(j, "mobilePhone"))) throw new CmdError(1, "请输入当前登录的手机号");
        useSms(s, phone, DELETE, str(j, "verifyCode"));
        s.users.remove(phone);
        s.messages.remove(phone);
        for (Vehicle v : s.vehicles.values()) {
            if (phone.equals(v.owner)) {
                v.owner = null;
                v.sharedWith.clear();
            }
            v.sharedWith.remove(phone);
        }
        s.revokeTokens(phone);
        return Map.of("mobile", phone);
    }

    static Raw upload(String id, byte[] body, State s) {
        String[] up = extra(s).uploads.get(id);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cmd", "upload");
        if (up == null || body.length == 0) {
            out.put("result", 1);
            out.put("resultNote", up == null ? "上传地址无效" : "文件为空");
        } else {
            up[2] = filePart(new String(body, StandardCharsets.ISO_8859_1));
            out.put("result", 0);
            out.put("resultNote", "成功");
            out.put("detail", Map.of("fileId", Integer.parseInt(id)));
        }
        return new Raw(200, "application/json; charset=utf-8", BackendStandIn.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** The file's bytes out of a one-part multipart body (as ISO-8859-1 text); the body itself when it is not multipart. */
    static String filePart(String body) {
        if (!body.startsWith("--")) return body;
        String boundary = body.substring(0, body.indexOf("\r\n"));
        int start = body.indexOf("\r\n\r\n") + 4, end = body.indexOf("\r\n" + boundary, start);
        return start < 4 || end < 0 ? body : body.substring(start, end);
    }

    static Object messages(JsonObject j, String phone, State s) throws CmdError {
        int page, size, type;
        try {
            page = Integer.parseInt(str(j, "pageNo"));
            size = str(j, "pageSize").isEmpty() ? 10 : Integer.parseInt(str(j, "pageSize"));
            type = Integer.parseInt(str(j, "msgType"));
        } catch (NumberFormatException e) {
            throw new CmdError(1, "分页参数不正确");
        }
        if (page < 0 || size <= 0) throw new CmdError(1, "分页参数不正确");
        List<State.Message> all = s.messages.getOrDefault(phone, List.of()).stream()
                .filter(m -> m.type == type).sorted(Comparator.comparingLong((State.Message m) -> m.time).reversed()).toList();
        String imei = s.vehiclesOf(phone).stream().findFirst().map(v -> v.tbox.imei).orElse("");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            State.Message m = all.get(i);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", m.id);
            d.put("imei", imei);
            d.put("title", m.title);
            d.put("msg", m.content);
            d.put("pushTime", State.time(m.time));
            list.add(d);
            m.read = true;
        }
        return Map.of("dataList", list, "total", all.size());
    }

    static Vehicle vehicleOf(JsonObject j, String phone, State s) throws CmdError {
        Vehicle v = s.vehicle(str(j, "deviceId"), phone);
        if (v == null) throw new CmdError(1, "请先绑定设备");
        return v;
    }

    static Map<String, Integer> switches(Vehicle v, State s) {
        return extra(s).alarmSwitches.computeIfAbsent(v.vin, k -> {
            Map<String, Integer> m = new LinkedHashMap<>();
            for (String[] a : ALARMS) m.put(a[0], 1);
            return m;
        });
    }

    static Object alarmSwitches(Vehicle v, String msgType, State s) {
        Map<String, Integer> sw = switches(v, s);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] a : ALARMS) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("alarmId", a[0]);
            d.put("alarmName", a[1]);
            d.put("alarmSwitch", sw.get(a[0]));
            d.put("msgType", 1);
            list.add(d);
        }
        return Map.of("msgType", msgType.isEmpty() ? "1" : msgType, "dataList", list);
    }

    static Object updateAlarmSwitches(JsonObject j, String phone, State s) throws CmdError {
        Vehicle v = vehicleOf(j, phone, s);
        if (!phone.equals(v.owner)) throw new CmdError(1, "分享车辆不能设置报警");
        JsonElement req = j.get("reqList");
        if (req == null || !req.isJsonArray()) throw new CmdError(1, "reqList不能为空");
        Map<String, Integer> sw = switches(v, s);
        for (JsonElement e : (JsonArray) req) {
            String id = str(e.getAsJsonObject(), "alarmId");
            if (!sw.containsKey(id)) throw new CmdError(1, "未知的报警类型: " + id);
            sw.put(id, "1".equals(str(e.getAsJsonObject(), "alarmSwitch")) ? 1 : 0);
        }
        return alarmSwitches(v, "1", s);
    }
}
