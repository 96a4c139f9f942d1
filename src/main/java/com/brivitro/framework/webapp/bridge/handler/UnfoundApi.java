package com.brivitro.framework.webapp.bridge.handler;

import com.brivitro.framework.webapp.bridge.CallBackFunction;
import com.brivitro.framework.webapp.bridge.bean.WebResponseBean;

/**
 * Answers a call of an API this container does not have with a failure.
 */
public class UnfoundApi implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(WebResponseBean.createFail("1002", "接口不存在").toString());
        }
    }
}
