// The after-sale and e-fence calls of the backend stand-in: stores (with a distance from the caller), repair bookings moving through their states, reviews, uploaded files served back, and e-fences per vehicle.
package standin;

import static standin.BackendStandIn.GSON;
import static standin.BackendStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import standin.BackendStandIn.Raw;
import standin.BackendStandIn.Req;
import standin.BackendStandIn.RestError;

public final class AfterSaleCalls {
    private AfterSaleCalls() {}

    static final class Store {
        String no, name, address, days = "周一至周日", hours = "08:30-18:00", boss, phone, province = "浙江省", city, district;
        double lat, lng;
    }

    static final class Order {
        Map<String, Object> f = new LinkedHashMap<>();
        String owner;
    }

    static final class Data {
        final Map<String, Store> stores = new LinkedHashMap<>();
        final Map<String, Order> orders = new LinkedHashMap<>();
        final List<Map<String, Object>> reviews = new ArrayList<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<Integer, JsonObject> fences = new TreeMap<>();
        final Map<Integer, String> fenceOwners = new LinkedHashMap<>();
    }

    private static final Map<State, Data> DATA = new WeakHashMap<>();

    static Data data(State s) {
        return DATA.computeIfAbsent(s, k -> {
            Data d = new Data();
            store(d, "S001", "绿驹台州椒江服务中心", "台州市", "椒江区", "椒江区市府大道100号", 28.6564, 121.4208, "0576-88001234");
            store(d, "S002", "绿驹台州路桥电动车专修店", "台州市", "路桥区", "路桥区银安街58号", 28.5822, 121.3650, "0576-82005678");
            store(d, "S003", "绿驹杭州西湖服务站", "杭州市", "西湖区", "西湖区文三路200号", 30.2790, 120.1310, "0571-87001111");
            store(d, "S004", "绿驹杭州滨江电动车门店", "杭州市", "滨江区", "滨江区江南大道300号", 30.2100, 120.2110, null);
            // a new store whose address the backend has not been given yet
            store(d, "S005", "绿驹温州鹿城服务点", "温州市", "鹿城区", "", 28.0150, 120.6720, "0577-88002222");
            return d;
        });
    }

    private static void store(Data d, String no, String name, String city, String district, String address, double lat, double lng, String phone) {
        Store s = new Store();
        s.no = no; s.name = name; s.city = city; s.district = district; s.address = address; s.lat = lat; s.lng = lng;
        s.phone = phone; s.boss = "店长";
        d.stores.put(no, s);
    }

    static void register(BackendStandIn b) {
        // the order states the app's tabs name (ServiceRecordActivity)
        b.state().orderStates.clear();
        b.state().orderStates.addAll(List.of("待审核", "服务中", "已完成", "已取消"));
        b.route("GET /store/api/checkStore/cityList", (r, s) -> cityList(data(s)));
        b.route("GET /store/api/checkStore/basicList", (r, s) -> stores(r, data(s)));
        b.sessionRoute("GET /after-sale/api/comment/from_pl", (r, s) -> reviews(data(s), "store_no", r.q("store_no")));
        b.sessionRoute("GET /after-sale/api/comment/from_repair_no", (r, s) -> {
            List<Map<String, Object>> l = reviews(data(s), "repair_no", r.q("repair_no"));
            if (l.isEmpty()) throw new RestError(0, "暂无评价");
            return l.get(0);
        });
        b.sessionRoute("GET /after-sale/api/comment/del_pl", (r, s) -> deleteReview(r, s));
        b.sessionRoute("POST /after-sale/api/comment/add_pl", (r, s) -> addReview(r, s));
        b.sessionRoute("POST /file/api/file/upload", (r, s) -> upload(r, s));
        b.route("GET /file/{bucket}/{name}", (r, s) -> {
            byte[] f = data(s).files.get(r.param("bucket") + "/" + r.param("name"));
            return f == null ? Raw.text(404, "no such file") : new Raw(200, "application/octet-stream", f);
        });
        b.sessionRoute("POST /after-sale/api/appointment/add", (r, s) -> book(r, s));
        b.sessionRoute("GET /after-sale/api/appointment/from", (r, s) -> orders(r, s));
        b.sessionRoute("POST /after-sale/api/appointment/update", (r, s) -> update(r, s));
        b.sessionRoute("GET /after-sale/api/appointment/from_particular_repair_no", (r, s) -> repairSheet(r, s));
        b.sessionRoute("GET /xcws-xgb/api/efence/v2/pages", (r, s) -> fencePage(r, s));
        b.sessionRoute("GET /xcws-xgb/api/efence/v2/detail/{id}", (r, s) -> fence(r, s));
        b.sessionRoute("POST /xcws-xgb/api/efence/v2/add", (r, s) -> saveFence(r, s, false));
        b.sessionRoute("PUT /xcws-xgb/api/efence/v2/edit", (r, s) -> saveFence(r, s, true));
        b.sessionRoute("DELETE /xcws-xgb/api/efence/v2/del/{id}", (r, s) -> {
            fence(r, s);
            int id = Integer.parseInt(r.param("id"));
            data(s).fences.remove(id);
            data(s).fenceOwners.remove(id);
            return Map.of();
        });
    }

    // ---- stores

    static Object cityList(Data d) {
        Map<String, List<String>> byLetter = new TreeMap<>();
        for (Store st : d.stores.values()) {
            String letter = st.city.startsWith("杭") ? "H" : st.city.startsWith("台") ? "T" : st.city.startsWith("温") ? "W" : "#";
            List<String> l = byLetter.computeIfAbsent(letter, k -> new ArrayList<>());
            if (!l.contains(st.city)) l.add(st.city);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        byLetter.forEach((k, v) -> out.add(Map.of("letter", k, "cities", v)));
        return out;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), c = Math.sin((lng2 - lng1) * p / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * c * c));
    }

    static Object stores(Req r, Data d) {
        String city = r.q("city"), search = r.q("search");
        Double lat = num(r.q("latitude")), lng = num(r.q("longitude"));
        int limit = num(r.q("limit")) == null ? 10 : num(r.q("limit")).intValue();
        List<Map<String, Object>> out = new ArrayList<>();
        d.stores.values().stream()
                .filter(st -> city.isEmpty() || st.city.equals(city))
                .filter(st -> search.isEmpty() || st.name.contains(search) || st.address.contains(search))
                .sorted(Comparator.comparingDouble(st -> lat == null || lng == null ? 0 : km(lat, lng, st.lat, st.lng)))
                .limit(limit)
                .forEach(st -> out.add(storeJson(st, d, lat, lng, false)));
        return out;
    }

    static Double num(String v) {
        try {
            return v == null || v.isEmpty() ? null : Double.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String score(Data d, String storeNo) {
        double avg = d.reviews.stream().filter(v -> storeNo.equals(v.get("store_no")))
                .mapToInt(v -> ((Number) v.get("score")).intValue()).average().orElse(5.0);
        return String.format("%.1f", avg);
    }

    static Map<String, Object> storeJson(Store st, Data d, Double lat, Double lng, boolean snake) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(snake ? "store_no" : "storeNo", st.no);
        m.put(snake ? "store_name" : "storeName", st.name);
        m.put("score", score(d, st.no));
        m.put(snake ? "brand_store_adress" : "brandStoreAdress", st.address);
        m.put(snake ? "business_days" : "businessDays", st.days);
        m.put(snake ? "business_hours" : "businessHours", st.hours);
        m.put(snake ? "store_boss" : "storeBoss", st.boss);
        m.put(snake ? "store_boss_phone" : "storeBossPhone", st.phone);
        m.put("longitude", String.valueOf(st.lng));
        m.put("latitude", String.valueOf(st.lat));
        m.put("province", st.province);
        m.put("city", st.city);
        m.put("district", st.district);
        if (lat != null && lng != null) m.put("distance", String.format("%.1f", km(lat, lng, st.lat, st.lng)));
        return m;
    }

    // ---- reviews

    static List<Map<String, Object>> reviews(Data d, String key, String value) {
        return d.reviews.stream().filter(v -> value.equals(v.get(key))).toList();
    }

    static Object deleteReview(Req r, State s) throws RestError {
        Data d = data(s);
        Map<String, Object> v = d.reviews.stream().filter(x -> r.q("id").equals(x.get("id"))).findFirst().orElse(null);
        if (v == null) throw new RestError(0, "评价不存在");
        if (!s.users.get(r.phone).userId.equals(v.get("user_id"))) throw new RestError(0, "只能删除自己的评价");
        d.reviews.remove(v);
        Order o = d.orders.get(String.valueOf(v.get("repair_no")));
        if (o != null) o.f.put("evaluate_state", 0);
        return "删除成功";
    }

    static Object addReview(Req r, State s) throws RestError {
        JsonObject j = r.json();
        Order o = own(data(s), str(j, "repair_no"), r.phone);
        if (!"已完成".equals(o.f.get("flow_node"))) throw new RestError(0, "服务完成后才能评价");
        if (Integer.valueOf(1).equals(o.f.get("evaluate_state"))) throw new RestError(0, "已评价过");
        int score = j.has("score") && !j.get("score").isJsonNull() ? j.get("score").getAsInt() : 0;
        if (score < 1 || score > 5) throw new RestError(0, "评分为1-5星");
        String content = str(j, "comment_content");
        if (content.length() > 100) throw new RestError(0, "评价内容不能超过100字");
        State.User u = s.users.get(r.phone);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", String.valueOf(s.nextId()));
        v.put("user_id", u.userId);
        v.put("user_name", str(j, "user_name").isEmpty() ? u.nickName : str(j, "user_name"));
        v.put("user_avatar", str(j, "user_avatar"));
        v.put("create_time", State.time(System.currentTimeMillis()));
        v.put("comment_content", content);
        v.put("score", score);
        v.put("store_no", o.f.get("store_id"));
        v.put("repair_no", o.f.get("repair_no"));
        data(s).reviews.add(v);
        o.f.put("evaluate_state", 1);
        return v;
    }

    // ---- files

    static Object upload(Req r, State s) throws RestError {
        String type = r.headers.getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new RestError(0, "缺少文件");
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int part = body.indexOf(boundary), head = body.indexOf("\r\n\r\n", part);
        int end = body.indexOf("\r\n" + boundary, head);
        if (part < 0 || head < 0 || end < 0) throw new RestError(0, "缺少文件");
        String headers = body.substring(part, head);
        int fn = headers.indexOf("filename=\"");
        String name = fn < 0 ? "file" : headers.substring(fn + 10, headers.indexOf('"', fn + 10));
        byte[] bytes = body.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        if (bytes.length == 0) throw new RestError(0, "文件为空");
        String bucket = r.q("bucket").isEmpty() ? "default" : r.q("bucket");
        String stored = s.nextId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        data(s).files.put(bucket + "/" + stored, bytes);
        String lower = name.toLowerCase();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bucket", bucket);
        m.put("file_name", name);
        m.put("file_url", bucket + "/" + stored);
        m.put("size", String.valueOf(bytes.length));
        m.put("type", lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov") ? "video" : "image");
        m.put("url", s.url("file/" + bucket + "/" + stored));
        return m;
    }

    // ---- bookings

    static Order own(Data d, String repairNo, String phone) throws RestError {
        Order o = d.orders.get(repairNo);
        if (o == null || !phone.equals(o.owner)) throw new RestError(0, "工单不存在");
        return o;
    }

    /** A refused booking answers a negative code: the booking screen opens its failure page only for one (FaultRepairActivity). */
    static Object book(Req r, State s) throws RestError {
        JsonObject j = r.json();
        Data d = data(s);
        for (String k : List.of("user_phone", "store_id", "appoint_time", "schedule", "fault_desc"))
            if (str(j, k).isEmpty()) throw new RestError(-1, "请完善必填信息");
        if (!str(j, "user_phone").matches("^1[3-9]\\d{9}$")) throw new RestError(-1, "请输入正确的11位手机号码");
        Store st = d.stores.get(str(j, "store_id"));
        if (st == null) throw new RestError(-1, "门店不存在");
        LocalDate day;
        try {
            day = LocalDate.parse(str(j, "appoint_time"));
        } catch (RuntimeException e) {
            throw new RestError(-1, "预约时间格式错误");
        }
        boolean am = "上午".equals(str(j, "schedule"));
        LocalDate today = LocalDate.now(State.ZONE);
        if (day.isBefore(today) || day.equals(today) && (!am && LocalTime.now(State.ZONE).getHour() >= 18 || am && LocalTime.now(State.ZONE).getHour() >= 12))
            throw new RestError(-1, "请选择当前时间之后的时间！");
        long now = System.currentTimeMillis();
        Order o = new Order();
        o.owner = r.phone;
        String no = "WX" + State.day(now).toString().replace("-", "") + String.format("%04d", s.nextId());
        for (Map.Entry<String, JsonElement> e : j.entrySet()) o.f.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        o.f.put("id", String.valueOf(s.nextId()));
        o.f.put("repair_no", no);
        o.f.put("xcws_user_id", s.users.get(r.phone).userId);
        o.f.put("store_name", st.name);
        o.f.put("flow_node", "待审核");
        o.f.put("process_msg", "已提交预约，等待门店审核");
        o.f.put("evaluate_state", 0);
        o.f.put("service_finished", 0);
        o.f.put("valid", 1);
        o.f.put("appoint_time", day.toString());
        o.f.put("create_time", State.time(now));
        o.f.put("update_time", State.time(now));
        d.orders.put(no, o);
        return o.f;
    }

    static Object orders(Req r, State s) {
        Data d = data(s);
        List<Map<String, Object>> out = new ArrayList<>();
        List<Order> all = new ArrayList<>(d.orders.values());
        java.util.Collections.reverse(all);
        for (Order o : all) {
            if (!r.phone.equals(o.owner)) continue;
            if (!r.q("flow_node").isEmpty() && !r.q("flow_node").equals(o.f.get("flow_node"))) continue;
            if (!r.q("repair_no").isEmpty() && !r.q("repair_no").equals(o.f.get("repair_no"))) continue;
            Map<String, Object> m = new LinkedHashMap<>(o.f);
            m.put("appoint_time", o.f.get("appoint_time") + "T00:00:00");
            Store st = d.stores.get(String.valueOf(o.f.get("store_id")));
            if (st != null) m.put("checkStore_msg", storeJson(st, d, null, null, true));
            out.add(m);
        }
        return out;
    }

    static Object update(Req r, State s) throws RestError {
        Data d = data(s);
        Order o = own(d, r.q("repair_no"), r.phone);
        String node = String.valueOf(o.f.get("flow_node"));
        switch (r.q("status")) {
            case "0" -> {
                if (!node.equals("待审核") && !node.equals("服务中")) throw new RestError(0, "当前状态不能取消");
                if (r.q("msg").isEmpty()) throw new RestError(0, "请填写取消原因");
                o.f.put("flow_node", "已取消");
                o.f.put("process_msg", r.q("msg"));
                o.f.put("cancel_user", "用户");
                o.f.put("cancel_permission", "user");
            }
            case "1" -> {
                if (!node.equals("已取消")) throw new RestError(0, "只能删除已取消的工单");
                d.orders.remove(r.q("repair_no"));
                return "删除成功";
            }
            case "2" -> {
                if (!node.equals("服务中")) throw new RestError(0, "门店审核通过后才能确认到店");
                o.f.put("flow_node", "已完成");
                o.f.put("service_finished", 1);
                o.f.put("service_time", State.time(System.currentTimeMillis()));
            }
            default -> throw new RestError(0, "不支持的状态");
        }
        o.f.put("update_time", State.time(System.currentTimeMillis()));
        return "操作成功";
    }

    /** The store's side: it accepts a booking (待审核 → 服务中); the app has no call for it. */
    public static void accept(State s, String repairNo) {
        Order o = data(s).orders.get(repairNo);
        if (o != null && "待审核".equals(o.f.get("flow_node"))) o.f.put("flow_node", "服务中");
    }

    /** Time passing for a booking: its appointment is now on [day] (the app judges a past half-day by the phone's clock). */
    public static void appointOn(State s, String repairNo, LocalDate day) {
        Order o = data(s).orders.get(repairNo);
        if (o != null) o.f.put("appoint_time", day.toString());
    }

    static Object repairSheet(Req r, State s) throws RestError {
        Order o = own(data(s), r.q("repair_no"), r.phone);
        if (!Integer.valueOf(1).equals(o.f.get("service_finished"))) throw new RestError(0, "维修单未生成");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("repair_no", o.f.get("repair_no"));
        m.put("car_plate", "");
        m.put("repair_item", o.f.get("problem_type"));
        m.put("diagnosis_result", o.f.get("fault_desc"));
        m.put("engineer_name", "门店技师");
        m.put("repair_time", o.f.get("service_time"));
        m.put("is_original", "是");
        m.put("is_quality", "否");
        m.put("sum", 1);
        m.put("old_part_keep_in_store", "否");
        return m;
    }

    // ---- e-fences

    static Object fencePage(Req r, State s) {
        Data d = data(s);
        int no = Math.max(1, num(r.q("pageNo")) == null ? 1 : num(r.q("pageNo")).intValue());
        int size = Math.max(1, num(r.q("pageSize")) == null ? 20 : num(r.q("pageSize")).intValue());
        List<JsonObject> mine = new ArrayList<>();
        d.fences.forEach((id, f) -> { if (r.phone.equals(d.fenceOwners.get(id))) mine.add(f); });
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageNo", no);
        m.put("pageSize", size);
        m.put("records", mine.size());
        m.put("pages", (mine.size() + size - 1) / size);
        m.put("detail", mine.subList(Math.min(mine.size(), (no - 1) * size), Math.min(mine.size(), no * size)));
        return m;
    }

    static Object fence(Req r, State s) throws RestError {
        Data d = data(s);
        Integer id = num(r.param("id")) == null ? null : num(r.param("id")).intValue();
        if (id == null || !r.phone.equals(d.fenceOwners.get(id))) throw new RestError(0, "电子围栏不存在");
        // the fence's vehicles that the rider still holds (an unbound vehicle drops out)
        JsonObject f = d.fences.get(id).deepCopy();
        JsonArray held = new JsonArray();
        if (f.has("vinList") && f.get("vinList").isJsonArray())
            for (JsonElement v : f.getAsJsonArray("vinList"))
                if (s.vehicle(str(v.getAsJsonObject(), "vin"), r.phone) != null) held.add(v);
        f.add("vinList", held);
        return f;
    }

    static Object saveFence(Req r, State s, boolean edit) throws RestError {
        JsonObject j = r.json();
        Data d = data(s);
        if (str(j, "name").isEmpty()) throw new RestError(0, "请输入围栏名称");
        String[] sharp = str(j, "sharp").split(";");
        Double radius = sharp.length == 2 ? num(sharp[1]) : null;
        if (!"circle".equals(str(j, "sharpType")) || radius == null || sharp[0].split(",").length != 2)
            throw new RestError(0, "围栏形状错误");
        if (radius < 200 || radius > 10000) throw new RestError(0, "围栏半径为200-10000米");
        JsonArray vins = j.has("vinList") && j.get("vinList").isJsonArray() ? j.getAsJsonArray("vinList") : new JsonArray();
        if (vins.isEmpty()) throw new RestError(0, "请选择关联车辆");
        for (JsonElement v : vins)
            if (s.vehicle(str(v.getAsJsonObject(), "vin"), r.phone) == null) throw new RestError(0, "车辆不存在");
        int id;
        if (edit) {
            id = j.has("id") && !j.get("id").isJsonNull() ? j.get("id").getAsInt() : -1;
            if (!r.phone.equals(d.fenceOwners.get(id))) throw new RestError(0, "电子围栏不存在");
        } else {
            id = (int) s.nextId();
        }
        JsonObject f = GSON.fromJson(j, JsonObject.class);
        f.addProperty("id", id);
        d.fences.put(id, f);
        d.fenceOwners.put(id, r.phone);
        return Map.of("id", id);
    }
}
