// The backend stand-in's data, kept in memory: users by phone, tokens, apps, vehicle models, vehicles, messages, pages.
package standin;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {
    public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);
    private static final long DAY = 86_400_000L, HOUR = 3_600_000L, MINUTE = 60_000L;

    public static final class User {
        public String phone, userId, nickName, name, birthday, occupation, headImageUrl, pushId;
        public int gender, mileSwitch, refusedSignins;
        public long registeredAt;
        public List<String> usedScenes = new ArrayList<>(), interests = new ArrayList<>();
    }

    public static final class Tbox {
        public String deviceId, imei, bluetoothMac, bluetoothKey, bluetoothName, bluetoothProtocol, accessProtocol;
        public int inductionControl, noInductionControl;
        public long activatedAt, boundAt;

        public String pairPin() {
            if (!"D22".equals(bluetoothProtocol) || imei == null || imei.length() <= 6) return imei;
            return imei.substring(imei.length() - 6);
        }
    }

    public static final class Track {
        public String id, from, to;
        public long start, end;
        public double km;
        /** The recorded fixes, {latitude, longitude (GPS), time in millis}, oldest first (TrackCalls). */
        public final List<double[]> points = new ArrayList<>();
    }

    public static final class Vehicle {
        public int id, modelId;
        public String vin, name, plateNum, color, owner, insuranceNo;
        public final Set<String> sharedWith = new HashSet<>();
        public Tbox tbox = new Tbox();
        public long boundAt, purchasedAt;
        public boolean online;
        /** ignition 0 off, 1 on; guard 1 armed, 0 disarmed; seatLock 0 closed, 1 open. */
        public int ignition, guard, seatLock, charging, soc, voltagePercent, batteryHealth, auxBattery;
        public double voltage, odometerKm;
        public double lat, lng;
        public int direction, satellites, gsm;
        public long fixAt;
        public final List<Track> tracks = new ArrayList<>();
        /** Switches and codes the app reads from queryUserVehicleStatus, by their field names. */
        public final Map<String, Object> settings = new LinkedHashMap<>();

        public boolean matches(String ref) {
            return ref.equals(vin) || ref.equals(String.valueOf(id)) || ref.equals(tbox.deviceId) || ref.equals(tbox.imei);
        }

        public boolean usableBy(String phone) { return phone != null && (phone.equals(owner) || sharedWith.contains(phone)); }

        public Track lastTrack() { return tracks.stream().max(Comparator.comparingLong(t -> t.end)).orElse(null); }
    }

    public static final class Model {
        public int id, brandId, vehicleType, rgb;
        public String name, brandName;
        public boolean styleEnabled = true;
        /** key → name, in the order the app shows them. */
        public final Map<String, String> control = new LinkedHashMap<>(), display = new LinkedHashMap<>(), settings = new LinkedHashMap<>();
    }

    public static final class AppRec {
        public String id, appKey, appName, projectId, note, copywriting;
        public long createdAt;
    }

    public static final class Update {
        public String version, notes;
        public int mode;
        public byte[] apk = new byte[0];
    }

    public static final class Message {
        public long id, time;
        public int type;
        public String title, content;
        public boolean read;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, AppRec> apps = new LinkedHashMap<>();
    public final Map<Integer, Model> models = new LinkedHashMap<>();
    public final Map<String, Vehicle> vehicles = new LinkedHashMap<>();
    public final Map<String, List<Message>> messages = new HashMap<>();
    public final Map<String, String> captchas = new HashMap<>();
    /** "dir/page.html" → {title, text}, served under /h5/. */
    public final Map<String, String[]> pages = new LinkedHashMap<>();
    public final List<String> faultTypes = new ArrayList<>(), servicePhones = new ArrayList<>(), orderStates = new ArrayList<>();
    public String problemManageSecretKey;
    public Update update;
    /** The base URL and the token of the call being answered (calls are answered one at a time). */
    public String prefix = "http://127.0.0.1/", token;
    public final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    State() { seed(); }

    public long nextId() { return ++nextId; }

    public String url(String relative) { return prefix + relative; }

    public static String time(long millis) { return TIME.format(Instant.ofEpochMilli(millis)); }

    public static LocalDate day(long millis) { return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate(); }

    public String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    public String newToken(String phone) {
        String t = hex(16);
        tokens.put(t, phone);
        return t;
    }

    public void revokeTokens(String phone) { tokens.values().removeIf(phone::equals); }

    public List<Vehicle> vehiclesOf(String phone) {
        return vehicles.values().stream().filter(v -> v.usableBy(phone)).toList();
    }

    /** The caller's vehicle named by vin, id, deviceId or imei; null when there is none. */
    public Vehicle vehicle(String ref, String phone) {
        if (ref == null || ref.isEmpty()) return null;
        return vehicles.values().stream().filter(v -> v.matches(ref) && v.usableBy(phone)).findFirst().orElse(null);
    }

    public AppRec appById(String id) {
        return apps.values().stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    public User addUser(String phone, String nickName, long registeredAt) {
        User u = new User();
        u.phone = phone;
        u.userId = String.valueOf(nextId());
        u.nickName = nickName;
        u.registeredAt = registeredAt;
        users.put(phone, u);
        messages.put(phone, new ArrayList<>());
        return u;
    }

    private void seed() {
        long now = System.currentTimeMillis();

        AppRec app = new AppRec();
        app.id = "1001";
        app.appKey = "com.cmcc.iot.lvju";
        app.appName = "绿驹";
        app.projectId = "lvju";
        app.note = "绿驹电动车骑行助手";
        app.copywriting = "欢迎使用绿驹！我们依据《隐私政策》处理您的个人信息，请您阅读并同意后开始使用。";
        app.createdAt = now - 400 * DAY;
        apps.put(app.appKey, app);
        problemManageSecretKey = hex(8);

        page("privacypolicyv2/terms-of-service.html", "用户协议", "本协议是您与绿驹之间关于使用绿驹App服务的约定。");
        page("privacypolicyv2/privacy-policy.html", "隐私政策", "我们仅为提供车辆连接、定位与售后服务收集必要的信息。");
        page("privacypolicyv2/privacy-summary.html", "隐私政策摘要", "我们收集手机号、车辆与位置信息，用于登录、控车与找车。");
        page("privacypolicyv2/personal-information-collection.html", "个人信息收集清单", "手机号、昵称、头像、车辆识别码、位置。");
        page("privacypolicyv2/third-party-sdk-directory.html", "第三方SDK目录", "推送、地图、一键登录。");
        page("static/feedback.html", "意见反馈", "请留下您的意见与建议。");
        page("static/using-help.html", "使用帮助", "绑定车辆后即可在首页查看车况与控车。");
        page("static/online-mall.html", "在线商城", "商城暂未开放。");
        page("static/insurance-rights.html", "保险权益", "购车即享一年盗抢险。");
        page("static/car-guidance.html", "爱车指导", "定期检查胎压与刹车。");
        page("static/claims-process.html", "理赔流程", "报案、提交材料、审核、赔付。");
        page("static/claim-materials.html", "理赔材料须知", "身份证、购车发票、报案回执。");
        page("static/after-sales-question.html", "售后常见问题", "车辆无法上电时请先检查电池连接。");

        faultTypes.addAll(List.of("无法启动", "续航异常", "刹车异常", "灯光故障", "仪表故障", "其他"));
        servicePhones.add("400-800-0000");
        orderStates.addAll(List.of("待接单", "维修中", "待评价", "已完成", "已取消"));

        Model m = new Model();
        m.id = 101;
        m.name = "Q5";
        m.brandId = 1;
        m.brandName = "绿驹";
        m.vehicleType = 2;
        m.rgb = 0x2BB673;
        m.control.put("fortifyDisarm", "设防");
        m.control.put("remotePowerOnOrOff", "电源");
        m.control.put("bucketLock", "座桶锁");
        m.control.put("searchForVehicles", "寻车");
        m.control.put("shareVehicle", "车辆分享");
        m.display.put("battery", "电量");
        m.display.put("mileage", "里程");
        m.display.put("location", "定位");
        m.settings.put("inductionCtrlVehicle", "感应解锁");
        m.settings.put("findCarSound", "寻车音");
        m.settings.put("powerOnSound", "开机音");
        m.settings.put("powerOffSound", "关机音");
        models.put(m.id, m);

        User rider = addUser("13800000000", "测试骑手", now - 180 * DAY);
        rider.name = "测试骑手";
        rider.gender = 1;
        rider.birthday = "1995-06-18";
        rider.mileSwitch = 1;
        rider.usedScenes.add("通勤");
        rider.interests.add("骑行");
        addUser("13900000000", "新骑手", now - 2 * DAY);

        Vehicle v = new Vehicle();
        v.id = 1;
        v.vin = "LJQ5A2024R0000001";
        v.name = "我的小绿";
        v.plateNum = "台州A12345";
        v.color = "青绿";
        v.modelId = m.id;
        v.owner = rider.phone;
        v.insuranceNo = "PICC2024000001";
        v.purchasedAt = now - 160 * DAY;
        v.boundAt = now - 150 * DAY;
        v.tbox.deviceId = "TB20240001";
        v.tbox.imei = "860123456789012";
        v.tbox.bluetoothMac = "C8:47:8C:12:34:56";
        v.tbox.bluetoothKey = hex(16);
        v.tbox.bluetoothName = "LJ-345678";
        v.tbox.bluetoothProtocol = "D22";
        v.tbox.accessProtocol = "JT808";
        v.tbox.inductionControl = 1;
        v.tbox.activatedAt = v.purchasedAt;
        v.tbox.boundAt = v.boundAt;
        v.online = true;
        v.guard = 1;
        v.soc = 76;
        v.voltagePercent = 78;
        v.voltage = 52.3;
        v.batteryHealth = 96;
        v.auxBattery = 90;
        v.odometerKm = 1286.4;
        v.lat = 28.656386;
        v.lng = 121.420757;
        v.direction = 90;
        v.satellites = 4;
        v.gsm = 5;
        v.fixAt = now - 10 * MINUTE;
        v.tracks.add(track("市府大道", "椒江区政府", now - 3 * DAY - 9 * HOUR, 1560, 7.2));
        v.tracks.add(track("椒江区政府", "台州火车站", now - DAY - 5 * HOUR, 2280, 11.6));
        v.tracks.add(track("台州火车站", "市府大道", now - 2 * HOUR, 1320, 6.8));
        Map<String, Object> s = v.settings;
        s.put("guardMode", 0);
        s.put("passwordSwitch", 0);
        s.put("nFCNum", 0);
        s.put("blueToothMode", 1);
        s.put("bluetoothEffectiveRange", 2);
        s.put("alarmTriggerSensitivity", 1);
        for (String sound : List.of("findCar", "startup", "powerOff", "backing", "callAlert", "openGuard", "closeGuard",
                "openSeatBucketLock", "closeSeatBucketLock", "turning", "rotatingAlert")) {
            s.put(sound + "SoundSwitch", 1);
            s.put(sound + "SoundCode", 1);
        }
        for (String sw : List.of("operationSuccessSoundSwitch", "buttonSwitch", "invalidOperationSoundSwitch",
                "repairOrWrongOperationVoiceSwitch", "lowFrequencyVoiceSwitch", "highFrequencyVoiceSwitch")) {
            s.put(sw, 1);
        }
        vehicles.put(v.vin, v);

        Message welcome = new Message();
        welcome.id = nextId();
        welcome.type = 1;
        welcome.title = "欢迎使用绿驹";
        welcome.content = "您的车辆“" + v.name + "”已绑定成功。";
        welcome.time = v.boundAt;
        messages.get(rider.phone).add(welcome);
    }

    private void page(String path, String title, String text) { pages.put(path, new String[]{title, text}); }

    private Track track(String from, String to, long start, long seconds, double km) {
        Track t = new Track();
        t.id = String.valueOf(nextId());
        t.from = from;
        t.to = to;
        t.start = start;
        t.end = start + seconds * 1000;
        t.km = km;
        return t;
    }
}
