package com.brivitro.framework.webapp.bridge;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The yy:// protocol between the page's bridge script and {@link ZTOBridgeWebView}: the page asks
 * with "yy://__QUEUE_MESSAGE__/", native code fetches the queue, and the page answers with
 * "yy://return/&lt;function&gt;/&lt;data&gt;".
 */
public final class BridgeUtil {
    public static final String YY_OVERRIDE_SCHEMA = "yy://";
    public static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    public static final String YY_FETCH_QUEUE = YY_RETURN_DATA + "_fetchQueue/";
    public static final String JAVASCRIPT_STR = "javascript:";
    public static final String JS_BRIDGE_FILE = "WebViewJavascriptBridge.js";
    public static final String JS_SHARE_CONTENT_FILE = "ShareContent.js";

    private BridgeUtil() {
    }

    /** "javascript:WebViewJavascriptBridge._fetchQueue();" → "_fetchQueue". */
    public static String parseFunctionName(String jsUrl) {
        return jsUrl.replace("javascript:WebViewJavascriptBridge.", "").replaceAll("\\(.*\\);", "");
    }

    /** The data of a return url (everything after the function name). */
    public static String getDataFromReturnUrl(String url) {
        if (url.startsWith(YY_FETCH_QUEUE)) {
            return url.replace(YY_FETCH_QUEUE, "");
        }
        String temp = url.replace(YY_RETURN_DATA, "");
        int slash = temp.indexOf('/');
        return slash < 0 ? null : temp.substring(slash + 1);
    }

    /** The function name of a return url. */
    public static String getFunctionFromReturnUrl(String url) {
        String temp = url.replace(YY_RETURN_DATA, "");
        int slash = temp.indexOf('/');
        return slash < 0 ? temp : temp.substring(0, slash);
    }

    /** Puts the page-side bridge script into the loaded page. */
    public static void loadLocalJs(WebView view) {
        String js = assetText(view.getContext(), JS_BRIDGE_FILE);
        if (js != null) {
            view.loadUrl(JAVASCRIPT_STR + js);
        }
    }

    /** The same script again (pages that replaced the first one), through evaluateJavascript. */
    public static void loadLocalJs2(WebView view) {
        String js = assetText(view.getContext(), JS_BRIDGE_FILE);
        if (js != null) {
            view.evaluateJavascript(js, null);
        }
    }

    /** Puts the script that gathers the page's share content (url, title, icon, desc) into the loaded page. */
    public static void loadShareContentJs(WebView view) {
        String js = assetText(view.getContext(), JS_SHARE_CONTENT_FILE);
        if (js != null) {
            view.evaluateJavascript(js, null);
        }
    }

    static String assetText(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        }
    }
}
