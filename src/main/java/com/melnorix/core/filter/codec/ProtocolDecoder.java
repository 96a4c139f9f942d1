package com.melnorix.core.filter.codec;

import com.melnorix.core.sesion.IoSession;

/**
 * ProtocolDecoder用来将IO数据解码为java对象
 */

public interface ProtocolDecoder {
    /**
     * 通过指定协议将输入的buffer数据解码为java对象
     * @param session The session
     * @param in the buffer data, when isend = true, in is null
     */
    boolean decode(IoSession session, Object in, ProtocolDecoderOutput out) throws Exception;
}
