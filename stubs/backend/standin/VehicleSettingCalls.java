// Stands in for the backend's vehicle-setting commands of the settings hub's D22 paths: the meter start-up password (pwdCtrlVehicle, 1-999, its switch in passwordSwitch) and proximity unlock (inductionCtrlVehicle, the T-BOX's inductionControl); owner only, vehicle online.
package standin;

import com.google.gson.JsonObject;
import standin.BackendStandIn.CmdError;
import standin.State.Vehicle;

import static standin.BackendStandIn.str;

final class VehicleSettingCalls {
    private VehicleSettingCalls() {}

    static void register(BackendStandIn b) {
        b.session("pwdCtrlVehicle", (j, phone, s) -> {
            Vehicle v = owned(s, j, phone);
            int on = VehicleCalls.status(str(j, "status"));
            String pwd = str(j, "idkStartupPwd");
            if (!pwd.matches("\\d{1,3}") || Integer.parseInt(pwd) < 1) throw new CmdError(1, "密码为1-999");
            v.settings.put("passwordSwitch", on);
            v.settings.put("idkStartupPwd", pwd);
            return VehicleCalls.result(v);
        });
        b.session("inductionCtrlVehicle", (j, phone, s) -> {
            Vehicle v = owned(s, j, phone);
            v.tbox.inductionControl = VehicleCalls.status(str(j, "status"));
            return VehicleCalls.result(v);
        });
    }

    private static Vehicle owned(State s, JsonObject j, String phone) throws CmdError {
        Vehicle v = VehicleCalls.online(s, str(j, "deviceId"), phone);
        if (!phone.equals(v.owner)) throw new CmdError(1, "被分享车辆无法操作");
        return v;
    }
}
