/*
 * Checks a complete framed scanner packet and pulls printable text out of it, for callers that
 * already hold a whole frame. The checksum rule matches BarcodeDecoder's. getInstance creates one
 * shared instance on first use.
 */
package com.melnorix.core.filter.codec.barcode;

import java.util.Arrays;

public class DecoderResult {
    private static final String TAG = "BarCodeReaderResult";

    private byte[] revision = new byte[1024];

    private static DecoderResult decoderResult = null;

    public DecoderResult() {
    }
    /**
     * Validates the whole array: the last two bytes must equal the negated sum of the rest, high
     * byte first.
     */
    private static boolean addChecksum(byte[] bufPkt) {
        int length = bufPkt.length;
        byte[] bufCs = new byte[length];
        byte[] packetCs = new byte[length];
        int packetCsCount = 0;
        int cs = 0;
        for (int i = 0; i < length; i++) {
            if (i < (length - 2)) {
                cs = cs + (bufPkt[i] & 0xff);
            } else if (i >= (length - 2)) {
                packetCs[packetCsCount] = bufPkt[i];
                packetCsCount++;
            }
        }

        cs = (~cs) + 1;
        bufCs[0] = (byte) ((cs >> 8) & 0xff);
        bufCs[1] = (byte) (cs & 0xff);
        if (Arrays.equals(packetCs, bufCs)) {
            return true;
        }
        return false;
    }

    public static DecoderResult getInstance() {
        if (decoderResult == null) {
            decoderResult = new DecoderResult();
        }
        return decoderResult;
    }

    /**
     * Scans all but the two checksum bytes, stops at 0xFC, and keeps bytes 0x20..0x7e. For
     * example, 05 F3 41 42 FC gives "AB": 0x05 is below the range and 0xF3 is negative as a byte.
     */
    private byte[] isAsciiData(byte[] data) {
        byte[] asciiData = new byte[data.length];
        byte[] finalData;
        int i = 0;
        int k = 0;
        for (i = 0; i < asciiData.length - 2; i++) {
            //finaldata是需要发出去的字符串的字节序列
            if (data[i] == (byte) 0xFC) {
                break;
            }
            if ((data[i] >= 0x20) && (data[i] <= 0x7e)) {
                asciiData[k] = data[i];
                k++;
            } else {
                continue;
            }
        }
        finalData = new byte[k];
        System.arraycopy(asciiData, 0, finalData, 0, k);
        return finalData;
    }
    /**
     * Returns null unless byte 1 is 0xF3 and the checksum holds; data needs at least two bytes.
     */
    public byte[] packetResult(byte[] data) {
        byte[] finalData = null;
        //解码
        if (!(data[1] == (byte) 0xF3)) {
            return null;
        }
        if (addChecksum(data)) {
            finalData = isAsciiData(data);
            return finalData;
        }
        return null;
    }
}
