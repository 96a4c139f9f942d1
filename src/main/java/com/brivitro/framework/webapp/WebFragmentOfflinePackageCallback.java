/*
 * Receives the result of an offline resource-package download and posts the handling through a
 * main-looper Handler, so it always runs on the main thread whichever thread calls back. On
 * success the package file is recorded on the fragment and resourceUrl is loaded into the bridge
 * WebView. On failure the load listener gets error 1001, the page callback is marked failed, the
 * load-state listener gets -1 with the message, and the message is reported as an exception.
 */
package com.brivitro.framework.webapp;

import android.os.Handler;
import android.os.Looper;

import com.brivitro.framework.webapp.bridge.ZTOBridgeWebView;

import logging.Logger;
import logging.LogUtil2;
import offline.OfflineCallback;

/**
 * @description: 资源包下载回调
 */
public class WebFragmentOfflinePackageCallback implements OfflineCallback {

    private final WebFragment webFragment;
    private final ZTOBridgeWebView bridgeWebView;
    private final String resourceUrl;
    public final Handler mainHandler;

    public WebFragmentOfflinePackageCallback(WebFragment webFragment, ZTOBridgeWebView bridgeWebView, String resourceUrl) {
        this.webFragment = webFragment;
        this.bridgeWebView = bridgeWebView;
        this.resourceUrl = resourceUrl;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFail(String msg) {
        LogUtil2.log("【webapp】资源包下载失败：" + msg);
        mainHandler.post(() -> handleDownloadFail(msg, bridgeWebView));
    }

    @Override
    public void onSuccess(String file) {
        LogUtil2.log("【webapp】资源包下载成功：" + file);
        mainHandler.post(() -> handleDownloadSuccess(file, bridgeWebView, resourceUrl));
    }

    private void handleDownloadFail(String msg, ZTOBridgeWebView bridgeWebView) {
        Logger.error("离线包下载失败：" + msg);
        if (WebFragment.getLoadListener(webFragment) != null) {
            WebFragment.getLoadListener(webFragment).onReceivedError(bridgeWebView.getWebView(), 1001, "资源链接下载失败");
        }
        // setLoadSuccess(false) reaches the page callback only when a load-state listener exists.
        // The load listener above is notified independently of it.
        if (WebFragment.getLoadStateListener(webFragment) != null) {
            if (WebFragment.getPageCallback(webFragment) != null) {
                WebFragment.getPageCallback(webFragment).setLoadSuccess(false);
            }
            WebFragment.getLoadStateListener(webFragment).onLoadFailed(-1, msg);
        }
        WebFragment.reportException(webFragment, new Exception(msg));
    }

    private void handleDownloadSuccess(String file, ZTOBridgeWebView bridgeWebView, String resourceUrl) {
        Logger.debug("离线包下载成功：" + file);
        // The file is recorded before loadUrl, so the fragment already holds the package when the
        // resource URL starts loading.
        WebFragment.setOfflinePackageFile(webFragment, file);
        bridgeWebView.loadUrl(resourceUrl);
    }
}
