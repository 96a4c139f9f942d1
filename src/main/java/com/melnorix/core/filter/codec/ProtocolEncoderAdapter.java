package com.melnorix.core.filter.codec;

/**
 * Base of the protocol encoders.
 */
public abstract class ProtocolEncoderAdapter implements ProtocolEncoder {
}
