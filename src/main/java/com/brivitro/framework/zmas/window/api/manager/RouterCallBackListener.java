package com.brivitro.framework.zmas.window.api.manager;

/**
 * Receives what a page opened through the router hands back to the container that opened it.
 */
public interface RouterCallBackListener {
    void onRouterCallBack(Object result);
}
