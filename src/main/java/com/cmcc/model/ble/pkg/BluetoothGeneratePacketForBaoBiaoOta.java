package com.cmcc.model.ble.pkg;

/**
 * Frames of the BaoBiao OTA channel (service 0x2000, characteristic 0x2001):
 * {@code EC | cmd | len | data (len bytes) | 2 trailing bytes}, 5 + len bytes in all.
 * Only the reply parser that BluetoothDeviceBaoBiaoController needs is here; the request builders
 * that BaoBiaoOtaManager calls belong to the firmware-upgrade part.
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
}
