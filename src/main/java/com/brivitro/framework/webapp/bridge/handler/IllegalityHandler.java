package com.brivitro.framework.webapp.bridge.handler;

import com.brivitro.framework.webapp.bridge.CallBackFunction;
import com.brivitro.framework.webapp.bridge.bean.WebResponseBean;

/**
 * Answers a call from a page that may not use the bridge with a failure.
 */
public class IllegalityHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(WebResponseBean.createFail("1003", "非法调用").toString());
        }
    }
}
