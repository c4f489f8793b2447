/*
 * Static helpers that move Bluetooth data between byte arrays, lists of unsigned integers and hex
 * text. Frames held as List<Integer> can be turned into byte arrays and back, trimmed of a fixed
 * header and tail by subArray, and logged or built from an int split into little-endian bytes.
 */
package com.cmcc.model.ble;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙工具类
 */
public class BluetoothTools {

    public static final byte MOBILE_SYSTEM_ANDROID = 0x01;

    /**
     * AES/ECB/NOPadding密钥算法
     */
    public static final String AES_ECB_NO_PADDING = "AES/ECB/NoPadding";
    public static final byte CRYPTO_TYPE = 0x2;
    public static final String AES_ECB_PKCS5 = "AES/ECB/PKCS5Padding";
    private static final String TAG = "BluetoothTools";

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // 遍历字节数组并把每个字节转换为十六进制格式
        for (byte b : bytes) {
            // %02X on a negative byte prints its low eight bits, e.g. -1 gives FF, so every byte
            // yields exactly two uppercase digits.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    // list<Integer> 转byte[] 并是无符号
    public static byte[] listToByteArray(List<Integer> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // byteValue keeps only the low 8 bits, so 255 becomes -1 and 256 becomes 0.
            bytes[i] = list.get(i).byteValue();
        }
        return bytes;
    }

    public static List<Byte> listToByteArrayList(List<Integer> list) {
        List<Byte> bytes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            bytes.add(list.get(i).byteValue());
        }
        return bytes;
    }

    // byte[]转list<Integer> 并是无符号
    public static List<Integer> byteArrayToList(byte[] bytes) {
        List<Integer> data = new ArrayList<>(bytes.length);
        for (byte b : bytes) {
            // The 0xff mask undoes sign extension, e.g. byte 0xF0 becomes 240 instead of -16.
            data.add(b & 0xff);
        }
        return data;
    }

    /**
     * 截取数组，去掉前7个和后3个元素，数组长度不能小于10
     *
     * @param val 截取数组
     * @return 截取后的数组
     */
    public static List<Integer> subArray(List<Integer> val) {
        if (val == null || val.size() < 10) {
            throw new IllegalArgumentException("数组长度不足，无法截取");
        }
        // The result is a view backed by val rather than a copy; a 12-element list yields indices
        // 7 and 8, and exactly 10 elements yield an empty list.
        return val.subList(7, val.size() - 3);
    }

    /**
     * 格式化数组，转换成逗号分隔的0x形式十六进制字符串，并打印十进制日志
     *
     * @param array 需要格式化数组
     * @return 格式化后的字符串
     */
    public static String bytesToHexString(byte[] array) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sb1 = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(",");
                sb1.append(", ");
            }
            sb.append(String.format("0x%02X", array[i]));
            sb1.append(array[i]);
        }
        // The log shows signed decimals while the returned text shows hex, e.g. 0xF0 logs as -16.
        Log.i(TAG, "[" + sb1 + "]");
        return sb.toString();
    }

    public static List<Integer> valueToList(int value, int size) {
        int shift;
        List<Integer> priArray = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            shift = 8 * i;
            // Byte i comes from bits 8*i upward, least significant first: value 0x1234 with size 3
            // gives [0x34, 0x12, 0x00], and -1 with size 2 gives [255, 255] because >> copies the
            // sign bit.
            priArray.add((value >> shift) & 0xff);
        }
        return priArray;
    }
}
