package com.cmcc.model.ble.pkg;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB used by the three packet builders. The key is taken as 16 bytes: a shorter key is filled
 * with zero bytes, a longer one that is not 24 or 32 bytes is cut to 16.
 */
final class PacketAes {

    private PacketAes() {
    }

    static byte[] normalizeKey(byte[] key) {
        if (key == null || key.length == 0) {
            return new byte[16];
        }
        if (key.length == 16 || key.length == 24 || key.length == 32) {
            return key.clone();
        }
        return Arrays.copyOf(key, 16);
    }

    /** Zero-fills data to a multiple of 16 bytes and runs AES/ECB/NoPadding. */
    static byte[] noPadding(boolean encrypt, byte[] key, byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        try {
            byte[] in = data;
            if (in.length % 16 != 0) {
                if (!encrypt) {
                    return new byte[0];
                }
                in = Arrays.copyOf(in, (in.length / 16 + 1) * 16);
            }
            if (in.length == 0) {
                return new byte[0];
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(normalizeKey(key), "AES"));
            return cipher.doFinal(in);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /** AES/ECB/PKCS5Padding; returns null when the data cannot be processed. */
    static byte[] pkcs5(boolean encrypt, byte[] key, byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(normalizeKey(key), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
