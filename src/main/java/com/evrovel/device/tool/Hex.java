package com.evrovel.device.tool;

/**
 * Hex text of bytes.
 */
public class Hex {

    /** Lower-case hex pairs without separators, e.g. {0x0a, (byte) 0xf3} gives "0af3". */
    public static String encodeHexStr(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
