/*
 * Exposes native calls to page JavaScript through the methods annotated as bridge methods. Each
 * call is logged and parsed from JSON into a request bean, which is tagged as a web-app request
 * carrying this WebView and passed to the window-manager singleton. callNative answers later
 * through a JsCallback that writes into this same WebView. syncCallNative returns the manager's
 * result as JSON directly. The page URL is read from the listener on every request, and it decides
 * whether the request keeps its method.
 */
package com.brivitro.framework.webapp.view.script;

import android.content.Context;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.brivitro.framework.webapp.view.ZWebView;
import com.brivitro.framework.zmas.window.container.ZMASWindowType;
import com.brivitro.framework.zmas.window.data.ZMASErrorMethod;
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean;
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager;

import json.JsonUtil2;

import pnf.this_.object.does.not.AccessGuard3;
import pnf.this_.object.does.not.Exist;

import urlcheck.ZmasUrlUtil;

import logging.WebBridgeLog;

@Keep
public final class ZMASWindowInterface {
    public static final String NAME = "__zmas__window";

    /**
     * Queried afresh for each request, so a navigation since the last call is taken into account.
     */
    private final QueryUrlListener queryUrlListener;
    private final Context mContext;
    final ZWebView mWebView;

    public ZMASWindowInterface(final ZWebView webView, final Context context, final QueryUrlListener urlListener) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        mWebView = webView;
        mContext = context;
        this.queryUrlListener = urlListener;
    }

    private ZMASWindowRequestBean parseData(final String data) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        final ZMASWindowRequestBean requestBean = JsonUtil2.fromJson(data, ZMASWindowRequestBean.class);
        final String currentUrl = queryUrlListener.url();
        // Requests coming from a disallowed or unknown page are turned into an illegal-use error
        if (currentUrl == null || ZmasUrlUtil.isIllegalUrl(currentUrl)) {
            // Only the method is replaced; the bean is still passed on to the manager.
            requestBean.method = ZMASErrorMethod.ILLEGAL_USE.getValue();
        }
        // These fields are set for every request after parsing, so they overwrite whatever values
        // the page's JSON supplied.
        requestBean.windowType = ZMASWindowType.WEBAPP;
        requestBean.windowObj = this.mWebView;
        return requestBean;
    }

    @JavascriptInterface
    public void callNative(final String data) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        WebBridgeLog.log("ZMASWindowInterface-callNative:" + data);
        // A new callback is made per request and bound to this interface, so the asynchronous
        // result returns to this WebView.
        ZMASWindowManager.getInstance().call(mContext, parseData(data), new JsCallback(this));
    }

    @JavascriptInterface
    public String syncCallNative(final String data) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        WebBridgeLog.log("ZMASWindowInterface-syncCallNative:" + data);
        // The page's script waits for this returned string, and the two-argument call takes no
        // callback.
        return JsonUtil2.toJson(ZMASWindowManager.getInstance().call(mContext, parseData(data)));
    }

    @JavascriptInterface
    public void log(final String data) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        WebBridgeLog.log("ZMASWindowInterface-log:" + data);
        ZMASWindowManager.getInstance().log(data);
    }

    /**
     * If url returns null, every request is marked as illegal use.
     */
    public interface QueryUrlListener {
        String url();
    }
}
