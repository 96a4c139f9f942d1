/*
 * Declares a session that bundles a connector, a handler, a protocol encoder and decoder with
 * their outputs, and a ByteBuffer, along with append, discard, move and reset operations.
 */
package com.melnorix.core.sesion;

import com.melnorix.core.filter.codec.ProtocolDecoder;
import com.melnorix.core.filter.codec.ProtocolDecoderOutput;
import com.melnorix.core.filter.codec.ProtocolEncoder;
import com.melnorix.core.filter.codec.ProtocolEncoderOutput;
import com.melnorix.core.service.IoConnector;
import com.melnorix.core.service.IoHandler;

import java.nio.ByteBuffer;

public interface IoSession {
	public IoConnector getIoConnector();
	public IoHandler getIoHandler();
	public ProtocolDecoder getDecoder();
	public ProtocolEncoder getEncoder();
	public ProtocolEncoderOutput getEncoderOutput();
	public ProtocolDecoderOutput getDecoderOutput();
	public ByteBuffer getBuffer();
	
	public void append(ByteBuffer data);
	public void discard(ByteBuffer data);
	public void move();
	public void reset();
}
