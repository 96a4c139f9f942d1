/*
 * Feeds BarcodeService2D through Line, an in-memory serial connector, and checks what the service
 * writes back and what it broadcasts. A session made by newSession holds the line and a buffer;
 * open() wakes and configures the scanner, and each readOnce() takes what the line has. Framed
 * packets are checksummed and acknowledged, and they are broadcast only when valid. Bare printable
 * text is held until a read finds the line empty.
 */
package com.melnorix.core.service.barcode;

import android.app.Application;
import android.content.Intent;

import com.melnorix.core.service.IoConnector;
import com.melnorix.core.sesion.IoSession;
import com.melnorix.service.Platform;
import com.valsato.io.EMgpio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodeService2DTest {

    /** The serial line: what the scanner sends waits in input, what the app writes is kept. */
    static class Line implements IoConnector {
        /**
         * Bytes still to be read, which read() takes from the front.
         */
        byte[] input = new byte[0];
        final ByteArrayOutputStream written = new ByteArrayOutputStream();

        @Override public boolean isOpen() { return true; }
        @Override public void open() { }
        @Override public int read(byte[] data, int offset, int len) {
            // Copies at most len bytes and drops them from input. An empty input returns 0, which
            // is how a later readOnce sees a quiet line.
            int n = Math.min(len, input.length);
            System.arraycopy(input, 0, data, offset, n);
            input = Arrays.copyOfRange(input, n, input.length);
            return n;
        }
        @Override public void write(byte[] buff, int off, int len) { written.write(buff, off, len); }
        @Override public int available() { return input.length; }
        @Override public void close() { }

        /**
         * The last n bytes written, such as the reply to the latest packet.
         */
        byte[] tail(int n) {
            byte[] all = written.toByteArray();
            return Arrays.copyOfRange(all, all.length - n, all.length);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built with get() and no create(), so the service's lifecycle does not run and the tests call
     * its methods directly.
     */
    private final BarcodeService2D service = Robolectric.buildService(BarcodeService2D.class).get();
    private final Line line = new Line();
    private final IoSession session = service.newSession(line);

    /**
     * In the layout, byte 0 is len (5 + body length), byte 1 is 0xF3, bytes 2 to 4 stay 0, and the
     * body starts at byte 5. Two checksum bytes follow, high byte first. For YT1234567890 that
     * gives len 17 in a 19-byte array.
     */
    private static byte[] packet(String code, boolean goodChecksum) {
        byte[] body = code.getBytes();
        int len = 5 + body.length;
        byte[] p = new byte[len + 2];
        p[0] = (byte) len;
        p[1] = (byte) 0xF3;
        System.arraycopy(body, 0, p, 5, body.length);
        int sum = 0;
        for (int i = 0; i < len; i++) sum += p[i] & 0xff;
        // The checksum is minus the sum of the first len bytes, so adding it back gives 0 modulo
        // 65536. A bad packet is off by one.
        sum = -sum + (goodChecksum ? 0 : 1);
        p[len] = (byte) (sum >> 8);
        p[len + 1] = (byte) sum;
        return p;
    }

    private List<String> broadcastCodes() {
        List<String> codes = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("action_barcode_broadcast".equals(i.getAction())) codes.add(i.getStringExtra("key_barcode_string"));
        }
        return codes;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void openingPutsTheScannerInPacketModeAfterAWakeUp() {
        service.open(session);

        byte[] all = line.written.toByteArray();
        // 32 zero bytes form the wake-up, followed by one 9-byte command.
        assertEquals(32 + 9, all.length);
        assertArrayEquals(new byte[32], Arrays.copyOf(all, 32));
        assertArrayEquals(bytes(0x07, 0xc6, 0x04, 0x00, 0xff, 0xee, 0x01, 0xfd, 0x41), line.tail(9));
        // Opening also drives the scanner's RTS line high.
        assertTrue(EMgpio.isHigh(Platform.GPIO_SCAN_RTS));
    }

    @Test
    public void aFramedPacketIsBroadcastAndAcknowledged() {
        line.input = packet("YT1234567890", true);
        service.readOnce(session);

        assertEquals(List.of("YT1234567890"), broadcastCodes());
        assertArrayEquals(bytes(0x04, 0xd0, 0x04, 0x00, 0xff, 0x28), line.tail(6));
    }

    @Test
    public void aFramedPacketLongerThan127BytesIsBroadcast() {
        // 130 body bytes give a len of 135, which is -121 as a signed byte, so this checks that
        // the length is read unsigned.
        String code = "6".repeat(130);
        line.input = packet(code, true);
        service.readOnce(session);

        assertEquals(List.of(code), broadcastCodes());
    }

    @Test
    public void aPacketWithABadChecksumIsAcknowledgedButNotBroadcast() {
        line.input = packet("YT1234567890", false);
        service.readOnce(session);

        assertTrue(broadcastCodes().isEmpty());
        // A bad packet gets the same acknowledgement as a valid one.
        assertArrayEquals(bytes(0x04, 0xd0, 0x04, 0x00, 0xff, 0x28), line.tail(6));
        // The rejected packet is cleared from the session buffer instead of being left for the
        // next read.
        assertEquals(0, session.getBuffer().position());
    }

    @Test
    public void aPlainCodeIsReleasedWhenTheLineGoesQuiet() {
        // The code arrives split over two reads, and nothing is broadcast while bytes keep coming.
        line.input = "69012".getBytes();
        service.readOnce(session);
        line.input = "34567892".getBytes();
        service.readOnce(session);
        assertTrue(broadcastCodes().isEmpty());

        // input is now empty, so this read finds the line quiet and releases the joined 13 digits.
        service.readOnce(session);

        assertEquals(List.of("6901234567892"), broadcastCodes());
    }

    @Test
    public void bytesOutsidePrintableAsciiDropTheBlock() {
        // CR and LF fall outside printable ASCII, so the whole block is discarded even after the
        // line goes quiet.
        line.input = "6901\r\n".getBytes();
        service.readOnce(session);
        service.readOnce(session);

        assertTrue(broadcastCodes().isEmpty());
    }
}
