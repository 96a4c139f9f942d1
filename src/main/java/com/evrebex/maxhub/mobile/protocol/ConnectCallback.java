/*
 * Reports either connection success, or failure with a ConnectStatus code.
 */
package com.evrebex.maxhub.mobile.protocol;

/**
 * 连接回调
 *
 */

public interface ConnectCallback {
    void onConnectSuccess();
    void onConnectFail(@ConnectStatus int status);
}
