package com.brivitro.framework.zmas.window.api.network;

import java.util.Map;

/**
 * The app's own HTTP client for ZMNetwork.request; without one the API uses OkHttp.
 */
public interface ZMASWindowNetWorkAdapter {
    void onRequest(String url, String method, int timeout, Map<String, Object> headers, Map<String, Object> params, ZMASWindowNetWorkCallBack callBack);
}
