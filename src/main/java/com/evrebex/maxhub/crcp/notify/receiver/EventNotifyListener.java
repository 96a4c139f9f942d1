package com.evrebex.maxhub.crcp.notify.receiver;

/**
 * session identifies the client that sent the event.
 */
public interface EventNotifyListener {

    /**
     * 收到客户端发过来的通知事件
     * Native called
     *
     * @param session
     * @param event
     */
    void onRecvEvent(String session, String event);
}
