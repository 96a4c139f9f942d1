package com.brivitro.framework.zmas.window.api.network;

import com.brivitro.framework.zmas.window.data.ZMASError;

/**
 * Outcome of a request made through the app's {@link ZMASWindowNetWorkAdapter}.
 */
public interface ZMASWindowNetWorkCallBack {
    void onSuccess(String returnVal);

    void onFailure(ZMASError error, String returnValue);
}
