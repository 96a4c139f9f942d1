package com.melnorix.core.sesion;

import com.melnorix.core.filter.codec.ProtocolCodecFactory;
import com.melnorix.core.filter.codec.ProtocolDecoder;
import com.melnorix.core.filter.codec.ProtocolDecoderOutput;
import com.melnorix.core.filter.codec.ProtocolEncoder;
import com.melnorix.core.filter.codec.ProtocolEncoderOutput;
import com.melnorix.core.service.IoConnector;
import com.melnorix.core.service.IoHandler;

import java.nio.ByteBuffer;

/**
 * A connector with its handler and codec; the buffer collects incoming bytes from 0 to position until
 * the decoder takes them.
 */
public class DefaultIoSession implements IoSession {

    public static final int BUFFER_SIZE = 4096;

    private final IoConnector connector;
    private final IoHandler handler;
    private final ProtocolCodecFactory codec;
    private final ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);

    public DefaultIoSession(IoConnector connector, IoHandler handler, ProtocolCodecFactory codec) {
        this.connector = connector;
        this.handler = handler;
        this.codec = codec;
    }

    @Override
    public IoConnector getIoConnector() {
        return connector;
    }

    @Override
    public IoHandler getIoHandler() {
        return handler;
    }

    @Override
    public ProtocolDecoder getDecoder() {
        return codec.getDecoder();
    }

    @Override
    public ProtocolEncoder getEncoder() {
        return codec.getEncoder();
    }

    @Override
    public ProtocolEncoderOutput getEncoderOutput() {
        return codec.getEncoderOutput();
    }

    @Override
    public ProtocolDecoderOutput getDecoderOutput() {
        return codec.getDecoderOutput();
    }

    @Override
    public ByteBuffer getBuffer() {
        return buffer;
    }

    /** Adds the bytes of data (position to limit) after what is collected; what does not fit is dropped. */
    @Override
    public void append(ByteBuffer data) {
        int n = Math.min(data.remaining(), buffer.remaining());
        byte[] bytes = new byte[n];
        data.get(bytes);
        buffer.put(bytes);
    }

    /** Drops as many collected bytes from the front as data holds. */
    @Override
    public void discard(ByteBuffer data) {
        int n = Math.min(data.remaining(), buffer.position());
        buffer.flip();
        buffer.position(n);
        buffer.compact();
    }

    /** Moves the bytes not yet read (position to limit) to the front, ready for more. */
    @Override
    public void move() {
        buffer.compact();
    }

    @Override
    public void reset() {
        buffer.clear();
    }
}
