// What the Home tab of the backend stand-in answers: the vehicle list, model functions and styles, and a vehicle's info, status, location, last trip and mileage.
package standin;

import com.google.gson.JsonObject;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import standin.BackendStandIn.CmdError;
import standin.BackendStandIn.Raw;
import standin.BackendStandIn.RestError;
import standin.State.Model;
import standin.State.Track;
import standin.State.Vehicle;

import static standin.BackendStandIn.str;

final class HomeCalls {
    private static final Pattern MODEL_IMAGE = Pattern.compile("model-(\\d+)-(large|medium|small)\\.png");

    private HomeCalls() {}

    static void register(BackendStandIn b) {
        b.sessionRoute("GET /xcws-xgb/api/vehicle/list", (r, s) ->
                Map.of("dataList", s.vehiclesOf(r.phone).stream().map(v -> info(v, r.phone, s)).toList()));
        b.sessionRoute("GET /xcws-xgb/api/vehicle/model/app/functions/v2", (r, s) -> functions(model(s, r.q("vmModelId"))));
        b.sessionRoute("GET /ota/api/ota/vehicleModelStyle/getStylesByVin", HomeCalls::styles);
        b.route("GET /file/img/{name}", (r, s) -> modelImage(r.param("name"), s));
        b.session("queryUserVehicleInfoAppLj", (j, phone, s) -> {
            String vin = str(j, "vin");
            if (s.vehicle(vin, phone) == null) {
                // binding by a scanned VIN: a vehicle not yet sold to anyone is shown to whoever scans it
                Vehicle stock = s.vehicles.values().stream()
                        .filter(o -> o.owner == null && !vin.isEmpty() && vin.equalsIgnoreCase(o.vin)).findFirst().orElse(null);
                if (stock != null) return unsold(stock, s);
            }
            return info(vehicle(s, vin, phone), phone, s);
        });
        b.session("queryUserVehicleStatus", (j, phone, s) -> status(vehicle(s, str(j, "vehicleId"), phone), phone, s));
        b.session("queryVehicleLocationInfoApp", (j, phone, s) -> location(vehicle(s, str(j, "vehicleId"), phone)));
        b.session("queryLastTrackSegment", (j, phone, s) -> segment(vehicle(s, str(j, "vehicleId"), phone).lastTrack()));
        b.session("queryCurrentMileStatus", (j, phone, s) -> mileage(vehicle(s, str(j, "vehicleId"), phone), s));
    }

    static Vehicle vehicle(State s, String ref, String phone) throws CmdError {
        if (ref.isEmpty()) throw new CmdError(1, "车辆标识不能为空");
        Vehicle v = s.vehicle(ref, phone);
        if (v == null) throw new CmdError(1, "车辆不存在或未绑定");
        return v;
    }

    static Model model(State s, String id) throws RestError {
        Model m = id.matches("\\d+") ? s.models.get(Integer.parseInt(id)) : null;
        if (m == null) throw new RestError(0, "车型不存在");
        return m;
    }

    /** The VehicleInfo view of a vehicle, as the caller sees it. */
    static Map<String, Object> info(Vehicle v, String phone, State s) {
        Model m = s.models.get(v.modelId);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", v.id);
        d.put("vin", v.vin);
        d.put("deviceId", v.tbox.deviceId);
        d.put("vehicleName", v.name);
        d.put("plateNum", v.plateNum);
        d.put("vehicleColor", v.color);
        d.put("vmModelId", v.modelId);
        if (m != null) {
            d.put("vmModelName", m.name);
            d.put("vmBrandId", m.brandId);
            d.put("vmBrandName", m.brandName);
            d.put("vehicleType", m.vehicleType);
            d.put("modelImage", s.url("file/img/model-" + m.id + "-medium.png"));
            d.put("vehicleImageMossUrl", s.url("file/img/model-" + m.id + "-large.png"));
        }
        boolean shared = !v.owner.equals(phone);
        d.put("isShare", shared ? "1" : "0");
        if (shared) d.put("vehicleShareId", VehicleCalls.shareId(v, phone)); // the borrower gives it back by this id
        d.put("allowGrant", !shared);
        d.put("userMobile", v.owner);
        d.put("vehicleOwnerName", s.users.get(v.owner).nickName);
        d.put("insuranceNo", v.insuranceNo);
        d.put("purchaseTime", State.time(v.purchasedAt));
        d.put("bindTime", State.time(v.boundAt));
        d.put("deviceCategory", 1);
        d.put("gnssBeidou", "1");
        d.put("onlineStatus", v.online ? "1" : "0");
        d.put("soc", v.soc);
        d.put("voltagePercentage", v.voltagePercent);
        d.put("batteryPercentage", v.soc);
        d.put("batterySource", 1);
        d.put("auxiliaryBatteryPercent", v.auxBattery);
        d.put("mainBatteryHealthPercent", v.batteryHealth);
        d.put("chargingStatus", v.charging);
        d.put("externalVoltage", v.voltage);
        d.put("tbox", tbox(v.tbox));
        // owner-side fields edited in the vehicle's settings or given at binding
        d.putAll(BindCalls.edited(s, v));
        // a photo the owner uploaded (editVehicleLj vehicleImageMossId) is shown in place of the model's
        Object photo = BindCalls.edited(s, v).get("vehicleImageMossId");
        if (photo != null) d.put("vehicleImageMossUrl", s.url("moss/file/" + photo));
        return d;
    }

    /** The VehicleInfo view of a vehicle no one owns: what it is and its T-BOX, without owner fields or its Bluetooth key. */
    static Map<String, Object> unsold(Vehicle v, State s) {
        Model m = s.models.get(v.modelId);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", v.id);
        d.put("vin", v.vin);
        d.put("deviceId", v.tbox.deviceId);
        d.put("vehicleName", v.name);
        d.put("vmModelId", v.modelId);
        if (m != null) {
            d.put("vmModelName", m.name);
            d.put("vmBrandId", m.brandId);
            d.put("vmBrandName", m.brandName);
            d.put("vehicleType", m.vehicleType);
        }
        Map<String, Object> t = tbox(v.tbox);
        t.remove("bluetoothKey");
        t.remove("pairPin");
        d.put("tbox", t);
        return d;
    }

    static Map<String, Object> tbox(State.Tbox t) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("deviceId", t.deviceId);
        d.put("imei", t.imei);
        d.put("bluetoothMac", t.bluetoothMac);
        d.put("bluetoothKey", t.bluetoothKey);
        d.put("bluetoothName", t.bluetoothName);
        d.put("bluetoothProtocol", t.bluetoothProtocol);
        d.put("pairPin", t.pairPin());
        d.put("accessProtocol", t.accessProtocol);
        d.put("inductionControl", t.inductionControl);
        d.put("noInductionControl", t.noInductionControl);
        d.put("activationTime", State.time(t.activatedAt));
        d.put("bindDeviceTime", State.time(t.boundAt));
        return d;
    }

    /** The VehicleDeviceStatus view: the info plus switches, locks and the vehicle's settings. */
    static Map<String, Object> status(Vehicle v, String phone, State s) {
        Map<String, Object> d = info(v, phone, s);
        d.put("ignitionSwitchStatus", v.ignition);
        d.put("engineStatus", v.ignition > 0 ? 1 : 0);
        d.put("guardStatus", v.guard);
        d.put("seatStorageLockStatus", v.seatLock);
        d.putAll(v.settings);
        return d;
    }

    static Map<String, Object> location(Vehicle v) {
        Map<String, Object> d = new LinkedHashMap<>();
        String lat = String.format(Locale.ROOT, "%.6f", v.lat), lng = String.format(Locale.ROOT, "%.6f", v.lng), at = State.time(v.fixAt);
        d.put("deviceId", v.tbox.deviceId);
        d.put("posMethod", v.satellites > 0 ? "1" : "2");
        d.put("posLatitude", lat);
        d.put("posLongitude", lng);
        d.put("gpsPosTime", at);
        d.put("gsmPosLatitude", lat);
        d.put("gsmPosLongitude", lng);
        d.put("gsmPosTime", at);
        d.put("satelliteSingal", String.valueOf(v.satellites));
        d.put("gsmSingal", String.valueOf(v.gsm));
        d.put("posDirection", v.direction);
        return d;
    }

    static Map<String, Object> segment(Track t) {
        Map<String, Object> d = new LinkedHashMap<>();
        if (t == null) return d;
        double seconds = (t.end - t.start) / 1000.0;
        d.put("segmentId", t.id);
        d.put("startAddress", t.from);
        d.put("endAddress", t.to);
        d.put("periodStartDate", State.time(t.start));
        d.put("periodEndDate", State.time(t.end));
        d.put("runDuration", seconds);
        d.put("averageSpeed", seconds > 0 ? Math.round(t.km / seconds * 36000) / 10.0 : 0.0);
        d.put("mile", t.km);
        return d;
    }

    static Map<String, Object> mileage(Vehicle v, State s) {
        LocalDate today = LocalDate.now(State.ZONE);
        double month = monthKm(v, today);
        long rank = 1 + s.vehicles.values().stream().filter(o -> monthKm(o, today) > month).count();
        Track last = v.lastTrack();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("totalMile", String.format(Locale.ROOT, "%.1f", v.odometerKm));
        d.put("currentMile", String.format(Locale.ROOT, "%.1f", v.tracks.stream().filter(t -> State.day(t.end).equals(today)).mapToDouble(t -> t.km).sum()));
        d.put("currentMonthMile", String.format(Locale.ROOT, "%.1f", month));
        d.put("rank", String.valueOf(rank));
        d.put("updateTime", State.time(Math.max(v.fixAt, last == null ? 0 : last.end)));
        return d;
    }

    private static double monthKm(Vehicle v, LocalDate today) {
        return v.tracks.stream().filter(t -> {
            LocalDate d = State.day(t.end);
            return d.getYear() == today.getYear() && d.getMonth() == today.getMonth();
        }).mapToDouble(t -> t.km).sum();
    }

    static Map<String, Object> functions(Model m) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("controlItems", items(m.control));
        d.put("displayItems", items(m.display));
        d.put("settingsItems", items(m.settings));
        return d;
    }

    private static List<Map<String, Object>> items(Map<String, String> keys) {
        List<Map<String, Object>> list = new ArrayList<>();
        keys.forEach((k, name) -> list.add(Map.of("key", k, "name", name, "checked", true)));
        return list;
    }

    static Object styles(BackendStandIn.Req r, State s) throws RestError {
        Vehicle v = s.vehicle(r.q("vin"), r.phone);
        if (v == null) throw new RestError(0, "车辆不存在或未绑定");
        Model m = s.models.get(v.modelId);
        Map<String, Object> d = new LinkedHashMap<>();
        for (String size : List.of("large", "medium", "small")) d.put(size + "ImageUrl", s.url("file/img/model-" + m.id + "-" + size + ".png"));
        d.put("enabled", m.styleEnabled);
        return d;
    }

    static Raw modelImage(String name, State s) {
        Matcher mm = MODEL_IMAGE.matcher(name);
        Model m = mm.matches() ? s.models.get(Integer.parseInt(mm.group(1))) : null;
        if (m == null) return Raw.text(404, "no such image");
        int w = switch (mm.group(2)) { case "large" -> 720; case "medium" -> 360; default -> 180; }, h = w * 2 / 3;
        float u = w / 36f;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0x333333));
        g.setStroke(new BasicStroke(u * 1.6f));
        g.fillOval(Math.round(3 * u), Math.round(14 * u), Math.round(9 * u), Math.round(9 * u));
        g.fillOval(Math.round(24 * u), Math.round(14 * u), Math.round(9 * u), Math.round(9 * u));
        g.drawLine(Math.round(28 * u), Math.round(18 * u), Math.round(24 * u), Math.round(4 * u));
        g.drawLine(Math.round(21 * u), Math.round(4 * u), Math.round(27 * u), Math.round(4 * u));
        g.setColor(new Color(m.rgb));
        g.fillRoundRect(Math.round(5 * u), Math.round(11 * u), Math.round(21 * u), Math.round(6 * u), Math.round(4 * u), Math.round(4 * u));
        g.fillRoundRect(Math.round(20 * u), Math.round(6 * u), Math.round(6 * u), Math.round(10 * u), Math.round(3 * u), Math.round(3 * u));
        g.setColor(new Color(0x222222));
        g.fillRoundRect(Math.round(7 * u), Math.round(9 * u), Math.round(10 * u), Math.round(3 * u), Math.round(2 * u), Math.round(2 * u));
        g.dispose();
        return Raw.png(img);
    }
}
