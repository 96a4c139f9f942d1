package com.brivitro.framework.webapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A WebFragment page in an activity, and what its bridge script does (tests of the web container). */
public final class WebPage {
    public final WebFragment fragment;
    public final android.webkit.WebView inner;
    public final ShadowWebView shadow;
    private final String url;

    /** Opens url in a WebFragment of the activity, and the page is drawn far enough for its bridge script. */
    public WebPage(AppCompatActivity activity, String url) {
        this.url = url;
        fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        inner = (android.webkit.WebView) fragment.ztoBridgeWebView.getWebView().getView();
        shadow = shadowOf(inner);
    }

    private WebPage(WebFragment fragment, String url) {
        this.url = url;
        this.fragment = fragment;
        inner = (android.webkit.WebView) fragment.ztoBridgeWebView.getWebView().getView();
        shadow = shadowOf(inner);
    }

    /** The page a window already shows. */
    public static WebPage of(WebFragment fragment, String url) {
        return new WebPage(fragment, url);
    }

    public void drawn() {
        shadow.getWebChromeClient().onProgressChanged(inner, 100);
    }

    /** The page's script calls a handler: it announces the call, native fetches the queue, the page hands it over. */
    public void calls(String handler, String callbackId, String data) throws Exception {
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(inner, "yy://__QUEUE_MESSAGE__/"));
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadow.getLastLoadedUrl());
        // a javascript: url leaves a real page where it is; Robolectric's web view takes it for the page's address
        ReflectionHelpers.setField(shadow, "originalUrl", url);
        JSONArray queue = new JSONArray().put(new JSONObject().put("handlerName", handler).put("callbackId", callbackId).put("data", data));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(inner,
                "yy://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8")));
    }

    /** The last script native code ran in the page. */
    public String lastScript() {
        return shadow.getLastEvaluatedJavascript();
    }
}
