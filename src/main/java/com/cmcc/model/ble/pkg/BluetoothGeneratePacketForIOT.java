package com.cmcc.model.ble.pkg;

import com.cmcc.model.ble.BleCmdCode;
import com.cmcc.model.ble.BluetoothTools;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Request packets of the IOT protocol (service 0xFFF0, written to 0xFFF6).
 *
 * <p>Frame, as BluetoothDeviceIOTController reads the replies:
 * {@code 33 44 | len | encType 02 | token | pt | cmd | AES(payload) | sum | AA AA}.
 * len is the length of the encrypted part, sum the low byte of the sum of bytes 2 up to the end of
 * the encrypted part. Requests carry cmd 0x01; the vehicle answers with the same token and pt and
 * cmd 0x02 (auth: pt 0x01 cmd 0x01; periodic status: pt 0x03 cmd 0x03). The token is the
 * {@link BleCmdCode} id of the command, which the controller uses to match the reply.
 * The payload is AES/ECB/PKCS5Padding under the TBox key (its UTF-8 bytes, see {@link PacketAes}).
 * Before a key exists (key change request and its reply) the all-zero default key is used.
 */
public class BluetoothGeneratePacketForIOT {

    public static final int HEAD_1 = 0x33;
    public static final int HEAD_2 = 0x44;
    public static final int TAIL = 0xAA;
    public static final int CMD_REQUEST = 0x01;

    // packet types (pt) of the requests; the reply carries the same pt
    public static final int PT_AUTH = 0x01;
    public static final int PT_VEHICLE_CONTROL = 0x02;
    public static final int PT_SENSOR = 0x04;
    public static final int PT_ALARM = 0x05;
    public static final int PT_AUTO_ARM = 0x06;
    public static final int PT_AUTO_POWER_OFF = 0x07;
    public static final int PT_MODIFY_KEY = 0x08;
    public static final int PT_WINDOW = 0x09;
    public static final int PT_MAP_NAVI = 0x0A;
    public static final int PT_CONTROLLER_SET = 0x0B;
    public static final int PT_CONTROLLER_QUERY = 0x0C;
    public static final int PT_SOUND_SET = 0x0D;
    public static final int PT_SOUND_QUERY = 0x0E;
    public static final int PT_METER_INTELLIGENT = 0x0F;
    public static final int PT_METER_PASSWORD = 0x10;
    public static final int PT_METER_PASSWORD_ACTION = 0x11;
    public static final int PT_SOUND_VOLUME = 0x12;
    public static final int PT_PRE_ALARM_SENSITIVITY = 0x13;
    public static final int PT_LOCK_MOVE_ALARM = 0x14;
    public static final int PT_LIGHT_OFF_DELAY = 0x15;
    public static final int PT_BACKLIGHT = 0x16;
    public static final int PT_NFC_ENABLE = 0x17;
    public static final int PT_PRE_ALARM_ENABLE = 0x18;
    public static final int PT_ALARM_LIGHT = 0x19;
    public static final int PT_DEVICE_HID = 0x1A;
    public static final int PT_DEVICE_WIFI = 0x1B;
    public static final int PT_FIRMWARE_VERSION = 0x1C;
    public static final int PT_NAVI_TYPE = 0x1D;
    public static final int PT_MEDIA_BT = 0x1E;
    public static final int PT_PLAY_DEVICE = 0x1F;
    public static final int PT_CLOUD_SOUND = 0x20;
    public static final int PT_METER_SETTING = 0x21;
    public static final int PT_WEATHER_ENV = 0x22;
    public static final int PT_FEATURE_CONFIG = 0x23;
    public static final int PT_CONSOLE_OTA_UPGRADE = 0x24;
    public static final int PT_CONSOLE_OTA_DATA = 0x25;
    public static final int PT_CONSOLE_OTA_VERIFY = 0x26;
    public static final int PT_CONSOLE_OTA_VERSION = 0x27;
    public static final int PT_CONSOLE_OTA_ERASE = 0x28;
    public static final int PT_TRANSFER_WIFI = 0x34;
    public static final int PT_SIDE_STAND = 0x35;
    public static final int PT_SEAT_SENSE = 0x36;
    public static final int PT_CAR_MOVE = 0x40;
    public static final int PT_AIR = 0x42;
    public static final int PT_WALLPAPER = 0x50;

    // items of the vehicle control packet (pt 0x02): [item, value]
    public static final int ITEM_POWER = 0x01;
    public static final int ITEM_FORTIFY = 0x02;
    public static final int ITEM_FIND_CAR = 0x03;
    public static final int ITEM_SEAT = 0x04;

    private String tBoxKey;

    public void settBoxKey(String key) {
        this.tBoxKey = key;
    }

    public String gettBoxKey() {
        return tBoxKey;
    }

    private byte[] keyBytes() {
        return tBoxKey == null ? null : tBoxKey.getBytes(StandardCharsets.UTF_8);
    }

    /** Encrypts (true) or decrypts (false) a payload; null when it cannot be done. */
    public byte[] aes(boolean encrypt, byte[] data) {
        return PacketAes.pkcs5(encrypt, keyBytes(), data);
    }

    public List<Byte> aes(boolean encrypt, List<Byte> data) {
        if (data == null) {
            return null;
        }
        byte[] in = new byte[data.size()];
        for (int i = 0; i < in.length; i++) {
            in[i] = data.get(i);
        }
        byte[] out = aes(encrypt, in);
        if (out == null) {
            return null;
        }
        List<Byte> list = new ArrayList<>(out.length);
        for (byte b : out) {
            list.add(b);
        }
        return list;
    }

    /** Builds one frame: the payload is encrypted under the current key. */
    public byte[] buildFrame(int token, int pt, int cmd, byte[] payload) {
        byte[] enc = aes(true, payload == null ? new byte[0] : payload);
        if (enc == null) {
            return null;
        }
        byte[] frame = new byte[enc.length + 10];
        frame[0] = (byte) HEAD_1;
        frame[1] = (byte) HEAD_2;
        frame[2] = (byte) enc.length;
        frame[3] = BluetoothTools.CRYPTO_TYPE;
        frame[4] = (byte) token;
        frame[5] = (byte) pt;
        frame[6] = (byte) cmd;
        System.arraycopy(enc, 0, frame, 7, enc.length);
        int sum = 0;
        for (int i = 2; i < 7 + enc.length; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 3] = (byte) sum;
        frame[frame.length - 2] = (byte) TAIL;
        frame[frame.length - 1] = (byte) TAIL;
        return frame;
    }

    private byte[] request(int token, int pt, int... payload) {
        byte[] p = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            p[i] = (byte) payload[i];
        }
        return buildFrame(token, pt, CMD_REQUEST, p);
    }

    private static void putIntLe(byte[] b, int off, long v, int size) {
        for (int i = 0; i < size; i++) {
            b[off + i] = (byte) (v >> (8 * i));
        }
    }

    private static void putIntBe(byte[] b, int off, long v, int size) {
        for (int i = 0; i < size; i++) {
            b[off + i] = (byte) (v >> (8 * (size - 1 - i)));
        }
    }

    private static byte[] timePayload() {
        byte[] p = new byte[5];
        p[0] = BluetoothTools.MOBILE_SYSTEM_ANDROID;
        putIntBe(p, 1, System.currentTimeMillis() / 1000L, 4);
        return p;
    }

    // ---- auth ----

    /** Auth request: [os, unix time u32 BE] under the TBox key. */
    public byte[] generateAuthPacket() {
        return buildFrame(BleCmdCode.CMD_AUTH, PT_AUTH, 0x01, timePayload());
    }

    /** Asks the vehicle for a new TBox key (no key stored yet); the reply 0x08 carries it. */
    public byte[] modifyTBoxKey() {
        String saved = tBoxKey;
        tBoxKey = null;
        byte[] frame = buildFrame(BleCmdCode.CMD_MODIFY_TBOX_KEY, PT_MODIFY_KEY, CMD_REQUEST, timePayload());
        tBoxKey = saved;
        return frame;
    }

    // ---- vehicle control ----

    public byte[] getLookupVehiclePacket() {
        return request(BleCmdCode.CMD_FIND_CAR, PT_VEHICLE_CONTROL, ITEM_FIND_CAR, 1);
    }

    /** 1 = arm (fortify), 0 = disarm. */
    public byte[] getOpenOrCloseSafetyPacket(int openOrClose) {
        return request(BleCmdCode.CMD_FORTIFY, PT_VEHICLE_CONTROL, ITEM_FORTIFY, openOrClose);
    }

    public byte[] getOpenSitePacket() {
        return request(BleCmdCode.CMD_BUCKET_LOCK, PT_VEHICLE_CONTROL, ITEM_SEAT, 1);
    }

    /** 1 = power on, 0 = power off. */
    public byte[] getFireVehiclePacket(int open) {
        return request(BleCmdCode.CMD_POWER, PT_VEHICLE_CONTROL, ITEM_POWER, open);
    }

    public byte[] getBleDistanceSwitchPacket(int type) {
        return request(BleCmdCode.CMD_SENSOR_SWITCH, PT_SENSOR, 0x01, type);
    }

    public byte[] getBleDistanceValue(int distance) {
        return request(BleCmdCode.CMD_SENSOR_DISTANCE, PT_SENSOR, 0x02, distance);
    }

    public byte[] getBleVibrationSensitivityLevel(int value) {
        return request(BleCmdCode.CMD_SHOCK_SENSOR_LEVEL, PT_ALARM, 0x01, value);
    }

    public byte[] getAutoArmSoundPacket(int deviceSwitch) {
        return request(BleCmdCode.CMD_ALARM_SOUND, PT_ALARM, 0x02, deviceSwitch);
    }

    public byte[] getAutoArmSwitchPacket(int deviceSwitch) {
        return request(BleCmdCode.CMD_AUTO_FORTIFY, PT_AUTO_ARM, 0x01, deviceSwitch);
    }

    public byte[] getAutoArmTimePacket(int value) {
        return request(BleCmdCode.CMD_AUTO_FORTIFY_TIME, PT_AUTO_ARM, 0x02, value);
    }

    public byte[] getAutoPowerOffSwitchPacket(int deviceSwitch) {
        return request(BleCmdCode.CMD_AUTO_POWER_OFF, PT_AUTO_POWER_OFF, 0x01, deviceSwitch);
    }

    public byte[] getAutoPowerOffTimePacket(int value) {
        return request(BleCmdCode.CMD_AUTO_OFF_TIME, PT_AUTO_POWER_OFF, 0x02, value);
    }

    public byte[] getWindowControlPacket(int type, int action) {
        return request(BleCmdCode.CMD_WINDOW_CONTROL, PT_WINDOW, type, action);
    }

    public byte[] getCarMovePacket(int type) {
        return request(BleCmdCode.CMD_CAR_MOVE_CONTROL, PT_CAR_MOVE, type);
    }

    public byte[] getAirControlPacket(int key, int value) {
        return request(BleCmdCode.CMD_CAR_AIR_CONTROL, PT_AIR, key, value);
    }

    // ---- navigation and environment ----

    /** [direction, total distance u32 LE, total time u32 LE, manoeuvre distance u32 LE, road type]. */
    public byte[] getMapNaviPacket(int directionCode, int totalDistance, int totalTime, int maneuverDistance, int roadType) {
        byte[] p = new byte[14];
        p[0] = (byte) directionCode;
        putIntLe(p, 1, totalDistance, 4);
        putIntLe(p, 5, totalTime, 4);
        putIntLe(p, 9, maneuverDistance, 4);
        p[13] = (byte) roadType;
        return buildFrame(BleCmdCode.CMD_NAVI_INFO, PT_MAP_NAVI, CMD_REQUEST, p);
    }

    /**
     * Environment message 0x03, fields in the order WeatherDataHelper passes them:
     * [0x03, weather, wind direction, wind level, temperature, sign, lunar bytes..., display].
     */
    public byte[] getWeatherEnvPacket(int climate, int temperatureC, int pm25, int mileage, int travelHours,
                                      byte[] weatherNameGbk, int weatherNameLength) {
        int n = weatherNameGbk == null ? 0 : weatherNameGbk.length;
        byte[] p = new byte[7 + n];
        p[0] = 0x03;
        p[1] = (byte) climate;
        p[2] = (byte) temperatureC;
        p[3] = (byte) pm25;
        p[4] = (byte) mileage;
        p[5] = (byte) travelHours;
        if (n > 0) {
            System.arraycopy(weatherNameGbk, 0, p, 6, n);
        }
        p[6 + n] = (byte) weatherNameLength;
        return buildFrame(BleCmdCode.CMD_WEATHER_ENV, PT_WEATHER_ENV, CMD_REQUEST, p);
    }

    // ---- controller and sound effects ----

    /** actionType 1: controller parameter [key, value] (pt 0x0B); 2: sound effect set (pt 0x0D). */
    public byte[] getControllerOrSoundEffectParamPacket(int actionType, int type, int value) {
        if (actionType == 1) {
            return request(BleCmdCode.CMD_VEHICLE_CONTROLLER, PT_CONTROLLER_SET, type, value);
        }
        return getSoundEffectParamPacket(1, type, value);
    }

    /** Sound effect [action (1 set, 2 delete), key, value]. */
    public byte[] getSoundEffectParamPacket(int action, int type, int value) {
        return request(BleCmdCode.CMD_VEHICLE_SOUND_EFFECT, PT_SOUND_SET, action, type, value);
    }

    public byte[] getQueryControllerParamPacket() {
        return request(BleCmdCode.CMD_VEHICLE_CONTROLLER, PT_CONTROLLER_QUERY);
    }

    public byte[] getQuerySoundEffectPacket(int type) {
        return request(BleCmdCode.CMD_VEHICLE_SOUND_EFFECT, PT_SOUND_QUERY, type);
    }

    // ---- meter ----

    /** [type (1 NFC, 2 face, 3 palm), action, id]; the token is the code the controller waits on. */
    public byte[] getMeterIntelligentPacket(int code, int type, int action, int id) {
        return request(code, PT_METER_INTELLIGENT, type, action, id);
    }

    /** Each digit as its value: "1234" is 01 02 03 04. */
    public byte[] getMeterPasswordPacket(String str) {
        byte[] p = new byte[str == null ? 0 : str.length()];
        for (int i = 0; i < p.length; i++) {
            p[i] = (byte) (str.charAt(i) - '0');
        }
        return buildFrame(BleCmdCode.CMD_METER_PWD, PT_METER_PASSWORD, CMD_REQUEST, p);
    }

    /** [action (0 query, 1 set), value]. */
    public byte[] getMeterPasswordActionPacket(int action, int value) {
        return request(BleCmdCode.CMD_METER_PWD, PT_METER_PASSWORD_ACTION, action, value);
    }

    // ---- query / set pairs: [action (0 query, 1 set), value] ----

    public byte[] getPreAlarmSensitivityPacket(int actionType, int value) {
        return request(BleCmdCode.CMD_PRE_ALARM, PT_PRE_ALARM_SENSITIVITY, actionType, value);
    }

    public byte[] getLockVehicleMoveAlarmPacket(int actionType, int value) {
        return request(BleCmdCode.CMD_LOCK_VEHICLE_MOVE_ALARM, PT_LOCK_MOVE_ALARM, actionType, value);
    }

    public byte[] getSideStandUnlockPacket(int actionType, int value) {
        return request(BleCmdCode.CMD_SIDE_STAND_UNLOCK, PT_SIDE_STAND, actionType, value);
    }

    public byte[] getSeatSenseUnlockPacket(int actionType, int value) {
        return request(BleCmdCode.CMD_SEAT_SENSE_UNLOCK, PT_SEAT_SENSE, actionType, value);
    }

    public byte[] getLightOffDelayPacket(int actionType, int value) {
        return request(BleCmdCode.CMD_DELAY_CLOSE_LIGHT, PT_LIGHT_OFF_DELAY, actionType, value);
    }

    public byte[] getBacklightBrightnessPacket(int actionType, int value) {
        return request(BleCmdCode.CMD_BACKLIGHT, PT_BACKLIGHT, actionType, value);
    }

    public byte[] getNfcEnablePacket(int actionType, int value) {
        return request(BleCmdCode.CMD_METER_NFC, PT_NFC_ENABLE, actionType, value);
    }

    public byte[] getPreAlarmEnablePacket(int actionType, int value) {
        return request(BleCmdCode.CMD_PRE_ALARM, PT_PRE_ALARM_ENABLE, actionType, value);
    }

    /** [action, sound id, volume]. */
    public byte[] getSoundEffectVolumePacket(int actionType, int soundId, int volume) {
        return request(BleCmdCode.CMD_SOUND_EFFECT_VOLUME, PT_SOUND_VOLUME, actionType, soundId, volume);
    }

    /** [action, light id, on/off]. */
    public byte[] getAlarmLightPacket(int actionType, int soundId, int light) {
        return request(BleCmdCode.CMD_ALARM_LIGHT, PT_ALARM_LIGHT, actionType, soundId, light);
    }

    public byte[] getDeviceHIDPacket(int actionType, int value) {
        return request(BleCmdCode.CMD_DEVICE_HID, PT_DEVICE_HID, actionType, value);
    }

    public byte[] getDeviceWifiPacket(int actionType, int value) {
        return request(BleCmdCode.CMD_DEVICE_WIFI, PT_DEVICE_WIFI, actionType, value);
    }

    /** action 0 query, 1 switch, 2 wallpaper, 3 sound; value 1 on, 0 off. */
    public byte[] getTransferWifiPacket(int actionType, int value) {
        return request(BleCmdCode.CMD_TRANSFER_WIFI, PT_TRANSFER_WIFI, actionType, value);
    }

    /** [type (1 anti-theft, 2 console, 3 meter)]. */
    public byte[] getDeviceFirmwareVersionPacket(int type) {
        return request(BleCmdCode.CMD_DEVICE_FIRMWARE_VERSION, PT_FIRMWARE_VERSION, type);
    }

    /** [action, key 4 (navigation type), value]. */
    public byte[] getNaviTypePacket(int actionType, int naviType) {
        return request(BleCmdCode.CMD_NAVI_TYPE, PT_NAVI_TYPE, actionType, 4, naviType);
    }

    public byte[] getMediaBtPacket(int actionType, int onOff) {
        return request(BleCmdCode.CMD_MEDIA_BT, PT_MEDIA_BT, actionType, onOff);
    }

    public byte[] getPlayDevicePacket(int actionType, int device) {
        return request(BleCmdCode.CMD_PLAY_DEVICE, PT_PLAY_DEVICE, actionType, device);
    }

    public byte[] getCloudSoundPacket(int actionType, int onOff) {
        return request(BleCmdCode.CMD_CLOUD_SOUND, PT_CLOUD_SOUND, actionType, onOff);
    }

    /** [action, key, value]. */
    public byte[] getMeterSettingPacket(int actionType, int key, int value) {
        return request(BleCmdCode.CMD_METER_SETTING, PT_METER_SETTING, actionType, key, value);
    }

    /** [op, key, len, data...], the reply has the same layout after a result byte. */
    public byte[] getWallpaperPacket(int op, int key, byte[] data) {
        int n = data == null ? 0 : Math.min(data.length, 0xFF);
        byte[] p = new byte[3 + n];
        p[0] = (byte) op;
        p[1] = (byte) key;
        p[2] = (byte) n;
        if (n > 0) {
            System.arraycopy(data, 0, p, 3, n);
        }
        return buildFrame(BleCmdCode.CMD_WALLPAPER, PT_WALLPAPER, CMD_REQUEST, p);
    }

    public byte[] getFeatureConfigQueryPacket() {
        return request(BleCmdCode.CMD_FEATURE_CONFIG_QUERY, PT_FEATURE_CONFIG);
    }

    // ---- console / T-BOX OTA (ConsoleOtaManager's order of arguments) ----

    /**
     * Upgrade ask (0x24) or verify (0x26): [firmware type, size u32 BE, crc32 u32 BE, version bytes...].
     * The caller passes (type, size, crc, version, 0, isVerify).
     */
    public byte[] getConsoleOtaUpgradeOrVerifyPacket(int firmwareType, long size, long crc32, byte[] version,
                                                     int chunkSize, boolean isVerify) {
        int n = version == null ? 0 : version.length;
        byte[] p = new byte[9 + n];
        p[0] = (byte) firmwareType;
        putIntBe(p, 1, size, 4);
        putIntBe(p, 5, crc32, 4);
        if (n > 0) {
            System.arraycopy(version, 0, p, 9, n);
        }
        return isVerify
                ? buildFrame(BleCmdCode.CMD_CONSOLE_OTA_VERIFY, PT_CONSOLE_OTA_VERIFY, CMD_REQUEST, p)
                : buildFrame(BleCmdCode.CMD_CONSOLE_OTA_UPGRADE, PT_CONSOLE_OTA_UPGRADE, CMD_REQUEST, p);
    }

    /** Data (0x25): [action (0 data, 1 cancel), package type, seq u16 BE, offset u32 BE, data...]. */
    public byte[] getConsoleOtaDataPacket(int action, int packageType, int seq, int offset, byte[] data) {
        int n = data == null ? 0 : data.length;
        byte[] p = new byte[8 + n];
        p[0] = (byte) action;
        p[1] = (byte) packageType;
        putIntBe(p, 2, seq, 2);
        putIntBe(p, 4, offset, 4);
        if (n > 0) {
            System.arraycopy(data, 0, p, 8, n);
        }
        return buildFrame(BleCmdCode.CMD_CONSOLE_OTA_DATA, PT_CONSOLE_OTA_DATA, CMD_REQUEST, p);
    }

    /** Version query (0x27): [firmware type, expected version bytes...]. */
    public byte[] getConsoleOtaVersionQueryPacket(int firmwareType, byte[] version) {
        int n = version == null ? 0 : version.length;
        byte[] p = new byte[1 + n];
        p[0] = (byte) firmwareType;
        if (n > 0) {
            System.arraycopy(version, 0, p, 1, n);
        }
        return buildFrame(BleCmdCode.CMD_CONSOLE_OTA_VERSION_QUERY, PT_CONSOLE_OTA_VERSION, CMD_REQUEST, p);
    }

    /** Erase (0x28): [action (0 query base, 1 erase sector), flag, address u32 BE]. */
    public byte[] getConsoleOtaErasePacket(int action, int flag, long addr) {
        byte[] p = new byte[6];
        p[0] = (byte) action;
        p[1] = (byte) flag;
        putIntBe(p, 2, addr, 4);
        return buildFrame(BleCmdCode.CMD_CONSOLE_OTA_ERASE, PT_CONSOLE_OTA_ERASE, CMD_REQUEST, p);
    }
}
