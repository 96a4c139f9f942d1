/*
 * Builds scanner command frames and queues each one on the given output, flushing at once. The
 * integer message type picks the command. Each frame is the length byte, the command byte, level
 * 0x04 and reason 0x00, then optional fields, then a two-byte checksum from addChecksum.
 * BarcodeDecoder sends type 2 after each frame it receives.
 */
package com.melnorix.core.filter.codec.barcode;

import com.melnorix.core.filter.codec.ProtocolEncoderAdapter;
import com.melnorix.core.filter.codec.ProtocolEncoderOutput;
import com.melnorix.core.sesion.IoSession;
import com.melnorix.service.Platform;

import java.nio.ByteBuffer;

public class BarcodeEncoder extends ProtocolEncoderAdapter {

    private static final String TAG = BarcodeEncoder.class.getSimpleName();

    /**
     * Fixed body sent, with a checksum appended, when cmdPacket is given length 12.
     */
    private byte[] cmd1 = {
            (byte) 0x09,
            (byte) 0xc7,
            (byte) 0x04,
            (byte) 0x00,
            (byte) 0xeb,
            (byte) 0xee,
            (byte) 0x8a,
            (byte) 0x89,
            (byte) 0x9c};

    /**
     * 命令报文格式
     * length(1) + cmd(1) + commandLevel(1) + reason(1) + OpenCloseScanner(1) + End02(1) + End03(1)
     * + state01(1) + state02(1) + cheksum(2)
     * 值为-1的可选字段不写入报文；length为12时发送固定命令cmd1
     */
    private byte[] cmdPacket(int length, int cmd, int state01, int state02) {
        // The array holds exactly length bytes, so length must cover the fields written. For
        // DisHandshaking, 4 header bytes plus the 0xff field plus two states fill 7.
        byte[] packet = new byte[length];
        if (length == 12) {
            return addChecksum(cmd1);
        }
        byte commandLevel = 0x04;
        byte reason = 0x00;
        int OpenCloseScanner = -1;
        int End02 = -1;
        int End03 = -1;

        if (length == 7) {
            OpenCloseScanner = 0xff;
        }

        if (length == 8) {
            End02 = 0xff;
        }

        // Callers pass cmd already cast to byte, so 0xc6 arrives as -58 and matches the same cast
        // here.
        if (cmd == (byte) 0xc6 &&
                length == 8) {
            End03 = (byte) 0xf0;
        }

        int iiPacket = 0;

        packet[iiPacket++] = (byte) length; //length
        packet[iiPacket++] = (byte) cmd;    //cmd
        packet[iiPacket++] = (byte) commandLevel;     //commandLevel
        packet[iiPacket++] = (byte) reason;           //reason
        if (OpenCloseScanner != -1) packet[iiPacket++] = (byte) OpenCloseScanner;
        if (End02 != -1) packet[iiPacket++] = (byte) End02;
        if (End03 != -1) packet[iiPacket++] = (byte) End03;
        // -1 marks a field as absent; a state given as (byte) 0xFF also equals -1 and is left out.
        if (state01 != -1) packet[iiPacket++] = (byte) state01;
        if (state02 != -1) packet[iiPacket++] = (byte) state02;

        return addChecksum(packet);
    }

    /**
     * Appends the negated unsigned sum of all bytes, high byte first. For ack(), 04 D0 04 00 sums
     * to 216, and -216 ends in 0xFF28, giving 04 D0 04 00 FF 28.
     */
    private byte[] addChecksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += (int) (b & 0xff);
        }
        sum = (~sum) + 1;

        byte[] dataAddChecksum = new byte[data.length + 2];
        System.arraycopy(data, 0, dataAddChecksum, 0, data.length);
        dataAddChecksum[data.length] = (byte) ((sum >> 8) & 0xff);
        dataAddChecksum[data.length + 1] = (byte) (sum & 0xff);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dataAddChecksum.length; i++) {
            sb.append(Integer.toHexString((int) (dataAddChecksum[i] & 0xff)));
            sb.append(',');
        }

        return dataAddChecksum;
    }

    public byte[] ack() {
        return cmdPacket(4, (byte) 0xd0, -1, -1);
    }

    public byte[] setDefault() {
        return cmdPacket(4, (byte) 0xc8, -1, -1);
    }

    public byte[] DisHandshaking() {
        return cmdPacket(7, (byte) 0xc6, (byte) 0x9f, 0);
    }

    public byte[] setPacket(byte mode) {
        return cmdPacket(7, (byte) 0xc6, (byte) 0xee, mode);
    }

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {

        // message must be an Integer; unboxing anything else throws ClassCastException.
        int messageType = (int) message;
        // Types other than 0, 1, 2 and 5 keep this array and send 48 zero bytes.
        byte[] data = new byte[48];

        if (messageType == 1) {
            //设Packet模式
            data = setPacket((byte) 0x01);
        } else if (messageType == 0) {
            //设默认模式
            data = setDefault();
        }else if (messageType==2){
        // 发一个ACK
            data = ack();
        }else if (messageType == 5){
            data = DisHandshaking();
        }

        Platform.reqToSend();

        // Flipped to position 0 so the output's Flush copies the whole frame.
        ByteBuffer buffer = ByteBuffer.allocate(data.length);
        buffer.put(data);
        buffer.flip();
        out.write(buffer);
        out.Flush(session);
    }
}
