/*
 * An Android service that reads a serial barcode scanner on a background thread. onCreate builds
 * one session for the port and starts the reader. The reader opens each session, then loops,
 * feeding the bytes it reads to the session's decoder. The decoder's output goes to the handler
 * from createHandler. stop ends the loop by clearing a flag and closes the ports; onDestroy calls
 * it before releasing the tone generator.
 */
package com.melnorix.core.service.barcode;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.IBinder;

import com.melnorix.core.filter.codec.ProtocolCodecFactory;
import com.melnorix.core.filter.codec.ProtocolDecoder;
import com.melnorix.core.filter.codec.ProtocolDecoderOutput;
import com.melnorix.core.filter.codec.ProtocolDecoderOutputImpl;
import com.melnorix.core.filter.codec.ProtocolEncoder;
import com.melnorix.core.filter.codec.ProtocolEncoderOutput;
import com.melnorix.core.filter.codec.ProtocolEncoderOutputImpl;
import com.melnorix.core.filter.codec.barcode.BarcodeDecoder;
import com.melnorix.core.filter.codec.barcode.BarcodeEncoder;
import com.melnorix.core.service.IoConnector;
import com.melnorix.core.service.IoHandler;
import com.melnorix.core.service.IoService;
import com.melnorix.core.sesion.DefaultIoSession;
import com.melnorix.core.sesion.IoSession;
import com.melnorix.transport.serial.CommPort;
import com.melnorix.utils.FalconException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 串口二维扫描服务: reads the serial scanner, decodes its packets with the barcode codec and
 * broadcasts each code (BarcodeIoHandler). The scanner is put in packet mode when the service starts.
 */
public class BarcodeService2D extends Service implements IoService {

    /**
     * Port number and baud rate handed to CommPort in onCreate.
     */
    public static final int SCAN_PORT = 1;
    public static final int SCAN_BAUD = 9600;
    /** Quiet time after which the collected bytes count as complete. */
    public static final int READ_IDLE_MS = 50;

    private final List<IoSession> sessions = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so that a stop() on the main thread is seen by the reader thread's loop.
     */
    private volatile boolean listening = false;
    private Thread reader;
    /**
     * The encoding name reported by getEncode; it is never changed here.
     */
    private String encode = "ENCODE_UTF8";
    private int toneDuration = 100;
    private ToneGenerator toneService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Building a ToneGenerator can throw when audio is unavailable. The field then stays null,
        // and users of getToneService must check for that.
        try {
            toneService = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        } catch (RuntimeException e) {
            toneService = null;
        }
        // The session is added before listen(), so the reader thread's opening loop includes it.
        addSession(newSession(new CommPort(SCAN_PORT, SCAN_BAUD)));
        listen();
    }

    @Override
    public void onDestroy() {
        stop();
        if (toneService != null) {
            toneService.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }

    /** A session on the connector with this service's handler and the barcode codec. */
    public IoSession newSession(IoConnector connector) {
        // Each session gets its own encoder, decoder and outputs. The factory returns these same
        // instances on every call, so decoder state carries over between reads.
        final ProtocolEncoder encoder = new BarcodeEncoder();
        final ProtocolDecoder decoder = new BarcodeDecoder();
        final ProtocolEncoderOutput encoderOutput = createEncoderOutput();
        final ProtocolDecoderOutput decoderOutput = new ProtocolDecoderOutputImpl();
        return new DefaultIoSession(connector, createHandler(), new ProtocolCodecFactory() {
            @Override
            public ProtocolEncoder getEncoder() {
                return encoder;
            }

            @Override
            public ProtocolDecoder getDecoder() {
                return decoder;
            }

            @Override
            public ProtocolEncoderOutput getEncoderOutput() {
                return encoderOutput;
            }

            @Override
            public ProtocolDecoderOutput getDecoderOutput() {
                return decoderOutput;
            }
        });
    }

    protected IoHandler createHandler() {
        return new BarcodeIoHandler(this);
    }

    protected ProtocolEncoderOutput createEncoderOutput() {
        return new ProtocolEncoderOutputImpl();
    }

    @Override
    public void addSession(IoSession session) {
        sessions.add(session);
    }

    @Override
    public void listen() {
        listening = true;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                // Ports are opened on the reader thread, so onCreate does not block on them.
                for (IoSession session : sessions) {
                    open(session);
                }
                // There is no pause while data keeps arriving; the sleep happens only when a port
                // has nothing to read.
                while (listening) {
                    for (IoSession session : sessions) {
                        readOnce(session);
                    }
                }
            }
        }, "BarcodeService2D");
        reader.start();
    }

    @Override
    public void stop() {
        listening = false;
        for (IoSession session : sessions) {
            try {
                // A failing close goes to the handler, and the loop goes on to close the remaining
                // sessions.
                session.getIoConnector().close();
            } catch (FalconException e) {
                session.getIoHandler().onExceptionCaught(session, e);
            }
        }
    }

    /** Opens the port and sets the scanner to packet mode. */
    public void open(IoSession session) {
        try {
            session.getIoConnector().open();
            // The encoder writes its command into the encoder output; a failure here is reported
            // and the session stays in the list.
            session.getEncoder().encode(session, 1, session.getEncoderOutput());
        } catch (Exception e) {
            session.getIoHandler().onExceptionCaught(session, e);
        }
    }

    /**
     * Hands what the port has to the decoder; when the port stays quiet, the decoder gets the end
     * of the data (null) so a plain code is released.
     */
    public void readOnce(IoSession session) {
        try {
            int n = session.getIoConnector().available();
            if (n > 0) {
                byte[] data = new byte[n];
                // read can return fewer bytes than requested, so the wrapped buffer uses the count
                // actually read.
                int read = session.getIoConnector().read(data, 0, n);
                session.getDecoder().decode(session, ByteBuffer.wrap(data, 0, read), session.getDecoderOutput());
            } else {
                // A null buffer tells the decoder the port is quiet, so it can release a code that
                // has no packet end marker.
                session.getDecoder().decode(session, null, session.getDecoderOutput());
                Thread.sleep(READ_IDLE_MS);
            }
        } catch (InterruptedException e) {
            // An interrupt while sleeping ends the loop for all sessions.
            listening = false;
        } catch (Exception e) {
            session.getIoHandler().onExceptionCaught(session, e);
            // Any other failure is reported and also stops reading on every session until listen()
            // is called again.
            listening = false;
        }
    }

    public String getEncode() {
        return encode;
    }

    public String bytesToString(byte[] data, String encoding) throws IOException {
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
        return new String(data, encoding);
    }

    public ToneGenerator getToneService() {
        return toneService;
    }

    public int getToneDuration() {
        return toneDuration;
    }
}
