package com.brivitro.framework.webapp.bridge.handler;

import com.brivitro.framework.filepicker.FileSelectCallback;
import com.brivitro.framework.webapp.bridge.CallBackFunction;

/**
 * A page opened to pick (the document browser of ZMDocument.show) answers its opener's "selectCallback" (a router
 * param) with JS "selectCallback": the answer ({"errCode", "errorMsg", "data"}) goes to the opener and the page closes.
 */
public class SelectCallbackHandler extends JSBridgeHandler<Object, Object> {
    private final FileSelectCallback selectCallback;

    public SelectCallbackHandler(FileSelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        selectCallback.onResult(data);
        function.onCallBack(webResponse.onSuccess());
        activity.finish();
    }

    @Override
    public String getName() {
        return "selectCallback";
    }
}
