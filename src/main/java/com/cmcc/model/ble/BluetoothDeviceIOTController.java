/*
 * Drives a BLE vehicle device over one GATT service. The public command methods build packets
 * through BluetoothGeneratePacketForIOT and hand them to the BluetoothDeviceManager singleton.
 * onReceiveMsg checks, decrypts and dispatches each incoming frame by its packet type and command
 * byte. Results go back to every BluetoothMsgListener either as downwardResult callbacks keyed by
 * a token or code, or as onUIMsgListener snapshots of the shared BleCmdStatus. Set-type commands
 * put their code in a pending list, which a reply, a change in the periodic status frame or five
 * seconds of unchanged periodic frames resolves; periodic frames are applied only after
 * authentication succeeds, and the characteristic getters return null until servicesDiscovered has
 * run.
 */
package com.cmcc.model.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.cmcc.model.ble.log.BleLogs;
import com.cmcc.model.ble.model.BleAlarmLight;
import com.cmcc.model.ble.model.BleCmdStatus;
import com.cmcc.model.ble.model.BleDeviceVersion;
import com.cmcc.model.ble.model.BleFeatureConfig;
import com.cmcc.model.ble.model.BleMeter;
import com.cmcc.model.ble.pkg.BluetoothGeneratePacketForIOT;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * IOT 协议蓝牙设备控制器。
 */
class BluetoothDeviceIOTController implements IBleDeviceController {

    private static final String TAG = "BluetoothDeviceIOTManager:";

    /**
     * The service UUID is matched in servicesDiscovered, and the two characteristic UUIDs below
     * are looked up only inside that service, so a characteristic with the same UUID under another
     * service is never picked up.
     */
    public static final UUID UUID_SERVICE_IOT = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_NOTIFY_IOT  = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_MSG_IOT     = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");

    /**
     * Set true only by a successful authentication reply and set false by a failed key-change
     * reply. While it is false, periodic status frames are dropped before they touch bleStatus or
     * reach any listener.
     */
    private boolean hasAuthed = false;

    /**
     * The AES key in use. Every change is passed on to the packet builder. While it is null or
     * empty, getAuthPkg asks the device for a new key instead of authenticating, and a successful
     * key-change reply fills it in.
     */
    private String key;

    /**
     * Command codes waiting for confirmation. Set-type methods add their code once, guarded by
     * contains. An entry leaves when a reply carrying that token arrives, when the periodic frame
     * shows the matching state changed, after the five-second unchanged timeout, or on resetCmd.
     * Several methods share one code; for example, both pre-alarm setters use CMD_PRE_ALARM, so
     * one confirmation clears both.
     */
    private final List<Integer> cmdCode = new ArrayList<>();

    // 区分当前导航类型指令是“查询”还是“设置”：
    // setNaviType() 设为 true，queryNaviType() 设为 false；0x1D 回包处理时读取并复位。
    private boolean naviTypeSetting = false;

    // 记录待确认命令在周期回包中首次出现的时间，用于超时判定
    private final Map<Integer, Long> cmdCodeTime = new HashMap<>();
    /**
     * Both characteristics stay null until servicesDiscovered finds the IOT service. The getters
     * return whatever was found, which is null if the service lacks that characteristic.
     */
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic msgCharacteristic;
    /**
     * Builds every outgoing packet and decrypts incoming payloads with the key given through
     * settBoxKey; clean() drops it.
     */
    private BluetoothGeneratePacketForIOT mPacket;
    /**
     * Hex form of the previous frame. It is used only so that a run of identical frames, such as
     * repeated periodic status, is logged once.
     */
    private String lastReceivedHex = null;
    /**
     * Shared snapshot of device state that the reply handlers update and the listeners receive.
     * Several handlers rebuild it with the same default electricLevel of 50 when clean() has
     * nulled it.
     */
    private BleCmdStatus bleStatus;

    /**
     * Starts electricLevel at 50 as a placeholder before any frame arrives; the reply handlers use
     * the same default whenever they rebuild the status object.
     */
    public BluetoothDeviceIOTController() {
        bleStatus = new BleCmdStatus();
        bleStatus.electricLevel = 50;
        mPacket = new BluetoothGeneratePacketForIOT();
    }

    /**
     * Stores the key and forwards it to the packet builder at once, so every packet built after
     * this call uses it; getAuthPkg checks the stored copy to choose between authentication and
     * key change.
     */
    @Override
    public void setAesKey(String key) {
        this.key = key;
        mPacket.settBoxKey(key);
    }

    /**
     * Sent without recording a pending code, unlike the setters further down. A successful control
     * reply for it may still put its token on the pending list inside doMessageParse.
     */
    @Override
    public void lookupVehicle() {
        BluetoothDeviceManager.getInstance().send(mPacket.getLookupVehiclePacket(), "寻车指令发送");
    }

    /**
     * true is sent as 1 and false as 0. No pending code is recorded before sending.
     */
    @Override
    public void openOrCloseSafety(boolean openOrClose) {
        BluetoothDeviceManager.getInstance().send(mPacket.getOpenOrCloseSafetyPacket(openOrClose ? 1 : 0), "解/设防指令发送");
    }

    @Override
    public void openSit() {
        BluetoothDeviceManager.getInstance().send(mPacket.getOpenSitePacket(), "打开/关闭座桶指令发送");
    }

    /**
     * The boolean becomes 1 or 0 in the packet. The engine state later comes back as bit 0 of byte
     * 0 in the periodic frame, and a change there raises CMD_POWER.
     */
    @Override
    public void fireVehicle(boolean open) {
        BluetoothDeviceManager.getInstance().send(mPacket.getFireVehiclePacket(open ? 1 : 0), "开关车辆指令发送");
    }

    /**
     * The type is passed straight to the packet builder with no range check here, so callers must
     * supply a value the device accepts. The sensing switch comes back as bit 2 of byte 0 in the
     * periodic frame.
     */
    @Override
    public void setBleDistanceSwitch(int type) {
        BluetoothDeviceManager.getInstance().send(mPacket.getBleDistanceSwitchPacket(type), "距离感应开锁指令开关发送");
    }

    @Override
    public void setBleDistanceValue(int distance) {
        BluetoothDeviceManager.getInstance().send(mPacket.getBleDistanceValue(distance), "感应距离设置");
    }

    /**
     * This setter and the auto power-off and auto-arm setters below send without recording a
     * pending code. Their state comes back in the periodic frame, where a change in the matching
     * field resolves a code only if a successful control reply has already put it on the pending
     * list.
     */
    @Override
    public void setBleVibrationSensitivityLevel(int value) {
        BluetoothDeviceManager.getInstance().send(mPacket.getBleVibrationSensitivityLevel(value), "设置震动灵敏度指令发送");
    }

    @Override
    public void setBleAutoFortifySwitch(int deviceSwitch) {
        BluetoothDeviceManager.getInstance().send(mPacket.getAutoArmSwitchPacket(deviceSwitch), "设置自动设防指令发送");
    }

    @Override
    public void setBlAutoPowerOffSwitch(int deviceSwitch) {
        BluetoothDeviceManager.getInstance().send(mPacket.getAutoPowerOffSwitchPacket(deviceSwitch), "设置自动关机指令发送");
    }

    @Override
    public void setBleAutoPowerOffTime(int value) {
        BluetoothDeviceManager.getInstance().send(mPacket.getAutoPowerOffTimePacket(value), "设置自动关机时间指令发送");
    }

    @Override
    public void setBleFortifyAlarmSoundSwitch(int deviceSwitch) {
        BluetoothDeviceManager.getInstance().send(mPacket.getAutoArmSoundPacket(deviceSwitch), "设置自动设防声音指令发送");
    }

    @Override
    public void setBleAutoFortifyTime(int value) {
        BluetoothDeviceManager.getInstance().send(mPacket.getAutoArmTimePacket(value), "设置自动设防时间指令发送");
    }

    /**
     * Sends one navigation step without recording a pending code, so no confirmation is tracked
     * for it.
     */
    @Override
    public void sendMapNaviData(int directionCode, int totalDistance, int totalTime,
                                int maneuverDistance, int roadType, String locationCoordinate) {
        BluetoothDeviceManager.getInstance().send(mPacket.getMapNaviPacket(directionCode, totalDistance, totalTime, maneuverDistance, roadType), "地图导航指令发送");
    }

    /**
     * The GBK-encoded weather name and its length are passed separately to the packet builder. A
     * 0x22 reply is reported under the fixed code CMD_WEATHER_ENV rather than under the frame
     * token.
     */
    @Override
    public void sendWeatherEnv(int climate, int temperatureC, int pm25, int mileage,
                               int travelHours, byte[] weatherNameGbk, int weatherNameLength) {
        BluetoothDeviceManager.getInstance().send(mPacket.getWeatherEnvPacket(climate, temperatureC, pm25, mileage, travelHours, weatherNameGbk, weatherNameLength),
                "环境信息推送（天气/温度/时间/农历）");
    }

    /**
     * Only action 1 marks CMD_VEHICLE_CONTROLLER as pending. Removing its time entry restarts the
     * five-second unchanged-frame window, so a repeated setting waits a full window instead of
     * resolving at once on an old timestamp.
     */
    @Override
    public void setControllerOrSoundEffectsParam(int actionType, int type, int value) {
        if (actionType == 1) {
            if (!cmdCode.contains(BleCmdCode.CMD_VEHICLE_CONTROLLER)) {
                cmdCode.add(BleCmdCode.CMD_VEHICLE_CONTROLLER);
            }
            cmdCodeTime.remove(BleCmdCode.CMD_VEHICLE_CONTROLLER);
        }
        BluetoothDeviceManager.getInstance().send(
                mPacket.getControllerOrSoundEffectParamPacket(actionType, type, value),
                "下发车辆控制器/音效参数设置, action is " + actionType + ", key is " + type + ", value is " + value);
    }

    // 查询车辆控制器参数
    @Override
    public void queryControllerParam() {
        BluetoothDeviceManager.getInstance().send(mPacket.getQueryControllerParamPacket(), "查询车辆控制器参数");
    }

    // 查询车辆音效参数
    @Override
    public void querySoundEffects(int type) {
        BluetoothDeviceManager.getInstance().send(mPacket.getQuerySoundEffectPacket(type), "查询车辆音效参数");
    }

    // 删除自定义音效
    @Override
    public void deleteSoundEffect(int type, int value) {
        // Reuses the sound-effect packet with action 2 and records no pending code. A 0x0D reply
        // with action 2 only reports its result and does not change the stored sound-effect map.
        BluetoothDeviceManager.getInstance().send(
                mPacket.getSoundEffectParamPacket(2, type, value),
                "删除自定义音效, key is " + type + ", value is " + value);
    }

    /**
     * Any type other than FACE or PALM keeps the NFC code, so an unrecognised type is sent and
     * tracked under CMD_METER_NFC.
     */
    @Override
    public void meterIntelligentCmd(int type, int action, int id) {
        int code = BleCmdCode.CMD_METER_NFC;
        switch (type) {
            case BleActionConstants.MeterActionType.FACE:
                code = BleCmdCode.CMD_METER_FACE;
                break;
            case BleActionConstants.MeterActionType.PALM:
                code = BleCmdCode.CMD_METER_PALM;
                break;
        }
        // action 为 0、1、4 时不记录待确认命令
        if ((action != 0) && (action != 1) && (action != 4) && !cmdCode.contains(code)) {
            // Every other action marks the code as pending. The 0x0F reply later removes the entry
            // for its own token, and the timeout or resetCmd clears anything left over.
            cmdCode.add(code);
        }

        BleLogs.i(TAG, "[NFC] 下发0x0F type=" + type + " action=" + action + " tid=" + id);

        BluetoothDeviceManager.getInstance().send(mPacket.getMeterIntelligentPacket(code, type, action, id), "仪表智能命令下发->" + type);
    }

    //设置仪表数字密码
    @Override
    public void setMeterNumberPassword(String str) {
        // Unlike the action variant below, setting a password always marks CMD_METER_PWD as
        // pending, whatever the string holds.
        if (!cmdCode.contains(BleCmdCode.CMD_METER_PWD)){
            cmdCode.add(BleCmdCode.CMD_METER_PWD);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getMeterPasswordPacket(str), "设置仪表数字密码");
    }

    //开启或关闭仪表数字密码
    @Override
    public void actionMeterNumberPassword(int action, int value) {
        // Action 0 is sent without a pending mark. Any other action shares the CMD_METER_PWD entry
        // with setMeterNumberPassword, so one confirmation clears both.
        if (action != 0) {
            if (!cmdCode.contains(BleCmdCode.CMD_METER_PWD)) {
                cmdCode.add(BleCmdCode.CMD_METER_PWD);
            }
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getMeterPasswordActionPacket(action, value), "仪表数字密码操作");
    }

    /**
     * No pending code is recorded. Window state comes back as bits 0 to 3 of byte 7 in the
     * periodic frame, and a change there raises CMD_WINDOW_CONTROL.
     */
    @Override
    public void windowControl(int type, int action) {
        BluetoothDeviceManager.getInstance().send(mPacket.getWindowControlPacket(type, action), "车窗控制");
    }

    /**
     * Marks CMD_CAR_MOVE_CONTROL as pending before sending. The periodic change list never
     * contains this code, so it resolves only through a reply with that token, the five-second
     * unchanged timeout, or resetCmd.
     */
    @Override
    public void carControl(int type) {
        if (!cmdCode.contains(BleCmdCode.CMD_CAR_MOVE_CONTROL)){
            cmdCode.add(BleCmdCode.CMD_CAR_MOVE_CONTROL);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getCarMovePacket(type), "车辆控制指令发送");
    }

    /**
     * No pending code is recorded. Air state comes back in byte 6 of the periodic frame (two flags
     * in bits 0 and 1 and the gear in the bits above), and a change there raises
     * CMD_CAR_AIR_CONTROL.
     */
    @Override
    public void setAirControl(int key, int value) {
        BluetoothDeviceManager.getInstance().send(mPacket.getAirControlPacket(key, value), "空调控制指令发送");
    }

    /**
     * actionType 0 is a query and any other value is a set. Only sets are marked as pending, and
     * the log label is picked by the same test. The pending code is shared with setPreAlarmEnable.
     */
    @Override
    public void setPreAlarmSensitivity(int actionType, int value) {
        if (actionType != 0) {
            if (!cmdCode.contains(BleCmdCode.CMD_PRE_ALARM)) {
                cmdCode.add(BleCmdCode.CMD_PRE_ALARM);
            }
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getPreAlarmSensitivityPacket(actionType, value),
                "预报警灵敏度" + (actionType == 0 ? "查询" : "设置") + "指令发送");
    }

    /**
     * Same query/set rule as above. Only a set marks CMD_LOCK_VEHICLE_MOVE_ALARM; the 0x14 query
     * reply stores true only for the value 1.
     */
    @Override
    public void setLockVehicleMoveAlarm(int actionType, int value) {
        if (actionType != 0) {
            if (!cmdCode.contains(BleCmdCode.CMD_LOCK_VEHICLE_MOVE_ALARM)) {
                cmdCode.add(BleCmdCode.CMD_LOCK_VEHICLE_MOVE_ALARM);
            }
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getLockVehicleMoveAlarmPacket(actionType, value),
                "锁车移动报警" + (actionType == 0 ? "查询" : "设置") + "指令发送");
    }

    /**
     * Only a set marks the code. The 0x35 reply stores the value for a query or a set, but only
     * when its result byte is 0.
     */
    @Override
    public void setSideStandUnlock(int actionType, int value) {
        if (actionType != 0) {
            if (!cmdCode.contains(BleCmdCode.CMD_SIDE_STAND_UNLOCK)) {
                cmdCode.add(BleCmdCode.CMD_SIDE_STAND_UNLOCK);
            }
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getSideStandUnlockPacket(actionType, value),
                "侧撑感应开机" + (actionType == 0 ? "查询" : "设置") + "指令发送");
    }

    /**
     * Mirrors setSideStandUnlock with its own code. Its replies arrive as 0x36 and update
     * seatSenseUnlock under the same success rule.
     */
    @Override
    public void setSeatSenseUnlock(int actionType, int value) {
        if (actionType != 0) {
            if (!cmdCode.contains(BleCmdCode.CMD_SEAT_SENSE_UNLOCK)) {
                cmdCode.add(BleCmdCode.CMD_SEAT_SENSE_UNLOCK);
            }
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getSeatSenseUnlockPacket(actionType, value),
                "坐垫感应开机" + (actionType == 0 ? "查询" : "设置") + "指令发送");
    }

    /**
     * Only a set marks CMD_DELAY_CLOSE_LIGHT. The 0x15 query reply stores byte 2 as the delay
     * without looking at the result byte.
     */
    @Override
    public void setVehicleLightOffDelay(int actionType, int value) {
        if (actionType != 0) {
            if (!cmdCode.contains(BleCmdCode.CMD_DELAY_CLOSE_LIGHT)) {
                cmdCode.add(BleCmdCode.CMD_DELAY_CLOSE_LIGHT);
            }
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getLightOffDelayPacket(actionType, value),
                "延迟关灯" + (actionType == 0 ? "查询" : "设置") + "指令发送");
    }

    /**
     * Only a set marks CMD_BACKLIGHT. The 0x16 query reply stores the raw brightness byte.
     */
    @Override
    public void setInstrumentBacklightBrightness(int actionType, int value) {
        if (actionType != 0) {
            if (!cmdCode.contains(BleCmdCode.CMD_BACKLIGHT)) {
                cmdCode.add(BleCmdCode.CMD_BACKLIGHT);
            }
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getBacklightBrightnessPacket(actionType, value),
                "背光亮度" + (actionType == 0 ? "查询" : "设置") + "指令发送");
    }

    /**
     * CMD_METER_NFC is the same code meterIntelligentCmd uses for the NFC type, so a set here and
     * an NFC meter command share one pending entry.
     */
    @Override
    public void setNfcEnable(int actionType, int value) {
        if (actionType != 0) {
            if (!cmdCode.contains(BleCmdCode.CMD_METER_NFC)) {
                cmdCode.add(BleCmdCode.CMD_METER_NFC);
            }
        }
        BleLogs.i(TAG, "[NFC] 下发0x17 action=" + actionType + " value=" + value);
        BluetoothDeviceManager.getInstance().send(mPacket.getNfcEnablePacket(actionType, value),
                "NFC开关" + (actionType == 0 ? "查询" : "设置") + "指令发送");
    }

    /**
     * Shares CMD_PRE_ALARM with setPreAlarmSensitivity, so a confirmation for either clears the
     * mark set by both.
     */
    @Override
    public void setPreAlarmEnable(int actionType, int value) {
        if (actionType != 0) {
            if (!cmdCode.contains(BleCmdCode.CMD_PRE_ALARM)) {
                cmdCode.add(BleCmdCode.CMD_PRE_ALARM);
            }
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getPreAlarmEnablePacket(actionType, value),
                "预报警开关" + (actionType == 0 ? "查询" : "设置") + "指令发送");
    }

    /**
     * Only a set marks CMD_SOUND_EFFECT_VOLUME. The 0x12 reply keeps a volume only when its result
     * is 0 and the volume lies between 0 and 100.
     */
    @Override
    public void actionSoundEffectVolume(int actionType, int soundId, int volume) {
        if (actionType != 0) {
            if (!cmdCode.contains(BleCmdCode.CMD_SOUND_EFFECT_VOLUME)) {
                cmdCode.add(BleCmdCode.CMD_SOUND_EFFECT_VOLUME);
            }
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getSoundEffectVolumePacket(actionType, soundId, volume),
                "音效音量" + (actionType == 0 ? "查询" : "设置") + "指令发送");
    }

    /**
     * Only a set marks CMD_ALARM_LIGHT. The 0x19 query reply unpacks six light flags from one
     * byte.
     */
    @Override
    public void actionAlarmLight(int actionType, int soundId, int light) {
        if (actionType != 0) {
            if (!cmdCode.contains(BleCmdCode.CMD_ALARM_LIGHT)) {
                cmdCode.add(BleCmdCode.CMD_ALARM_LIGHT);
            }
        }
        BluetoothDeviceManager.getInstance().send(
                mPacket.getAlarmLightPacket(actionType, soundId, light),
                "警示灯" + (actionType == 0 ? "查询" : "设置") + "指令发送");
    }

    /**
     * Only a set marks CMD_DEVICE_HID. The 0x1A query reply stores true only for the value 1.
     */
    @Override
    public void actionDeviceHID(int actionType, int value) {
        if (actionType != 0) {
            if (!cmdCode.contains(BleCmdCode.CMD_DEVICE_HID)) {
                cmdCode.add(BleCmdCode.CMD_DEVICE_HID);
            }
        }
        BluetoothDeviceManager.getInstance().send(
                mPacket.getDeviceHIDPacket(actionType, value),
                "设备HID" + (actionType == 0 ? "查询" : "设置") + "指令发送");
    }

    /**
     * Only a set marks CMD_DEVICE_WIFI. The query reply writes deviceWIFISwitch, the same field
     * the 0x34 reply writes.
     */
    @Override
    public void actionDeviceWifi(int actionType, int value) {
        if (actionType != 0) {
            if (!cmdCode.contains(BleCmdCode.CMD_DEVICE_WIFI)) {
                cmdCode.add(BleCmdCode.CMD_DEVICE_WIFI);
            }
        }
        BluetoothDeviceManager.getInstance().send(
                mPacket.getDeviceWifiPacket(actionType, value),
                "设备WIFI" + (actionType == 0 ? "查询" : "设置") + "指令发送");
    }

    /**
     * Only a set marks CMD_TRANSFER_WIFI. The log text comes from transferWifiLog, which names the
     * switch from actionType.
     */
    @Override
    public void actionTransferWifi(int actionType, int value) {
        if (actionType != 0) {
            if (!cmdCode.contains(BleCmdCode.CMD_TRANSFER_WIFI)) {
                cmdCode.add(BleCmdCode.CMD_TRANSFER_WIFI);
            }
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getTransferWifiPacket(actionType, value),
                transferWifiLog(actionType, value));
    }

    /**
     * Builds only the log label; the packet itself is built from the raw actionType and value.
     */
    private String transferWifiLog(int actionType, int value) {
        // Action 0 is a query whatever the value holds, so the value is left out of the text.
        if (actionType == 0) {
            return "壁纸音效WIFI查询指令发送";
        }
        String kind;
        // Action 3 is sound, 2 is wallpaper, and any other non-zero action is the plain switch.
        // value 1 means on; any other value means off.
        if (actionType == 3) {
            kind = "音效";
        } else if (actionType == 2) {
            kind = "壁纸";
        } else {
            kind = "开关";
        }
        String state = (value == 1) ? "开启" : "关闭";
        // For example, actionType 2 with value 1 gives the wallpaper label followed by WIFI and
        // the on label.
        return kind + "WIFI" + state + "指令发送";
    }

    /**
     * No pending code is recorded. The 0x1C reply files the version under the firmware type
     * carried in the reply, not the type sent here.
     */
    @Override
    public void queryDeviceFirmwareVersion(int type) {
        BluetoothDeviceManager.getInstance().send(mPacket.getDeviceFirmwareVersionPacket(type), "设备固件版本查询" + "   指令发送");
    }

    // 查询当前导航类型
    @Override
    public void queryNaviType() {
        // Clears the flag before sending, so the next 0x1D reply is treated as a query answer and
        // only refreshes listeners.
        naviTypeSetting = false;
        BluetoothDeviceManager.getInstance().send(mPacket.getNaviTypePacket(0, 0),
                "导航类型查询指令发送");
    }

    // 设置导航类型
    @Override
    public void setNaviType(int naviType) {
        if (!cmdCode.contains(BleCmdCode.CMD_NAVI_TYPE)) {
            cmdCode.add(BleCmdCode.CMD_NAVI_TYPE);
        }
        // The flag is set before sending. If a query goes out before this set's reply comes back,
        // the flag is cleared and the set reply is handled as a query, so no downwardResult
        // follows.
        naviTypeSetting = true;
        BluetoothDeviceManager.getInstance().send(mPacket.getNaviTypePacket(1, naviType),
                "导航类型设置指令发送");
    }

    /**
     * Action 0 with value 0 forms the query; setMediaBt sends action 1 with the chosen value. The
     * same split is used for play device, cloud sound and meter settings.
     */
    @Override
    public void queryMediaBt() {
        BluetoothDeviceManager.getInstance().send(mPacket.getMediaBtPacket(0, 0),
                "多媒体蓝牙查询指令发送");
    }

    /**
     * Marks CMD_MEDIA_BT as pending, then sends action 1. The 0x1E set reply reports byte 0 as the
     * result.
     */
    @Override
    public void setMediaBt(int onOff) {
        if (!cmdCode.contains(BleCmdCode.CMD_MEDIA_BT)) {
            cmdCode.add(BleCmdCode.CMD_MEDIA_BT);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getMediaBtPacket(1, onOff),
                "多媒体蓝牙设置指令发送");
    }

    /**
     * Query form with action 0. The 0x1F query reply stores byte 2 as playDevice unchanged.
     */
    @Override
    public void queryPlayDevice() {
        BluetoothDeviceManager.getInstance().send(mPacket.getPlayDevicePacket(0, 0),
                "播放设备查询指令发送");
    }

    /**
     * Marks CMD_PLAY_DEVICE as pending, then sends action 1 with the device value.
     */
    @Override
    public void setPlayDevice(int device) {
        if (!cmdCode.contains(BleCmdCode.CMD_PLAY_DEVICE)) {
            cmdCode.add(BleCmdCode.CMD_PLAY_DEVICE);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getPlayDevicePacket(1, device),
                "播放设备设置指令发送");
    }

    /**
     * Query form. The 0x20 reply stores true only when its value byte is 1.
     */
    @Override
    public void queryCloudSound() {
        BluetoothDeviceManager.getInstance().send(mPacket.getCloudSoundPacket(0, 0),
                "云声音查询指令发送");
    }

    /**
     * Marks CMD_CLOUD_SOUND as pending, then sends action 1.
     */
    @Override
    public void setCloudSound(int onOff) {
        if (!cmdCode.contains(BleCmdCode.CMD_CLOUD_SOUND)) {
            cmdCode.add(BleCmdCode.CMD_CLOUD_SOUND);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getCloudSoundPacket(1, onOff),
                "云声音设置指令发送");
    }

    /**
     * Asks for one key with action 0. The 0x21 reply routes the answer through applyMeterSetting,
     * but only when its result byte is 0.
     */
    @Override
    public void queryMeterSetting(int key) {
        BluetoothDeviceManager.getInstance().send(mPacket.getMeterSettingPacket(0, key, 0),
                "仪表设置参数查询指令发送");
    }

    /**
     * Marks CMD_METER_SETTING as pending before sending. One pending entry is shared by every key,
     * so a confirmation for any key clears it.
     */
    @Override
    public void setMeterSetting(int key, int value) {
        if (!cmdCode.contains(BleCmdCode.CMD_METER_SETTING)) {
            cmdCode.add(BleCmdCode.CMD_METER_SETTING);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.getMeterSettingPacket(1, key, value),
                "仪表设置参数设置指令发送");
    }

    /**
     * op and key go to the builder unchanged. The 0x50 reply is passed to onWallpaperReply with
     * its data length clamped to the bytes that actually arrived.
     */
    @Override
    public void sendWallpaper(int op, int key, byte[] data) {
        BluetoothDeviceManager.getInstance().send(mPacket.getWallpaperPacket(op, key, data),
                "自定义壁纸 action=" + op + " key=" + key);
    }

    /**
     * The 0x23 reply replaces bleStatus.featureConfig as a whole. It is reported under
     * CMD_FEATURE_CONFIG_QUERY and counts as true only when parsing succeeds.
     */
    @Override
    public void queryFeatureConfig() {
        BleLogs.i(TAG, "[NFC] 下发0x23 功能配置查询");
        BluetoothDeviceManager.getInstance().send(mPacket.getFeatureConfigQueryPacket(),
                "功能配置信息查询指令发送");
    }

    /**
     * isVerify chooses both the log label and, through the same flag passed to the builder, which
     * packet is built. Replies with types 0x24 to 0x28 are forwarded raw to onConsoleOtaReply.
     */
    @Override
    public void sendConsoleOtaUpgradeOrVerify(int firmwareType, long size, long crc32, byte[] version,
                                             int chunkSize, boolean isVerify) {
        BluetoothDeviceManager.getInstance().send(
                mPacket.getConsoleOtaUpgradeOrVerifyPacket(firmwareType, size, crc32, version, chunkSize, isVerify),
                isVerify ? "中控OTA 固件校验(0x26)指令发送" : "中控OTA 升级指令下发(0x24)指令发送");
    }

    /**
     * Action 0x01 is logged as a cancel. Any other action is logged as a data chunk together with
     * its sequence number.
     */
    @Override
    public void sendConsoleOtaData(int action, int packageType, int seq, int offset, byte[] data) {
        BluetoothDeviceManager.getInstance().send(
                mPacket.getConsoleOtaDataPacket(action, packageType, seq, offset, data),
                action == 0x01 ? "中控OTA 取消传输(0x25)指令发送" : "中控OTA 固件传输(0x25)指令发送 seq=" + seq);
    }

    /**
     * The reply is not stored here; it reaches listeners through onConsoleOtaReply together with
     * its packet type.
     */
    @Override
    public void sendConsoleOtaVersionQuery(int firmwareType, byte[] version) {
        BluetoothDeviceManager.getInstance().send(
                mPacket.getConsoleOtaVersionQueryPacket(firmwareType, version),
                "中控OTA 版本查询(0x27)指令发送");
    }

    /**
     * Action 0x00 asks for the target base address. Any other action erases at addr, which is
     * logged in hex; for example, addr 4096 logs as 0x1000.
     */
    @Override
    public void sendConsoleOtaErase(int action, int flag, long addr) {
        BluetoothDeviceManager.getInstance().send(
                mPacket.getConsoleOtaErasePacket(action, flag, addr),
                action == 0x00 ? "T-BOX BLE OTA 查询目标基址(0x28)指令发送"
                        : "T-BOX BLE OTA 扇区擦除(0x28)指令发送 addr=0x" + Long.toHexString(addr));
    }

    /**
     * The hex string is built for every frame but logged only when it differs from the previous
     * one, so a stream of identical periodic frames logs once.
     */
    @Override
    public void onReceiveMsg(byte[] oriArr) {
        String hexString = BluetoothTools.bytesToHexString(oriArr);
        if (!TextUtils.equals(hexString, lastReceivedHex)) {
            BleLogs.i(TAG, "数据接收到了 " + hexString);
        }
        lastReceivedHex = hexString;
        List<Integer> allData = BluetoothTools.byteArrayToList(oriArr);
        // The code below uses this frame layout: bytes 0 and 1 are the header, byte 3 the
        // encryption type, byte 4 the token, byte 5 the packet type, byte 6 the command and the
        // last two bytes the trailer. The encrypted payload comes from BluetoothTools.subArray.
        if (checkDataRight(allData)) {
            List<Integer> receiveData = BluetoothTools.subArray(allData);
            int encryptType = allData.get(3);
            int token = allData.get(4);
            int pt = allData.get(5);
            int cmd = allData.get(6);
            // Only encryption type 2 is decrypted and parsed. Any other type is logged and dropped
            // without a callback.
            if (encryptType == 2) {
                doMessageParse(pt, cmd, token, receiveData);
            } else {
                BleLogs.i(TAG, "加密类型错误：" + encryptType);
            }
        } else {
            BleLogs.i(TAG, "响应数据不完整");
        }
    }

    /**
     * Returns the current key, which a successful key-change reply may have replaced since
     * setAesKey was called.
     */
    @Override
    public String getAesKey() {
        return key;
    }

    /**
     * Leaves key, hasAuthed and both pending collections untouched. Several reply branches rebuild
     * bleStatus with the default battery level if it is null when a frame arrives.
     */
    @Override
    public void clean() {
        bleStatus = null;
        mPacket = null;
        lastReceivedHex = null;
    }

    /**
     * May return null after clean() until a reply branch rebuilds the status.
     */
    @Override
    public BleCmdStatus getBleStatus() {
        return bleStatus;
    }

    /**
     * Needs at least four entries, the header 0x33 0x44 and the trailer 0xAA 0xAA. The 0xAA
     * comparisons match only if the list holds unsigned values from 0 to 255; a frame ending in AA
     * 00 is rejected.
     */
    private boolean checkDataRight(List<Integer> allData) {
        return (allData != null)
                && allData.size() >= 4
                && allData.get(0) == 0x33
                && allData.get(1) == 0x44
                && allData.get(allData.size() - 1) == 0xAA
                && allData.get(allData.size() - 2) == 0xAA;
    }

    /**
     * Decrypts the payload, then picks exactly one branch by packet type and command byte. Payload
     * bytes are read through tryGetState, so any byte past the end reads as 0 instead of throwing.
     */
    private void doMessageParse(int pt, int cmd, int token, List<Integer> receiveData) {
        List<Integer> datas = new ArrayList<>();
        List<Byte> bytes = BluetoothTools.listToByteArrayList(receiveData);
        bytes = mPacket.aes(false, bytes);
        if (bytes != null && !bytes.isEmpty()) {
            for (Byte aByte : bytes) {
                // The mask turns signed Java bytes into 0 to 255; for example, byte -86 becomes
                // 170 (0xAA).
                datas.add(((int) aByte) & 0xff);
            }
            // Every reply except periodic type 0x03 first clears the pending entry and timer for
            // its token. Integer.valueOf makes List.remove match by value rather than treat the
            // token as an index.
            if (pt != 0x03) {
                cmdCode.remove(Integer.valueOf(token));
                cmdCodeTime.remove(Integer.valueOf(token));
            }
            // Authentication reply: byte 0 is the result, and 0 means success. Both outcomes
            // cancel the manager's auth timeout before reporting completion, so the timeout cannot
            // fire after a reply.
            if (pt == 0x01 && cmd == 0x01) {
                BleLogs.i(TAG, "🔐 收到IOT设备鉴权响应");
                int ret = tryGetState(0, datas);
                if (ret == 0x00) {
                    BleLogs.i(TAG, "✅ IOT设备鉴权响应: 成功(0x00)");
                    hasAuthed = true;
                    BleLogs.i(TAG, "🎉 IOT设备鉴权流程完成 - 鉴权成功!");
                    BluetoothDeviceManager.getInstance().cancelAuthTimeout();
                    BluetoothDeviceManager.getInstance().notifyAuthCompletion(true, "鉴权成功");
                } else {
                    // Reads the same byte as ret, so the description matches the code printed
                    // alongside it.
                    int errorCode = tryGetState(0, datas);
                    BleLogs.e(TAG, "❌ IOT设备鉴权失败 - 错误码: 0x" + Integer.toHexString(ret) + getAuthErrorCodeDesc(errorCode));
                    BluetoothDeviceManager.getInstance().cancelAuthTimeout();
                    BluetoothDeviceManager.getInstance().notifyAuthCompletion(false, "鉴权失败 - 错误码: 0x" + Integer.toHexString(ret));
                }
            } else if (pt == 0x08 && cmd == 0x02) {
                // Key-change reply: byte 0 is the result and the remaining bytes are the new key
                // as UTF-8. For example, a payload of 0x00 followed by the bytes of "ab" gives the
                // key "ab".
                BleLogs.i(TAG, "🔑 收到TBox密钥修改响应");
                int ret = tryGetState(0, datas);
                if (ret == 0x00) {
                    // datas is non-empty here, so the array length is zero or more.
                    byte[] messages = new byte[datas.size() - 1];
                    for (int i = 1; i < datas.size(); i++) {
                        messages[i - 1] = (byte) tryGetState(i, datas);
                    }
                    String newKey = new String(messages, StandardCharsets.UTF_8);
                    key = newKey;
                    BleLogs.i(TAG, "✅ TBox密钥修改成功");
                    // The key reaches the packet builder before generateAuthPacket is called, so
                    // the new authentication packet is built after the switch.
                    mPacket.settBoxKey(key);
                    // 使用新密钥重新发起鉴权
                    BleLogs.i(TAG, "🔄 使用新密钥重新发起鉴权...");
                    BluetoothDeviceManager.getInstance().send(mPacket.generateAuthPacket(), "修改秘钥后鉴权");
                    BluetoothDeviceManager.getInstance().keepAuthenticating();
                } else {
                    // A failed change clears hasAuthed, so periodic frames are ignored until a
                    // later authentication succeeds.
                    hasAuthed = false;
                    BleLogs.e(TAG, "❌ TBox密钥修改失败 - 错误码: 0x" + Integer.toHexString(ret));
                    BluetoothDeviceManager.getInstance().notifyAuthCompletion(false, "密钥修改失败 - 错误码: 0x" + Integer.toHexString(ret));
                }
            } else if (pt == 0x01 && cmd == 0x02) {
                // 下发结果回包
                List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                // Generic result reply: byte 0 equal to 0 is reported as success under the frame's
                // token.
                for (BluetoothMsgListener listener : listeners) {
                    listener.downwardResult(tryGetState(0, datas) == 0, token);
                }
            } else if (((pt == 0x02 || pt == 0x04 || pt == 0x05 || pt == 0x06
                    || pt == 0x07 || pt == 0x09 || pt == 0x40 || pt == 0x42) && cmd == 0x02)) {
                // 控制类指令回包：成功则等待周期回包确认状态，失败立即回调
                if (this.bleStatus == null) {
                    this.bleStatus = new BleCmdStatus();
                    this.bleStatus.electricLevel = 50;
                }
                if (tryGetState(0, datas) == 0) {
                    // The token was removed above, so adding it back leaves a single entry, which
                    // a periodic change or the timeout later resolves.
                    cmdCode.add(token);
                } else {
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(false, token);
                    }
                }
            } else if (pt == 0x03 && cmd == 0x03) {
                // Periodic frames received before authentication are dropped here, with no state
                // change and no UI callback.
                if (!hasAuthed) {
                    BleLogs.i(TAG, "token无效---IOT");
                    return;
                }
                if (this.bleStatus == null) {
                    this.bleStatus = new BleCmdStatus();
                    this.bleStatus.electricLevel = 50;
                }
                // 周期业务数据回包
                int su = tryGetState(0, datas);
                // Byte map: bytes 0 and 1 are switch bitfields, byte 2 the distance, byte 3 the
                // vibration level, byte 4 is stored as autoPowerOffTime, byte 5 as autoArmTime,
                // byte 6 is the air byte and byte 7 the window byte. Missing bytes read as 0.
                int qiangdu = tryGetState(1, datas);
                int cheshendistance = tryGetState(2, datas);
                int zhendongmingan = tryGetState(3, datas);
                int autoDeviceTime = tryGetState(4, datas);
                int autoPowerTime = tryGetState(5, datas);
                int kongtiao = tryGetState(6, datas);
                int ciungyou = tryGetState(7, datas);

                // Byte 0 bits: bit 0 engine, bit 1 seat lock, bit 2 direct, bit 5 fortify. Bits 3,
                // 4, 6 and 7 are only logged. For example, 0x21 gives engine and fortify true and
                // the rest false.
                boolean switch_1_1 = (su & 0b00000001) == 1;
                boolean switch_1_2 = ((su >> 1) & 0b00000001) == 1;
                boolean switch_1_3 = ((su >> 2) & 0b00000001) == 1;
                boolean switch_1_4 = ((su >> 3) & 0b00000001) == 1;
                boolean switch_1_5 = ((su >> 4) & 0b00000001) == 1;
                boolean switch_1_6 = ((su >> 5) & 0b00000001) == 1;
                boolean switch_1_7 = ((su >> 6) & 0b00000001) == 1;
                boolean switch_1_8 = ((su >> 7) & 0b00000001) == 1;

                // Of byte 1 only bits 3 to 5 reach bleStatus (auto power, auto arm and arm sound).
                // Bits 0 to 2 are only logged.
                boolean switch_2_1 = (qiangdu & 0b00000001) == 1;
                boolean switch_2_2 = ((qiangdu >> 1) & 0b00000001) == 1;
                boolean switch_2_3 = ((qiangdu >> 2) & 0b00000001) == 1;
                boolean switch_2_4 = ((qiangdu >> 3) & 0b00000001) == 1;
                boolean switch_2_5 = ((qiangdu >> 4) & 0b00000001) == 1;
                boolean switch_2_6 = ((qiangdu >> 5) & 0b00000001) == 1;

                // Byte 6 holds two flags in bits 0 and 1 and the gear in the bits above. For
                // example, 0x0D (0b1101) gives flag one true, flag two false and gear 3.
                boolean switch_16_1 = (kongtiao & 0b00000001) == 1;
                boolean switch_16_2 = ((kongtiao >> 1) & 0b00000001) == 1;
                int switch_16_3 = kongtiao >> 2;

                // Byte 7: bit 0 is stored as windowLF, bit 1 as windowLB, bit 2 as windowRF and
                // bit 3 as windowRB.
                boolean switch_17_1 = (ciungyou & 0b00000001) == 1;
                boolean switch_17_2 = ((ciungyou >> 1) & 0b00000001) == 1;
                boolean switch_17_3 = ((ciungyou >> 2) & 0b00000001) == 1;
                boolean switch_17_4 = ((ciungyou >> 3) & 0b00000001) == 1;

                // 防重逻辑：检查状态是否真的改变了
                Boolean currentFortify = bleStatus.fortify;
                Boolean currentEngine = bleStatus.engine;
                Boolean currentSeatLock = bleStatus.seatLock;
                Boolean currentDirect = bleStatus.direct;
                Boolean currentAutoPower = bleStatus.autoPower;
                Boolean currentAutoFortify = bleStatus.autoFortify;
                Boolean currentFortifyAlarmSound = bleStatus.fortifyAlarmSound;
                Boolean currentAirCondition = bleStatus.airCondition;
                Boolean currentAirConditionTemp = bleStatus.airConditionTempStatus;
                Boolean currentWindowLB = bleStatus.windowLB;
                Boolean currentWindowLF = bleStatus.windowLF;
                Boolean currentWindowRF = bleStatus.windowRF;
                Boolean currentWindowRB = bleStatus.windowRB;

                // 检查所有主要状态是否都没有改变
                boolean isStatusUnchanged = (currentFortify != null && switch_1_6 == currentFortify) &&
                        (currentEngine != null && switch_1_1 == currentEngine) &&
                        (currentSeatLock != null && switch_1_2 == currentSeatLock) &&
                        (currentDirect != null && switch_1_3 == currentDirect) &&
                        (currentAutoPower != null && switch_2_4 == currentAutoPower) &&
                        (currentAutoFortify != null && switch_2_5 == currentAutoFortify) &&
                        (currentFortifyAlarmSound != null && switch_2_6 == currentFortifyAlarmSound) &&
                        (autoPowerTime == bleStatus.autoArmTime) &&
                        (autoDeviceTime == bleStatus.autoPowerOffTime) &&
                        (zhendongmingan == bleStatus.vibrationSensitivityLevel) &&
                        (cheshendistance == bleStatus.effectiveDistance) &&
                        (currentAirCondition != null && switch_16_1 == currentAirCondition) &&
                        (currentAirConditionTemp != null && switch_16_2 == currentAirConditionTemp) &&
                        (switch_16_3 == bleStatus.airConditioningGear) &&
                        (currentWindowLB != null && switch_17_2 == currentWindowLB) &&
                        (currentWindowLF != null && switch_17_1 == currentWindowLF) &&
                        (currentWindowRF != null && switch_17_3 == currentWindowRF) &&
                        (currentWindowRB != null && switch_17_4 == currentWindowRB);

                if (isStatusUnchanged) {
                    // 状态未变化：待确认命令超过5秒仍未变化时按成功回调并移除
                    if (!cmdCode.isEmpty()) {
                        Iterator<Integer> iterator = cmdCode.iterator();
                        while (iterator.hasNext()) {
                            Integer code = iterator.next();
                            // The first unchanged frame after a code becomes pending only stamps
                            // the time. The code resolves on a later unchanged frame more than
                            // 5000 ms after that stamp: if stamped at t, a frame at t+3000 keeps
                            // waiting and one at t+6000 reports success.
                            Long time = cmdCodeTime.get(code);
                            if (time == null) {
                                cmdCodeTime.put(code, System.currentTimeMillis());
                                continue;
                            }
                            if (System.currentTimeMillis() - time > 5000L) {
                                List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                                for (BluetoothMsgListener listener : listeners) {
                                    listener.downwardResult(true, code.intValue());
                                }
                                // Deleting through the iterator keeps the loop valid; removing
                                // from the list directly here would throw
                                // ConcurrentModificationException on the next step.
                                iterator.remove();
                                cmdCodeTime.remove(code);
                            }
                        }
                    }
                    // An unchanged frame returns without notifying listeners, so UI snapshots go
                    // out only when something in the tracked state changed.
                    return;
                }

                BleLogs.i(TAG, "Periodic response data - Switch1: " + su + ", Engine: " + switch_1_1 + ", Seat: " + switch_1_2 + ", Direct: " + switch_1_3 + ", Search Sound: " + switch_1_4 + ", Open Lock Sound: " + switch_1_5 +
                        ", Fortify: " + switch_1_6 + ", NFC Lock: " + switch_1_7 + ", Electric Brake Lock: " + switch_1_8 +
                        ", Switch2: " + qiangdu + ", Single Pedal Model: " + switch_2_1 + ", Auto Hold Lock: " + switch_2_2 +
                        ", Dragon Head Lock: " + switch_2_3 + ", Auto Power Switch: " + switch_2_4 + ", Auto Arm Switch: " + switch_2_5 +
                        ", Auto Arm Sound Switch: " + switch_2_6 + ", RSSI: " + cheshendistance + ", Vibration Level: " + zhendongmingan +
                        ", Auto Power Off Time: " + autoDeviceTime + ", Auto Arm Time: " + autoPowerTime +
                        ", Air Control: " + switch_16_1 + "," + switch_16_2 + "," + switch_16_3 +
                        ", Car Window: ," + switch_17_1 + "," + switch_17_2 + "," + switch_17_3 + "," + switch_17_4);
                BleLogs.i(TAG, "周期性回复解析结束");
                BleLogs.i(TAG, "需要更新数据");
                // Each field that differs from the stored status, or whose stored Boolean is still
                // null, adds the code that controls it. The first frame after a fresh status
                // therefore lists every Boolean-backed code.
                List<Integer> needCode = new ArrayList<>();
                if (currentFortify == null || switch_1_6 != currentFortify) {
                    needCode.add(BleCmdCode.CMD_FORTIFY);
                }
                if (currentEngine == null || switch_1_1 != currentEngine) {
                    needCode.add(BleCmdCode.CMD_POWER);
                }
                if (currentSeatLock == null || switch_1_2 != currentSeatLock) {
                    needCode.add(BleCmdCode.CMD_BUCKET_LOCK);
                }
                if (currentDirect == null || switch_1_3 != currentDirect) {
                    needCode.add(BleCmdCode.CMD_SENSOR_SWITCH);
                }
                if (cheshendistance != bleStatus.effectiveDistance) {
                    needCode.add(BleCmdCode.CMD_SENSOR_DISTANCE);
                }
                if (zhendongmingan != bleStatus.vibrationSensitivityLevel) {
                    needCode.add(BleCmdCode.CMD_SHOCK_SENSOR_LEVEL);
                }
                if (currentAutoFortify == null || switch_2_5 != currentAutoFortify) {
                    needCode.add(BleCmdCode.CMD_AUTO_FORTIFY);
                }
                if (currentAutoPower == null || switch_2_4 != currentAutoPower) {
                    needCode.add(BleCmdCode.CMD_AUTO_POWER_OFF);
                }
                if (autoDeviceTime != bleStatus.autoPowerOffTime) {
                    needCode.add(BleCmdCode.CMD_AUTO_OFF_TIME);
                }
                if (currentFortifyAlarmSound == null || switch_2_6 != currentFortifyAlarmSound) {
                    needCode.add(BleCmdCode.CMD_ALARM_SOUND);
                }
                if (bleStatus.autoArmTime != autoPowerTime) {
                    needCode.add(BleCmdCode.CMD_AUTO_FORTIFY_TIME);
                }
                if (currentAirCondition == null ||
                        switch_16_1 != currentAirCondition ||
                        currentAirConditionTemp == null ||
                        switch_16_2 != currentAirConditionTemp ||
                        switch_16_3 != bleStatus.airConditioningGear
                ) {
                    needCode.add(BleCmdCode.CMD_CAR_AIR_CONTROL);
                }
                if (currentWindowLB == null || currentWindowRB == null ||
                        currentWindowLF == null || currentWindowRF == null ||
                        switch_17_2 != currentWindowLB ||
                        switch_17_1 != currentWindowLF ||
                        switch_17_3 != currentWindowRF ||
                        switch_17_4 != currentWindowRB) {
                    needCode.add(BleCmdCode.CMD_WINDOW_CONTROL);
                }
                // The status is overwritten before any listener is called, so both downwardResult
                // and onUIMsgListener handlers already see the new values.
                bleStatus.fortify = switch_1_6;
                bleStatus.seatLock = switch_1_2;
                bleStatus.engine = switch_1_1;
                bleStatus.direct = switch_1_3;
                bleStatus.autoPower = switch_2_4;
                bleStatus.autoPowerOffTime = autoDeviceTime;
                bleStatus.autoArmTime = autoPowerTime;
                bleStatus.autoFortify = switch_2_5;
                bleStatus.fortifyAlarmSound = switch_2_6;
                bleStatus.vibrationSensitivityLevel = zhendongmingan;
                bleStatus.effectiveDistance = cheshendistance;
                bleStatus.airCondition = switch_16_1;
                bleStatus.airConditionTempStatus = switch_16_2;
                bleStatus.airConditioningGear = switch_16_3;
                bleStatus.windowLB = switch_17_2;
                bleStatus.windowLF = switch_17_1;
                bleStatus.windowRF = switch_17_3;
                bleStatus.windowRB = switch_17_4;
                if (!needCode.isEmpty()) {
                    for (Integer code : needCode) {
                        // Only codes that were pending produce a success callback. remove(code)
                        // takes the Integer object, so it removes by value.
                        if (cmdCode.contains(code)) {
                            List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                            for (BluetoothMsgListener listener : listeners) {
                                listener.downwardResult(true, code);
                            }
                            cmdCode.remove(code);
                        }
                    }
                }
                // A changed frame always ends with a UI snapshot sent to every listener, even when
                // no pending code was resolved.
                List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                for (BluetoothMsgListener listener : listeners) {
                    listener.onUIMsgListener(this.bleStatus);
                }
            } else if (pt == 0x0f && cmd == 0x02) {
                // Meter identity reply: byte 0 is the result, byte 1 the type, byte 2 the action
                // and byte 3 a value or slot mask. lastMeterAction records the action for
                // listeners.
                if (this.bleStatus.bleMeter == null) {
                    this.bleStatus.bleMeter = new BleMeter();
                }
                int result = tryGetState(0, datas);
                int etype = tryGetState(1, datas);
                int actionType = tryGetState(2, datas);
                int value = tryGetState(3, datas);
                this.bleStatus.bleMeter.lastMeterAction = actionType;

                if (actionType == 0) {
                    // 查询：按掩码统计已录入数量，NFC 类型同时记录槽位列表
                    this.bleStatus.bleMeter.lastBoundId = 0;
                    if (this.bleStatus.bleMeter.nfcList == null) {
                        this.bleStatus.bleMeter.nfcList = new ArrayList<>();
                    }
                    this.bleStatus.bleMeter.nfcList.clear();
                    int count = 0;
                    // Only bits 0 to 4 count, and slot numbers are 1-based. For example, mask
                    // 0b00101 gives a count of 2 and, for NFC, the list [1, 3].
                    for (int i = 0; i < 5; i++) {
                        if (((value >> i) & 0b00000001) == 1) {
                            count++;
                            if (etype == BleActionConstants.MeterActionType.NFC) {
                                this.bleStatus.bleMeter.nfcList.add(i + 1);
                            }
                        }
                    }
                    // Any type that is neither NFC nor FACE is counted in handNum.
                    if (etype == BleActionConstants.MeterActionType.NFC) {
                        this.bleStatus.bleMeter.nfcNum = count;
                    } else if (etype == BleActionConstants.MeterActionType.FACE) {
                        this.bleStatus.bleMeter.faceNum = count;
                    } else {
                        this.bleStatus.bleMeter.handNum = count;
                    }
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else if (actionType == 1) {
                    // 学卡回包
                    int boundSlot = 0;
                    if (result == 0) {
                        if (etype == BleActionConstants.MeterActionType.NFC) {
                            // 按掩码确定学卡槽位，无法识别时取第一个空槽
                            boundSlot = BleFeatureConfig.userSlotFromLearnMask(value);
                            if (boundSlot == 0) {
                                BleLogs.w(TAG, "[NFC] 学卡回包掩码无法识别 mask=0x" + String.format("%02X", value) + "，按空槽03→04→05兜底");
                                // Without a feature configuration the slot stays 0, so the learn
                                // is reported as failed.
                                if (bleStatus.featureConfig != null) {
                                    boundSlot = bleStatus.featureConfig.firstEmptyUserNfcSlot();
                                }
                            }
                        } else if (value >= 1 && value <= 5) {
                            // 非NFC类型 value 即序号
                            boundSlot = value;
                        }
                    }
                    // Set even when it is 0, so a failed learn clears any earlier bound slot.
                    this.bleStatus.bleMeter.lastBoundId = boundSlot;
                    // 仅当绑定槽位>0 才入列并占用槽位
                    if (boundSlot > 0) {
                        if (etype == BleActionConstants.MeterActionType.NFC) {
                            if (this.bleStatus.bleMeter.nfcList == null) {
                                this.bleStatus.bleMeter.nfcList = new ArrayList<>();
                            }
                            // The contains check stops a repeated learn reply from listing one
                            // slot twice; nfcNum then follows the list size.
                            if (!this.bleStatus.bleMeter.nfcList.contains(boundSlot)) {
                                this.bleStatus.bleMeter.nfcList.add(boundSlot);
                            }
                            this.bleStatus.bleMeter.nfcNum = this.bleStatus.bleMeter.nfcList.size();
                            if (this.bleStatus.featureConfig != null) {
                                this.bleStatus.featureConfig.occupyUserNfcSlot(boundSlot);
                            }
                        }
                        // For any type with a bound slot, the UI snapshot goes out before the
                        // result callback.
                        List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                        for (BluetoothMsgListener listener : listeners) {
                            listener.onUIMsgListener(this.bleStatus);
                        }
                    }
                    // 学卡成功 = result==0 且绑定槽位>0
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(result == 0 && this.bleStatus.bleMeter.lastBoundId > 0, token);
                    }
                } else {
                    // 其他操作：仅回调结果
                    this.bleStatus.bleMeter.lastBoundId = 0;
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(result == 0, token);
                    }
                }
                // 指令已应答，从待确认命令中移除
                cmdCode.remove(Integer.valueOf(token));
                cmdCodeTime.remove(Integer.valueOf(token));
                BleLogs.i(TAG, "[NFC] 0x0F回包 result=" + result + " type=" + etype + " action=" + actionType + " mask=0x" + String.format("%02X", value) + " lastBoundId=" + this.bleStatus.bleMeter.lastBoundId + " nfcList=" + this.bleStatus.bleMeter.nfcList);
            } else if (pt == 0x10 && cmd == 0x02) {
                // Only byte 0 is read; 0 means success.
                int result = tryGetState(0, datas);
                List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                for (BluetoothMsgListener listener : listeners) {
                    listener.downwardResult(result == 0, token);
                }
            } else if (pt == 0x11 && cmd == 0x02) {
                if (this.bleStatus.bleMeter == null) {
                    this.bleStatus.bleMeter = new BleMeter();
                }
                int result = tryGetState(0, datas);
                int state = tryGetState(1, datas);
                // A state byte of 0 is a status report: an action byte of 1 enables the password
                // and anything else disables it. Any other state reports byte 0 as the result of a
                // command.
                if (state == 0) {
                    int action = tryGetState(2, datas);
                    this.bleStatus.bleMeter.pwdEnable = action == 1;
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(result == 0, token);
                    }
                }
            } else if (pt == 0x0b && cmd == 0x02) {
                int result = tryGetState(0, datas);
                int startAscii = tryGetState(1, datas);
                List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                for (BluetoothMsgListener listener : listeners) {
                    // Uses the three-argument callback and passes the raw result and byte 1
                    // instead of a boolean.
                    listener.downwardResult(result, token, startAscii);
                }
            } else if (pt == 0x0c && cmd == 0x02) {
                int start = tryGetState(0, datas);
                // A result byte of 0 fills the map. On failure the map keeps its earlier values,
                // but listeners still get a snapshot.
                if (start == 0) {
                    if (this.bleStatus.controllerParam == null) {
                        this.bleStatus.controllerParam = new HashMap<>();
                    }
                    int battery = tryGetState(1, datas);
                    int drivingLog = tryGetState(2, datas);
                    int torqueOutputPercentage = tryGetState(3, datas);
                    int reverseStartingTorque = tryGetState(4, datas);
                    // 按位存放的开关字节
                    int switchA = tryGetState(5, datas);
                    int switchB = tryGetState(6, datas);
                    int switchC = tryGetState(7, datas);
                    int paramD = tryGetState(8, datas);
                    int paramE = tryGetState(9, datas);
                    int paramF = tryGetState(10, datas);
                    // Keys do not follow byte order. Key 0, keys 5 to 9, 16 and 17 are bits of
                    // byte 5; keys 10 to 14 and 18 to 20 are bits of byte 6; key 15 is bits 1 to 3
                    // and key 23 is bit 0 of byte 7. Shifting right by one keeps the upper seven
                    // bits, so 0x05 in byte 8 gives key 21 = 1 and key 22 = 2.
                    this.bleStatus.controllerParam.put(0, switchA & 0b00000001);
                    this.bleStatus.controllerParam.put(1, battery);
                    this.bleStatus.controllerParam.put(2, drivingLog);
                    this.bleStatus.controllerParam.put(3, torqueOutputPercentage);
                    this.bleStatus.controllerParam.put(4, reverseStartingTorque);
                    this.bleStatus.controllerParam.put(5, (switchA >> 1) & 0b00000001);
                    this.bleStatus.controllerParam.put(6, (switchA >> 2) & 0b00000001);
                    this.bleStatus.controllerParam.put(7, (switchA >> 3) & 0b00000001);
                    this.bleStatus.controllerParam.put(8, (switchA >> 4) & 0b00000001);
                    this.bleStatus.controllerParam.put(9, (switchA >> 5) & 0b00000001);
                    this.bleStatus.controllerParam.put(10, (switchB >> 2) & 0b00000001);
                    this.bleStatus.controllerParam.put(11, (switchB >> 3) & 0b00000001);
                    this.bleStatus.controllerParam.put(12, (switchB >> 4) & 0b00000001);
                    this.bleStatus.controllerParam.put(13, (switchB >> 5) & 0b00000001);
                    this.bleStatus.controllerParam.put(14, (switchB >> 6) & 0b00000001);
                    // Reads three bits at once; for example, byte 7 = 0x0B (0b1011) gives key 15 =
                    // 5 and key 23 = 1.
                    this.bleStatus.controllerParam.put(15, (switchC >> 1) & 0b00000111);
                    this.bleStatus.controllerParam.put(16, (switchA >> 6) & 0b00000001);
                    this.bleStatus.controllerParam.put(17, (switchA >> 7) & 0b00000001);
                    this.bleStatus.controllerParam.put(18, switchB & 0b00000001);
                    this.bleStatus.controllerParam.put(19, (switchB >> 1) & 0b00000001);
                    this.bleStatus.controllerParam.put(20, (switchB >> 7) & 0b00000001);
                    this.bleStatus.controllerParam.put(21, paramD & 0b00000001);
                    this.bleStatus.controllerParam.put(22, (paramD >> 1) & 0xFF);
                    this.bleStatus.controllerParam.put(23, switchC & 0b00000001);
                    this.bleStatus.controllerParam.put(24, paramE & 0b00000001);
                    this.bleStatus.controllerParam.put(25, (paramE >> 1) & 0xFF);
                    this.bleStatus.controllerParam.put(26, paramF);

                    BleLogs.i(TAG, "控制器参数查询回复 - Result: " + this.bleStatus.controllerParam);
                }
                List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                for (BluetoothMsgListener listener : listeners) {
                    listener.onUIMsgListener(this.bleStatus);
                }
            }else if (pt == 0x0d && cmd == 0x02) {

                // The short and long forms of this reply, and the callbacks each one fires, are
                // handled there.
                parseSoundEffectSetReply(token, datas);

            } else if (pt == 0x0e && cmd == 0x02) {
                int start = tryGetState(0, datas);
                // On success byte 2 is stored under the key in byte 1. On failure the code only
                // makes sure a status exists, so the snapshot is not null.
                if (start == 0) {
                    putSoundEffectParam(tryGetState(1, datas), tryGetState(2, datas));
                    BleLogs.i(TAG, "音效参数查询回复 - Result: " + this.bleStatus.soundEffectParam);
                }else{
                    BleLogs.i(TAG, "音效参数查询失败 - ResultCode: 0x" + Integer.toHexString(start));
                    if (this.bleStatus == null) {
                        this.bleStatus = new BleCmdStatus();
                    }
                }
                List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                for (BluetoothMsgListener listener : listeners) {
                    listener.onUIMsgListener(this.bleStatus);
                }

            } else if (pt == 0x13 && cmd == 0x02) {
                // 预报警灵敏度查询 / 设置回复
                int start = tryGetState(0, datas);
                // A query answer (action 0) stores byte 2 without checking byte 0, and a set
                // answer reports byte 0 as the result. The same layout serves 0x14, 0x15, 0x16,
                // 0x17, 0x18, 0x1A, 0x1B, 0x1E, 0x1F and 0x20.
                int actionType = tryGetState(1, datas);
                if (actionType == 0) {
                    // 查询回复
                    int value = tryGetState(2, datas);
                    this.bleStatus.preAlarmSensitivity = value;
                    BleLogs.i(TAG, "预报警灵敏度查询回复 - value: " + value);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    // 设置回复：start=操作结果
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "预报警灵敏度设置回复 - result: " + start);
                }
            } else if (pt == 0x14 && cmd == 0x02) {
                // 锁车移动报警查询 / 设置回复
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                if (actionType == 0) {
                    // 查询回复：value=锁车移动报警状态(1开)
                    int value = tryGetState(2, datas);
                    // Only the value 1 means on. Any other value, including a missing byte read as
                    // 0, stores false.
                    this.bleStatus.lockVehicleMoveAlarm = (value == 1);
                    BleLogs.i(TAG, "锁车移动报警查询回复 - value: " + value);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    // 设置回复：start=操作结果
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "锁车移动报警设置回复 - result: " + start);
                }
            } else if (pt == 0x35 && cmd == 0x02) {
                // 侧撑感应开机 查询 / 设置回复，data[0]=操作结果(0=成功) data[1]=动作(0=查询) data[2]=值(1开)
                if (this.bleStatus == null) {
                    this.bleStatus = new BleCmdStatus();
                }
                // Unlike the plain pattern, a query here stores and notifies only when byte 0 is
                // 0. A successful set also stores the value, so the snapshot matches without
                // another query.
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                int value = tryGetState(2, datas);
                if (actionType == 0) {
                    if (start == 0) {
                        this.bleStatus.sideStandUnlock = (value == 1);
                        List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                        for (BluetoothMsgListener listener : listeners) {
                            listener.onUIMsgListener(this.bleStatus);
                        }
                    }
                    BleLogs.i(TAG, "侧撑感应开机查询回复 - result: " + start + ", value: " + value);
                } else {
                    if (start == 0) {
                        this.bleStatus.sideStandUnlock = (value == 1);
                    }
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "侧撑感应开机设置回复 - result: " + start + ", value: " + value);
                }
            } else if (pt == 0x36 && cmd == 0x02) {
                // 坐垫感应开机 查询 / 设置回复，data[0]=操作结果(0=成功) data[1]=动作(0=查询) data[2]=值(1开)
                if (this.bleStatus == null) {
                    this.bleStatus = new BleCmdStatus();
                }
                // Same rules as the side-stand reply, applied to seatSenseUnlock.
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                int value = tryGetState(2, datas);
                if (actionType == 0) {
                    if (start == 0) {
                        this.bleStatus.seatSenseUnlock = (value == 1);
                        List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                        for (BluetoothMsgListener listener : listeners) {
                            listener.onUIMsgListener(this.bleStatus);
                        }
                    }
                    BleLogs.i(TAG, "坐垫感应开机查询回复 - result: " + start + ", value: " + value);
                } else {
                    if (start == 0) {
                        this.bleStatus.seatSenseUnlock = (value == 1);
                    }
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "坐垫感应开机设置回复 - result: " + start + ", value: " + value);
                }
            } else if (pt == 0x15 && cmd == 0x02) {
                // 延迟关灯 查询 / 设置回复
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                if (actionType == 0) {
                    int value = tryGetState(2, datas);
                    this.bleStatus.lightOffDelay = value;
                    BleLogs.i(TAG, "延迟关灯查询回复 - value: " + value);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "延迟关灯设置回复 - result: " + start);
                }
            } else if (pt == 0x16 && cmd == 0x02) {
                // 背光亮度 0x16 查询 / 设置回复
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                if (actionType == 0) {
                    // 查询回复
                    int value = tryGetState(2, datas);
                    this.bleStatus.backlightBrightness = value;
                    BleLogs.i(TAG, "背光亮度查询回复 - value: " + value);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    // 设置回复：start=操作结果
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "背光亮度设置回复 - result: " + start);
                }
            } else if (pt == 0x17 && cmd == 0x02) {
                // NFC开关 0x17 查询 / 设置回复
                if (this.bleStatus.bleMeter == null) {
                    this.bleStatus.bleMeter = new BleMeter();
                }
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                if (actionType == 0) {
                    // 查询回复：value=NFC开关(1开)
                    int value = tryGetState(2, datas);
                    // Writes into bleMeter, which is created just above if absent, so a reply that
                    // arrives first still has somewhere to go.
                    this.bleStatus.bleMeter.nfcEnable = (value == 1);
                    BleLogs.i(TAG, "[NFC] 0x17查询回包 value=" + value + " enable=" + this.bleStatus.bleMeter.nfcEnable);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    // 设置回复：start=操作结果
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "[NFC] 0x17设置回包 result=" + start);
                }
            } else if (pt == 0x18 && cmd == 0x02) {
                // 预报警开关 查询 / 设置回复
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                if (actionType == 0) {
                    int value = tryGetState(2, datas);
                    this.bleStatus.preAlarmEnable = (value == 1);
                    BleLogs.i(TAG, "预报警开关查询回复 - value: " + value);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "预报警开关设置回复 - result: " + start);
                }
            } else if (pt == 0x12 && cmd == 0x02) {
                // 音效音量 0x12：result 成功且 value∈[0,100] 时记录音量
                int result = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                int soundKeyCode = tryGetState(2, datas);
                int value = tryGetState(3, datas);
                // The volume is stored for both queries and sets, keyed by sound code, only when
                // the result is 0 and the volume lies between 0 and 100. For example, a reply of
                // 0, 1, 0x05, 120 reports success but stores nothing.
                boolean resultOk = (result == 0x00);
                BleLogs.i(TAG, "音效音量回复 result=0x" + Integer.toHexString(result) + " action=" + actionType + " soundId=0x" + Integer.toHexString(soundKeyCode) + " volume=" + value);
                if (resultOk && value >= 0 && value <= 100) {
                    if (this.bleStatus == null) {
                        this.bleStatus = new BleCmdStatus();
                    }
                    if (this.bleStatus.soundEffectVolume == null) {
                        this.bleStatus.soundEffectVolume = new HashMap<>();
                    }
                    this.bleStatus.soundEffectVolume.put(soundKeyCode, value);
                }
                if (actionType == 0x00) {
                    // 查询回复
                    if (this.bleStatus == null) {
                        this.bleStatus = new BleCmdStatus();
                    }
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    // 设置回复：同时回调布尔结果与带音效码的结果
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        // Each listener gets both callbacks for a set answer: the boolean one and
                        // the one carrying the raw result and the sound code.
                        listener.downwardResult(resultOk, token);
                        listener.downwardResult(result, token, soundKeyCode);
                    }
                }
            } else if (pt == 0x19 && cmd == 0x02) {
                if (this.bleStatus.bleAlarmLight == null) {
                    this.bleStatus.bleAlarmLight = new BleAlarmLight();
                }
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                if (actionType == 0) {
                    int value = tryGetState(2, datas);
                    // Bits 0 to 5 of the value map to the six lights. For example, 0x13 (0b010011)
                    // turns the lock, unlock and alarm lights on and the other three off.
                    int bitLockLight = (value >> 0) & 0b00000001;
                    int bitUnlockLight = (value >> 1) & 0b00000001;
                    int bitSearchVehicleLight = (value >> 2) & 0b00000001;
                    int bitPreAlarmLight = (value >> 3) & 0b00000001;
                    int bitAlarmLight = (value >> 4) & 0b00000001;
                    int bitEmergencyLight = (value >> 5) & 0b00000001;
                    this.bleStatus.bleAlarmLight.lockLight = bitLockLight == 1;
                    this.bleStatus.bleAlarmLight.unlockLight = bitUnlockLight == 1;
                    this.bleStatus.bleAlarmLight.searchVehicleLight = bitSearchVehicleLight == 1;
                    this.bleStatus.bleAlarmLight.preAlarmLight = bitPreAlarmLight == 1;
                    this.bleStatus.bleAlarmLight.alarmLight = bitAlarmLight == 1;
                    this.bleStatus.bleAlarmLight.emergencyLight = bitEmergencyLight == 1;
                    BleLogs.i(TAG, "报警灯开关状态查询回复 - value: " + value);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "报警灯开关状态设置回复 - result: " + start);
                }
            } else if (pt == 0x1A && cmd == 0x02) {
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                if (actionType == 0) {
                    int value = tryGetState(2, datas);
                    this.bleStatus.deviceHidSwitch = value == 1;
                    BleLogs.i(TAG, "HID蓝牙配对报文查询回复 - value: " + value);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "HID蓝牙配对报文设置回复 - result: " + start);
                }
            } else if (pt == 0x1B && cmd == 0x02) {
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                if (actionType == 0) {
                    int value = tryGetState(2, datas);
                    this.bleStatus.deviceWIFISwitch = value == 1;
                    BleLogs.i(TAG, "设备WIFI报文查询回复 - value: " + value);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "设备WIFI报文设置回复 - result: " + start);
                }
            } else if (pt == 0x34 && cmd == 0x02) {
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                int value = tryGetState(2, datas);
                if (actionType == 0) {
                    // Writes the same deviceWIFISwitch field as the 0x1B reply, so whichever of
                    // the two arrives last decides the stored value.
                    this.bleStatus.deviceWIFISwitch = value == 1;
                    BleLogs.i(TAG, "壁纸音效WIFI报文查询回复 - result: " + start + ", value: " + value);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "壁纸音效WIFI报文设置回复 - result: " + start + ", value: " + value);
                }
            } else if (pt == 0x1C && cmd == 0x02) {
                if (this.bleStatus.bleDeviceVersion == null) {
                    this.bleStatus.bleDeviceVersion = new BleDeviceVersion();
                }
                int start = tryGetState(0, datas);
                String version = null;
                String manufacturer = null;
                int num = 0;
                // After the result, byte 1 is the firmware type, bytes 2 and 3 are shown as hex,
                // bytes 4 and 5 form a little-endian number (0x34 then 0x12 gives 0x1234 = 4660),
                // and bytes 6 onward are the version text.
                if (start == 0) {
                    try {
                        int type = tryGetState(1, datas);
                        byte[] wireTypeBytes = new byte[]{(byte) tryGetState(2, datas), (byte) tryGetState(3, datas)};
                        manufacturer = ByteUtils.bytesToHexString(wireTypeBytes);
                        num = tryGetState(4, datas) | (tryGetState(5, datas) << 8);

                        // Convert ASCII bytes to String
                        byte[] versionBytes = new byte[datas.size() - 6];
                        // A reply shorter than six bytes makes the array length negative. The
                        // exception lands in the catch, and listeners still get the snapshot.
                        for (int i = 0; i < versionBytes.length; i++) {
                            versionBytes[i] = (byte) tryGetState(6 + i, datas);
                        }
                        version = new String(versionBytes, StandardCharsets.UTF_8);

                        // A firmware type outside these three is parsed but stored nowhere.
                        if (type == BleActionConstants.DeviceFirmwareType.ANTI_THEFT_DEVICE) {
                            this.bleStatus.bleDeviceVersion.antiTheftVersion = version;
                            this.bleStatus.bleDeviceVersion.antiTheftManufacturer = manufacturer;
                            this.bleStatus.bleDeviceVersion.antiTheftNum = num;
                        } else if (type == BleActionConstants.DeviceFirmwareType.CENTER_CONSOLE) {
                            this.bleStatus.bleDeviceVersion.centerConsoleVersion = version;
                            this.bleStatus.bleDeviceVersion.centerConsoleManufacturer = manufacturer;
                            this.bleStatus.bleDeviceVersion.centerConsoleNum = num;
                        } else if (type == BleActionConstants.DeviceFirmwareType.METER) {
                            this.bleStatus.bleDeviceVersion.meterManufacturer = manufacturer;
                            this.bleStatus.bleDeviceVersion.meterVersion = version;
                            this.bleStatus.bleDeviceVersion.meterNum = num;
                        }
                    } catch (Exception e) {
                        BleLogs.writeLogWithStack(TAG, "设备固件版本号查询回复 - 解析失败：" + e.getMessage());
                    }
                }

                List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                for (BluetoothMsgListener listener : listeners) {
                    listener.onUIMsgListener(this.bleStatus);
                }
                BleLogs.i(TAG, "设备固件版本号查询回复 - version: " + version + ", manufacturer: " + manufacturer + ", num: " + num);
            } else if(pt == 0x1D && cmd == 0x02){
                // 导航类型 0x1D 回包：查询/设置回包结构相同，靠 naviTypeSetting 区分；
                // 设置回包回调结果，查询回包刷新 UI。
                int start = tryGetState(0, datas);
                int key = tryGetState(1, datas);
                int value = tryGetState(2, datas);
                // The flag is read and cleared in one step, so a set is matched only to the next
                // 0x1D reply.
                boolean wasSetting = naviTypeSetting;
                naviTypeSetting = false;
                BleLogs.i(TAG, "导航设置回复 result=" + start + " key=" + key + " value=" + value + " set=" + wasSetting);
                // applyNaviSetting runs on success for queries and sets alike, so both kinds
                // refresh naviType.
                if (start == 0) {
                    applyNaviSetting(key, value);
                }
                if (wasSetting) {
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult((start == 0), token);
                    }
                } else {
                    // 查询回包：UI回显
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                }
            } else if (pt == 0x1E && cmd == 0x02) {
                // 多媒体蓝牙 0x1E 查询/设置回复
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                if (actionType == 0) {
                    int value = tryGetState(2, datas);
                    this.bleStatus.mediaBtSwitch = value == 1;
                    BleLogs.i(TAG, "多媒体蓝牙查询回复 - value: " + value);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "多媒体蓝牙设置回复 - result: " + start);
                }
            } else if (pt == 0x1F && cmd == 0x02) {
                // 播放设备 0x1F 查询/设置回复
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                if (actionType == 0) {
                    int value = tryGetState(2, datas);
                    this.bleStatus.playDevice = value;
                    BleLogs.i(TAG, "播放设备查询回复 - value: " + value);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "播放设备设置回复 - result: " + start);
                }
            } else if (pt == 0x20 && cmd == 0x02) {
                // 云声音 0x20 查询/设置回复
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                if (actionType == 0) {
                    int value = tryGetState(2, datas);
                    this.bleStatus.cloudSoundSwitch = value == 1;
                    BleLogs.i(TAG, "云声音查询回复 - value: " + value);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "云声音设置回复 - result: " + start);
                }
            } else if (pt == 0x21 && cmd == 0x02) {
                // 仪表设置参数 0x21 查询/设置回复：data=[result, actionType(0查询), key, value]
                int start = tryGetState(0, datas);
                int actionType = tryGetState(1, datas);
                int key = tryGetState(2, datas);
                int value = tryGetState(3, datas);
                if (actionType == 0) {
                    if (start == 0) {
                        // A query stores the value only when its result is 0, yet listeners are
                        // refreshed either way.
                        applyMeterSetting(key, value);
                    }
                    BleLogs.i(TAG, "仪表设置参数查询回复 - result: " + start + ", key: " + key + ", value: " + value);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    if (start == 0) {
                        applyMeterSetting(key, value);
                    }
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(start == 0, token);
                    }
                    BleLogs.i(TAG, "仪表设置参数设置回复 - result: " + start + ", key: " + key + ", value: " + value);
                }
            } else if (pt == 0x50 && cmd == 0x02) {
                // 自定义壁纸 0x50 回复：[result][key][len][data...]，len 按实际数据长度截取
                int result = tryGetState(0, datas);
                int reportedKey = tryGetState(1, datas);
                int len = tryGetState(2, datas);
                // The reported length is clamped to the bytes present after the three-byte header.
                // For example, with 10 bytes and a length of 20, only 7 bytes are copied.
                int safeLen = Math.max(0, len);
                int maxLen = Math.max(0, datas.size() - 3);
                if (safeLen > maxLen) safeLen = maxLen;
                byte[] replyData = new byte[safeLen];
                for (int i = 0; i < replyData.length; i++) {
                    replyData[i] = (byte) tryGetState(3 + i, datas);
                }
                BleLogs.i(TAG, "自定义壁纸回复 result=" + result + " key=" + reportedKey + " len=" + safeLen);
                List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                for (BluetoothMsgListener listener : listeners) {
                    listener.onWallpaperReply(result, reportedKey, replyData);
                }
            } else if (pt == 0x22 && cmd == 0x02) {
                // 环境信息下发 0x22 回复：data[0]=0 成功
                int result = tryGetState(0, datas);
                BleLogs.i(TAG, "环境信息下发回复: " + (result == 0 ? "成功" : "失败"));
                List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                for (BluetoothMsgListener listener : listeners) {
                    // Reported under the fixed code CMD_WEATHER_ENV instead of the frame token, so
                    // listeners match it by code.
                    listener.downwardResult(result == 0, BleCmdCode.CMD_WEATHER_ENV);
                }
            } else if (pt == 0x23 && cmd == 0x02) {
                // 功能配置信息查询 0x23 回复
                // data[0]: 0x00=成功
                // data[1]: 数据长度
                // data[2..]: 数据
                int result = tryGetState(0, datas);
                int dataLen = tryGetState(1, datas);
                
                BleLogs.i(TAG, "功能配置信息查询回复 - result: " + result + ", dataLen: " + dataLen);
                
                // A dataLen of 0 counts as failure even when the result byte is 0.
                if (result == 0 && dataLen > 0) {
                    boolean parsed = false;
                    try {
                        // 提取数据：从 datas 中提取从索引 2 开始的 dataLen 个字节
                        byte[] featureData = new byte[dataLen];
                        // Bytes past the end of the reply read as 0 through tryGetState, so a
                        // short reply is zero-padded up to dataLen before parsing.
                        for (int i = 0; i < dataLen; i++) {
                            featureData[i] = (byte) tryGetState(2 + i, datas);
                        }
                        
                        if (this.bleStatus.featureConfig == null) {
                            this.bleStatus.featureConfig = BleFeatureConfig.parse(featureData);
                        } else {
                            this.bleStatus.featureConfig = BleFeatureConfig.parse(featureData);
                        }
                        BleLogs.i(TAG, "功能配置信息查询回复 - 解析成功");
                        BleLogs.i(TAG, this.bleStatus.featureConfig.toString());
                        BleLogs.i(TAG, "[NFC] 0x23槽位 母卡01=" + this.bleStatus.featureConfig.physicalMasterCardA
                                + " 母卡02=" + this.bleStatus.featureConfig.physicalMasterCardB
                                + " 03=" + this.bleStatus.featureConfig.nfcPhoneA
                                + " 04=" + this.bleStatus.featureConfig.nfcPhoneB
                                + " 05=" + this.bleStatus.featureConfig.nfcPhoneC
                                + " userSlots=" + this.bleStatus.featureConfig.occupiedUserNfcSlots());
                        // Set only after the parse and the logs, so an exception in either one
                        // reports false.
                        parsed = true;

                    } catch (Exception e) {
                        BleLogs.writeLogWithStack(TAG, "功能配置信息查询回复 - 解析失败：" + e.getMessage());
                    }
                    
                    // 通知 UI 更新
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        // Each listener gets the result first and then the snapshot, which still
                        // holds the previous configuration when parsing failed.
                        listener.downwardResult(parsed, BleCmdCode.CMD_FEATURE_CONFIG_QUERY);
                        listener.onUIMsgListener(this.bleStatus);
                    }
                } else {
                    BleLogs.i(TAG, "功能配置信息查询回复 - 失败, result: " + result);
                    List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                    for (BluetoothMsgListener listener : listeners) {
                        listener.downwardResult(false, BleCmdCode.CMD_FEATURE_CONFIG_QUERY);
                    }
                }
            } else if ((pt == 0x24
                    || pt == 0x25
                    || pt == 0x26
                    || pt == 0x27
                    || pt == 0x28)
                    && cmd == 0x02) {
                // 中控 OTA 回复：0x24~0x28，统一透传原始 data 数组
                BleLogs.i(TAG, "中控OTA 回复 cmd=0x" + Integer.toHexString(pt)
                        + " data=" + ByteUtils.bytesToHexString(BluetoothTools.listToByteArray(datas)));
                List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
                for (BluetoothMsgListener listener : listeners) {
                    // The decoded list and the packet type go to listeners as they are; nothing is
                    // stored in bleStatus for these replies.
                    listener.onConsoleOtaReply(pt, datas);
                }
            }
        } else {
            BleLogs.i(TAG, "数据解析结果为空");
        }
    }

    /**
     * 0x1D 回包：key=4 时按 value 更新导航类型（1 → 0，2 → 1），其余 key 忽略。
     */
    private void applyNaviSetting(int key, int value) {
        // Any other key, and any value other than 1 or 2, leaves naviType unchanged.
        if (key != 4) {
            return;
        }
        if (value == 1) {
            this.bleStatus.naviType = 0;
        } else if (value == 2) {
            this.bleStatus.naviType = 1;
        }
    }

    /**
     * 0x21 仪表设置参数：按 key 写入 bleStatus 对应字段。
     * key 0 仪表主题 / 1 时钟样式 / 2 里程单位 / 3 感应提醒(value==1 为开) / 4 墙纸。
     */
    private void applyMeterSetting(int key, int value) {
        switch (key) {
            case 0: // 仪表主题
                this.bleStatus.meterTheme = value;
                break;
            case 1: // 时钟样式
                this.bleStatus.meterClockFormat = value;
                break;
            case 2: // 里程单位
                this.bleStatus.meterMileageUnit = value;
                break;
            case 3: // 感应提醒
                this.bleStatus.meterSensorRemind = (value == 1);
                break;
            case 4: // 墙纸选择
                this.bleStatus.meterWallpaper = value;
                break;
            // An unknown key is logged and leaves bleStatus untouched, but the caller still
            // notifies listeners.
            default:
                BleLogs.i(TAG, "仪表设置参数未处理 key: " + key + ", value: " + value);
                break;
        }
    }

    /**
     * 0x0D 音效回复两种格式：
     * 短包 [0]result             → 仅回调结果；
     * 长包 [0]result [1]action [2]key [3]value → action=0 查询刷新参数；action=1 成功时保存参数，并回调结果。
     */
    private void parseSoundEffectSetReply(int token, List<Integer> datas) {
        int start = tryGetState(0, datas);
        // Fewer than four bytes is the short form; its result is reported with sound key 0.
        if (datas.size() < 4) {
            BleLogs.i(TAG, "音效参数回复(短包) result=0x" + Integer.toHexString(start));
            notifySoundEffectResult(token, start, 0);
            return;
        }

        int actionType = tryGetState(1, datas);
        int key = tryGetState(2, datas);
        int value = tryGetState(3, datas);
        BleLogs.i(TAG, "音效参数回复 action=" + actionType + " key=0x" + Integer.toHexString(key) + " value=" + value + " result=0x" + Integer.toHexString(start));
        if (actionType == 0) {
            if (start == 0) {
                putSoundEffectParam(key, value);
            } else if (this.bleStatus == null) {
                // A failed query only makes sure a status exists, so listeners get a non-null
                // snapshot.
                this.bleStatus = new BleCmdStatus();
            }
            List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : listeners) {
                listener.onUIMsgListener(this.bleStatus);
            }
        } else {
            // Action 1 is the only set that stores. Any other non-zero action only reports the
            // result through both callbacks.
            if (start == 0 && actionType == 1) {
                putSoundEffectParam(key, value);
            }
            notifySoundEffectResult(token, start, key);
        }
    }

    private void putSoundEffectParam(int key, int value) {
        // Creates the status and the map on first use, so a reply after clean() still has
        // somewhere to land. A key that already exists is overwritten.
        if (this.bleStatus == null) {
            this.bleStatus = new BleCmdStatus();
        }
        if (this.bleStatus.soundEffectParam == null) {
            this.bleStatus.soundEffectParam = new HashMap<>();
        }
        this.bleStatus.soundEffectParam.put(key, value);
    }

    /**
     * Each listener gets the boolean result first and then the raw result together with the sound
     * key.
     */
    private void notifySoundEffectResult(int token, int result, int key) {
        List<BluetoothMsgListener> listeners = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : listeners) {
            listener.downwardResult((result == 0), token);
            listener.downwardResult(result, token, key);
        }
    }

    /**
     * Any failure, such as an index past the end, returns 0. Because 0 is also the success result
     * code, a truncated reply can read as success with every field zero.
     */
    private int tryGetState(int index, List<Integer> datas) {
        try {
            return datas.get(index);
        } catch (Exception t) {
            return 0;
        }
    }

    @Override
    public BluetoothGattCharacteristic getMsgCharacteristic() {
        return this.msgCharacteristic;
    }

    @Override
    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return this.notifyCharacteristic;
    }

    /**
     * Stops at the first service with the IOT UUID. If none matches, both characteristics keep
     * their previous values.
     */
    @Override
    public void servicesDiscovered(BluetoothGatt gatt) {
        for (BluetoothGattService s : gatt.getServices()) {
            BleLogs.i(TAG, "服务：" + s.getUuid().toString());
            if (s.getUuid().equals(UUID_SERVICE_IOT)) {
                notifyCharacteristic = s.getCharacteristic(UUID_NOTIFY_IOT);
                msgCharacteristic = s.getCharacteristic(UUID_MSG_IOT);
                break;
            }
        }
    }

    /**
     * With no key yet, the device is asked for one. The key-change reply in doMessageParse then
     * stores the key and sends the real authentication packet.
     */
    @Override
    public byte[] getAuthPkg() {
        if (TextUtils.isEmpty(key)) {
            return mPacket.modifyTBoxKey();
        }
        return mPacket.generateAuthPacket();
    }

    /**
     * Drops every pending code and timer without any callback, so anything waiting on those codes
     * gets no result.
     */
    @Override
    public void resetCmd() {
        cmdCode.clear();
        cmdCodeTime.clear();
    }

    /**
     * 根据鉴权错误码返回描述
     * @param errorCode 错误码
     * @return 错误描述
     */
    private String getAuthErrorCodeDesc(int errorCode) {
        switch (errorCode) {
            case 0x00:
                return "(成功)";
            case 0x01:
                return "(未知错误)";
            case 0x02:
                return "(密钥不匹配)";
            case 0x03:
                return "(设备ID不匹配)";
            case 0x04:
                return "(时间戳过期)";
            case 0x05:
                return "(签名验证失败)";
            // Any code above 0x05 falls to the default text.
            default:
                return "(未定义的错误码)";
        }
    }
}
