// Stands in for the backend's NFC card routes (api/nfc/nfc_list, _add, _update, _delete, _delete_all on the OTA base): each vehicle's named cards by the meter slot they were learned in (card id "3".."5"), kept per IMEI; only the vehicle's owner may change them.
package standin;

import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import standin.BackendStandIn.Req;
import standin.BackendStandIn.RestError;
import standin.State.Vehicle;

import static standin.BackendStandIn.str;

public final class NfcCalls {
    private NfcCalls() {}

    private static final String P = "/ota/api/nfc/";

    public static final class Card {
        public long id;
        public String imei, phone, cardName, cardId, createTime, updateTime;
    }

    /** imei → cardId → card. */
    private static final Map<State, Map<String, Map<String, Card>>> DATA = new WeakHashMap<>();

    /** The cards the backend keeps for a vehicle's IMEI (for tests to read or seed). */
    public static synchronized Map<String, Card> cards(State s, String imei) {
        return DATA.computeIfAbsent(s, k -> new LinkedHashMap<>()).computeIfAbsent(imei, k -> new LinkedHashMap<>());
    }

    static void register(BackendStandIn b) {
        b.sessionRoute("POST " + P + "nfc_list", (r, s) -> {
            Vehicle v = vehicle(r, s, false);
            return new ArrayList<>(cards(s, v.tbox.imei).values());
        });
        b.sessionRoute("POST " + P + "nfc_add", (r, s) -> {
            JsonObject j = r.json();
            Vehicle v = vehicle(r, s, true);
            String cardId = cardId(j);
            String name = name(j);
            Map<String, Card> cards = cards(s, v.tbox.imei);
            if (cards.containsKey(cardId)) throw new RestError(0, "该卡已添加");
            Card c = new Card();
            c.id = s.nextId();
            c.imei = v.tbox.imei;
            c.phone = r.phone;
            c.cardId = cardId;
            c.cardName = name;
            c.createTime = c.updateTime = now();
            cards.put(cardId, c);
            return c;
        });
        b.sessionRoute("POST " + P + "nfc_update", (r, s) -> {
            JsonObject j = r.json();
            Vehicle v = vehicle(r, s, true);
            Card c = cards(s, v.tbox.imei).get(cardId(j));
            if (c == null) throw new RestError(0, "卡片不存在");
            c.cardName = name(j);
            c.updateTime = now();
            return c;
        });
        b.sessionRoute("POST " + P + "nfc_delete", (r, s) -> {
            JsonObject j = r.json();
            Vehicle v = vehicle(r, s, true);
            return Map.of("affected", cards(s, v.tbox.imei).remove(cardId(j)) == null ? 0 : 1);
        });
        b.sessionRoute("POST " + P + "nfc_delete_all", (r, s) -> {
            Vehicle v = vehicle(r, s, true);
            Map<String, Card> cards = cards(s, v.tbox.imei);
            int n = cards.size();
            cards.clear();
            return Map.of("affected", n);
        });
    }

    private static Vehicle vehicle(Req r, State s, boolean change) throws RestError {
        String imei = str(r.json(), "imei");
        if (imei.isEmpty()) throw new RestError(0, "imei不能为空");
        Vehicle v = s.vehicle(imei, r.phone);
        if (v == null || !imei.equals(v.tbox.imei)) throw new RestError(0, "车辆不存在");
        if (change && !r.phone.equals(v.owner)) throw new RestError(0, "被分享车辆无法操作");
        return v;
    }

    private static String cardId(JsonObject j) throws RestError {
        String id = str(j, "cardId");
        if (!id.matches("[3-5]")) throw new RestError(0, "卡标识无效");
        return id;
    }

    private static String name(JsonObject j) throws RestError {
        String name = str(j, "cardName");
        if (name.isEmpty()) throw new RestError(0, "钥匙名称不能为空");
        if (name.length() > 20) throw new RestError(0, "钥匙名称过长");
        return name;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
