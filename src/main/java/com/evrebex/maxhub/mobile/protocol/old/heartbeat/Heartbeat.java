/*
 * Process-wide singleton that drives heartbeats from one daemon thread. Calling start cancels any
 * earlier schedule before making a new one, so repeated calls never stack timers. Calling stop
 * lets a beat that is already running finish.
 */
package com.evrebex.maxhub.mobile.protocol.old.heartbeat;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandRequest;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 第一版协议的心跳：连接期间每 13 秒在命令通道上发一个心跳请求
 */
public class Heartbeat {
    public static final byte COMMAND_ID = 0x02;
    private static final int INTERVAL_SECONDS = 13;
    private static final Heartbeat sInstance = new Heartbeat();
    /**
     * A daemon thread, so a pending heartbeat schedule does not keep the JVM alive.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "old-heartbeat");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> mTask;

    public static Heartbeat getInstance() {
        return sInstance;
    }

    public synchronized void start() {
        stop();
        // A fixed delay counts from the end of one beat to the start of the next; the first beat
        // comes one interval after start, not at once.
        mTask = mExecutor.scheduleWithFixedDelay(this::beat, INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (mTask != null) {
            mTask.cancel(false);
            mTask = null;
        }
    }

    private void beat() {
        Command.Service service = ClientManager.getInstance().getCommandService();
        CommandRequest request = new CommandRequest();
        request.setVersion((byte) 1);
        // Takes a fresh sequence from the command service on every beat; the body and length stay
        // at their empty defaults, so only the header is sent.
        request.setSequence(service.getCommandSequence());
        request.setCommandType((byte) 0x01);
        request.setCommandId(COMMAND_ID);
        service.sendRequest(request);
    }
}
