package app.check;

import com.brivitro.framework.webapp.bridge.ZTOBridgeWebView;

/**
 * A screen that lays a web page over its camera (scan screens): told when the page's web view is made, loaded, or failed.
 */
public interface IdCardScanListener {
    void onWebViewCreated(ZTOBridgeWebView webView);

    void onWebViewLoadFinished();

    void onWebViewLoadFailed(int code, String message);
}
