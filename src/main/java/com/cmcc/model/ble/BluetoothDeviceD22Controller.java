/*
 * Drives a BLE device whose packets are built and AES-encrypted by BluetoothGeneratePacketForD22.
 * After service discovery it caches the send and notify characteristics of the FEE5 service, and
 * the auth packet it supplies is answered with a token that unlocks later replies. Command methods
 * build a packet and send it through BluetoothDeviceManager. onReceiveMsg decrypts each
 * notification, handles the auth reply, then reads command replies by their fourth byte. A chain
 * of three status queries fills bleStatus, and at the end of the chain it reports queued successes
 * and pushes the status to every listener.
 */
package com.cmcc.model.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.cmcc.model.ble.log.BleLogs;
import com.cmcc.model.ble.model.BleCmdStatus;
import com.cmcc.model.ble.pkg.BluetoothGeneratePacketForD22;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 针对D22算法进行蓝牙控制器
 */
class BluetoothDeviceD22Controller implements IBleDeviceController {
    private static final String TAG = "BluetoothDeviceD22Controller";
    /**
     * The 16-bit service and characteristic IDs expanded into the standard Bluetooth base UUID
     * form.
     */
    public static final UUID UUID_SERVICE_D22 = UUID.fromString("0000FEE5-0000-1000-8000-00805F9B34FB"); // 蓝牙服务设备 mUUID
    public static final UUID UUID_NOTIFY_D22 = UUID.fromString("0000FEB6-0000-1000-8000-00805f9b34fb"); // 消息通知接收 mUUID
    public static final UUID UUID_MSG_D22 = UUID.fromString("0000FEB5-0000-1000-8000-00805f9b34fb"); // 消息通知发送 mUUID

    /**
     * Both characteristics stay null until servicesDiscovered finds the FEE5 service.
     */
    private BluetoothGattCharacteristic msgCharacteristic; // 消息发送
    private BluetoothGattCharacteristic notifyCharacteristic; // 消息接收

    /**
     * Holds command codes whose device reply reported success. Their success is sent to listeners
     * only when the 0x12 status reply arrives. An entry can be added more than once, and each
     * flush removes a single occurrence.
     */
    private final List<Integer> cmdCode = new ArrayList<>();
    /**
     * Set only by the auth reply. While false, every 7803B3 reply is logged and dropped.
     */
    private boolean hasAuthed = false; // 是否鉴权

    private BleCmdStatus bleStatus; // 状态

    private BluetoothGeneratePacketForD22 mPacket;

    /**
     * Creates an empty status and a packet builder. The builder has no key or token until
     * setAesKey and the auth reply supply them.
     */
    public BluetoothDeviceD22Controller () {
        bleStatus = new BleCmdStatus();
        mPacket = new BluetoothGeneratePacketForD22();
    }

    @Override
    public void servicesDiscovered(BluetoothGatt gatt) {
        // Stops at the first service matching FEE5. If none matches, the characteristics keep
        // their previous values.
        List<BluetoothGattService> serviceList = gatt.getServices();
        for (BluetoothGattService s : serviceList) {
            BleLogs.i(TAG ,"服务：" + s.getUuid().toString());
            if (s.getUuid().equals(UUID_SERVICE_D22)) {
                notifyCharacteristic = s.getCharacteristic(UUID_NOTIFY_D22);
                msgCharacteristic = s.getCharacteristic(UUID_MSG_D22);
                break;
            }
        }
    }

    @Override
    public void setAesKey(String aesKey) {
        // Expects a hex string and converts it to raw key bytes before the packet builder uses it.
        mPacket.setKey(ByteUtils.hexStringToBytes(aesKey));
    }

    @Override
    public BluetoothGattCharacteristic getMsgCharacteristic() {
        // 用于发送消息
        return msgCharacteristic;
    }

    @Override
    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        // 监听的协议，用于收消息
        return notifyCharacteristic;
    }


    /**
     * The builder's key must already be set by setAesKey, because every reply is decrypted with
     * it.
     */
    @Override
    public byte[] getAuthPkg() {
        // 鉴权
        return mPacket.generateAuthPacket();
    }

    /**
     * Command byte 8 matches the 0x08 reply branch below, which reports the result as
     * CMD_FIND_CAR.
     */
    @Override
    public void lookupVehicle() {
        // 寻车
        byte[] bytes = mPacket.assemblePackage((byte) 8, (byte) 0);
        BluetoothDeviceManager.getInstance().send(bytes,"寻车");
    }

    @Override
    public void openOrCloseSafety(boolean isOpen) {
        // 设防 isOpen=true，撤防 isOpen=false
        int lockState = isOpen ? 0x01 : 0x02;
        // 0x01 arms and 0x02 disarms. Replies with either byte are handled by the CMD_FORTIFY
        // branch.
        byte[] bytes = mPacket.assemblePackage((byte) lockState, (byte) 0);
        BluetoothDeviceManager.getInstance().send(bytes,"设撤防");
    }

    @Override
    public void openSit() {
        // 开座桶
        byte[] bytes = mPacket.assemblePackage((byte) 5, (byte) 0);
        // Byte 5 matches the 0x05 reply branch, which reports CMD_BUCKET_LOCK.
        BluetoothDeviceManager.getInstance().send(bytes,"打开座桶锁");

    }

    @Override
    public void fireVehicle(boolean isFire) {
        // 上电 isFire=true，下电 isFire=false
        int fireState = isFire ? 0x06 : 0x07;
        // 0x06 powers on and 0x07 powers off. Their replies are queued as CMD_POWER.
        byte[] bytes = mPacket.assemblePackage((byte) fireState, (byte) 0);
        BluetoothDeviceManager.getInstance().send(bytes,"上下电");

    }

    @Override
    public void setBleDistanceSwitch(int type) {
        // 远距离感应开关
        byte[] bytes = mPacket.assemblePackage(type == 1 ? (byte) 0x11 : (byte) 0x10, (byte) 0);
        // Any type other than 1 sends 0x10. Replies 0x10 and 0x11 both map to CMD_SENSOR_SWITCH.
        BluetoothDeviceManager.getInstance().send(bytes,"感应开关");
    }

    @Override
    public void sendMapNaviData(int i, int j, int k, int m, int n, String deviceMac) {
        // Only i, j and n are passed to the navigation packet; k, m and deviceMac are not used
        // here.
        BluetoothDeviceManager.getInstance().send(mPacket.assemblePackageForNavi(i, j, n),"导航数据");
    }

    @Override
    public String getAesKey() {
        return "";
    }

    @Override
    public void onReceiveMsg(byte[] hexBytes) {
        // Decrypts with the builder's current key. The prefix checks below then run on the hex
        // form of the plaintext.
        byte[] decryptedBytes = mPacket.aes(false, hexBytes);
        String ciphertext = ByteUtils.bytesToHexString(decryptedBytes);
        BleLogs.i(TAG,"📥 收到数据："+ciphertext);
        // indexOf(...) == 0 is a prefix test. This prefix and 7803B3 differ in their second byte,
        // so a message matches at most one of the two branches.
        if (null != ciphertext && ciphertext.indexOf("78000000") == 0) {
            // 鉴权
            if (ciphertext.length() < 16) {
                BleLogs.e(TAG, "❌ D22鉴权响应过短");
                BluetoothDeviceManager.getInstance().notifyAuthCompletion(false, "鉴权响应异常");
                return;
            }
            // Hex characters 8 to 15, which are plaintext bytes 4 to 7, are stored as the token
            // for later packets.
            String token = ciphertext.substring(8, 16);
            BleLogs.i(TAG, "🔑 D22设备返回Token: " + (TextUtils.isEmpty(token) ? "(空)" : "******"));
            mPacket.setToken(token);

            // 取消鉴权超时定时器（收到鉴权响应了）
            BluetoothDeviceManager.getInstance().cancelAuthTimeout();
            // 通知BluetoothDeviceManager鉴权完成
            BluetoothDeviceManager.getInstance().isAuthenticating = false;
            
            // hasAuthed follows the token result and gates all later command-reply handling.
            if (TextUtils.isEmpty(token)) {
                hasAuthed = false;
                BleLogs.e(TAG, "❌ D22设备鉴权失败 - Token为空");
                BluetoothDeviceManager.getInstance().notifyAuthCompletion(false, "Token为空");
            }else{
                hasAuthed = true;
                BleLogs.i(TAG, "✅ D22设备鉴权流程完成 - Token获取成功!");
                BluetoothDeviceManager.getInstance().notifyAuthCompletion(true, "");
            }
            // Sends a status query right after the auth reply, whatever the auth result, to
            // refresh bleStatus.
            BleLogs.i(TAG, "📊 发送防盗状态查询...");
            // 查询防盗状态
            BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x0D,(byte)0),"防盗状态查询");
        }

        if (null != ciphertext && ciphertext.indexOf("7803B3") == 0) {
            // Replies are dropped unless the token step succeeded first.
            if (!this.hasAuthed) {
                BleLogs.i(TAG, "token无效---" + ciphertext);
            } else {
                // Byte 3 is the command echo and byte 4 is its result, where 1 means success.
                byte cmd = decryptedBytes[3];
                switch (cmd) {
                    case 0x01:
                    case 0x02:
                        // Queued for the success report at the 0x12 reply only when the result is
                        // 1; any other result is reported as failure right away.
                        if (decryptedBytes[4] == 1) {
                            // On success the code is only queued. It is reported as success when
                            // the 0x12 reply flushes cmdCode.
                            cmdCode.add(BleCmdCode.CMD_FORTIFY);
                        } else {
                            // 告诉ui
                            for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()
                            ) {
                                listener.downwardResult(false, BleCmdCode.CMD_FORTIFY);
                            }

                        }
                        break;
                    case 0x06:
                    case 0x07:
                        // Same queue-or-fail rule as arming, applied to the 0x06 and 0x07 power
                        // replies.
                        if (decryptedBytes[4] == 1) {
                            cmdCode.add(BleCmdCode.CMD_POWER);
                        } else {
                            // 告诉ui
                            for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()
                            ) {
                                listener.downwardResult(false, BleCmdCode.CMD_POWER);
                            }

                        }
                        break;
                    case 0x08:
                        // 寻车
                        for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()
                        ) {
                            // Reported immediately with no queueing, true only when byte 4 is 1.
                            listener.downwardResult(decryptedBytes[4] == 1, BleCmdCode.CMD_FIND_CAR);
                        }
                        break;
                    case 0x05:
                        // 座桶锁 0x05
                        for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()
                        ) {
                            listener.downwardResult(decryptedBytes[4] == 1, BleCmdCode.CMD_BUCKET_LOCK);
                        }
                        break;
                    case 0x10:
                    case 0x11:
                        // Reported now with the raw result, and on success again when the queue is
                        // flushed.
                        if (decryptedBytes[4] == 1) {
                            // A successful switch is reported twice: once here with the raw
                            // result, and again when the 0x12 reply flushes the queue.
                            cmdCode.add(BleCmdCode.CMD_SENSOR_SWITCH);
                        }
                        for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()
                        ) {
                            listener.downwardResult(decryptedBytes[4] == 1, BleCmdCode.CMD_SENSOR_SWITCH);
                        }
                        break;
                }
                // 查询状态 设撤防 - 上下电 - 行车模式
                if (decryptedBytes[3] == 0x0B) {
                    BleLogs.i(TAG, "查询设撤防："+ decryptedBytes[4]);
                    // Stores the armed state, then asks 0x13, the second step of the status chain.
                    bleStatus.fortify = decryptedBytes[4] == 1;
                    BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x13, (byte) 0),"上下电查询");
                } else if (decryptedBytes[3] == 0x13) {
                    BleLogs.i(TAG, "上下电查询回复："+ decryptedBytes[4]);
                    bleStatus.engine = decryptedBytes[4] == 1;
                    // Stores the power state, then asks 0x12, the last step.
                    BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x12, (byte) 0),"感应模式查询");
                } else if (decryptedBytes[3] == 0x12) {
                    BleLogs.i(TAG, "感应模式回复："+ decryptedBytes[4]);
                    // Closing step of the chain. It flushes each queued code as success, then
                    // sends the full bleStatus to every listener.
                    bleStatus.direct = (decryptedBytes[4] == 1);
                    if (cmdCode.contains(BleCmdCode.CMD_SENSOR_SWITCH)) {
                        for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()
                        ) {
                            listener.downwardResult(true, BleCmdCode.CMD_SENSOR_SWITCH);
                        }
                        // The Object cast selects remove(Object). Without it the int would be
                        // taken as a list index.
                        cmdCode.remove((Object) BleCmdCode.CMD_SENSOR_SWITCH);
                    }
                    if (cmdCode.contains(BleCmdCode.CMD_FORTIFY)) {
                        for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()
                        ) {
                            listener.downwardResult(true, BleCmdCode.CMD_FORTIFY);
                        }
                        cmdCode.remove((Object) BleCmdCode.CMD_FORTIFY);
                    }
                    if (cmdCode.contains(BleCmdCode.CMD_POWER)) {
                        for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()
                        ) {
                            listener.downwardResult(true, BleCmdCode.CMD_POWER);
                        }
                        cmdCode.remove((Object) BleCmdCode.CMD_POWER);
                    }

                    for (BluetoothMsgListener listener : BluetoothDeviceManager.getInstance().getMsgListener()
                    ) {
                        listener.onUIMsgListener(bleStatus);
                    }
                } else if (decryptedBytes[3] != 0x0F) {
                    // Any other command reply except 0x0F triggers a new status query. After
                    // arming or powering, this is how the chain reaches 0x12 and reports the
                    // queued success.
                    BluetoothDeviceManager.getInstance().send(mPacket.assemblePackage((byte) 0x0D,(byte) 0),"防盗状态查询");
                }
            }
        }
    }

    @Override
    public void clean() {
        // After clean, methods that use mPacket throw NullPointerException, and getBleStatus
        // returns null.
        bleStatus = null;
        mPacket = null;
    }

    @Override
    public void resetCmd() {
    }

    @Override
    public BleCmdStatus getBleStatus() {
        // Returns the live object that the status chain updates, not a copy.
        return bleStatus;
    }
}
