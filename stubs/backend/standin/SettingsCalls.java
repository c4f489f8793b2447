// What the backend stand-in answers to the vehicle-settings commands of the old command list (sounds, voice prompts, Bluetooth distance, alarm sensitivity, arm mode), kept in the vehicle's settings that queryUserVehicleStatus returns; and the dashboard (meter) routes: feature, skins, wallpapers and the version check (DashboardCalls).
package standin;

import com.google.gson.JsonObject;
import java.util.Map;
import standin.BackendStandIn.CmdError;
import standin.State.Vehicle;

import static standin.BackendStandIn.str;

final class SettingsCalls {
    private SettingsCalls() {}

    /** soundSetting's type → the sound's name in the status fields (CommandDetailActivity's keys). */
    private static final Map<Integer, String> SOUNDS = Map.ofEntries(
            Map.entry(1, "startup"), Map.entry(2, "closeGuard"), Map.entry(3, "findCar"), Map.entry(4, "backing"),
            Map.entry(5, "turning"), Map.entry(6, "openSeatBucketLock"), Map.entry(7, "closeSeatBucketLock"),
            Map.entry(8, "callAlert"), Map.entry(9, "operationSuccess"), Map.entry(10, "invalidOperation"),
            Map.entry(11, "powerOff"), Map.entry(12, "openGuard"), Map.entry(13, "rotatingAlert"));
    private static final Map<Integer, String> VOICES = Map.of(
            1, "highFrequencyVoiceSwitch", 2, "lowFrequencyVoiceSwitch", 3, "repairOrWrongOperationVoiceSwitch");

    static void register(BackendStandIn b) {
        b.session("soundSetting", (j, phone, s) -> {
            Vehicle v = owned(s, j, phone);
            String name = SOUNDS.get(number(j, "type", 1, 13));
            int volume = number(j, "status", 0, 10);
            v.settings.put(name + "SoundSwitch", number(j, "sound", 0, 1));
            v.settings.put(name + "SoundCode", volume);
            return VehicleCalls.result(v);
        });
        b.session("voiceSetting", (j, phone, s) -> {
            Vehicle v = owned(s, j, phone);
            v.settings.put(VOICES.get(number(j, "type", 1, 3)), number(j, "status", 0, 10));
            return VehicleCalls.result(v);
        });
        b.session("bluetoothDistanceSetting", (j, phone, s) -> set(s, j, phone, "bluetoothEffectiveRange", 1, 10));
        b.session("triggerSensitivitySetting", (j, phone, s) -> set(s, j, phone, "alarmTriggerSensitivity", 1, 5));
        b.session("armModeSetting", (j, phone, s) -> set(s, j, phone, "guardMode", 0, 1));
        // D22 NFC (NfcActivity): status 1 puts the meter in card-learning mode, 0 clears every learned card.
        b.session("nfcCtrlVehicle", (j, phone, s) -> {
            Vehicle v = owned(s, j, phone);
            if (VehicleCalls.status(str(j, "status")) == 1) v.settings.put("nfcLearning", 1);
            else {
                v.settings.put("nfcLearning", 0);
                v.settings.put("nfcCards", 0);
            }
            return VehicleCalls.result(v);
        });
        DashboardCalls.register(b);
    }

    private static Object set(State s, JsonObject j, String phone, String field, int min, int max) throws CmdError {
        Vehicle v = owned(s, j, phone);
        v.settings.put(field, number(j, "type", min, max));
        return VehicleCalls.result(v);
    }

    /** Settings change only on a vehicle the caller owns and that is online: a shared one is refused. */
    private static Vehicle owned(State s, JsonObject j, String phone) throws CmdError {
        Vehicle v = VehicleCalls.online(s, str(j, "deviceId"), phone);
        if (!phone.equals(v.owner)) throw new CmdError(1, "被分享车辆无法操作");
        return v;
    }

    private static int number(JsonObject j, String key, int min, int max) throws CmdError {
        String value = str(j, key);
        if (!value.matches("-?\\d+")) throw new CmdError(1, "指令参数错误");
        int n = Integer.parseInt(value);
        if (n < min || n > max) throw new CmdError(1, "指令参数超出范围");
        return n;
    }
}
