package com.melnorix.core.filter.codec;

import com.melnorix.core.sesion.IoSession;

/**
 * ProtocolDecoderOutput解码处理后，将结果写入ProtocolDecoderOutput
 */

public interface ProtocolDecoderOutput {

    /**
     * 添加一个解码出来的对象到队列，必需调用flush,对象才进入环形缓冲
     */
    void write(Object message);

    /**
     * 将解码的对象刷进IoSession的环形缓冲区
     */
    void flush(IoSession session);

}
