package com.brivitro.framework.webapp.bridge;

/**
 * Sends data to the page's bridge, with an optional reply.
 */
public interface WebViewJavascriptBridge {
    void send(String data);

    void send(String data, CallBackFunction responseCallback);
}
