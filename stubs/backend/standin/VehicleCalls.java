// What the backend stand-in answers to the vehicle commands of the Home tab (power, arm/disarm, seat, find car), computed from the vehicle's state.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import standin.BackendStandIn.CmdError;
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
