package com.melnorix.core.filter.codec;

/**
 * Base of the protocol decoders.
 */
public abstract class ProtocolDecoderAdapter implements ProtocolDecoder {
}
