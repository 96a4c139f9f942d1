package com.evrebex.maxhub.mobile.protocol.old.command;

import com.evrebex.maxhub.mobile.protocol.newprotocol.event.Event;

/**
 * 命令通道收到服务端事件时的回调
 */
public interface CommandHandlerListener {
    void onEventReceived(Event event);
}
