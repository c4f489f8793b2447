// Stands in for the backend's dashboard (meter) routes under api/ota/client/dashboard: the meter feature a manufacturer's meter offers, its skins (themes), each vehicle's custom wallpapers in slots 0x04-0x07, the current skin and wallpaper, the sounds (built-in, and each vehicle's own up to the meter's limit) and the sound each tone plays, and the firmware version check. Registered from SettingsCalls.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import javax.imageio.ImageIO;
import standin.BackendStandIn.Req;
import standin.BackendStandIn.RestError;
import standin.State.Vehicle;

import static standin.BackendStandIn.str;

public final class DashboardCalls {
    private DashboardCalls() {}

    private static final String P = "/ota/api/ota/client/dashboard";

    record Theme(String id, String key, String name, int maxWallpapers) {}

    static final class Meter {
        String manufacturer, featureId, minVersion;
        int width, height, maxSounds;
        final List<Theme> themes = new ArrayList<>();
    }

    public static final class Wallpaper {
        public String id, featureId, themeId, vin, slotNo, imageUrl, md5;
        public boolean isDefault, synced;
    }

    public static final class Sound {
        public String id, featureId, vin, slotNo, name, fileUrl, md5;
        public boolean isDefault, synced;
    }

    record Tone(String id, String name, String protocolCode, String fileCode, String defaultSoundId) {}

    public static final class Data {
        final Map<String, Meter> meters = new LinkedHashMap<>();
        public final Map<String, Sound> sounds = new LinkedHashMap<>();
        final List<Tone> tones = new ArrayList<>();
        /** vin + "/" + tone id → the sound chosen for it. */
        public final Map<String, String> toneSound = new LinkedHashMap<>();
        public final Map<String, Wallpaper> wallpapers = new LinkedHashMap<>();
        /** vin → current theme id; vin + "/" + theme id → current wallpaper id. */
        public final Map<String, String> currentTheme = new LinkedHashMap<>(), currentWallpaper = new LinkedHashMap<>();
    }

    private static final Map<State, Data> DATA = new WeakHashMap<>();

    public static Data data(State s) {
        return DATA.computeIfAbsent(s, k -> {
            Data d = new Data();
            Meter m = new Meter();
            m.manufacturer = "4C4A"; // as the app reads it from the meter's version answer: its two maker bytes in hex
            m.featureId = "101";
            m.minVersion = "LJMT01_V1.2";
            m.width = 320;
            m.height = 172;
            m.maxSounds = 6;
            m.themes.add(new Theme("201", "classic", "经典", 4));
            m.themes.add(new Theme("202", "sport", "运动", 2));
            d.meters.put(m.featureId, m);
            for (Theme t : m.themes) {
                Wallpaper w = new Wallpaper();
                w.id = "30" + t.id().substring(2);
                w.featureId = m.featureId;
                w.themeId = t.id();
                w.slotNo = "0x00";
                w.isDefault = true;
                w.synced = true;
                byte[] png = png(m.width, m.height, t.id().equals("201") ? 0x1E3A8A : 0xB91C1C);
                AfterSaleCalls.data(s).files.put("dashboard/default_" + t.id() + ".png", png);
                w.imageUrl = "dashboard/default_" + t.id() + ".png";
                w.md5 = md5(png);
                d.wallpapers.put(w.id, w);
            }
            // id, tone, the built-in sound's slot, the tone's protocol code as the app maps it (开机 0x00, 上锁 0x02, 寻车 0x05)
            String[][] builtin = {{"401", "开机", "0x01", "0x00"}, {"402", "设防", "0x02", "0x02"}, {"403", "寻车", "0x03", "0x05"}};
            for (String[] b : builtin) {
                Sound snd = new Sound();
                snd.id = b[0];
                snd.featureId = m.featureId;
                snd.slotNo = b[2];
                snd.name = b[1] + "默认";
                snd.isDefault = true;
                snd.synced = true;
                d.sounds.put(snd.id, snd);
                d.tones.add(new Tone("5" + b[0].substring(1), b[1], b[3], b[2], snd.id)); // file code: the built-in sound's slot on the meter
            }
            return d;
        });
    }

    static void registerSounds(BackendStandIn b) {
        b.sessionRoute("POST " + P + "/sound/list", (r, s) -> {
            JsonObject j = r.json();
            Meter m = meter(s, str(j, "featureId"));
            String vin = vehicle(r, s, j, false).vin;
            boolean defaults = !j.has("includeDefault") || j.get("includeDefault").getAsBoolean();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Sound snd : data(s).sounds.values())
                if (m.featureId.equals(snd.featureId) && (snd.isDefault ? defaults : vin.equals(snd.vin))) out.add(json(snd, vin));
            return out;
        });
        b.sessionRoute("POST " + P + "/sound", (r, s) -> {
            JsonObject j = r.json();
            Meter m = meter(s, str(j, "featureId"));
            String vin = vehicle(r, s, j, true).vin;
            if (str(j, "soundName").isEmpty()) throw new RestError(0, "音效名称不能为空");
            if (str(j, "fileUrl").isEmpty()) throw new RestError(0, "音频地址不能为空");
            List<Sound> mine = data(s).sounds.values().stream().filter(x -> !x.isDefault && vin.equals(x.vin)).toList();
            if (mine.size() >= m.maxSounds) throw new RestError(0, "最多添加" + m.maxSounds + "个音效");
            int slot = slot(str(j, "slotNo"));
            if (slot < 0x10 || mine.stream().anyMatch(x -> slot(x.slotNo) == slot)) throw new RestError(0, "音效槽位无效或已占用");
            Sound snd = new Sound();
            snd.id = String.valueOf(s.nextId());
            snd.featureId = m.featureId;
            snd.vin = vin;
            snd.slotNo = String.format("0x%02x", slot);
            snd.name = str(j, "soundName");
            snd.fileUrl = str(j, "fileUrl");
            snd.md5 = str(j, "fileMd5");
            data(s).sounds.put(snd.id, snd);
            return json(snd, vin);
        });
        b.sessionRoute("DELETE " + P + "/sound", (r, s) -> {
            Vehicle v = owned(r, s, r.q("vin"));
            Sound snd = data(s).sounds.get(r.q("id"));
            if (snd == null || snd.isDefault || !v.vin.equals(snd.vin)) throw new RestError(0, "音效不存在");
            data(s).sounds.remove(snd.id);
            data(s).toneSound.values().remove(snd.id);
            return Map.of();
        });
        b.sessionRoute("PUT " + P + "/sound/synced", (r, s) -> {
            JsonObject j = r.json();
            String vin = vehicle(r, s, j, true).vin;
            if (!j.has("ids") || !j.get("ids").isJsonArray() || j.getAsJsonArray("ids").isEmpty()) throw new RestError(0, "ids不能为空");
            for (JsonElement e : j.getAsJsonArray("ids")) {
                Sound snd = data(s).sounds.get(e.getAsString());
                if (snd == null || !vin.equals(snd.vin)) throw new RestError(0, "音效不存在");
                snd.synced = true;
            }
            return Map.of();
        });
        b.sessionRoute("POST " + P + "/tone/list", (r, s) -> {
            JsonObject j = r.json();
            meter(s, str(j, "featureId"));
            String vin = vehicle(r, s, j, false).vin;
            List<Map<String, Object>> out = new ArrayList<>();
            int order = 0;
            for (Tone t : data(s).tones) {
                Sound snd = data(s).sounds.get(data(s).toneSound.getOrDefault(vin + "/" + t.id(), t.defaultSoundId()));
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("toneId", Long.parseLong(t.id()));
                o.put("toneName", t.name());
                o.put("protocolCode", t.protocolCode());
                o.put("fileCode", t.fileCode());
                o.put("orderNum", ++order);
                o.put("soundId", snd.id);
                o.put("soundName", snd.name);
                o.put("fileUrl", snd.fileUrl);
                o.put("fileMd5", snd.md5);
                o.put("isDefault", snd.isDefault ? 1 : 0);
                o.put("isSynced", snd.synced ? 1 : 0);
                out.add(o);
            }
            return out;
        });
        b.sessionRoute("PUT " + P + "/tone/selection", (r, s) -> {
            JsonObject j = r.json();
            meter(s, str(j, "featureId"));
            String vin = vehicle(r, s, j, true).vin;
            Tone t = data(s).tones.stream().filter(x -> x.id().equals(str(j, "toneId"))).findFirst()
                    .orElseThrow(() -> new RestError(0, "铃声不存在"));
            String soundId = str(j, "soundId");
            if (soundId.isEmpty()) {
                data(s).toneSound.remove(vin + "/" + t.id());
                return Map.of();
            }
            Sound snd = data(s).sounds.get(soundId);
            if (snd == null || !(snd.isDefault || vin.equals(snd.vin))) throw new RestError(0, "音效不存在");
            data(s).toneSound.put(vin + "/" + t.id(), soundId);
            return Map.of();
        });
    }

    private static Map<String, Object> json(Sound snd, String vin) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", Long.parseLong(snd.id));
        o.put("featureId", snd.featureId);
        o.put("slotNo", snd.slotNo);
        o.put("soundName", snd.name);
        o.put("fileUrl", snd.fileUrl);
        o.put("fileMd5", snd.md5);
        o.put("isDefault", snd.isDefault ? 1 : 0);
        o.put("isSynced", snd.synced ? 1 : 0);
        o.put("vin", vin);
        return o;
    }

    static void register(BackendStandIn b) {
        registerSounds(b);
        b.sessionRoute("GET " + P + "/feature", (r, s) -> {
            Meter m = data(s).meters.values().stream()
                    .filter(x -> x.manufacturer.equalsIgnoreCase(r.q("manufacturerCode"))).findFirst().orElse(null);
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("enabled", m != null);
            if (m == null) return f;
            f.put("featureId", Long.parseLong(m.featureId));
            f.put("width", m.width);
            f.put("height", m.height);
            f.put("maxCustomSounds", m.maxSounds);
            return f;
        });
        b.sessionRoute("POST " + P + "/theme/list", (r, s) -> {
            JsonObject j = r.json();
            Meter m = meter(s, str(j, "featureId"));
            String vin = vehicle(r, s, j, false).vin;
            String current = currentTheme(s, m, vin);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Theme t : m.themes) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", Long.parseLong(t.id()));
                o.put("featureId", m.featureId);
                o.put("themeKey", t.key());
                o.put("themeName", t.name());
                o.put("isDefault", t == m.themes.get(0) ? 1 : 0);
                o.put("isCurrent", t.id().equals(current) ? 1 : 0);
                o.put("vin", vin);
                o.put("maxWallpapersPerTheme", t.maxWallpapers());
                out.add(o);
            }
            return out;
        });
        b.sessionRoute("PUT " + P + "/selection", (r, s) -> {
            JsonObject j = r.json();
            Meter m = meter(s, str(j, "featureId"));
            String vin = vehicle(r, s, j, true).vin;
            String themeId = str(j, "currentThemeId").isEmpty() ? currentTheme(s, m, vin) : theme(m, str(j, "currentThemeId")).id();
            String wallpaperId = str(j, "currentWallpaperId");
            if (!wallpaperId.isEmpty()) {
                Wallpaper w = data(s).wallpapers.get(wallpaperId);
                if (w == null || !visible(w, vin, themeId)) throw new RestError(0, "壁纸不存在");
                data(s).currentWallpaper.put(vin + "/" + themeId, wallpaperId);
            }
            data(s).currentTheme.put(vin, themeId);
            return Map.of();
        });
        b.sessionRoute("POST " + P + "/wallpaper/list", (r, s) -> {
            JsonObject j = r.json();
            Meter m = meter(s, str(j, "featureId"));
            String vin = vehicle(r, s, j, false).vin;
            String themeId = str(j, "themeId").isEmpty() ? currentTheme(s, m, vin) : theme(m, str(j, "themeId")).id();
            String current = currentWallpaper(s, vin, themeId);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Wallpaper w : data(s).wallpapers.values()) if (visible(w, vin, themeId)) out.add(json(w, vin, current));
            return out;
        });
        b.sessionRoute("POST " + P + "/wallpaper", (r, s) -> save(r, s, false));
        b.sessionRoute("PUT " + P + "/wallpaper", (r, s) -> save(r, s, true));
        b.sessionRoute("DELETE " + P + "/wallpaper", (r, s) -> {
            Vehicle v = owned(r, s, r.q("vin"));
            Wallpaper w = data(s).wallpapers.get(r.q("id"));
            if (w == null || w.isDefault || !v.vin.equals(w.vin)) throw new RestError(0, "壁纸不存在");
            data(s).wallpapers.remove(w.id);
            data(s).currentWallpaper.values().remove(w.id);
            return Map.of();
        });
        b.sessionRoute("POST " + P + "/wallpaper/clear", (r, s) -> {
            JsonObject j = r.json();
            Theme t = theme(meter(s, str(j, "featureId")), str(j, "themeId"));
            String vin = vehicle(r, s, j, true).vin;
            data(s).wallpapers.values().removeIf(w -> !w.isDefault && vin.equals(w.vin) && t.id().equals(w.themeId));
            data(s).currentWallpaper.remove(vin + "/" + t.id());
            return Map.of();
        });
        b.sessionRoute("PUT " + P + "/wallpaper/synced", (r, s) -> {
            JsonObject j = r.json();
            String vin = vehicle(r, s, j, true).vin;
            if (!j.has("ids") || !j.get("ids").isJsonArray() || j.getAsJsonArray("ids").isEmpty()) throw new RestError(0, "ids不能为空");
            for (JsonElement e : j.getAsJsonArray("ids")) {
                Wallpaper w = data(s).wallpapers.get(e.getAsString());
                if (w == null || !vin.equals(w.vin)) throw new RestError(0, "壁纸不存在");
                w.synced = true;
            }
            return Map.of();
        });
        b.sessionRoute("GET " + P + "/feature/version-check", (r, s) -> {
            Meter m = meter(s, r.q("featureId"));
            if (r.q("dashboardVersion").isEmpty() || r.q("tboxBleVersion").isEmpty()) throw new RestError(0, "版本信息不完整");
            return Map.of("matched", atLeast(r.q("dashboardVersion"), m.minVersion));
        });
    }

    /** Adds (slot free, under the theme's limit) or edits (same vehicle's wallpaper) a custom wallpaper; an edit needs a new transfer. */
    private static Object save(Req r, State s, boolean edit) throws RestError {
        JsonObject j = r.json();
        Meter m = meter(s, str(j, "featureId"));
        Theme t = theme(m, str(j, "themeId"));
        String vin = vehicle(r, s, j, true).vin;
        if (str(j, "imageUrl").isEmpty()) throw new RestError(0, "壁纸地址不能为空");
        Data d = data(s);
        Wallpaper w;
        if (edit) {
            w = d.wallpapers.get(str(j, "id"));
            if (w == null || w.isDefault || !vin.equals(w.vin)) throw new RestError(0, "壁纸不存在");
        } else {
            int slot = slot(str(j, "slotNo"));
            if (slot < 4 || slot > 7) throw new RestError(0, "壁纸槽位无效");
            List<Wallpaper> mine = d.wallpapers.values().stream().filter(x -> !x.isDefault && vin.equals(x.vin) && t.id().equals(x.themeId)).toList();
            if (mine.size() >= t.maxWallpapers()) throw new RestError(0, "最多添加" + t.maxWallpapers() + "张壁纸");
            if (mine.stream().anyMatch(x -> slot(x.slotNo) == slot)) throw new RestError(0, "壁纸槽位已占用");
            w = new Wallpaper();
            w.id = String.valueOf(s.nextId());
            w.featureId = m.featureId;
            w.themeId = t.id();
            w.vin = vin;
            w.slotNo = String.format("0x%02x", slot);
            d.wallpapers.put(w.id, w);
        }
        w.imageUrl = str(j, "imageUrl");
        w.md5 = str(j, "imageMd5");
        w.synced = false;
        return json(w, vin, currentWallpaper(s, vin, t.id()));
    }

    private static Map<String, Object> json(Wallpaper w, String vin, String current) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", Long.parseLong(w.id));
        o.put("featureId", w.featureId);
        o.put("themeId", w.themeId);
        o.put("slotNo", w.slotNo);
        o.put("imageUrl", w.imageUrl);
        o.put("imageMd5", w.md5);
        o.put("isDefault", w.isDefault ? 1 : 0);
        o.put("isCurrent", w.id.equals(current) ? 1 : 0);
        o.put("isSynced", w.synced ? 1 : 0);
        o.put("vin", vin);
        return o;
    }

    private static boolean visible(Wallpaper w, String vin, String themeId) {
        return themeId.equals(w.themeId) && (w.isDefault || vin.equals(w.vin));
    }

    private static String currentTheme(State s, Meter m, String vin) {
        return data(s).currentTheme.getOrDefault(vin, m.themes.get(0).id());
    }

    /** The chosen wallpaper, or the theme's default one. */
    private static String currentWallpaper(State s, String vin, String themeId) {
        String id = data(s).currentWallpaper.get(vin + "/" + themeId);
        if (id != null && data(s).wallpapers.containsKey(id)) return id;
        return data(s).wallpapers.values().stream().filter(w -> w.isDefault && themeId.equals(w.themeId)).map(w -> w.id).findFirst().orElse("");
    }

    private static Meter meter(State s, String featureId) throws RestError {
        Meter m = data(s).meters.get(featureId);
        if (m == null) throw new RestError(0, "仪表功能不存在");
        return m;
    }

    private static Theme theme(Meter m, String id) throws RestError {
        return m.themes.stream().filter(t -> t.id().equals(id)).findFirst().orElseThrow(() -> new RestError(0, "皮肤不存在"));
    }

    private static Vehicle vehicle(Req r, State s, JsonObject j, boolean write) throws RestError {
        return write ? owned(r, s, str(j, "vin")) : usable(r, s, str(j, "vin"));
    }

    private static Vehicle usable(Req r, State s, String vin) throws RestError {
        Vehicle v = s.vehicle(vin, r.phone);
        if (v == null || !vin.equals(v.vin)) throw new RestError(0, "车辆不存在");
        return v;
    }

    private static Vehicle owned(Req r, State s, String vin) throws RestError {
        Vehicle v = usable(r, s, vin);
        if (!r.phone.equals(v.owner)) throw new RestError(0, "被分享车辆无法操作");
        return v;
    }

    private static int slot(String value) {
        try {
            return value.startsWith("0x") || value.startsWith("0X") ? Integer.parseInt(value.substring(2), 16) : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** "LJMT01_V1.3" against "LJMT01_V1.2": same code before "_V", and the version parts not lower. */
    static boolean atLeast(String version, String min) {
        String[] a = version.trim().split("_[vV]", 2), b = min.split("_[vV]", 2);
        if (a.length < 2 || !a[0].equalsIgnoreCase(b[0])) return false;
        String[] x = a[1].split("\\."), y = b[1].split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p > q;
        }
        return true;
    }

    private static byte[] png(int w, int h, int rgb) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) image.setRGB(x, y, rgb);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
