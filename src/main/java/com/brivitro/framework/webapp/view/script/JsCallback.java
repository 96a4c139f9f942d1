/*
 * Carries an asynchronous window-manager result back into a web page. The result is serialized to
 * JSON and URL-encoded, then handed to the WebView's UI thread, where a script passes it to the
 * page's bridge event function and posts it to each iframe.
 */
package com.brivitro.framework.webapp.view.script;

import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol;
import com.brivitro.framework.zmas.window.result.ZMASWindowResult;

import json.JsonUtil2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pnf.this_.object.does.not.AccessGuard3;
import pnf.this_.object.does.not.Exist;

public class JsCallback extends ZMASCallProtocol<Object> {
    /**
     * Supplies the WebView that receives results, read through its package-private field.
     */
    public final ZMASWindowInterface zmasWindowInterface;

    public JsCallback(final ZMASWindowInterface zmasWindow) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        this.zmasWindowInterface = zmasWindow;
    }

    @Override
    public void call(final ZMASWindowResult<Object> result) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        String data;
        try {
            // URL-encoding turns quotes into percent escapes, so the payload cannot close the
            // single-quoted script literal it is pasted into, and the page must decode it. UTF-8
            // is a charset every Java platform must support.
            data = URLEncoder.encode(JsonUtil2.toJson(result), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            data = JsonUtil2.toJson(result);
        }
        final String finalData = data;
        // WebView methods must run on its UI thread, so evaluation is queued on the view.
        this.zmasWindowInterface.mWebView.post(
                () -> evaluateDispatch(finalData));
    }

    // Delivers the result to the page's bridge and forwards it to every iframe of the page's own origin
    private void evaluateDispatch(final String data) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The && chain makes the script do nothing on pages lacking the bridge or its function,
        // instead of throwing. The null callback ignores the script's return value.
        zmasWindowInterface.mWebView.evaluateJavascript("javascript:" + "window.__zminiJSBridge && " +
                "window.__zminiJSBridge.callToJSEvent && " +
                "window.__zminiJSBridge.callToJSEvent('" + data + "'); " +
                "for (var iframe of document.getElementsByTagName(\"iframe\")) { " +
                "iframe.contentWindow && iframe.contentWindow.postMessage && iframe.contentWindow.postMessage({" +
                "\"__zminiJSBridge\": '" + data + "'}, '/'); };", null);
    }
}
