package com.cmcc.model.ble.pkg;

import com.cmcc.model.ble.ByteUtils;

/**
 * Request packets of the D22 protocol (service 0xFEE5, written to 0xFEB5).
 *
 * <p>Each packet is 16 bytes, AES/ECB/NoPadding under the key the server gives as hex
 * (BluetoothDeviceD22Controller reads the decrypted replies):
 * auth request {@code 78 00 00 01 ...}, reply {@code 78 00 00 00 t0 t1 t2 t3};
 * command {@code 78 03 A3 cmd param t0 t1 t2 t3}, reply {@code 78 03 B3 cmd result};
 * navigation {@code 78 05 A5 turn distance(u16 LE) icon t0 t1 t2 t3}.
 * Commands: 01 arm, 02 disarm, 05 seat, 06 power on, 07 power off, 08 find car,
 * 0D anti-theft query (answered as 0B), 10/11 sensing off/on, 12 sensing query, 13 power query.
 */
public class BluetoothGeneratePacketForD22 {

    public static final int HEAD = 0x78;

    private byte[] key;
    private byte[] token = new byte[4];

    public void setKey(byte[] key) {
        this.key = key == null ? null : key.clone();
    }

    /** The token from the auth reply, as 8 hex characters. */
    public void setToken(String token) {
        byte[] t = ByteUtils.hexStringToBytes(token);
        this.token = new byte[4];
        System.arraycopy(t, 0, this.token, 0, Math.min(4, t.length));
    }

    public byte[] aes(boolean encrypt, byte[] data) {
        return PacketAes.noPadding(encrypt, key, data);
    }

    public byte[] generateAuthPacket() {
        byte[] plain = new byte[16];
        plain[0] = (byte) HEAD;
        plain[3] = 0x01;
        return aes(true, plain);
    }

    public byte[] assemblePackage(byte cmd, byte param) {
        byte[] plain = new byte[16];
        plain[0] = (byte) HEAD;
        plain[1] = 0x03;
        plain[2] = (byte) 0xA3;
        plain[3] = cmd;
        plain[4] = param;
        System.arraycopy(token, 0, plain, 5, 4);
        return aes(true, plain);
    }

    public byte[] assemblePackageForNavi(int turn, int distance, int icon) {
        byte[] plain = new byte[16];
        plain[0] = (byte) HEAD;
        plain[1] = 0x05;
        plain[2] = (byte) 0xA5;
        plain[3] = (byte) turn;
        plain[4] = (byte) distance;
        plain[5] = (byte) (distance >> 8);
        plain[6] = (byte) icon;
        System.arraycopy(token, 0, plain, 7, 4);
        return aes(true, plain);
    }
}
