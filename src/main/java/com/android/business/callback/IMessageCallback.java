package com.android.business.callback;

/**
 * 消息回调
 *
 *
 */
public interface IMessageCallback {
    /**
     * 回调
     * @param command 回调消息串
     */
    void callback(String command);
}
