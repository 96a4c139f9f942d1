/*
 * Converts an outgoing object into data queued on, and flushed through, the given output.
 */
package com.melnorix.core.filter.codec;

import com.melnorix.core.sesion.IoSession;

/**
 * ProtocolEncoder:将用于将Java对象转换为IO数据的编码器
 */

public interface ProtocolEncoder {
    void encode(IoSession session,Object message,ProtocolEncoderOutput out) throws Exception;
}
