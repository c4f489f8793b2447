// What the backend stand-in answers to the vehicle commands of the Home tab (power, arm/disarm, seat, find car) and to lending a vehicle (share add, list, take back), computed from the vehicles' state.
package standin;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import standin.BackendStandIn.CmdError;
import standin.BackendStandIn.RestError;
import standin.State.Vehicle;

import static standin.BackendStandIn.str;

final class VehicleCalls {
    private VehicleCalls() {}

    static void register(BackendStandIn b) {
        b.session("remotePowerOnOrOff", (j, phone, s) -> {
            Vehicle v = online(s, str(j, "deviceId"), phone);
            int on = status(str(j, "status"));
            v.ignition = on;
            // powering on disarms the vehicle
            if (on == 1) v.guard = 0;
            return result(v);
        });
        b.session("fortifyDisarm", (j, phone, s) -> {
            Vehicle v = online(s, str(j, "deviceId"), phone);
            int arm = status(str(j, "status"));
            if (arm == 1 && v.ignition == 1) throw new CmdError(1, "车辆处于上电状态，不允许设防");
            v.guard = arm;
            return result(v);
        });
        b.session("openBucketLock", (j, phone, s) -> {
            Vehicle v = online(s, str(j, "deviceId"), phone);
            v.seatLock = 1;
            return result(v);
        });
        b.session("SearchForVehicles", (j, phone, s) -> result(online(s, str(j, "deviceId"), phone)));

        // lending a vehicle: the owner shares it with another registered rider
        b.sessionRoute("POST /xcws-xgb/api/vehicle/share/add", (r, s) -> {
            JsonObject j = r.json();
            Vehicle v = owned(s, str(j, "vin"), r.phone);
            String to = str(j, "acceptMobile");
            if (!s.users.containsKey(to)) throw new RestError(0, "该手机号未注册");
            if (to.equals(v.owner)) throw new RestError(0, "不能分享给自己");
            if (!v.sharedWith.add(to)) throw new RestError(0, "已分享给该用户");
            return null;
        });
        b.sessionRoute("GET /xcws-xgb/api/vehicle/share/list", (r, s) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Vehicle v : s.vehiclesOf(r.phone)) {
                if (!v.owner.equals(r.phone)) continue;
                for (String to : new TreeSet<>(v.sharedWith)) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("id", shareId(v, to));
                    d.put("imei", v.tbox.imei);
                    d.put("vehicleName", v.name);
                    d.put("vin", v.vin);
                    d.put("acceptMobile", to);
                    d.put("onlineStatus", v.online ? "1" : "0");
                    list.add(d);
                }
            }
            return Map.of("dataList", list);
        });
        // taking a lent vehicle back (the owner), or giving it back (the rider it is lent to)
        b.sessionRoute("DELETE /xcws-xgb/api/vehicle/share/del/{id}", (r, s) -> {
            for (Vehicle v : s.vehiclesOf(r.phone)) {
                for (String to : v.sharedWith) {
                    if (!v.owner.equals(r.phone) && !to.equals(r.phone)) continue;
                    if (String.valueOf(shareId(v, to)).equals(r.param("id"))) {
                        v.sharedWith.remove(to);
                        return null;
                    }
                }
            }
            throw new RestError(0, "分享记录不存在");
        });
    }

    /** A share's id, computed from the vehicle and the rider it is lent to. */
    static int shareId(Vehicle v, String phone) {
        return Objects.hash(v.id, phone) & 0x7fffffff;
    }

    static Vehicle owned(State s, String vin, String phone) throws RestError {
        Vehicle v = s.vehicle(vin, phone);
        if (v == null) throw new RestError(0, "车辆不存在或未绑定");
        if (!v.owner.equals(phone)) throw new RestError(0, "被分享车辆无法操作");
        return v;
    }

    static Vehicle online(State s, String deviceId, String phone) throws CmdError {
        Vehicle v = HomeCalls.vehicle(s, deviceId, phone);
        if (!v.online) throw new CmdError(1, "车辆离线，指令下发失败");
        return v;
    }

    static int status(String value) throws CmdError {
        if (!value.equals("0") && !value.equals("1")) throw new CmdError(1, "指令参数错误");
        return Integer.parseInt(value);
    }

    static Map<String, Object> result(Vehicle v) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("deviceId", v.tbox.deviceId);
        d.put("ignitionSwitchStatus", v.ignition);
        d.put("guardStatus", v.guard);
        d.put("seatStorageLockStatus", v.seatLock);
        return d;
    }
}
