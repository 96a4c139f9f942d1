package com.brivitro.framework.webapp.bridge.handler;

import com.brivitro.framework.webapp.bridge.CallBackFunction;

/**
 * Native side of one bridge API: gets the page's data and answers through the function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
