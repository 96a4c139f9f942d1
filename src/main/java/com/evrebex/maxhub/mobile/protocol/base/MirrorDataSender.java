/*
 * Sends encoded mirror packets, each with its length and timestamp, and disconnects the sender.
 */
package com.evrebex.maxhub.mobile.protocol.base;

/**
 * 镜像数据发送
 */
public interface MirrorDataSender {

    interface Sender {
        void sendPackage(byte[] data, int length, long timeUs);

        void disconnect();
    }
}
