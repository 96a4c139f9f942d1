package com.brivitro.framework.webapp.bridge.handler;

import com.brivitro.framework.webapp.bridge.CallBackFunction;
import com.brivitro.framework.webapp.bridge.bean.WebResponseBean;

/**
 * Answers a call without an API name with a failure.
 */
public class EmptyHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(WebResponseBean.createFail("1001", "接口名称为空").toString());
        }
    }
}
