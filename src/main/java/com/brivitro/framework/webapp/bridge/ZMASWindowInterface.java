/*
 * Exposes native calls to page JavaScript. callNative and syncCallNative parse a JSON request, tag
 * it with the WEBAPP window type and the wrapped web view, and pass it to ZMASWindowManager.
 * Before that, parseData asks QueryUrlListener for the current page URL and replaces the method
 * with the illegal-use error value when the URL is null or judged illegal. Asynchronous results
 * are URL-encoded JSON posted back into the page and its iframes, while synchronous results are
 * returned as plain JSON.
 */
package com.brivitro.framework.webapp.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.brivitro.framework.zmas.window.container.ZMASWindowType;
import com.brivitro.framework.zmas.window.data.ZMASErrorMethod;
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean;
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager;
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol;
import com.brivitro.framework.zmas.window.result.ZMASWindowResult;
import com.brivitro.framework.zmas.window.result.ZMASWindowSyncResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import json.JsonUtil2;
import logging.Logger;
import urlcheck.ZmasUrlUtil;

/**
 * Android桥
 */
@Keep
public final class ZMASWindowInterface {
    public final static String NAME = "__zmas__window";

    final ZTOBridgeWebView mWebView;

    /**
     * Set from a constructor; when it is null, both call methods log an error and do nothing with
     * the request.
     */
    private Context mContext;

    /**
     * Asked for the current page URL on every call, so the check follows navigation instead of the
     * URL at construction time.
     */
    private final QueryUrlListener queryUrlListener;

    /**
     * Takes the context explicitly, and it may be null, unlike the constructor that reads it from
     * the web view.
     */
    @Deprecated
    public ZMASWindowInterface(ZTOBridgeWebView zztoBridgeWebView, Context context, QueryUrlListener queryUrlListener) {
        this.mWebView = zztoBridgeWebView;
        this.mContext = context;
        this.queryUrlListener = queryUrlListener;
    }

    @JavascriptInterface
    public void callNative(String data) {
        // Returns at once; the manager's result arrives through the protocol callback below and is
        // posted to the view before any script runs.
        Logger.info("ZMASWindowInterface-callNative:" + data);

        if (mContext == null) {
            Logger.error("ZMASWindowInterface-callNative context is null");
            return;
        }
        ZMASWindowManager.getInstance()
                .call(mContext,
                        parseData(data),
                        new ZMASCallProtocol<Object>() {
            @Override
            public void call(ZMASWindowResult<Object> result) {
                String callbackData;
                try {
                    // The JSON is URL-encoded so its quotes cannot break the single-quoted
                    // JavaScript string; UTF-8 is always supported, so the fallback to raw JSON
                    // does not run in practice.
                    callbackData = URLEncoder.encode(JsonUtil2.toJson(result), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    callbackData = JsonUtil2.toJson(result);
                }
                // For example, {"a":1} becomes %7B%22a%22%3A1%7D. The script calls callToJSEvent
                // only if the bridge object and function exist, then posts the same string to each
                // iframe.
                final String encodedData = callbackData;

                // 将结果回传给页面及页面中与其同源的iframe
                mWebView.post(() -> mWebView.getWebView().evaluateJavascript("javascript:window.__zminiJSBridge && window.__zminiJSBridge.callToJSEvent && window.__zminiJSBridge.callToJSEvent('" + encodedData + "'); for (var iframe of document.getElementsByTagName(\"iframe\")) { iframe.contentWindow && iframe.contentWindow.postMessage && iframe.contentWindow.postMessage({\"__zminiJSBridge\": '" + encodedData + "'}, '/'); };", null));
            }
        });
    }

    @JavascriptInterface
    public void log(String data) {
        Logger.info("ZMASWindowInterface-log:" + data);
        ZMASWindowManager.getInstance().log(data);
    }

    /**
     * Blocks the JavaScript caller until the manager returns; when the context is missing it
     * returns a plain message string instead of JSON.
     */
    @JavascriptInterface
    public String syncCallNative(String data) {
        Logger.info("ZMASWindowInterface-syncCallNative:" + data);

        if (mContext == null) {
            Logger.error("ZMASWindowInterface-callNative context is null");
            return "上下文对象不能为空";
        }

        ZMASWindowSyncResult<Object> result = ZMASWindowManager.getInstance().call(mContext, parseData(data));
        return JsonUtil2.toJson(result);
    }

    private ZMASWindowRequestBean parseData(String data) {
        // The data must parse into a request bean, because its fields are written directly below.
        ZMASWindowRequestBean requestBean = JsonUtil2.fromJson(data, ZMASWindowRequestBean.class);
        String url = queryUrlListener.url();
        // The check runs on every call; an illegal caller still reaches the manager, but with the
        // ILLEGAL_USE value in place of the requested method.
        if (url == null || ZmasUrlUtil.isIllegalUrl(url)) {
            requestBean.method = ZMASErrorMethod.ILLEGAL_USE.getValue();
        }
        requestBean.windowType = ZMASWindowType.WEBAPP;
        requestBean.windowObj = mWebView;
        return requestBean;
    }

    /**
     * Main constructor, which takes the context from the wrapped web view.
     */
    public ZMASWindowInterface(ZTOBridgeWebView mWebView, QueryUrlListener queryUrlListener) {
        this.mWebView = mWebView;
        this.mContext = mWebView.getWebView().getContext();
        this.queryUrlListener = queryUrlListener;
    }

    public interface QueryUrlListener {
        String url();
    }
}
