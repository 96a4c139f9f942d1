/*
 * Reassembles scanner input held in the session buffer and emits barcodes in one of two forms.
 * Data whose second byte is 0xF3 is a framed packet: byte 0 gives its length, a two-byte checksum
 * follows, and the barcode starts at offset 5. Each complete frame is answered through the
 * session's encoder with message type 2. Any other data must be printable ASCII and is passed on
 * whole only when decode is called with null at the end of input.
 */
package com.melnorix.core.filter.codec.barcode;

import com.melnorix.core.filter.codec.ProtocolDecoderAdapter;
import com.melnorix.core.filter.codec.ProtocolDecoderOutput;
import com.melnorix.core.sesion.IoSession;
import com.evrovel.hardware.scanner.ScannerConfig;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class BarcodeDecoder extends ProtocolDecoderAdapter {

    public static final String TAG = "BS:" + BarcodeDecoder.class.getSimpleName();

    private boolean isAscii(byte data) {
        if ((data >= '0' && data <= '~')) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only if every byte lies in 0x30..0x7e; Java bytes are signed, so bytes 0x80 and up are
     * negative and fail too. An empty array passes.
     */
    private boolean isAsciiData(byte[] data) {
        for (byte b : data) {
            if (b < 0x30 || b > 0x7e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sums the first length-2 bytes unsigned, negates the sum, and compares its low 16 bits, high
     * byte first, with the last two bytes. Example: 03 F3 01 sums to 0xF7, and -0xF7 ends in
     * 0xFF09, so the frame must end FF 09. Bytes past length are ignored.
     */
    private static boolean isChecksum(byte[] bufPkt, int length) {
        byte[] bufCs = new byte[length];
        byte[] packetCs = new byte[length];
        int cs = 0;
        int packetCsCount = 0;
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

    /**
     * True when the buffer is shorter than 4 bytes or its second byte is not 0xD1; false only for
     * a 0xD1 reply of 4 or more bytes.
     */
    private boolean isCmdACK(byte[] in) {
        if (in.length < 4) {
            return true;
        }

        if (in[1] != (byte) 0xD1) {
            return true;
        }

        return false;
    }

    /**
     * Called with each new chunk and once more with null at the end of input. Returns true when
     * the pending bytes were used or discarded, and false when they must be kept for the next
     * call.
     */
    @Override
    public boolean decode(IoSession session, Object in, ProtocolDecoderOutput out) throws Exception {

        boolean isend = false;
        if (in == null) {
            //  incoming null message表示当前为链路尾数据，需要执行最后一次解析
            if (session.getBuffer().position() == 0) {
                //  当前缓冲区为空，没有多余数据需要处理，返回finish状态
                return true;
            }
            isend = true;
        } else {
            //  incoming not null message表示为新增数据
            ByteBuffer bufTmp;
            bufTmp = (ByteBuffer) in;
            session.append(bufTmp);
        }

        // Copies everything from index 0 up to the position. Reading that many bytes from 0 leaves
        // the position where it was, so on a false return the data stays pending.
        byte[] buffer = new byte[session.getBuffer().position()];
        session.getBuffer().position(0);
        session.getBuffer().get(buffer, 0, buffer.length);

        // Byte 0 is the packet length without the 2-byte checksum. It is read as an unsigned
        // value, 0..255.
        if (buffer.length >= 2 && buffer[1] == (byte) 0xF3) {

            int pkt_len = buffer[0] & 0xff;

            /*
             * 上传条码后未收到ACK
             */
            if (!isCmdACK(buffer) && ScannerConfig.isPacket) {
                ScannerConfig.isPacket = true;
                session.getEncoder().encode(session, 1, session.getEncoderOutput());
                return true;
            }

            /*
             * ACK, ignore
             */
            if (buffer.length >= 2 && (buffer[1] != (byte) 0XF3)) {
                session.getBuffer().flip();
                session.getBuffer().clear();
                return true;
            }

            /*
             * 上传报文
             */

            if ((pkt_len + 2) <= buffer.length) {

                // A frame needs pkt_len + 2 bytes. A checksum mismatch gives no output, but the
                // frame is still acknowledged and cleared below, along with any bytes past the
                // frame.
                if (BarcodeDecoder.isChecksum(buffer, pkt_len + 2)) {
                    ScannerConfig.isPacket = true;
                    ByteBuffer barcode;
                    // With pkt_len 10, the barcode is the 5 bytes at indices 5..9, and the
                    // checksum sits at 10 and 11.
                    int barcode_len = pkt_len - 5;
                    barcode = ByteBuffer.allocate(barcode_len);
                    barcode.put(buffer, 5, barcode_len);
                    barcode.flip();
                    out.write(barcode);
                    out.flush(session);
                }

                // need ack
                session.getEncoder().encode(session, 2, session.getEncoderOutput());

                session.getBuffer().flip();
                session.getBuffer().clear();
                return true;

            } else {
                //数据不完整
                if (isend) {
                    // At the end of input, an incomplete frame is discarded rather than kept.
                    session.getBuffer().flip();
                    session.getBuffer().clear();
                    //  如果isend为true，但是当前的数据长度不满足解码要求，则返回true
                    return true;
                }
            }

        } else {

            /*
             * 非法block
             */
            if (!isAsciiData(buffer)) {
                // One byte outside 0x30..0x7e throws away the whole pending block, not just that
                // byte.
                session.getBuffer().flip();
                session.getBuffer().clear();
                return true;
            }
            /*
                直传条码
            */
            if (isend) {

                // flip sets the limit to the gathered bytes and the position to 0. The session
                // buffer object itself is handed to out and flushed before clear() resets it.
                session.getBuffer().flip();

                if (session.getBuffer().hasRemaining()) {
                    out.write(session.getBuffer());
                    out.flush(session);
                }

                session.getBuffer().clear();
                //  直传正确输出
                return true;

            }
        }
        return false;

    }
}
