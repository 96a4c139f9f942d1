package com.evrovel.hardware;

/**
 * The device family found by HardwareManager.initScanner; it selects the key codes and some device calls.
 */
public class DeviceType {

    public static int TYPE = 0;
}
