/*
 * Callback contract for the command channel; every method has an empty default, so an implementer
 * overrides only the callbacks it needs.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

import com.evrebex.maxhub.mobile.protocol.newprotocol.event.Event;

/**
 * 命令通道的回调：第二版协议收到服务端事件，第一版协议收到应答帧
 */
public interface CommandHandlerListener {
    default void onEventReceived(Event event) {
    }

    default void onHeartBeatResponse(int result) {
    }

    default void onConnectResponse(int result) {
    }

    default void onPingCodeResponse(int result) {
    }

    default void onCommandResponseReceived(CommandResponse response) {
    }
}
