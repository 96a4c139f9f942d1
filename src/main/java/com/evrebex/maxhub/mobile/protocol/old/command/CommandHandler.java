/*
 * Inbound Netty handler that passes each decoded CommandResponse to the listeners, in list order;
 * clearListener swaps in an empty list so that later responses reach nobody.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.Collections;
import java.util.List;

/**
 * 把收到的应答交给命令通道的监听者
 */
@ChannelHandler.Sharable
public class CommandHandler extends SimpleChannelInboundHandler<CommandResponse> {
    /**
     * Volatile so that a swap made by clearListener on another thread is seen by the next
     * channelRead0; the list passed in is held by reference, not copied.
     */
    private volatile List<CommandHandlerListener> mListeners;

    public CommandHandler(List<CommandHandlerListener> listeners) {
        mListeners = listeners;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, CommandResponse response) {
        for (CommandHandlerListener listener : mListeners) {
            listener.onCommandResponseReceived(response);
        }
    }

    /** 断开后不再分发；监听者列表属于命令通道，这里只放开引用 */
    public void clearListener() {
        mListeners = Collections.emptyList();
    }
}
