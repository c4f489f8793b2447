/*
 * Converts numbers and strings to and from big-endian byte layouts at a given offset inside a
 * caller-supplied array, and converts bytes to and from hex text. Writers such as intToBytes,
 * longTo6Bytes and str2Tobytes pair with readers that take the same offset and width, and every
 * reader lifts each byte to 0..255 before shifting so sign bits cannot spill into higher
 * positions. String fields carry a two-byte big-endian length header counting UTF-8 bytes; the
 * ASCII helpers write no header, so the caller must keep the length. SHORT, INT and LONG are the
 * byte widths 2, 4 and 8.
 */
package com.cmcc.model.ble;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

public class ByteUtils {

    private ByteUtils() {
        // 不可实例化
    }

    public static final int SHORT = Short.SIZE / Byte.SIZE;

    public static final int INT = Integer.SIZE / Byte.SIZE;

    public static final int LONG = Long.SIZE / Byte.SIZE;

    /**
     * 字节数组转16进制
     *
     * @param bytes 需要转换的byte数组
     * @return 转换后的Hex字符串
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuffer md5str = new StringBuffer(bytes.length);
        // 把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Adding 256 maps a negative byte into 0..255, e.g. -1 becomes 255 and prints FF;
            // values below 16 get a leading 0 so 10 prints 0A.
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append(0);
            }
            md5str.append(Integer.toHexString(digital).toUpperCase());
        }

        return md5str.toString();
    }

    /**
     * Hex字符串转byte，奇数长度时忽略最后一个字符
     *
     * @param inHex 待转换的Hex字符串
     * @return 转换后的byte
     */
    public static byte[] hexStringToBytes(String inHex) {
        // TextUtils.isEmpty covers both null and "", and each gives an empty array.
        if (TextUtils.isEmpty(inHex)) {
            return new byte[0];
        }
        // Integer division drops a trailing odd character, e.g. "ABC" gives the single byte 0xAB.
        int resultLen = inHex.length() / 2;
        // Upper-casing lets lowercase digits match the uppercase table in charToByte.
        char[] inChs = inHex.toUpperCase().toCharArray();
        byte[] result = new byte[resultLen];
        for (int i = 0; i < resultLen; i++) {
            int j = i * 2;
            // The first character becomes the high nibble and the second the low one: "3F" gives 3
            // << 4 | 15 = 0x3F.
            result[i] = (byte) (charToByte(inChs[j]) << 4 | charToByte(inChs[j + 1]));
        }
        return result;
    }

    private static byte charToByte(char c) {
        // The index of c in the digit table is its nibble value; a character not in the table
        // gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static int hexStrToInt(String value) {
        // BigInteger accepts any length and intValue keeps only the low 32 bits, so "FFFFFFFF" and
        // "1FFFFFFFF" both give -1; non-hex or empty text throws NumberFormatException.
        return new BigInteger(value, 16).intValue();
    }

    /**
     * 将高四位数据转换为1个byte
     *
     * @param high 高四位数据
     * @param low  低四位数据
     * @return 一个byte
     */
    public static byte highLow(int high, int low) {
        if (high > 0x0F || low > 0x0F) {
            throw new IllegalArgumentException("高四位数据或者低四位数据不允许超过16！");
        }
        // Example: high 0xA and low 0x3 give 0xA3, which as a signed byte is -93.
        return (byte) (high << 4 | low);
    }

    public char[] intToChar(final int src) {
        char[] targets = new char[2];
        // Low 16 bits go to index 0 and high 16 bits to index 1, e.g. 0x12345678 gives {0x5678,
        // 0x1234}; charToInt reverses this.
        targets[0] = (char) (src & 0xFFFF);
        targets[1] = (char) ((src >> 16) & 0xFFFF);
        return targets;
    }

    public int charToInt(char[] src) {
        int targets = 0x0000FFFF & src[0];
        targets |= ((0x0000FFFF & src[1]) << 16);
        return targets;
    }

    public char[] longToChar(final long src) {
        char[] targets = new char[4];
        // Splits into four 16-bit pieces, least significant first, the order charToLong
        // reassembles.
        targets[0] = (char) (src & 0xFFFF);
        targets[1] = (char) ((src >> 16) & 0xFFFF);
        targets[2] = (char) ((src >> 32) & 0xFFFF);
        targets[3] = (char) ((src >> 48) & 0xFFFF);

        return targets;
    }

    public long charToLong(char[] src) {
        long x0 = 0x000000000000FFFF & src[0];
        // Each char is widened to long before shifting so that the shifts by 32 and 48 happen in
        // 64 bits; an int shift count would wrap modulo 32.
        long x1 = (0x000000000000FFFF & ((long) src[1])) << 16;
        long x2 = (0x000000000000FFFF & ((long) src[2])) << 32;
        long x3 = (0x000000000000FFFF & ((long) src[3])) << 48;

        return x0 | x1 | x2 | x3;
    }

    public static void intToBytes(int src, byte[] bytes, int offset) {
        // Most significant byte goes to offset, so 0x01020304 is written as 01 02 03 04; the array
        // needs four bytes from offset.
        bytes[offset + 3] = (byte) (src & 0xFF);
        bytes[offset + 2] = (byte) ((src >> 8) & 0xFF);
        bytes[offset + 1] = (byte) ((src >> 16) & 0xFF);
        bytes[offset] = (byte) ((src >> 24) & 0xFF);
    }

    public static int bytesToInt(byte[] src, int offset) {
        int value;
        int one = src[offset];
        if (one < 0) {
            one += 256;
        }
        int two = src[offset + 1];
        if (two < 0) {
            two += 256;
        }
        int three = src[offset + 2];
        if (three < 0) {
            three += 256;
        }
        int four = src[offset + 3];
        if (four < 0) {
            four += 256;
        }
        // Inverse of intToBytes; FF FF FF FE reads as -2, because 255 << 24 lands in the sign bit.
        value = (one << 24) + (two << 16) + (three << 8) + four;
        return value;
    }

    public static void longToBytes(long src, byte[] bytes, int offset) {
        // Same big-endian order as intToBytes, spread over eight bytes.
        bytes[offset + 7] = (byte) (src & 0xFF);
        bytes[offset + 6] = (byte) ((src >> 8) & 0xFF);
        bytes[offset + 5] = (byte) ((src >> 16) & 0xFF);
        bytes[offset + 4] = (byte) ((src >> 24) & 0xFF);
        bytes[offset + 3] = (byte) ((src >> 32) & 0xFF);
        bytes[offset + 2] = (byte) ((src >> 40) & 0xFF);
        bytes[offset + 1] = (byte) ((src >> 48) & 0xFF);
        bytes[offset] = (byte) ((src >> 56) & 0xFF);
    }

    public static long bytesToLong(byte[] src, int offset) {
        long value;
        long one = src[offset];
        if (one < 0) {
            one += 256;
        }
        long two =  src[offset + 1];
        if (two < 0) {
            two += 256;
        }
        long three =  src[offset + 2];
        if (three < 0) {
            three += 256;
        }
        long four =  src[offset + 3];
        if (four < 0) {
            four += 256;
        }
        long five =  src[offset + 4];
        if (five < 0) {
            five += 256;
        }
        long six =  src[offset + 5];
        if (six < 0) {
            six += 256;
        }
        long seven =  src[offset + 6];
        if (seven < 0) {
            seven += 256;
        }
        long eight =  src[offset + 7];
        if (eight < 0) {
            eight += 256;
        }
        // The operands are longs, so the shift by 56 works in 64 bits and the top byte is kept.
        value = (one << 56) + (two << 48) + (three << 40) + (four << 32) +
                (five << 24) + (six << 16) + (seven << 8) + eight;
        return value;
    }

    public static void shortToBytes(int src, byte[] bytes, int offset) {
        // Only the low 16 bits are written, high byte first: 0x1234 gives 12 34, and 70000
        // (0x11170) gives 11 70.
        bytes[offset + 1] = (byte) (src & 0xFF);
        bytes[offset] = (byte) ((src >> 8) & 0xFF);

    }

    public static int bytesToShort(byte[] src, int offset) {
        int value;
        int one = src[offset];
        if (one < 0) {
            one += 256;
        }
        int two = src[offset + 1];
        if (two < 0) {
            two += 256;
        }
        // The result is unsigned in 0..65535, e.g. FF FE reads as 65534 rather than -2.
        value = (one << 8) + two;

        return value;
    }

    public static int bytesToByte(byte[] src, int offset) {
        int ret = src[offset];
        if (ret < 0) {
            ret += 256;
        }
        return ret;
    }

    /**
     * 字符串转byte数组
     * 需要前面多两个字节表示字符串长度使用这个
     * 创建新的byte组织转化
     *
     */
    public static byte[] str2Tobyte(String src) {
        byte[] bHome = null;
        // A null string is written as an empty one, giving just the header 00 00.
        if (src == null) {
            src = "";
        }
        try {
            bHome = src.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // Naming the charset by string forces this checked exception to be handled, although
            // every Java platform must support UTF-8.
            return null;
        }
        // The header counts UTF-8 bytes, not characters: "a中" encodes to 4 bytes, so the result is
        // 00 04 followed by those 4 bytes.
        short len = (short) bHome.length;
        byte[] bRetContainHeader = new byte[len + 2];
        shortToBytes(len, bRetContainHeader, 0);
        System.arraycopy(bHome, 0, bRetContainHeader, 2, len);
        return bRetContainHeader;
    }

    /**
     * 直接将字符串（前两个字节为长度）写入到原始byte[]中
     *
     */
    public static int str2Tobytes(String src, byte[] dest, int off) {
        byte[] bHome = null;
        if (src == null) {
            src = "";
        }
        try {
            bHome = src.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        int len = bHome.length;
        // Header and text go straight into dest, which needs len + 2 free bytes from off; the
        // returned len + 2 is where the next field starts relative to off.
        shortToBytes(len, dest, off);
        System.arraycopy(bHome, 0, dest, off + 2, len);
        return len + 2;
    }

    public static String ByteToStr(byte[] bytes) {
        try {
            return new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 根据偏移，截取原始数据，生成字符串
     *
     */
    public static String bytes2Tostr(byte[] src, int offset) {
        // Reads the unsigned two-byte header written by str2Tobyte or str2Tobytes, then decodes
        // that many bytes right after it; the whole field spans len + 2 bytes.
        int len = bytesToShort(src, offset);
        offset += 2;
        String ret = null;
        try {
            // If decoding throws, the error is only printed and the method returns null.
            ret = new String(src, offset, len, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 根据长度直接截取字符串
     *
     */
    public static String bytesTostr(int len, byte[] src, int offset) {
        String ret = null;
        try {
            // No length header is read; the caller supplies len, and a failed decode leaves null.
            ret = new String(src, offset, len, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void longTo6Bytes(long src, byte[] bytes, int offset) {
        // Only the low 48 bits are kept, most significant first; bytes6ToLong reads them back.
        bytes[offset + 5] = (byte) (src & 0xFF);
        bytes[offset + 4] = (byte) ((src >> 8) & 0xFF);
        bytes[offset + 3] = (byte) ((src >> 16) & 0xFF);
        bytes[offset + 2] = (byte) ((src >> 24) & 0xFF);
        bytes[offset + 1] = (byte) ((src >> 32) & 0xFF);
        bytes[offset] = (byte) ((src >> 40) & 0xFF);
    }

    public static long bytes6ToLong(byte[] src, int offset) {
        long value;
        long one = src[offset];
        if (one < 0) {
            one += 256;
        }
        long two = src[offset+1];
        if (two < 0) {
            two += 256;
        }
        long three = src[offset+2];
        if (three < 0) {
            three += 256;
        }
        long four = src[offset+3];
        if (four < 0) {
            four += 256;
        }
        long five = src[offset+4];
        if (five < 0) {
            five += 256;
        }
        long six = src[offset+5];
        if (six < 0) {
            six += 256;
        }
        // The result always lies in 0..2^48-1, since no byte reaches the sign bit; six FF bytes
        // give 281474976710655.
        value = (one << 40) + (two << 32) + (three << 24) + (four << 16) +
                (five << 8) + six;
        return value;

    }

    public static void intTo3Bytes(int src, byte[] bytes, int offset) {
        // Writes the low 24 bits, most significant first, e.g. 0x010203 gives 01 02 03.
        bytes[offset + 2] = (byte) (src & 0xFF);
        bytes[offset + 1] = (byte) ((src >> 8) & 0xFF);
        bytes[offset] = (byte) ((src >> 16) & 0xFF);
    }

    /**
     * 直接将字符串按ASCII写入到原始byte[]中
     *
     */
    public static int strTobytesAscii(String src, byte[] dest, int off) {
        byte[] bHome = null;
        if (src == null) {
            src = "";
        }
        try {
            // US-ASCII encoding replaces characters outside ASCII with '?', so each character
            // takes exactly one byte.
            bHome = src.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        int len = bHome.length;
        // No length header is written; the returned count is the only record of how many bytes
        // bytesTostrAscii must later read.
        System.arraycopy(bHome, 0, dest, off, len);
        return len;
    }

    /**
     * 根据长度直接截取ASCII格式字符串
     *
     */
    public static String bytesTostrAscii(int len, byte[] src, int offset) {
        String ret = null;
        try {
            // Decoding as US-ASCII turns bytes above 0x7F into the replacement character U+FFFD.
            ret = new String(src, offset, len, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 根据长度直接截取UTF-8格式字符串
     *
     */
    public static String bytesToStrUtf8(int len, byte[] src, int offset) {
        String ret = null;
        try {
            // Decodes exactly as bytesTostr does, since charset names are case-insensitive; a
            // failed decode leaves null.
            ret = new String(src, offset, len, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
