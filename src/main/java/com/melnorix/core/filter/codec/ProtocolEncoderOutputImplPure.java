/*
 * Drains the inherited message queue into the session's connector, with no wake-up block and no
 * pause. Entries stay queued until Flush and go out in queue order, one write call each.
 */
package com.melnorix.core.filter.codec;

import com.melnorix.core.sesion.IoSession;
import com.melnorix.utils.FalconException;
import com.melnorix.utils.LoggerUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Queue;

/**
 * 与ProtocolEncoderOutputImpl相同，但发送前不发唤醒信号
 */

public class ProtocolEncoderOutputImplPure extends AbstractProtocolEncoderOutput {

    public static final String TAG="ProtocolEncoderOutputImplPure";

    /**
     * Same drain as ProtocolEncoderOutputImpl.Flush, but without the wake-up block and the pause.
     * Write errors are logged and non-ByteBuffer entries are dropped.
     */
    @Override
    public void Flush(IoSession session) {
        // Entries leave the queue as they are polled, so one that fails to write is not retried.
        Queue<Object> queue = this.getMessageQueue();

        //写数据
        while (!queue.isEmpty()) {
            Object message = queue.poll();
            ByteBuffer buffer;
            if (message instanceof ByteBuffer) {
                buffer = (ByteBuffer) message;
                LoggerUtils.Log("send:" + buffer.limit());
                LoggerUtils.Log(buffer);
                // The array is sized by limit but filled from the current position, so queued
                // buffers must be flipped to position 0; otherwise get throws
                // BufferUnderflowException.
                byte[] writeBytes = new byte[buffer.limit()];
                buffer.get(writeBytes);
                try {
                    session.getIoConnector().write(writeBytes, 0, writeBytes.length);
                } catch (IOException e) {
                    LoggerUtils.Log(new StringBuilder().append("write msg ioe:").append(e.getMessage()).toString());
                } catch (FalconException e) {
                    LoggerUtils.Log(new StringBuilder().append("write msg fae:").append(e.getMessage()).toString());
                }
            }
        }
    }
}
