/*
 * Opens a page given by app key and path in a new window and replies at once. It overrides the
 * string entry, so the base class's parse-error handling does not apply here.
 */
package com.brivitro.framework.webapp.bridge.handler;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivitro.framework.webapp.WebProvider;
import com.brivitro.framework.webapp.bridge.CallBackFunction;
import com.brivitro.framework.webapp.bridge.api.WebApiName;
import com.brivitro.framework.webapp.bridge.bean.request.OpenWindowInfo;

/**
 * OpenWindowHandler -> WebApiName#OPEN_WINDOW_API 的具体实现
 */
public class OpenWindowHandler extends JSBridgeHandler<OpenWindowInfo, String> {

    @Override
    public void handler(String data, CallBackFunction function) {
        Gson gson = new Gson();
        OpenWindowInfo openWindowInfo = gson.fromJson(data, OpenWindowInfo.class);
        // A missing payload, app key or path replies 1004 and opens nothing.
        if (openWindowInfo == null || TextUtils.isEmpty(openWindowInfo.getAppKey()) || TextUtils.isEmpty(openWindowInfo.getPath())) {
            function.onCallBack(webResponse.onFail("1004", "参数解析异常"));
        } else {
            openWindow(openWindowInfo.getAppKey(), openWindowInfo.getPath());
            function.onCallBack(webResponse.onSuccess());
        }
    }

    /**
     * Joins a fixed loopback base, the app key and the path with slashes, e.g. key demo and path
     * home give base + demo/home.
     */
    public void openWindow(String appKey, String url) {
        // 打开新窗口
        WebProvider.getInstance().openUrl("http://127.0.0.1/" + appKey + "/" + url);
    }

    @Override
    public String getName() {
        return WebApiName.OPEN_WINDOW_API;
    }
}
