package com.melnorix.core.filter.codec;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues what an encoder writes; Flush of the subclass sends the queue.
 */
public abstract class AbstractProtocolEncoderOutput implements ProtocolEncoderOutput {

    private final Queue<Object> messageQueue = new ConcurrentLinkedQueue<>();

    public Queue<Object> getMessageQueue() {
        return messageQueue;
    }

    @Override
    public void write(Object message) {
        messageQueue.add(message);
    }
}
