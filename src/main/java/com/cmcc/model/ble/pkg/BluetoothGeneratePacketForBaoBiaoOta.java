package com.cmcc.model.ble.pkg;

/**
 * Frames of the BaoBiao OTA channel (service 0x2000, characteristic 0x2001):
 * {@code EC | cmd | len | data (len bytes) | 2 trailing bytes}, 5 + len bytes in all.
 * The reply parser is what BluetoothDeviceBaoBiaoController needs; the request builders are what
 * BaoBiaoOtaManager calls: 0xFA start, 0xFB size, 0xF5 data, 0xFD CRC32 verify. The two trailing
 * bytes are not checked by any code in the tree; they are written as the 16-bit sum of cmd, len
 * and data, big-endian.
 */
public class BluetoothGeneratePacketForBaoBiaoOta {

    public static final int HEAD = 0xEC;

    public static class ParsedFrame {
        public final int cmd;
        public final byte[] data;

        public ParsedFrame(int cmd, byte[] data) {
            this.cmd = cmd;
            this.data = data;
        }
    }

    /** Parses one whole frame; null when it does not start with 0xEC or its length does not match. */
    public static ParsedFrame parseFrame(byte[] frame) {
        if (frame == null || frame.length < 5 || (frame[0] & 0xFF) != HEAD) {
            return null;
        }
        int len = frame[2] & 0xFF;
        if (frame.length != 5 + len) {
            return null;
        }
        byte[] data = new byte[len];
        System.arraycopy(frame, 3, data, 0, len);
        return new ParsedFrame(frame[1] & 0xFF, data);
    }

    public static final int CMD_START = 0xFA;
    public static final int CMD_SIZE = 0xFB;
    public static final int CMD_DATA = 0xF5;
    public static final int CMD_VERIFY = 0xFD;

    /** One request frame: EC | cmd | len | data | sum16. */
    public static byte[] buildFrame(int cmd, byte[] data) {
        byte[] f = new byte[5 + data.length];
        f[0] = (byte) HEAD;
        f[1] = (byte) cmd;
        f[2] = (byte) data.length;
        System.arraycopy(data, 0, f, 3, data.length);
        int sum = cmd + data.length;
        for (byte b : data) sum += b & 0xFF;
        f[f.length - 2] = (byte) (sum >> 8);
        f[f.length - 1] = (byte) sum;
        return f;
    }

    public static byte[] buildStart() {
        return buildFrame(CMD_START, new byte[0]);
    }

    /** [file size u32 BE]. */
    public static byte[] buildSize(long size) {
        return buildFrame(CMD_SIZE, u32(size));
    }

    /** Bytes of firmware a data frame carries, from the size reply's code (0: 32, 1: 64, 2 and up: 128). */
    public static int payloadBytes(int code) {
        return 32 << Math.max(0, Math.min(code, 2));
    }

    /** Whole data frame size for a payload: head, cmd, len, offset (4), payload, 2 trailing bytes. */
    public static int dataFrameSize(int payload) {
        return 5 + 4 + payload;
    }

    /** [offset u32 BE, chunk]. */
    public static byte[] buildData(int offset, byte[] chunk) {
        byte[] d = new byte[4 + chunk.length];
        System.arraycopy(u32(offset), 0, d, 0, 4);
        System.arraycopy(chunk, 0, d, 4, chunk.length);
        return buildFrame(CMD_DATA, d);
    }

    /** [CRC32 of the whole file u32 BE]. */
    public static byte[] buildVerify(long crc32) {
        return buildFrame(CMD_VERIFY, u32(crc32));
    }

    private static byte[] u32(long v) {
        return new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }
}
