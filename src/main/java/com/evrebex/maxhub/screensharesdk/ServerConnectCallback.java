package com.evrebex.maxhub.screensharesdk;

/**
 * ServerConnectCallback 连接服务回调
 */
public interface ServerConnectCallback {

    /**
     * 连接成功
     *
     * @param clientID id
     */
    void onSuccess(String clientID);

    /**
     * 同步wifi回调
     *
     * @param clientID id
     */
    void onSyncWifi(String clientID);

    /**
     * 连接失败
     *
     * @param errMsg errMsg
     * @param errCode errCode
     */
    void onError(String errMsg, int errCode);
}
