/*
 * Acts as the per-connection controller for one vehicle device. It finds the message, notify and
 * OTA characteristics when services are discovered. Each user action becomes an encrypted packet
 * built by mPacket and handed to BluetoothDeviceManager. Decrypted notifications come back through
 * onReceiveMsg, which runs the key handshake, updates the shared BleCmdStatus snapshot and reports
 * to every registered listener. The ids in cmdCode track set commands that are still unconfirmed,
 * and cmdCodeTime holds their timeout stamps; both are filled by the senders and emptied by the
 * reply handlers. OTA notifications take a separate path through onOtaReceive, which cuts
 * 0xEC-headed frames out of a stream buffer.
 */
package com.cmcc.model.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.cmcc.model.ble.log.BleLogs;
import com.cmcc.model.ble.model.BleAlarmLight;
import com.cmcc.model.ble.model.BleCmdStatus;
import com.cmcc.model.ble.model.BleMeter;
import com.cmcc.model.ble.pkg.BluetoothGeneratePacketForBaoBiao;
import com.cmcc.model.ble.pkg.BluetoothGeneratePacketForBaoBiaoOta;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class BluetoothDeviceBaoBiaoController implements IBleDeviceController{

    private static final String TAG = "BluetoothDeviceBaoBiaoManager:";
    /**
     * Two services are matched in servicesDiscovered: the main one supplies the notify and message
     * characteristics, and the OTA one supplies a single characteristic, which is also the UUID
     * that isOtaCharacteristic tests against.
     */
    public static final UUID UUID_SERVICE_BaoBiao = UUID.fromString("00001000-0000-1000-8000-00805F9B34FB");
    public static final UUID UUID_NOTIFY_BaoBiao = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_MSG_BaoBiao = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_SERVICE_OTA = UUID.fromString("00002000-0000-1000-8000-00805F9B34FB");
    public static final UUID UUID_CHAR_OTA = UUID.fromString("00002001-0000-1000-8000-00805f9b34fb");

    /**
     * Holds the bytes of an OTA frame that is not yet complete between calls to onOtaReceive. It
     * is reset once every whole frame has been handled, and again in clean().
     */
    private final ByteArrayOutputStream otaRxBuf = new ByteArrayOutputStream();

    /**
     * These three characteristics stay null until servicesDiscovered finds their services, so the
     * getters can return null before discovery or when a service is absent.
     */
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic msgCharacteristic;
    private BluetoothGattCharacteristic otaCharacteristic;

    /**
     * Ids of set commands sent but not yet confirmed. Each sender checks contains() before add(),
     * so an id is never listed twice. Ids leave the list when their reply arrives, when a periodic
     * report shows the matching setting changed, after the five-second rule in the periodic
     * branch, or in resetCmd().
     */
    private final List<Integer> cmdCode = new ArrayList<>();
    /**
     * Maps a pending id to the time it was first seen during an unchanged periodic report. The
     * five-second timeout is measured from that stamp, not from the send.
     */
    private final Map<Integer, Long> cmdCodeTime = new HashMap<>();
    /**
     * Gates the auto-power-off reply and the periodic status report; both are dropped until the
     * handshake reaches success. The value becomes false again when a key change or key save
     * fails.
     */
    private boolean hasAuthed = false;
    /**
     * Used only to keep identical consecutive replies out of the log; the message is still handled
     * every time.
     */
    private String lastReceivedHex = null;

    /**
     * Key bytes set either by setAesKey or by the handshake when it generates a fresh key.
     * onReceiveMsg installs them into mPacket again before decrypting, as long as mPacket reports
     * no key change.
     */
    private byte[] newKey;
    /**
     * A single mutable snapshot. Every listener gets the same instance on each update, so one
     * reply's fields stay in place until a later reply overwrites them.
     */
    private BleCmdStatus bleStatus = new BleCmdStatus();
    /**
     * Builds, encrypts and decrypts packets and holds the token. clean() sets it to null, so no
     * send or receive method may run after clean().
     */
    private BluetoothGeneratePacketForBaoBiao mPacket = new BluetoothGeneratePacketForBaoBiao();

    public BluetoothDeviceBaoBiaoController() {
    }

    @Override
    public void setAesKey(String key) {
        if (TextUtils.isEmpty(key)){
            newKey = null;
        }else if (key.length() == 12){
            newKey = ByteUtils.hexStringToBytes("AES_KEY_PREFIX_HEX"+key);
        }else {
            newKey = ByteUtils.hexStringToBytes(key);
        }
        mPacket.setKey(newKey);
    }

    @Override
    public void servicesDiscovered(BluetoothGatt gatt) {
        List<BluetoothGattService> services = gatt.getServices();
        for (BluetoothGattService service : services) {
            BleLogs.i(TAG, "服务发现 " + service.getUuid());
            if (service.getUuid().equals(UUID_SERVICE_BaoBiao)){
                this.notifyCharacteristic = service.getCharacteristic(UUID_NOTIFY_BaoBiao);
                this.msgCharacteristic = service.getCharacteristic(UUID_MSG_BaoBiao);
            } else if (service.getUuid().equals(UUID_SERVICE_OTA)) {
                this.otaCharacteristic = service.getCharacteristic(UUID_CHAR_OTA);
                BleLogs.i(TAG, "发现保镖 OTA 服务 0x2000 char=" + (otaCharacteristic != null));
            }
        }
    }

    @Override
    public BluetoothGattCharacteristic getOtaCharacteristic() {
        return otaCharacteristic;
    }

    @Override
    public boolean isOtaCharacteristic(java.util.UUID characteristicUuid) {
        // A null UUID gives false rather than an exception.
        return characteristicUuid != null && UUID_CHAR_OTA.equals(characteristicUuid);
    }

    @Override
    public void onOtaReceive(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        try {
            // ByteArrayOutputStream.write(byte[]) is inherited from OutputStream and declares
            // IOException. If it fails, the chunk is dropped and whatever the buffer held before
            // is left in place.
            otaRxBuf.write(data);
        } catch (Exception e) {
            BleLogs.e(TAG, "OTA 缓冲写入失败 " + e.getMessage());
            return;
        }
        // Parsing works on a copy, so otaRxBuf can be reset and refilled with the leftover tail
        // while the scan runs.
        byte[] buf = otaRxBuf.toByteArray();
        int i = 0;
        while (i < buf.length) {
            // 找 EC 帧头
            int start = -1;
            for (int j = i; j < buf.length; j++) {
                if (buf[j] == (byte) 0xEC) {
                    start = j;
                    break;
                }
            }
            // No header byte is left anywhere from i onward, so nothing here can become a frame
            // and the whole buffer is discarded.
            if (start < 0) {
                otaRxBuf.reset();
                return;
            }
            int remain = buf.length - start;
            // Five bytes are the smallest frame and are enough to read the length byte at offset
            // 2. A shorter tail is saved, starting at its header, for the next chunk.
            if (remain < 5) {
                // 数据不够解析头
                otaRxBuf.reset();
                otaRxBuf.write(buf, start, buf.length - start);
                return;
            }
            // The mask makes the length unsigned: a length byte of 0xFF gives 255 and a frame size
            // of 260, not a negative size.
            int len = 0xFF & buf[start + 2];
            int frameSize = 5 + len;
            // The header is here but the payload is incomplete, so the frame is stored again from
            // its header and the method waits for more data.
            if (remain < frameSize) {
                otaRxBuf.reset();
                otaRxBuf.write(buf, start, buf.length - start);
                return;
            }
            byte[] frame = new byte[frameSize];
            System.arraycopy(buf, start, frame, 0, frameSize);
            BluetoothGeneratePacketForBaoBiaoOta.ParsedFrame pf = BluetoothGeneratePacketForBaoBiaoOta.parseFrame(frame);
            // When parseFrame rejects the bytes, that 0xEC was not a real header. The scan starts
            // again one byte later, so a 0xEC inside the payload can still begin a valid frame.
            if (pf == null) {
                i = start + 1;
                continue;
            }
            BleLogs.i(TAG, "保镖OTA 回复 cmd=0x" + Integer.toHexString(pf.cmd) + " data=" + ByteUtils.bytesToHexString(pf.data));
            for (BluetoothMsgListener l : BluetoothDeviceManager.getInstance().getMsgListener()) {
                l.onBaoBiaoOtaReply(pf.cmd, pf.data);
            }
            // The next search starts right after this frame. remain >= frameSize, so i never goes
            // past buf.length.
            i = start + frameSize;
        }
        // The loop only ends with i exactly at buf.length, with every byte used, so nothing needs
        // to be kept.
        otaRxBuf.reset();
    }

    @Override
    public BluetoothGattCharacteristic getMsgCharacteristic() {
        return msgCharacteristic;
    }

    @Override
    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return notifyCharacteristic;
    }

    @Override
    public byte[] getAuthPkg() {
        return mPacket.generateAuthPacket();
    }

    @Override
    public void lookupVehicle() {
        if (!cmdCode.contains(BleCmdCode.CMD_FIND_CAR)){
            cmdCode.add(BleCmdCode.CMD_FIND_CAR);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x03,new byte[]{0x01}),"寻车指令发送");
    }

    @Override
    public void openOrCloseSafety(boolean open) {
        if (!cmdCode.contains(BleCmdCode.CMD_FORTIFY)){
            cmdCode.add(BleCmdCode.CMD_FORTIFY);
        }
        int action = open?0x01:0x02;
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) action,new byte[]{0x01}),"解/设防指令发送");
    }

    @Override
    public void openSit() {
        if (!cmdCode.contains(BleCmdCode.CMD_BUCKET_LOCK)){
            cmdCode.add(BleCmdCode.CMD_BUCKET_LOCK);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x05,new byte[]{0x01}),"打开/关闭座桶指令发送");
    }

    @Override
    public void fireVehicle(boolean open) {
        if (!cmdCode.contains(BleCmdCode.CMD_POWER)){
            cmdCode.add(BleCmdCode.CMD_POWER);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x04, new byte[]{(byte) (open?0x01:0x02)}),"开关车辆指令发送");
    }

    @Override
    public void setBleDistanceSwitch(int status) {
        if (!cmdCode.contains(BleCmdCode.CMD_SENSOR_SWITCH)){
            cmdCode.add(BleCmdCode.CMD_SENSOR_SWITCH);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x08, new byte[]{(byte) status}),"距离感应开锁指令开关发送");
    }

    @Override
    public void setBleDistanceValue(int value) {
        if (!cmdCode.contains(BleCmdCode.CMD_SENSOR_DISTANCE)){
            cmdCode.add(BleCmdCode.CMD_SENSOR_DISTANCE);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x0A, new byte[]{(byte) value}),"感应距离设置");
    }

    @Override
    public void setBleVibrationSensitivityLevel(int level) {
        if (!cmdCode.contains(BleCmdCode.CMD_SHOCK_SENSOR_LEVEL)){
            cmdCode.add(BleCmdCode.CMD_SHOCK_SENSOR_LEVEL);
        }
        int realLevel;
        if (level == 5){
            realLevel = 4;
        }else {
            realLevel = level;
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x07, new byte[]{(byte) realLevel}),"设置震动灵敏度");
    }

    @Override
    public void setBleAutoFortifySwitch(int isOpen) {
        if (!cmdCode.contains(BleCmdCode.CMD_AUTO_FORTIFY)){
            cmdCode.add(BleCmdCode.CMD_AUTO_FORTIFY);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x06, new byte[]{(byte) (isOpen==1?0x00:0x01)}),"设置自动设防");
    }

    @Override
    public void setBlAutoPowerOffSwitch(int isOpen) {
        if (!cmdCode.contains(BleCmdCode.CMD_AUTO_POWER_OFF)){
            cmdCode.add(BleCmdCode.CMD_AUTO_POWER_OFF);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x10, new byte[]{(byte) (isOpen==1?0x00:0x01)}),"设置自动下电");
    }

    @Override
    public void setBleAutoPowerOffTime(int time) {
        if (!cmdCode.contains(BleCmdCode.CMD_AUTO_OFF_TIME)){
            cmdCode.add(BleCmdCode.CMD_AUTO_OFF_TIME);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x11, new byte[]{(byte) 0x01,(byte) time}),"设置自动下电时间");
    }

    @Override
    public void setBleFortifyAlarmSoundSwitch(int isOpen) {
        if (!cmdCode.contains(BleCmdCode.CMD_ALARM_SOUND)){
            cmdCode.add(BleCmdCode.CMD_ALARM_SOUND);
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x12, new byte[]{(byte) (isOpen==1?0x00:0x01)}),"设置设防报警声音开关");
    }

    @Override
    public void setPreAlarmSensitivity(int querySetting, int level) {
        if (querySetting != 0 && !cmdCode.contains(BleCmdCode.CMD_PRE_ALARM)) {
            cmdCode.add(BleCmdCode.CMD_PRE_ALARM);
        }
        // querySetting: 0查询,1设置
        byte[] params;
        if (querySetting == 0) {
            params = new byte[]{(byte) 0x00, (byte) 0xFF};
        } else {
            params = new byte[]{(byte) 0x01, (byte) level};
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x86, params), "预报警灵敏度查询/设置");
    }

    @Override
    public void setLockVehicleMoveAlarm(int querySetting, int level) {
        if (querySetting != 0 && !cmdCode.contains(BleCmdCode.CMD_LOCK_VEHICLE_MOVE_ALARM)) {
            cmdCode.add(BleCmdCode.CMD_LOCK_VEHICLE_MOVE_ALARM);
        }
        // querySetting: 0查询,1设置
        byte[] params;
        if (querySetting == 0) {
            params = new byte[]{(byte) 0x00, (byte) 0xFF};
        } else {
            params = new byte[]{(byte) 0x01, (byte) level};
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x87, params), "锁车后移动报警开关查询/设置");
    }

    @Override
    public void setVehicleLightOffDelay(int queryDelay, int timeSeconds) {
        if (queryDelay != 0 && !cmdCode.contains(BleCmdCode.CMD_DELAY_CLOSE_LIGHT)) {
            cmdCode.add(BleCmdCode.CMD_DELAY_CLOSE_LIGHT);
        }
        // queryDelay: 0查询,1设置
        byte[] params;
        if (queryDelay == 0) {
            params = new byte[]{(byte) 0x00, (byte) 0xFF};
        } else {
            params = new byte[]{(byte) 0x01, (byte) timeSeconds};
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x88, params), "延迟关闭大灯时间查询/设置");
    }

    @Override
    public void setInstrumentBacklightBrightness(int queryBrightness, int brightness) {
        if (queryBrightness != 0 && !cmdCode.contains(BleCmdCode.CMD_BACKLIGHT)) {
            cmdCode.add(BleCmdCode.CMD_BACKLIGHT);
        }
        // queryBrightness: 0查询,1设置
        byte[] params;
        if (queryBrightness == 0) {
            params = new byte[]{(byte) 0x00, (byte) 0xFF};
        } else {
            params = new byte[]{(byte) 0x01, (byte) brightness};
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x89, params), "背光灯亮度查询/设置");
    }

    @Override
    public void actionAlarmLight(int queryStatus, int function, int onOrOff) {
        if (queryStatus != 0 && !cmdCode.contains(BleCmdCode.CMD_ALARM_LIGHT)) {
            cmdCode.add(BleCmdCode.CMD_ALARM_LIGHT);
        }
        // queryStatus: 0查询,1设置
        byte[] params;
        if (queryStatus == 0) {
            params = new byte[]{(byte) 0x00, (byte) 0xFF, (byte) 0xFF};
        } else {
            params = new byte[]{(byte) 0x01, (byte) function, (byte) onOrOff};
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x8A, params), "报警灯开关状态查询/设置");
    }

    @Override
    public void setNfcEnable(int queryStatus, int enable) {
        if (queryStatus != 0 && !cmdCode.contains(BleCmdCode.CMD_METER_NFC)) {
            cmdCode.add(BleCmdCode.CMD_METER_NFC);
        }
        // queryStatus: 0查询,1设置
        byte[] params;
        if (queryStatus == 0) {
            params = new byte[]{(byte) 0x00, (byte) 0xFF};
        } else {
            params = new byte[]{(byte) 0x01, (byte) enable};
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x8B, params), "NFC启用开关查询/设置");
    }

    @Override
    public void setPreAlarmEnable(int queryStatus, int enable) {
        if (queryStatus != 0 && !cmdCode.contains(BleCmdCode.CMD_PRE_ALARM)) {
            cmdCode.add(BleCmdCode.CMD_PRE_ALARM);
        }
        // queryStatus: 0查询,1设置
        byte[] params;
        if (queryStatus == 0) {
            params = new byte[]{(byte) 0x00, (byte) 0xFF};
        } else {
            params = new byte[]{(byte) 0x01, (byte) enable};
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x8C, params), "预报警音效开关查询/设置");
    }

    @Override
    public void actionSoundEffectVolume(int operation, int effectValue, int volumeValue) {
        if (operation != 0 && !cmdCode.contains(BleCmdCode.CMD_SOUND_EFFECT_VOLUME)) {
            cmdCode.add(BleCmdCode.CMD_SOUND_EFFECT_VOLUME);
        }
        // operation: 0查询,1设置
        byte[] params;
        if (operation == 0) {
            params = new byte[]{(byte) 0x00, (byte) effectValue, (byte) 0x00};
        } else {
            params = new byte[]{(byte) 0x01, (byte) effectValue, (byte) volumeValue};
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x94, params), "音量设置/查询");
    }

    @Override
    public void sendMapNaviData(int naviStatus, int iconId, int remainingDistance, int remainingTime, int naviInfoLen, String naviInfo) {
        byte[] infoBytes;
        if (TextUtils.isEmpty(naviInfo)) {
            infoBytes = new byte[0];
        } else {
            infoBytes = naviInfo.getBytes(StandardCharsets.UTF_8);
        }
        byte[] data = new byte[10 + infoBytes.length];
        data[0] = (byte) naviStatus;
        data[1] = (byte) iconId;
        data[2] = (byte) (iconId >> 8);
        data[3] = (byte) remainingDistance;
        data[4] = (byte) (remainingDistance >> 8);
        data[5] = (byte) (remainingDistance >> 16);
        data[6] = (byte) remainingTime;
        data[7] = (byte) (remainingTime >> 8);
        data[8] = (byte) (remainingTime >> 16);
        data[9] = (byte) naviInfoLen;
        System.arraycopy(infoBytes, 0, data, 10, infoBytes.length);
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x80, data), "发送地图导航数据");
    }

    @Override
    public void setControllerOrSoundEffectsParam(int type, int section, int param) {
        if (type == 1) {
            if (!cmdCode.contains(BleCmdCode.CMD_VEHICLE_CONTROLLER)) {
                cmdCode.add(BleCmdCode.CMD_VEHICLE_CONTROLLER);
            }
        } else if (type == 2) {
            if (!cmdCode.contains(BleCmdCode.CMD_VEHICLE_SOUND_EFFECT)) {
                cmdCode.add(BleCmdCode.CMD_VEHICLE_SOUND_EFFECT);
            }
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) (type == 1 ? 0x90 : 0x92), new byte[]{(byte) section, (byte) param}), "设置车辆控制器参数或音效参数");
    }

    @Override
    public void querySoundEffects(int type) {
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x93, new byte[]{(byte) type}), "查询车辆音效参数");
    }

    @Override
    public void queryControllerParam() {
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x91, new byte[0]), "查询车辆控制器参数");
    }

    @Override
    public void meterIntelligentCmd(int type, int subCmd, int extra) {
        int cmd = type == BleActionConstants.MeterActionType.FACE ? BleCmdCode.CMD_METER_FACE : (type == BleActionConstants.MeterActionType.PALM ? BleCmdCode.CMD_METER_PALM : BleCmdCode.CMD_METER_NFC);
        if (subCmd != 0x00 && subCmd != 0x01 && subCmd != 0x04 && !cmdCode.contains(cmd)) {
            cmdCode.add(cmd);
        }
        int sn = 0;
        if (type == BleActionConstants.MeterActionType.NFC) {
            sn = 0x81;
        } else if (type == BleActionConstants.MeterActionType.FACE) {
            sn = 0x82;
        } else if (type == BleActionConstants.MeterActionType.PALM) {
            sn = 0x83;
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) sn, new byte[]{(byte) subCmd}), "智能仪表服务指令下发");
    }

    @Override
    public void actionMeterNumberPassword(int operation, int result) {
        if (operation != 0 && !cmdCode.contains(BleCmdCode.CMD_METER_PWD)) {
            cmdCode.add(BleCmdCode.CMD_METER_PWD);
        }
        // operation: 0查询,1设置
        byte[] params = new byte[0];
        if (operation == 0) {
            params = new byte[]{(byte) 0x00};
        } else if (operation == 1) {
            params = new byte[]{(byte) 0x01, (byte) result};
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x85, params), "仪表数字密码操作");
    }

    @Override
    public void setMeterNumberPassword(String password) {
        if (!cmdCode.contains(BleCmdCode.CMD_METER_PWD)) {
            cmdCode.add(BleCmdCode.CMD_METER_PWD);
        }
        int len = password.length();
        byte[] params = new byte[len];
        for (int i = 0; i < len; i++) {
            // 数字字符转为对应数值
            params[i] = (byte) (password.charAt(i) - '0');
        }
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x84, params), "设置仪表数字密码");
    }

    /**
     * Runs after both successful handshake endings, so the first C303BB11 reply fills
     * autoPowerOffTime. No id is added, so that reply only updates the UI.
     */
    private void queryBleAutoPowerOffTime(){
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x11, new byte[]{(byte) 0x00,(byte) 0x00}),"查询自动下电时间");
    }

    @Override
    public void onReceiveMsg(byte[] data) {
        // Putting newKey in again before each decrypt means a key made by setAesKey or by the
        // handshake is applied to this reply, for as long as mPacket reports no key change.
        if (newKey!=null && newKey.length>0 && !mPacket.isChangeAesKey()) {
            mPacket.setKey(newKey);
        }
        byte[] bytes = mPacket.aes(false, data);
        String hexResponse = ByteUtils.bytesToHexString(bytes).toUpperCase(Locale.getDefault());
        if (!TextUtils.equals(hexResponse,lastReceivedHex)) {
            BleLogs.i(TAG, "数据接收到了 " + hexResponse);
        }
        lastReceivedHex = hexResponse;
        if (hexResponse.startsWith("C355BBC3")) {
            BleLogs.i(TAG, "🔐 收到保镖设备鉴权响应 - Token响应");
            // Fewer than 12 hex characters means fewer than 6 bytes, too short to contain the
            // token.
            if (hexResponse.length() < 12) {
                BleLogs.e(TAG, "❌ 保镖鉴权响应过短");
                BluetoothDeviceManager.getInstance().notifyAuthCompletion(false, "鉴权响应异常");
                return;
            }
            // The token is hex characters 8 to 11, which are bytes 4 and 5. For example
            // "C355BBC3ABCD…" gives the token "ABCD".
            String token = hexResponse.substring(8, 12);
            BleLogs.i(TAG, "🔑 保镖设备返回Token: " + (TextUtils.isEmpty(token) ? "(空)" : token));
            mPacket.setToken(token);

            // 判断是否使用已有密钥
            if (mPacket.isChangeAesKey()) {
                hasAuthed = true;
                BleLogs.i(TAG, "✅ 保镖设备鉴权流程完成 - 使用已有密钥, 鉴权成功!");
                BluetoothDeviceManager.getInstance().cancelAuthTimeout();  // 鉴权成功, 取消超时检测
                BluetoothDeviceManager.getInstance().notifyAuthCompletion(true, "");
                queryBleAutoPowerOffTime();
            } else {
                BleLogs.i(TAG, "🔄 开始生成新密钥...");
                byte[] randomKey = mPacket.random(6);
                // The stored key is the fixed prefix plus the 12 hex characters of the 6 random
                // bytes. Only the 6 raw bytes are sent to the device.
                String keyString = "AES_KEY_PREFIX_HEX" + ByteUtils.bytesToHexString(randomKey);
                BleLogs.i(TAG, "🔧 生成新密钥");
                this.newKey = ByteUtils.hexStringToBytes(keyString);
                BleLogs.i(TAG, "📤 发送密钥修改指令到设备...");
                BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x0E, randomKey), "修改秘钥");
                // 重置鉴权超时
                BluetoothDeviceManager.getInstance().keepAuthenticating();
            }
        } else if (hexResponse.startsWith("C309BB0E")) {
            // The result byte at index 4 must exist. A short reply ends the handshake as a
            // failure.
            if (bytes == null || bytes.length < 5) {
                BluetoothDeviceManager.getInstance().notifyAuthCompletion(false, "鉴权响应异常");
                return;
            }
            int status = bytes[4];
            BleLogs.i(TAG, "📥 收到密钥修改响应 - 结果: " + status + (status == 0x01 ? "(成功)" : "(失败)"));
            if (status == 0x01) {
                BleLogs.i(TAG, "✅ 密钥修改成功，发送保存密钥指令...");
                // The device accepted the key, so a save command follows. Success is reported only
                // after its C303BB0F reply.
                BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x0F, new byte[]{0x01}), "蓝牙设备保存秘钥");
                // 重置鉴权超时
                BluetoothDeviceManager.getInstance().keepAuthenticating();
            } else {
                hasAuthed = false;
                BleLogs.e(TAG, "❌ 密钥修改失败 - 错误码: " + status);
                BluetoothDeviceManager.getInstance().notifyAuthCompletion(false,"密钥修改失败 - 错误码: " + status);
            }
        } else if (hexResponse.startsWith("C303BB0F")) {
            // The last handshake step. Success or failure is reported either way, and the
            // power-off time query is also sent either way.
            if (bytes == null || bytes.length < 5) {
                BluetoothDeviceManager.getInstance().notifyAuthCompletion(false, "鉴权响应异常");
                return;
            }
            int status = bytes[4];
            BleLogs.i(TAG, "📥 收到保存密钥响应 - 结果: " + status + (status == 0x01 ? "(成功)" : "(失败)"));
            if (status == 0x01) {
                hasAuthed = true;
                BleLogs.i(TAG, "🎉 保镖设备鉴权流程完成 - 密钥已更新并保存, 鉴权成功!");
            } else {
                hasAuthed = false;
                BleLogs.e(TAG, "❌ 保镖设备鉴权失败 - 保存密钥失败, 错误码: " + status);
            }
            // status: 0x01=成功, 其他=失败
            BluetoothDeviceManager.getInstance().notifyAuthCompletion(status == 0x01, status == 0x01 ? "鉴权成功" : "鉴权失败 - 保存密钥失败");
            queryBleAutoPowerOffTime();
        } else if (hexResponse.startsWith("C303BB03")) {
            // bytes[4] == 0x01 means success. Listeners are told even when no find command is
            // pending.
            for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                listener.downwardResult(bytes[4]==0x01,BleCmdCode.CMD_FIND_CAR);
            }
            cmdCode.remove((Integer) BleCmdCode.CMD_FIND_CAR);
            cmdCodeTime.remove(BleCmdCode.CMD_FIND_CAR);
        } else if (hexResponse.startsWith("C303BB05")) {
            for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                listener.downwardResult(bytes[4]==0x01,BleCmdCode.CMD_BUCKET_LOCK);
            }
            cmdCode.remove((Integer) BleCmdCode.CMD_BUCKET_LOCK);
            cmdCodeTime.remove(BleCmdCode.CMD_BUCKET_LOCK);
        }else if (hexResponse.startsWith("C303BB11")){
            // Ignored before authentication, so the reply to a query sent early cannot change the
            // snapshot.
            if (!hasAuthed) {
                BleLogs.i(TAG, "token无效---下电时间");
                return;
            }
            // The value is stored as a signed byte, so a reported 0xC8 would show as -56.
            bleStatus.autoPowerOffTime = bytes[4];
            for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                listener.onUIMsgListener(bleStatus);
                // Only a pending write also gets a success result; the reply to the private query
                // just refreshes the UI.
                if (cmdCode.contains(BleCmdCode.CMD_AUTO_OFF_TIME)){
                    listener.downwardResult(true,BleCmdCode.CMD_AUTO_OFF_TIME);
                }
            }
            cmdCode.remove((Integer) BleCmdCode.CMD_AUTO_OFF_TIME);
            cmdCodeTime.remove(BleCmdCode.CMD_AUTO_OFF_TIME);
        }else if (hexResponse.startsWith("C30CBBF0")) {
            // The periodic status report. Bytes 4 to 9 carry the status bits, the sensitivity, the
            // distance, one byte that is not used here, and two battery bytes.
            if (!hasAuthed) {
                BleLogs.i(TAG, "token无效---周期数据");
                return;
            }

            byte data0 = bytes[4];
            byte data1 = bytes[5];
            byte data2 = bytes[6];
            byte data3 = bytes[7];
            byte data4 = bytes[8];
            byte data5 = bytes[9];

            // The battery is read from the two bytes data4 and data5 as one hex number. FFFF means
            // no reading and leaves it at 0. For example 0x01 0x80 gives "0180", which is 384, and
            // it is kept because bit 7 of data5 is set. With that bit clear the battery becomes 0.
            String batteryStr = ByteUtils.bytesToHexString(new byte[]{data4,data5});

            // 解析data0的状态位
            boolean isFortify = ((data0 >> 0) & 0x01) == 0; //设防，锁车
            boolean isEngine = ((data0 >> 1) & 0x01) == 1; //启动
            boolean isAutoFortify = ((data0 >> 2) & 0x01) == 0; //自动设防
            boolean isDirect = ((data0 >> 3) & 0x01) == 1; //引导
            boolean isATuDown = ((data0 >> 4) & 0x01) == 0; //自动下电
            boolean isFortifyAlarmSound = ((data0 >> 6) & 0x01) == 0;  //设防报警声音开关


            int battery = 0;
            if (!batteryStr.equalsIgnoreCase("FFFF")) {
                battery = ByteUtils.hexStrToInt(batteryStr);
                boolean isCharge = ((data5>>7) &0x01) == 1 ;
                if (!isCharge){
                    battery=0;
                }
            }

            // A null Boolean in bleStatus means no report has been seen yet, so the first report
            // always counts as a change. data3 and the battery are left out of this comparison, so
            // a report where only those change takes the unchanged branch.
            if (bleStatus.fortify == null || isFortify != bleStatus.fortify || bleStatus.engine == null || isEngine != bleStatus.engine || bleStatus.direct == null || isDirect != bleStatus.direct
                    || bleStatus.autoFortify == null || isAutoFortify != bleStatus.autoFortify || bleStatus.autoPower == null || isATuDown != bleStatus.autoPower || bleStatus.fortifyAlarmSound==null || isFortifyAlarmSound!=bleStatus.fortifyAlarmSound
                    || data1 != bleStatus.vibrationSensitivityLevel || data2 != bleStatus.effectiveDistance ){
                BleLogs.i(TAG, "电压值/电量 数值："+batteryStr);
                BleLogs.i(TAG, "周期反馈数据: "+data0+","+data1+","+data2+","+data3+","+data4+","+data5);

                // Collects every setting whose reported value changed. Each pending id in this
                // list is confirmed as a success, because the device now shows the new state.
                List<Integer> realCmd = new ArrayList<>();
                if (bleStatus.fortify == null || isFortify != bleStatus.fortify){
                    realCmd.add(BleCmdCode.CMD_FORTIFY);
                }
                if (bleStatus.engine == null || isEngine != bleStatus.engine){
                    realCmd.add(BleCmdCode.CMD_POWER);
                }
                if (bleStatus.direct == null || isDirect != bleStatus.direct){
                    realCmd.add(BleCmdCode.CMD_SENSOR_SWITCH);
                }
                if (data2 != bleStatus.effectiveDistance){
                    realCmd.add(BleCmdCode.CMD_SENSOR_DISTANCE);
                }
                if (data1 != bleStatus.vibrationSensitivityLevel){
                    realCmd.add(BleCmdCode.CMD_SHOCK_SENSOR_LEVEL);
                }
                if (bleStatus.autoFortify == null || isAutoFortify != bleStatus.autoFortify){
                    realCmd.add(BleCmdCode.CMD_AUTO_FORTIFY);
                }
                if (bleStatus.autoPower == null || isATuDown != bleStatus.autoPower){
                    realCmd.add(BleCmdCode.CMD_AUTO_POWER_OFF);
                }
                if (bleStatus.fortifyAlarmSound == null || isFortifyAlarmSound != bleStatus.fortifyAlarmSound){
                    realCmd.add(BleCmdCode.CMD_ALARM_SOUND);
                }
                bleStatus.fortify = isFortify;
                bleStatus.engine = isEngine;
                bleStatus.direct = isDirect;
                bleStatus.battery = battery;
                // electricLevel is always set to 100 here, whatever the report says.
                bleStatus.electricLevel = 100;
                bleStatus.autoFortify = isAutoFortify;
                bleStatus.autoPower = isATuDown;
                bleStatus.vibrationSensitivityLevel = data1;
                bleStatus.effectiveDistance = data2;
                bleStatus.fortifyAlarmSound = isFortifyAlarmSound;
                if (!realCmd.isEmpty()){
                    for (Integer i : realCmd){
                        if (cmdCode.contains(i)){
                            for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                                listener.downwardResult(true,i);
                            }
                            cmdCode.remove((Integer) i);
                            cmdCodeTime.remove(i);
                        }
                    }
                }
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.onUIMsgListener(bleStatus);
                }
            } else if (!cmdCode.isEmpty()){
                // 状态未变化时, 超过5秒未确认的指令按成功处理
                Iterator<Integer> iterator = cmdCode.iterator();
                while (iterator.hasNext()){
                    Integer i = iterator.next();
                    Long time = cmdCodeTime.get(i);
                    if (time == null){
                        cmdCodeTime.put(i,System.currentTimeMillis());
                    }else if (System.currentTimeMillis() - time > 5000){
                        for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                            listener.downwardResult(true,i);
                        }
                        // Removing through the iterator avoids ConcurrentModificationException
                        // while cmdCode is being looped over.
                        iterator.remove();
                        cmdCodeTime.remove(i);
                    }
                }
            }

        } else if (hexResponse.startsWith("C304BB90")) {
            // For this reply the result is in byte 5, not byte 4.
            for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                listener.downwardResult(bytes[5]==0x01,BleCmdCode.CMD_VEHICLE_CONTROLLER);
            }
            cmdCode.remove((Integer) BleCmdCode.CMD_VEHICLE_CONTROLLER);
            cmdCodeTime.remove(BleCmdCode.CMD_VEHICLE_CONTROLLER);
        } else if (hexResponse.startsWith("C30CBB91")) {
            // The map is created once and reused, so each reply overwrites the same keys 0 to 26.
            if (bleStatus.controllerParam == null){
                bleStatus.controllerParam = new HashMap<>();
            }
            byte data0 = bytes[4];
            byte data1 = bytes[5];
            byte data2 = bytes[6];
            byte data3 = bytes[7];
            byte data4 = bytes[8];
            byte data5 = bytes[9];
            byte data6 = bytes[10];
            // Bit fields come from bytes 8 to 10, then bytes 11 to 13. For example, with byte 10 =
            // 0x0B, bit 0 gives 1 and bits 1 to 3 give (0x0B >> 1) & 7 = 5.
            int jiSuChiGuan_0 = data4 & 0x01;
            int leiDaChangAn_1 = (data4 >> 1) & 0x01;
            int leiDaFeiDong_2 = (data4 >> 2) & 0x01;
            int leiDaShunDong_3 = (data4 >> 3) & 0x01;
            int leiDaShengYin_4 = (data4 >> 4) & 0x01;
            int jinShu_5 = (data4 >> 5) & 0x01;
            int kaiShu_6 = (data4 >> 6) & 0x01;
            int the7_7 = (data4 >> 7) & 0x01;
            int the0_8 = (data5 >> 0) & 0x01;
            int the1_9 = (data5 >> 1) & 0x01;
            int zhenDongLingMin_10 = (data5 >> 2) & 0x01;
            int wBuErrorType_11 = (data5 >> 3) & 0x01;
            int kQueXiTong_12 = (data5 >> 4) & 0x01;
            int jianPanType_13 = (data5 >> 5) & 0x01;
            int zhenDongLianXu_14 = (data5 >> 6) & 0x01;
            int the6_15 = (data5 >> 7) & 0x01;
            int shuaiLv_16 = data6 & 0x01;
            int juLiKongZhi_17 = (data6 >> 1) & 0x07;


            int chaoZhenDongCiShu_0 = bytes[11] &0x01;
            // The byte is masked before the shift, so 0x81 gives 64.
            int chaoZhenDongShiJian_1 = (bytes[11]&0xFF)>>1;
            int zhenDongDanTanShiJian_2 = bytes[12] &0x01;
            int zhenDongDanTanCiShu_3 = (bytes[12]&0xFF)>>1;
            int the13_4 = bytes[13] & 0xFF;

            // The map keys do not follow bit order: key 0 is bit 0 of byte 8, keys 1 to 4 are the
            // raw signed bytes 4 to 7 (0xFF is stored as -1), key 15 is the 3-bit field, and key
            // 26 is byte 13 read unsigned.
            bleStatus.controllerParam.put(0,jiSuChiGuan_0);
            bleStatus.controllerParam.put(1,(int)data0);
            bleStatus.controllerParam.put(2,(int)data1);
            bleStatus.controllerParam.put(3,(int)data2);
            bleStatus.controllerParam.put(4,(int)data3);
            bleStatus.controllerParam.put(5,leiDaChangAn_1);
            bleStatus.controllerParam.put(6,leiDaFeiDong_2);
            bleStatus.controllerParam.put(7,leiDaShunDong_3);
            bleStatus.controllerParam.put(8,leiDaShengYin_4);
            bleStatus.controllerParam.put(9,jinShu_5);
            bleStatus.controllerParam.put(10,zhenDongLingMin_10);
            bleStatus.controllerParam.put(11,wBuErrorType_11);
            bleStatus.controllerParam.put(12,kQueXiTong_12);
            bleStatus.controllerParam.put(13,jianPanType_13);
            bleStatus.controllerParam.put(14,zhenDongLianXu_14);
            bleStatus.controllerParam.put(15,juLiKongZhi_17);
            bleStatus.controllerParam.put(16,kaiShu_6);
            bleStatus.controllerParam.put(17,the7_7);
            bleStatus.controllerParam.put(18,the0_8);
            bleStatus.controllerParam.put(19,the1_9);
            bleStatus.controllerParam.put(20,the6_15);
            bleStatus.controllerParam.put(21,chaoZhenDongCiShu_0);
            bleStatus.controllerParam.put(22,chaoZhenDongShiJian_1);
            bleStatus.controllerParam.put(23,shuaiLv_16);
            bleStatus.controllerParam.put(24,zhenDongDanTanShiJian_2);
            bleStatus.controllerParam.put(25,zhenDongDanTanCiShu_3);
            bleStatus.controllerParam.put(26,the13_4);

            BleLogs.i(TAG, "控制器参数查询回复 - Result: "+new Gson().toJson(bleStatus.controllerParam));
            for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                listener.onUIMsgListener(bleStatus);
            }
        } else if (hexResponse.startsWith("C304BB92")) {
            // The result comes from byte 5, as for the controller write reply.
            for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                listener.downwardResult(bytes[5]==0x01,BleCmdCode.CMD_VEHICLE_SOUND_EFFECT);
            }
            cmdCode.remove((Integer) BleCmdCode.CMD_VEHICLE_SOUND_EFFECT);
            cmdCodeTime.remove(BleCmdCode.CMD_VEHICLE_SOUND_EFFECT);
        } else if (hexResponse.startsWith("C30CBB93")) {
            if (bleStatus.soundEffectParam == null){
                bleStatus.soundEffectParam = new HashMap<>();
            }
            // Both bytes are read unsigned: byte 4 is the effect key and byte 5 its value. Entries
            // pile up across replies instead of replacing the map.
            bleStatus.soundEffectParam.put(bytes[4]&0xFF,bytes[5]&0xFF);
            BleLogs.i(TAG, "音效参数查询回复 - Result: "+new Gson().toJson(bleStatus.soundEffectParam));
            for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                listener.onUIMsgListener(bleStatus);
            }
        } else if (hexResponse.startsWith("C304BB94")) {
            if (bleStatus.soundEffectVolume == null){
                bleStatus.soundEffectVolume = new HashMap<>();
            }
            // Stores effect to volume the same way, unsigned and adding up across replies.
            bleStatus.soundEffectVolume.put(bytes[4]&0xFF,bytes[5]&0xFF);
            BleLogs.i(TAG, "音效音量查询回复 - Result: "+new Gson().toJson(bleStatus.soundEffectVolume));
            for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                listener.onUIMsgListener(bleStatus);
            }
        } else if (hexResponse.startsWith("C304BB81") || hexResponse.startsWith("C304BB82") || hexResponse.startsWith("C304BB83")) {
            // Starts from PALM, so a C304BB83 reply keeps it. The other two prefixes switch it to
            // NFC or FACE.
            int cmd = BleCmdCode.CMD_METER_PALM;
            if (bleStatus.bleMeter == null){
                bleStatus.bleMeter = new BleMeter();
            }
            if (hexResponse.startsWith("C304BB81")) {
                cmd = BleCmdCode.CMD_METER_NFC;
            } else if (hexResponse.startsWith("C304BB82")) {
                cmd = BleCmdCode.CMD_METER_FACE;
            }
            int status = bytes[4];
            // Status 0x00 answers a query: the number of set bits in byte 5 gives the count, so
            // 0x0B gives 3. Any other status is a write result, and only 0x01 counts as success.
            if (status == 0x00) {
                byte data5 = bytes[5];
                int count = 0;
                for (int i = 0;i<8;i++){
                    int bit = (data5>>i)&0x01;
                    if (bit == 1){
                        count++;
                    }
                }
                if (cmd == BleCmdCode.CMD_METER_NFC){
                    bleStatus.bleMeter.nfcNum = count;
                } else if (cmd == BleCmdCode.CMD_METER_FACE) {
                    bleStatus.bleMeter.faceNum = count;
                }else {
                    bleStatus.bleMeter.handNum = count;
                }
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.onUIMsgListener(bleStatus);
                }
            } else {
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.downwardResult(status==0x01,cmd);
                }
            }
            // The pending id is cleared for queries and write results alike.
            cmdCode.remove((Integer) cmd);
            cmdCodeTime.remove(cmd);

        } else if (hexResponse.startsWith("C304BB84")) {
            for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                // Success is byte 4 == 0x01.
                listener.downwardResult(bytes[4]==0x01,BleCmdCode.CMD_METER_PWD);
            }
            cmdCode.remove((Integer) BleCmdCode.CMD_METER_PWD);
            cmdCodeTime.remove(BleCmdCode.CMD_METER_PWD);
        } else if (hexResponse.startsWith("C304BB85")) {
            if (bleStatus.bleMeter == null){
                bleStatus.bleMeter = new BleMeter();
            }
            int type = bytes[4];
            // Type 0x00 is a query reply holding the enable flag in byte 5. Any other type is a
            // write result, and only 0x01 counts as success.
            if (type == 0x00) {
                bleStatus.bleMeter.pwdEnable = bytes[5] ==0x01 ;
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.onUIMsgListener(bleStatus);
                }
            }else{
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.downwardResult(type==0x01,BleCmdCode.CMD_METER_PWD);
                }
            }
            cmdCode.remove((Integer) BleCmdCode.CMD_METER_PWD);
            cmdCodeTime.remove(BleCmdCode.CMD_METER_PWD);
        } else if (hexResponse.startsWith("C304BB86")) {
            int status = bytes[4];
            // Status 0x00 answers a query. A write succeeds when the signed byte 5 is above zero,
            // so values 0x80 to 0xFF count as failure.
            if (status == 0x00) {
                bleStatus.preAlarmSensitivity = bytes[5];
                BleLogs.i(TAG, "预报警灵敏度查询回复 - 等级: "+bytes[5]);
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.onUIMsgListener(bleStatus);
                }
            } else {
                boolean isSuccess = bytes[5]>0;
                BleLogs.i(TAG, "预报警灵敏度设置回复 - 成功: "+isSuccess);
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.downwardResult(isSuccess, BleCmdCode.CMD_PRE_ALARM);
                }
            }
            cmdCode.remove((Integer) BleCmdCode.CMD_PRE_ALARM);
            cmdCodeTime.remove(BleCmdCode.CMD_PRE_ALARM);
        } else if (hexResponse.startsWith("C304BB87")) {
            int status = bytes[4];
            // The switch is on only when byte 5 is exactly 0x01. Writes use the same signed
            // "greater than zero" rule.
            if (status == 0x00) {
                bleStatus.lockVehicleMoveAlarm = bytes[5] == 0x01;
                BleLogs.i(TAG, "锁车后移动报警开关查询回复 - 状态: "+bytes[5]);
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.onUIMsgListener(bleStatus);
                }
            } else {
                boolean isSuccess = bytes[5]>0;
                BleLogs.i(TAG, "锁车后移动报警开关设置回复 - 成功: "+isSuccess);
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.downwardResult(isSuccess, BleCmdCode.CMD_LOCK_VEHICLE_MOVE_ALARM);
                }
            }
            cmdCode.remove((Integer) BleCmdCode.CMD_LOCK_VEHICLE_MOVE_ALARM);
            cmdCodeTime.remove(BleCmdCode.CMD_LOCK_VEHICLE_MOVE_ALARM);
        } else if (hexResponse.startsWith("C304BB88")) {
            int status = bytes[4];
            // The delay is stored as a signed byte, so delays above 127 show as negative.
            if (status == 0x00) {
                bleStatus.lightOffDelay = bytes[5];
                BleLogs.i(TAG, "延迟关闭大灯时间查询回复 - 时间: "+bytes[5]);
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.onUIMsgListener(bleStatus);
                }
            } else {
                boolean isSuccess = bytes[5]>0;
                BleLogs.i(TAG, "延迟关闭大灯时间设置回复 - 成功: "+isSuccess);
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.downwardResult(isSuccess, BleCmdCode.CMD_DELAY_CLOSE_LIGHT);
                }
            }
            cmdCode.remove((Integer) BleCmdCode.CMD_DELAY_CLOSE_LIGHT);
            cmdCodeTime.remove(BleCmdCode.CMD_DELAY_CLOSE_LIGHT);
        } else if (hexResponse.startsWith("C304BB89")) {
            int status = bytes[4];
            // The brightness is stored as a signed byte, read the same way as the delay.
            if (status == 0x00) {
                bleStatus.backlightBrightness = bytes[5];
                BleLogs.i(TAG, "背光灯亮度查询回复 - 亮度: "+bytes[5]);
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.onUIMsgListener(bleStatus);
                }
            } else {
                boolean isSuccess = bytes[5]>0;
                BleLogs.i(TAG, "背光灯亮度设置回复 - 成功: "+isSuccess);
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.downwardResult(isSuccess, BleCmdCode.CMD_BACKLIGHT);
                }
            }
            cmdCode.remove((Integer) BleCmdCode.CMD_BACKLIGHT);
            cmdCodeTime.remove(BleCmdCode.CMD_BACKLIGHT);
        } else if (hexResponse.startsWith("C30CBB8A")) {
            int status = bytes[4];
            if (bleStatus.bleAlarmLight == null){
                bleStatus.bleAlarmLight = new BleAlarmLight();
            }
            // Status 0x00 answers a query, and bits 6 and 7 of byte 5 are ignored.
            if (status == 0x00) {
                byte data5 = bytes[5];
                // D0:锁车灯, D1:解锁灯, D2:寻车灯, D3:预警灯, D4:报警灯, D5:紧急灯
                bleStatus.bleAlarmLight.lockLight = ((data5 & 0x01) == 1);
                bleStatus.bleAlarmLight.unlockLight = (((data5 >> 1) & 0x01) == 1);
                bleStatus.bleAlarmLight.searchVehicleLight = (((data5 >> 2) & 0x01) == 1);
                bleStatus.bleAlarmLight.preAlarmLight = (((data5 >> 3) & 0x01) == 1);
                bleStatus.bleAlarmLight.alarmLight = (((data5 >> 4) & 0x01) == 1);
                bleStatus.bleAlarmLight.emergencyLight = (((data5 >> 5) & 0x01) == 1);
                BleLogs.i(TAG, "报警灯开关状态查询回复 - 开关: "+ data5);
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.onUIMsgListener(bleStatus);
                }
            } else {
                boolean isSuccess = bytes[5] > 0;
                BleLogs.i(TAG, "报警灯开关状态设置回复 - 成功: " + isSuccess);
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.downwardResult(isSuccess, BleCmdCode.CMD_ALARM_LIGHT);
                }
            }
            cmdCode.remove((Integer) BleCmdCode.CMD_ALARM_LIGHT);
            cmdCodeTime.remove(BleCmdCode.CMD_ALARM_LIGHT);
        } else if (hexResponse.startsWith("C304BB8B")) {
            int status = bytes[4];
            if (bleStatus.bleMeter == null){
                bleStatus.bleMeter = new BleMeter();
            }
            // The enable flag lands in bleMeter, created on first use like in the other meter
            // branches.
            if (status == 0x00) {
                bleStatus.bleMeter.nfcEnable = bytes[5] == 0x01;
                BleLogs.i(TAG, "NFC启用开关查询回复 - 状态: "+bytes[5]);
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.onUIMsgListener(bleStatus);
                }
            } else {
                boolean isSuccess = bytes[5] > 0;
                BleLogs.i(TAG, "NFC启用开关设置回复 - 成功: " + isSuccess);
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.downwardResult(isSuccess, BleCmdCode.CMD_METER_NFC);
                }
            }
            cmdCode.remove((Integer) BleCmdCode.CMD_METER_NFC);
            cmdCodeTime.remove(BleCmdCode.CMD_METER_NFC);
        } else if (hexResponse.startsWith("C304BB8C")) {
            // The reply clears CMD_PRE_ALARM, the same id the sensitivity reply clears.
            int status = bytes[4];
            if (status == 0x00) {
                bleStatus.preAlarmEnable = bytes[5] == 0x01;
                BleLogs.i(TAG, "预报警音效开关查询回复 - 状态: "+bytes[5]);
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.onUIMsgListener(bleStatus);
                }
            } else {
                boolean isSuccess = bytes[5] > 0;
                BleLogs.i(TAG, "预报警音效开关设置回复 - 成功: " + isSuccess);
                for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()) {
                    listener.downwardResult(isSuccess, BleCmdCode.CMD_PRE_ALARM);
                }
            }
            cmdCode.remove((Integer) BleCmdCode.CMD_PRE_ALARM);
            cmdCodeTime.remove(BleCmdCode.CMD_PRE_ALARM);
        }
    }

    @Override
    public String getAesKey() {
        return ByteUtils.bytesToHexString(newKey);
    }

    @Override
    public void clean() {
        bleStatus = null;
        mPacket = null;
        otaCharacteristic = null;
        otaRxBuf.reset();
        lastReceivedHex = null;
    }

    @Override
    public BleCmdStatus getBleStatus() {
        return bleStatus;
    }

    @Override
    public void resetCmd() {
        // Pending ids and their timestamps in cmdCodeTime are cleared.
        cmdCode.clear();
        cmdCodeTime.clear();
    }
}
