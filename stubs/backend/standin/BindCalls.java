// What the backend stand-in answers to binding a vehicle (by Bluetooth, by IMEI), unbinding, editing a vehicle's info and choosing its brand and model, computed from the vehicles' state. T-BOXes not yet sold to anyone are vehicles with no owner.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import standin.BackendStandIn.CmdError;
import standin.State.Model;
import standin.State.Vehicle;

import static standin.BackendStandIn.str;

public final class BindCalls {
    /** Owner-side fields of a vehicle that the shared State does not keep (owner name, ID card, dates, photo), by vehicle id. */
    private static final Map<State, Map<Integer, Map<String, Object>>> EDITED = Collections.synchronizedMap(new WeakHashMap<>());
    /** Fields editVehicleLj writes straight into the vehicle or keeps beside it. */
    private static final List<String> KEPT = List.of("vehicleOwnerName", "idCard", "insuranceStartTime", "purchaseTime",
            "vehicleType", "vehicleImageMossId");

    private BindCalls() {}

    static void register(BackendStandIn b) {
        seed(b.state());
        b.session("validateDeviceBluetoothLj", (j, phone, s) -> {
            String mac = str(j, "bluetoothMac");
            Vehicle v = s.vehicles.values().stream()
                    .filter(o -> mac.equalsIgnoreCase(o.tbox.bluetoothMac)).findFirst().orElse(null);
            if (v == null) throw new CmdError(1, "设备不存在");
            if (v.owner != null) throw new CmdError(1, "该设备已被绑定");
            if (!str(j, "bluetoothProtocol").equals(v.tbox.bluetoothProtocol)) throw new CmdError(1, "设备蓝牙协议不匹配");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("bluetoothName", v.tbox.bluetoothName);
            d.put("bluetoothMac", v.tbox.bluetoothMac);
            d.put("bluetoothProtocol", v.tbox.bluetoothProtocol);
            d.put("bluetoothKey", v.tbox.bluetoothKey == null ? "" : v.tbox.bluetoothKey);
            d.put("deviceId", v.tbox.deviceId);
            d.put("imei", v.tbox.imei);
            d.put("vin", v.vin);
            return d;
        });
        b.session("validateDeviceAndImeiLj", (j, phone, s) -> {
            String imei = str(j, "imei");
            Vehicle v = s.vehicles.values().stream().filter(o -> imei.equals(o.tbox.imei)).findFirst().orElse(null);
            if (v == null) throw new CmdError(1, "设备不存在，请检查IMEI");
            if (v.owner != null) throw new CmdError(1, "该设备已被绑定");
            return Map.of("deviceId", v.tbox.deviceId, "imei", v.tbox.imei, "vin", v.vin);
        });
        b.session("bindVehicleLj", (j, phone, s) -> {
            String deviceId = str(j, "deviceId"), vin = str(j, "vin");
            Vehicle v = s.vehicles.values().stream()
                    .filter(o -> (!deviceId.isEmpty() && deviceId.equals(o.tbox.deviceId)) || (!vin.isEmpty() && vin.equals(o.vin)))
                    .findFirst().orElse(null);
            if (v == null) throw new CmdError(1, "设备不存在");
            if (v.owner != null) throw new CmdError(1, "该设备已被绑定");
            // the owner is the rider named by the mobile given, else the caller
            String mobile = str(j, "userMobile");
            String owner = mobile.isEmpty() ? phone : mobile;
            if (!s.users.containsKey(owner)) throw new CmdError(1, "车主手机号未注册");
            String key = str(j, "bluetoothKey");
            if (!key.isEmpty()) {
                // a Bluetooth bind: the key the vehicle handed out, checked against the device bound
                if (!str(j, "bluetoothMac").equalsIgnoreCase(v.tbox.bluetoothMac)) throw new CmdError(1, "蓝牙设备不匹配");
                v.tbox.bluetoothKey = key;
                if (!str(j, "bluetoothName").isEmpty()) v.tbox.bluetoothName = str(j, "bluetoothName");
            }
            v.owner = owner;
            v.sharedWith.clear();
            v.boundAt = v.tbox.boundAt = System.currentTimeMillis();
            if (!str(j, "vehicleOwnerName").isEmpty()) edited(s, v).put("vehicleOwnerName", str(j, "vehicleOwnerName"));
            return Map.of("id", v.id, "vin", v.vin);
        });
        b.session("unBindVehicleLj", (j, phone, s) -> {
            Vehicle v = HomeCalls.vehicle(s, str(j, "id"), phone);
            if (!phone.equals(v.owner)) throw new CmdError(1, "被分享车辆无法解绑");
            v.owner = null;
            v.sharedWith.clear();
            edited(s, v).clear();
            return Map.of("id", v.id);
        });
        b.session("editVehicleLj", (j, phone, s) -> {
            Vehicle v = HomeCalls.vehicle(s, str(j, "id"), phone);
            if (!phone.equals(v.owner)) throw new CmdError(1, "被分享车辆无法操作");
            for (Map.Entry<String, JsonElement> e : j.entrySet()) {
                if (e.getKey().equals("id") || e.getValue().isJsonNull()) continue;
                String value = e.getValue().getAsString();
                switch (e.getKey()) {
                    case "vehicleName" -> v.name = value;
                    case "vehicleColor" -> v.color = value;
                    case "plateNum" -> v.plateNum = value;
                    case "insuranceNo" -> v.insuranceNo = value;
                    case "userMobile" -> {
                        if (!value.matches("1\\d{10}")) throw new CmdError(1, "手机号格式错误");
                        edited(s, v).put("userMobile", value);
                    }
                    case "vmModelId" -> {
                        int id = Integer.parseInt(value);
                        if (id != -1 && !s.models.containsKey(id)) throw new CmdError(1, "车型不存在");
                        v.modelId = id;
                    }
                    case "vmBrandId" -> {
                        int id = Integer.parseInt(value);
                        if (id != -1 && brands(s).stream().noneMatch(m -> m.brandId == id)) throw new CmdError(1, "品牌不存在");
                        edited(s, v).put("vmBrandId", id);
                    }
                    default -> {
                        if (!KEPT.contains(e.getKey())) throw new CmdError(1, "不支持修改的字段：" + e.getKey());
                        edited(s, v).put(e.getKey(), value);
                    }
                }
            }
            return Map.of("id", v.id);
        });

        // brand and model choice
        b.session("queryProjectRelatedBrandList", (j, phone, s) -> {
            Vehicle v = s.vehicle(str(j, "vin"), phone);
            List<Map<String, Object>> match = new ArrayList<>();
            if (v != null && s.models.containsKey(v.modelId)) match.add(brand(s.models.get(v.modelId), true));
            List<Map<String, Object>> related = new ArrayList<>();
            for (Model m : brands(s)) related.add(brand(m, v != null && s.models.containsKey(v.modelId) && s.models.get(v.modelId).brandId == m.brandId));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("matchBrandList", match);
            d.put("relatedBrandList", related);
            return d;
        });
        b.session("queryRelatedBrotherBrandList", (j, phone, s) -> {
            String id = str(j, "brandId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Model m : brands(s)) if (!String.valueOf(m.brandId).equals(id)) list.add(brand(m, false));
            return Map.of("dataList", list);
        });
        b.session("queryVMPage", (j, phone, s) -> {
            int brandId = j.get("brandId").getAsInt();
            int pageNo = j.has("pageNo") ? j.get("pageNo").getAsInt() : 0;
            int size = j.has("pageSize") ? Math.max(1, j.get("pageSize").getAsInt()) : 20;
            List<Map<String, Object>> all = new ArrayList<>();
            for (Model m : s.models.values()) {
                if (m.brandId != brandId) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("image", s.url("file/img/model-" + m.id + "-small.png"));
                d.put("displayName", m.brandName + " " + m.name);
                d.put("priceRange", "");
                d.put("id", m.id);
                d.put("seriesName", m.name.replaceAll("\\d.*", "") + "系列");
                d.put("modelName", m.name);
                d.put("saleStatus", 1);
                all.add(d);
            }
            int pages = (all.size() + size - 1) / size;
            List<Map<String, Object>> page = all.subList(Math.min(all.size(), pageNo * size), Math.min(all.size(), (pageNo + 1) * size));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("records", all.size());
            d.put("pages", pages);
            d.put("pageNo", pageNo);
            d.put("dataList", page);
            return d;
        });
    }

    /** The owner-side fields edited or given at binding, to lay over a vehicle's info. */
    static Map<String, Object> edited(State s, Vehicle v) {
        return EDITED.computeIfAbsent(s, k -> new HashMap<>()).computeIfAbsent(v.id, k -> new LinkedHashMap<>());
    }

    /** One model of each brand, in the order the models stand. */
    private static List<Model> brands(State s) {
        Map<Integer, Model> byBrand = new LinkedHashMap<>();
        for (Model m : s.models.values()) byBrand.putIfAbsent(m.brandId, m);
        return new ArrayList<>(byBrand.values());
    }

    private static Map<String, Object> brand(Model m, boolean owner) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", String.valueOf(m.brandId));
        d.put("brandName", m.brandName);
        d.put("owner", owner);
        return d;
    }

    /** More models and brands to choose from, and three T-BOXes in stock (no owner): IOT, BaoBiao and one bound by IMEI. */
    private static void seed(State s) {
        synchronized (s) {
            Model base = s.models.values().iterator().next();
            model(s, base, 102, "Q7", base.brandId, base.brandName);
            model(s, base, 201, "S3", 2, "小驹");
            model(s, base, 202, "S5", 2, "小驹");
            stock(s, 2, "LJQ7A2025R0000002", "TB20250002", "860123456789022", "C8:47:8C:00:10:01", "IOT", 102);
            stock(s, 3, "LJQ5A2025R0000003", "TB20250003", "860123456789033", "C8:47:8C:00:10:02", "BaoBiao", 101);
            stock(s, 4, "LJS3A2025R0000004", "TB20250004", "860123456789044", "C8:47:8C:00:10:03", "D22", 201);
        }
    }

    private static void model(State s, Model base, int id, String name, int brandId, String brandName) {
        if (s.models.containsKey(id)) return;
        Model m = new Model();
        m.id = id;
        m.name = name;
        m.brandId = brandId;
        m.brandName = brandName;
        m.vehicleType = base.vehicleType;
        m.rgb = base.rgb;
        m.control.putAll(base.control);
        m.display.putAll(base.display);
        m.settings.putAll(base.settings);
        s.models.put(id, m);
    }

    private static void stock(State s, int id, String vin, String deviceId, String imei, String mac, String protocol, int modelId) {
        if (s.vehicles.containsKey(vin)) return;
        Vehicle v = new Vehicle();
        v.id = id;
        v.vin = vin;
        v.name = "新车" + id;
        v.modelId = modelId;
        v.tbox.deviceId = deviceId;
        v.tbox.imei = imei;
        v.tbox.bluetoothMac = mac;
        v.tbox.bluetoothKey = "";
        v.tbox.bluetoothName = "LJ-" + mac.replace(":", "").substring(6);
        v.tbox.bluetoothProtocol = protocol;
        v.tbox.accessProtocol = "JT808";
        v.online = true;
        v.soc = 100;
        v.voltagePercent = 100;
        v.batteryHealth = 100;
        v.auxBattery = 100;
        v.voltage = 54.0;
        v.purchasedAt = v.tbox.activatedAt = System.currentTimeMillis();
        s.vehicles.put(vin, v);
    }
}
