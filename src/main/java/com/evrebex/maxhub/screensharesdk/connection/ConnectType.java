/*
 * Two ways a phone can start a session: scanning a QR code or entering a PIN.
 */
package com.evrebex.maxhub.screensharesdk.connection;

/**
 * 连接方式：扫码或传屏码
 */
public enum ConnectType {
    QR_CODE,
    PIN_CODE
}
