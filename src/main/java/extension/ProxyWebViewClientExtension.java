package extension;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 client extension of the bridge web view, for that view; X5's defaults.
 */
public class ProxyWebViewClientExtension extends com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension {
    private final WebView webView;

    public ProxyWebViewClientExtension(WebView webView) {
        this.webView = webView;
    }
}
