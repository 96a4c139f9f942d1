/*
 * Declares a callback invoked with an incoming RfidPacket.
 */
package com.melnorix.service;

public interface IRfidListener {
    void onPacketIn(RfidPacket packet);
}
