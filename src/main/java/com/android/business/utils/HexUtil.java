/*
 * Converts between byte arrays and uppercase hex strings. Encoding uses Integer.toHexString and
 * decoding uses a digit lookup string.
 */
package com.android.business.utils;

public class HexUtil {

    private static final String HEX_VALUE = "0123456789ABCDEF";
    // 字节数组转换成16进制字符串

    public static String bytesToHexString(byte[] src) {

        // Null or empty input returns null rather than an empty string. Each byte is masked to
        // 0–255 and padded to two digits.
        StringBuilder stringBuilder = new StringBuilder();

        if (src == null || src.length <= 0) {

            return null;

        }

        for (int i = 0; i < src.length; i++) {

            int v = src[i] & 0xFF;

            String hv = Integer.toHexString(v);

            if (hv.length() < 2) {

                stringBuilder.append(0);

            }

            stringBuilder.append(hv);

        }

        return stringBuilder.toString().toUpperCase();

    }

    // 16进制转字节数组
    public static byte[] hexStringToBytes(String hexString) {

        // Input of odd length ignores its last character. For example, "1F" gives (1 << 4) | 15 =
        // 31.
        byte[] bytes = new byte[hexString.length() / 2];

        char[] chars = hexString.toCharArray();

        for (int i = 0; i < bytes.length; i++) {

            bytes[i] = (byte) (toByte(chars[2 * i]) << 4 | toByte(chars[2 * i + 1]));

        }

        return bytes;

    }

    private static byte toByte(char a) {

        // A digit's value is its position in HEX_VALUE, found after uppercasing so that 'a' and
        // 'A' both give 10.
        byte b = (byte) HEX_VALUE.indexOf(Character.toUpperCase(a));

        return b;

    }
}
