package com.brivitro.framework.zmas.window.data;

import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack;

/**
 * Builds the answer of an async API and hands it to the API's callback: the data on success, the
 * error when one was set.
 */
public class ZMASResult {
    private Object data;
    private ZMASError error;

    public ZMASResult success() {
        this.error = null;
        return this;
    }

    public ZMASResult data(Object data) {
        this.data = data;
        return this;
    }

    public ZMASResult error(ZMASError error) {
        this.error = error;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void response(ZMASWindowApiCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (error != null) {
            callBack.onError(error);
        } else {
            callBack.onCall(data);
        }
    }
}
