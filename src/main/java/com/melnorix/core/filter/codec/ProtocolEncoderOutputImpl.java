/*
 * Sends queued outgoing buffers through the session's connector. Each Flush first writes a fixed
 * 32-byte wake-up block and then pauses 20 ms. Objects wait in the inherited message queue until
 * Flush drains it in order. ProtocolEncoderOutputImplPure does the same drain without the wake-up
 * step.
 */
package com.melnorix.core.filter.codec;

import android.annotation.SuppressLint;

import com.melnorix.core.sesion.IoSession;
import com.melnorix.utils.FalconException;
import com.melnorix.utils.LoggerUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Queue;

/**
 * 对传入的对象分析，发送字节
 */

public class ProtocolEncoderOutputImpl extends AbstractProtocolEncoderOutput {
    public static final String TAG="ProtocolEncoderOutputImpl";

    // 唤醒信号
    private byte[] mbWakeup = {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };

    public ProtocolEncoderOutputImpl() {
        super();
    }

    /**
     * Sends the wake-up block, pauses 20 ms, then drains the queue. Wake-up write errors are swallowed, so
     * a failed wake-up still goes on to send the data; data write errors are logged.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void Flush(IoSession session) {
        // The wake-up block and the pause come before the queue is checked, so a Flush with
        // nothing queued still sends them.
        Queue<Object> queue = this.getMessageQueue();
        //在每次数据发送前，要先发送个唤醒信号
        try {
            session.getIoConnector().write(mbWakeup, 0 , mbWakeup.length);
        } catch (IOException e) {
        } catch (FalconException e) {
        }
        try {
            //唤醒信号发完后等20ms
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared, so callers can still see it; the
            // queued data is still sent.
            Thread.currentThread().interrupt();
        }
        //写数据
        while (!queue.isEmpty()) {
            Object message = queue.poll();
            ByteBuffer buffer;
            // Only ByteBuffer entries are sent; anything else is polled off and dropped without a
            // log line.
            if (message instanceof ByteBuffer) {
                buffer = (ByteBuffer) message;
                LoggerUtils.Log("send:" + buffer.limit());
                LoggerUtils.Log(buffer);
                // The array is sized by limit, but get reads from the current position, so each
                // buffer must be queued flipped with position 0. A buffer with limit 6 at position
                // 0 yields 6 bytes; a nonzero position makes get throw BufferUnderflowException.
                byte[] writeBytes = new byte[buffer.limit()];
                buffer.get(writeBytes);
                try {
                    // Each buffer goes out in one write call, and a failure does not stop the
                    // loop.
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
