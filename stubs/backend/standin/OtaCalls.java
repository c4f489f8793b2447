// What the backend stand-in answers for firmware upgrade (ota/OtaApi.kt and API.upgradereport): the
// firmware packages published for a vehicle model, the upgrade check against the versions the phone
// read from the vehicle, the package files themselves, and the upgrade reports.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import standin.BackendStandIn.Raw;
import standin.BackendStandIn.RestError;
import standin.State.Vehicle;

import static standin.BackendStandIn.str;

public final class OtaCalls {
    /** One published firmware package of a vehicle model. */
    public static final class Package {
        public long id;
        /** vehicle model name (VehicleInfo.vmModelName) */
        public String model;
        /** device type as the phone reports it ("03" meter, "02" console, "01" anti-theft) */
        public String deviceType;
        /** 1 anti-theft, 2 console, 3 meter */
        public int firmwareType;
        public String name, version, manufacturer, desc, otaTransport = "";
        public long publishedAt;
        public byte[] file = new byte[0];
    }

    /** The OTA side of one stand-in's state. */
    public static final class Ota {
        public final List<Package> packages = Collections.synchronizedList(new ArrayList<>());
        /** Upgrade reports as received: model, id, carframeNo, text, start. */
        public final List<Map<String, Object>> reports = Collections.synchronizedList(new ArrayList<>());

        public Package publish(State s, String model, String deviceType, int firmwareType, String name, String version, byte[] file) {
            Package p = new Package();
            p.id = s.nextId();
            p.model = model;
            p.deviceType = deviceType;
            p.firmwareType = firmwareType;
            p.name = name;
            p.version = version;
            p.manufacturer = "lvju";
            p.desc = name + " " + version;
            p.publishedAt = System.currentTimeMillis();
            p.file = file;
            packages.add(p);
            return p;
        }
    }

    private static final Map<State, Ota> BY_STATE = Collections.synchronizedMap(new WeakHashMap<>());

    public static Ota of(State s) {
        return BY_STATE.computeIfAbsent(s, k -> new Ota());
    }

    private OtaCalls() {}

    static void register(BackendStandIn b) {
        b.sessionRoute("POST /ota/api/ota/client/version-list", OtaCalls::versionList);
        b.sessionRoute("POST /ota/api/ota/client/package-detail", OtaCalls::packageDetail);
        b.sessionRoute("POST /ota/api/ota/client/upgrade-check", OtaCalls::upgradeCheck);
        b.sessionRoute("POST /ota/api/ota/client/upgrade-report", OtaCalls::upgradeReport);
        b.route("GET /ota/package/{id}", (r, s) -> {
            Package p = byId(s, r.param("id"));
            return p == null ? Raw.text(404, "no such package") : new Raw(200, "application/octet-stream", p.file);
        });
    }

    static Vehicle vehicle(BackendStandIn.Req r, State s, String vin) throws RestError {
        Vehicle v = s.vehicle(vin, r.phone);
        if (v == null) throw new RestError(0, "车辆不存在或未绑定");
        return v;
    }

    static Object versionList(BackendStandIn.Req r, State s) throws RestError {
        JsonObject j = r.json();
        vehicle(r, s, str(j, "carframeNo"));
        String model = str(j, "vehicleModel");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Package p : snapshot(s)) if (p.model.equals(model)) out.add(source(p));
        return out;
    }

    static Object packageDetail(BackendStandIn.Req r, State s) throws RestError {
        JsonObject j = r.json();
        Package p = byId(s, str(j, "id"));
        if (p == null || !p.model.equals(str(j, "model"))) throw new RestError(0, "升级包不存在");
        Map<String, Object> d = new LinkedHashMap<>(source(p));
        d.put("fileUrl", s.url("ota/package/" + p.id));
        d.put("fileMd5", MeterStandIn.md5Hex(p.file));
        d.put("fileSize", sizeText(p.file.length));
        return d;
    }

    /** The newest package of each reported device that is newer than the version the device runs. */
    static Object upgradeCheck(BackendStandIn.Req r, State s) throws RestError {
        JsonObject j = r.json();
        vehicle(r, s, str(j, "carframeNo"));
        String model = str(j, "vehicleModel");
        List<Map<String, Object>> out = new ArrayList<>();
        JsonElement devices = j.get("devices");
        if (devices == null || !devices.isJsonArray()) throw new RestError(0, "devices不能为空");
        for (JsonElement e : devices.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            String type = str(d, "deviceType"), current = str(d, "version");
            Package best = null;
            for (Package p : snapshot(s)) {
                if (!p.model.equals(model) || !p.deviceType.equals(type) || compare(p.version, current) <= 0) continue;
                if (best == null || compare(p.version, best.version) > 0) best = p;
            }
            if (best == null) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("deviceType", type);
            item.put("firmwareType", best.firmwareType);
            item.put("currentVersion", current);
            item.put("upgradeVersion", best.version);
            item.put("id", best.id);
            item.put("model", best.model);
            item.put("firmwareName", best.name);
            item.put("manufacturer", best.manufacturer);
            item.put("fileUrl", s.url("ota/package/" + best.id));
            item.put("fileMd5", MeterStandIn.md5Hex(best.file));
            item.put("fileSize", sizeText(best.file.length));
            item.put("upgradeDesc", best.desc);
            item.put("updateTime", State.time(best.publishedAt));
            out.add(item);
        }
        return out;
    }

    static Object upgradeReport(BackendStandIn.Req r, State s) throws RestError {
        JsonObject j = r.json();
        if (str(j, "model").isEmpty()) throw new RestError(0, "model不能为空");
        vehicle(r, s, str(j, "carframeNo"));
        Map<String, Object> rep = new LinkedHashMap<>();
        rep.put("model", str(j, "model"));
        rep.put("id", str(j, "id"));
        rep.put("carframeNo", str(j, "carframeNo"));
        rep.put("text", str(j, "text"));
        rep.put("start", j.has("start") && !j.get("start").isJsonNull() && j.get("start").getAsBoolean());
        of(s).reports.add(rep);
        return "ok";
    }

    static Map<String, Object> source(Package p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", p.deviceType);
        m.put("version", p.version);
        m.put("manufacturer", p.manufacturer);
        m.put("id", p.id);
        m.put("model", p.model);
        m.put("firmwareName", p.name);
        m.put("updateTime", State.time(p.publishedAt));
        return m;
    }

    static Package byId(State s, String id) {
        for (Package p : snapshot(s)) if (String.valueOf(p.id).equals(id)) return p;
        return null;
    }

    static List<Package> snapshot(State s) {
        synchronized (of(s).packages) {
            return new ArrayList<>(of(s).packages);
        }
    }

    /** Dotted versions compared part by part as numbers ("1.10" > "1.9"); a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    static String sizeText(long bytes) {
        return bytes >= 1024 ? String.format("%.1fKB", bytes / 1024.0) : bytes + "B";
    }
}
