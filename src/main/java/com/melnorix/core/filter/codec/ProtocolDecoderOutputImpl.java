/*
 * Collects decoded objects and later delivers them, in arrival order, to the session's IoHandler.
 * The concurrent queue lets write and flush run on different threads.
 */
package com.melnorix.core.filter.codec;

import com.melnorix.core.sesion.IoSession;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues the decoded objects; flush hands each to the session's IoHandler.
 */
public class ProtocolDecoderOutputImpl implements ProtocolDecoderOutput {

    private final Queue<Object> queue = new ConcurrentLinkedQueue<>();

    @Override
    public void write(Object message) {
        queue.add(message);
    }

    @Override
    public void flush(IoSession session) {
        // The loop drains until empty, so messages added while flush runs go out in the same call.
        while (!queue.isEmpty()) {
            session.getIoHandler().onMessageReceived(session, queue.poll());
        }
    }
}
