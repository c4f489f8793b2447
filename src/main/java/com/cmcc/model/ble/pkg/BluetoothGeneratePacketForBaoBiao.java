package com.cmcc.model.ble.pkg;

import com.cmcc.model.ble.ByteUtils;

import java.security.SecureRandom;

/**
 * Request packets of the BaoBiao protocol (service 0x1000, written to 0x1001).
 *
 * <p>Plain request: {@code C3 | n | AA | opcode | token (2 bytes) | params...}, n = the number of
 * bytes after n. The vehicle answers {@code C3 | n | BB | opcode | data...} (BluetoothDeviceBaoBiaoController
 * matches the replies on their first four bytes). The auth request is {@code C3 02 AA C3}; its reply
 * {@code C3 55 BB C3 t0 t1} gives the token that later requests carry. Every packet is zero-filled to a
 * multiple of 16 bytes and encrypted with AES/ECB/NoPadding under the current key; before a key is
 * set (first binding) the all-zero default key is used.
 */
public class BluetoothGeneratePacketForBaoBiao {

    public static final int HEAD = 0xC3;
    public static final int DIR_REQUEST = 0xAA;
    public static final int DIR_REPLY = 0xBB;
    public static final int OP_AUTH = 0xC3;

    private final SecureRandom secureRandom = new SecureRandom();
    private byte[] key;
    private boolean changeAesKey;
    private byte[] token = new byte[2];

    /** Sets the AES key; a null or empty key goes back to the default key. */
    public void setKey(byte[] key) {
        if (key == null || key.length == 0) {
            this.key = null;
            this.changeAesKey = false;
        } else {
            this.key = key.clone();
            this.changeAesKey = true;
        }
    }

    /** True once a vehicle key (stored or newly generated) is in use instead of the default key. */
    public boolean isChangeAesKey() {
        return changeAesKey;
    }

    /** The token from the auth reply, as 4 hex characters. */
    public void setToken(String token) {
        byte[] t = ByteUtils.hexStringToBytes(token);
        this.token = new byte[2];
        System.arraycopy(t, 0, this.token, 0, Math.min(2, t.length));
    }

    public byte[] random(int length) {
        byte[] b = new byte[length];
        secureRandom.nextBytes(b);
        return b;
    }

    public byte[] aes(boolean encrypt, byte[] data) {
        return PacketAes.noPadding(encrypt, key, data);
    }

    public byte[] generateAuthPacket() {
        return aes(true, new byte[]{(byte) HEAD, 0x02, (byte) DIR_REQUEST, (byte) OP_AUTH});
    }

    public byte[] assemblePackage(byte opcode, byte[] params) {
        int n = params == null ? 0 : params.length;
        byte[] plain = new byte[6 + n];
        plain[0] = (byte) HEAD;
        plain[1] = (byte) (4 + n);
        plain[2] = (byte) DIR_REQUEST;
        plain[3] = opcode;
        plain[4] = token[0];
        plain[5] = token[1];
        if (n > 0) {
            System.arraycopy(params, 0, plain, 6, n);
        }
        return aes(true, plain);
    }
}
