/*
 * Helpers that format bytes as hex for logs and join byte pairs into 16-bit values.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder;

public class ByteUtils {

    public ByteUtils() {
    }

    public static String byteArrayToStr(byte[] bytes, int maxLength) {
        // Only the first maxLength bytes are shown, each as lowercase hex without padding: {0x00,
        // 0x0F, 0xAB} gives "[0, f, ab]".
        int len = bytes.length <= maxLength ? bytes.length : maxLength;
        StringBuilder builder = new StringBuilder();

        builder.append("[");
        for (int i = 0; i < len; i++) {
            if (i != 0) {
                builder.append(", ");
            }
            builder.append(Integer.toHexString(bytes[i] & 0xFF));
        }
        builder.append("]");

        return builder.toString();
    }

    public static short[] bytes2shorts(byte[] data, int size) {
        short[] ret = new short[size / 2];
        for (int i = 0; i < ret.length; i++) {
            // Little-endian: the first byte of each pair is the low byte, so {0x34, 0x12} gives
            // 0x1234. An odd trailing byte is left out because the count is size / 2.
            ret[i] = (short) ((data[i * 2] & 0xff) + ((data[i * 2 + 1] & 0xff) << 8));
        }

        return ret;
    }
}
