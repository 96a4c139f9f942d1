package com.melnorix.core.filter.codec;

import com.melnorix.core.sesion.IoSession;

/**
 * ProtocolEncoderOutput：编码器输出
 */

public interface ProtocolEncoderOutput {
    /**
     * 添加对象到队列
     */
    void write(Object message);

    /**
     * 发送数据
     */
    void Flush(IoSession session);
}
