/*
 * Declares a callback invoked with an incoming BarcodePacket.
 */
package com.melnorix.service;

public interface IBarcodeListener {
    void onPacketIn(BarcodePacket packet);
}
