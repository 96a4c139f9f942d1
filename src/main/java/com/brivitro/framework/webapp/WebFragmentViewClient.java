package com.brivitro.framework.webapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brivitro.framework.webapp.bridge.BridgeUtil;
import com.brivitro.framework.webapp.bridge.ZTOBridgeWebView;
import com.brivitro.framework.webapp.util.FileTypeUtil;
import com.brivitro.framework.ui.dialog.ZTPDialog;
import com.brivitro.router.ZRouter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import logging.Logger;
import uf.ResourceInterceptor;
import restore.WebRestoreManager;
import appcontext.AppContextHolder;
import urlcheck.ZmasUrlUtil;

public class WebFragmentViewClient extends WebViewClient {
    private final WebFragment webFragment;
    /**
     * 页面是否加载成功
     */
    public boolean pageLoadSucceeded;
    /**
     * Set only by the onReceivedError callbacks and never cleared in onPageStarted, so the page
     * callback's setLoadError receives the last stored values even on a successful finish.
     */
    public int errorCode;
    public String errorDescription;
    /**
     * 是否回调页面加载监听
     */
    public boolean listenerEnabled;

    public WebFragmentViewClient(WebFragment webFragment) {
        this.webFragment = webFragment;
        // Both flags start from isLastVisitEnabled(). When that is false, a finish that arrives
        // before any onPageStarted skips the listener and page-callback results, hides the WebView
        // and reports failure to the load-state listener.
        pageLoadSucceeded = WebRestoreManager.isLastVisitEnabled();
        listenerEnabled = WebRestoreManager.isLastVisitEnabled();
    }

    private void dismissAndFinish(ZTPDialog dialog) {
        dialog.dismiss();
        webFragment.activity.finish();
    }

    /**
     * The old WebView is destroyed and detached, then a new one is built with the application and
     * the same bridge config, added to the container and initialised with originalUrl. The page
     * therefore restarts from the original URL, not from the last visited one.
     */
    private void dismissAndRecreateWebView(ZTPDialog dialog) {
        dialog.dismiss();

        webFragment.ztoBridgeWebView.destroy();
        WebFragment.getBinding(webFragment).b.removeView(webFragment.ztoBridgeWebView);
        webFragment.ztoBridgeWebView = null;
        webFragment.ztoBridgeWebView = new ZTOBridgeWebView(webFragment.activity.getApplication(), webFragment.bridgeConfig);
        WebFragment.getViewBinding(webFragment).b.addView(webFragment.ztoBridgeWebView);

        webFragment.initWebView(webFragment.ztoBridgeWebView, webFragment.originalUrl);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Logger.debug("PageLoadFinished：" + url);
        try {
            // A failure of the share-content script is only logged, so it never blocks the rest of
            // the finish handling.
            BridgeUtil.loadShareContentJs(webView);
        } catch (Throwable e) {
            Logger.error("loadShareContentJs：" + e.getMessage());
        }
        try {
            webFragment.onPageLoadFinished(url);
            // The loading indicator, white-screen monitor and delayed check are handled only when
            // progress is 100. Any pending check is cancelled before a new one is scheduled, which
            // keeps at most one check from this path.
            if (webView.getProgress() == 100) {
                WebFragment.hideLoading(webFragment);
                // Created on demand when no monitor exists yet.
                if (WebFragment.getWhiteScreenMonitor(webFragment) == null) {
                    WebFragment.setWhiteScreenMonitor(webFragment, new WebFragment.WhiteScreenMonitor());
                }
                WebFragment.getWhiteScreenMonitor(webFragment).markPageFinished();
                WebFragment.cancelWhiteScreenCheck(webFragment);
                Logger.debug("whitecheck:PageLoadFinished:delayCheckWhiteScreen:" + url);
                WebFragment.delayCheckWhiteScreen(webFragment, webView);
                WebFragment.notifyPageLoaded(webFragment);
            }
        } catch (Throwable throwable) {
            Logger.error("PageLoadFinished Custom Error：" + throwable.getMessage());
        } finally {
            // The finish callback runs even when the custom handling above throws.
            if (WebFragment.getLoadFinishCallback(webFragment) != null) {
                WebFragment.getLoadFinishCallback(webFragment).onLoadFinished();
            }
        }
        // With listenerEnabled set, the load listener gets either onPageFinished or the stored
        // error, never both.
        if (WebFragment.getLoadListener(webFragment) != null && listenerEnabled) {
            if (pageLoadSucceeded) {
                WebFragment.getLoadListener(webFragment).onPageFinished(webView, url);
            } else {
                WebFragment.getLoadListener(webFragment).onReceivedError(webView, errorCode, errorDescription);
            }
        }
        try {
            //整体展示
            webFragment.ztoBridgeWebView.setVisibility(pageLoadSucceeded ? View.VISIBLE : View.GONE);
            if (WebFragment.getPageCallback(webFragment) != null && listenerEnabled) {
                WebFragment.getPageCallback(webFragment).setLoadSuccess(pageLoadSucceeded);
                WebFragment.getPageCallback(webFragment).setLoadError(errorCode, errorDescription);
            }
            if (WebFragment.getPageCallback(webFragment) != null) {
                WebFragment.getPageCallback(webFragment).setCanGoBack(webFragment.ztoBridgeWebView.canGoBack(webFragment.lastUrl));
            }
            if (WebFragment.getLoadStateListener(webFragment) != null) {
                if (pageLoadSucceeded) {
                    WebFragment.getLoadStateListener(webFragment).onLoadSuccess();
                } else {
                    WebFragment.getLoadStateListener(webFragment).onLoadFailed(errorCode, errorDescription);
                }
            }
        } catch (Throwable throwable) {
            WebFragment.reportException(webFragment, throwable);
        } finally {
            // firstLoadDone is set after every finish, success or not, so "show" is sent only if
            // the first finish succeeded; a failed first load means no later success sends it.
            if (pageLoadSucceeded && !WebFragment.isFirstLoadDone(webFragment)) {
                WebFragment.sendLifecycleEvent(webFragment, "show");
            }
        }
        WebFragment.setFirstLoadDone(webFragment, true);
        //将网页内容的宽高回传给原生
        webFragment.ztoBridgeWebView.loadJavaScript("_WebDrawSize.onSize(document.body.scrollWidth, document.body.scrollHeight)");
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Logger.debug("PageLoadStated--" + url);
        // A URL containing the single-visit URL may start loading once per fragment; a second
        // start finishes the activity and skips the rest of this method.
        if (url.contains(WebAppManager.getInstance().webConfig.getSingleVisitUrl())) {
            if (WebFragment.isSingleVisitUrlLoaded(webFragment)) {
                webFragment.activity.finish();
                return;
            } else {
                WebFragment.setSingleVisitUrlLoaded(webFragment, true);
            }
        }
        if (WebFragment.getLoadListener(webFragment) != null) {
            WebFragment.getLoadListener(webFragment).onPageStarted(webView, url);
        }
        WebFragment.getWhiteScreenMonitor(webFragment).markPageStarted();
        try {
            webFragment.onPageLoadStarted(url);
        } catch (Throwable throwable) {
            Logger.error("PageLoadStated Custom Error：" + throwable.getMessage());
        }
        // Reset at each start, so the error callbacks of this load decide what onPageFinished
        // reads.
        pageLoadSucceeded = true;
        listenerEnabled = true;
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        Logger.debug("onReceivedError1--" + request.getUrl());
        // Failures from googleapis.com hosts are ignored. Errors on subresources are neither
        // recorded nor reported; only main-frame errors change the outcome.
        if (!TextUtils.isEmpty(request.getUrl().getHost()) && request.getUrl().getHost().contains("googleapis.com")) {
            return;
        }
        try {
            if (request.isForMainFrame()) {
                errorCode = error.getErrorCode();
                errorDescription = error.getDescription().toString();
                Logger.debug("PageLoadError Code：" + errorCode);
                Logger.debug("PageLoadError Desc：" + errorDescription);
                pageLoadSucceeded = false;
                WebFragment.reportLoadError(webFragment, String.valueOf(errorCode), errorDescription, errorDescription, request.getUrl().toString());
            }
        } catch (Exception e) {
            WebFragment.reportException(webFragment, e);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        // HTTP status errors are reported for every request but leave pageLoadSucceeded untouched,
        // so a page that returns 404 can still finish as a success.
        super.onReceivedHttpError(webView, request, errorResponse);
        Logger.debug("onReceivedHttpError");
        String errorDesc = errorResponse.getReasonPhrase();
        String errorCode = String.valueOf(errorResponse.getStatusCode());
        try {
            WebFragment.reportLoadError(webFragment, errorCode, errorDesc, errorDesc, request.getUrl().toString());
        } catch (Exception e) {
            WebFragment.reportException(webFragment, e);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, WebViewClient.RenderProcessGoneDetail detail) {
        Logger.error("Web渲染进程崩溃，onRenderProcessGone ：" + detail.didCrash());
        // A registered handler decides the return value. Otherwise a non-cancelable dialog lets
        // the user close the activity or rebuild the WebView, and true is returned to say the
        // crash was handled.
        if (WebFragment.getRenderProcessGoneHandler(webFragment) != null) {
            return WebFragment.getRenderProcessGoneHandler(webFragment).handle();
        } else {
            new ZTPDialog.Builder(webFragment.activity)
                    .setTitle(AppContextHolder.getContext().getString(R.string.zmas_webapp_render_process_gone_title))
                    .setMessage(AppContextHolder.getContext().getString(R.string.zmas_webapp_render_process_gone_message))
                    .setNegativeButton(AppContextHolder.getContext().getString(R.string.zmas_webapp_render_process_gone_negative), dialog -> dismissAndFinish(dialog))
                    .setPositiveButton(AppContextHolder.getContext().getString(R.string.zmas_webapp_render_process_gone_positive), dialog -> dismissAndRecreateWebView(dialog))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .show();
            return true;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        Logger.debug("WebInterceptRequest：" + url);
        Uri uri = Uri.parse(url);
        // For the ztb.web.app host, the URL path is used directly as a local file path, limited to
        // paths that FileTypeUtil.isServable accepts. image/png is sent for anything isImage
        // accepts and video/mp4 for the rest. A missing file falls through to the offline
        // interceptor.
        if (TextUtils.equals("ztb.web.app", uri.getHost()) && FileTypeUtil.isServable(uri.getPath())) {
            String filePath = uri.getPath();
            try {
                FileInputStream fileInputStream = new FileInputStream(filePath);
                String extension = FileTypeUtil.isImage(filePath) ? "image/png" : "video/mp4";
                return new WebResourceResponse(extension, "UTF-8", fileInputStream);
            } catch (FileNotFoundException e) {
                Logger.error("WebInterceptRequest Error：" + e.getMessage());
            }
        }
        return ResourceInterceptor.intercept(request, WebFragment.getOfflineResourceDir(webFragment));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("shouldOverrideUrlLoading：" + url);
        // A URL equal to the blocked URL is never loaded. If it is also the original URL, the
        // activity is finished as well.
        if (TextUtils.equals(url, WebFragment.getBlockedUrl(webFragment))) {
            if (TextUtils.equals(WebFragment.getBlockedUrl(webFragment), webFragment.originalUrl)) {
                webFragment.activity.finish();
            }
            return true;
        }
        if (url.startsWith("yy://return/")) {
            try {
                webFragment.ztoBridgeWebView.handlerReturnData(URLDecoder.decode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.error("WebUrlLoading JSBridgeEncode Error：" + e.getMessage());
            }
            return true;
        }
        if (url.startsWith("yy://")) {
            webFragment.ztoBridgeWebView.flushMessageQueue();
            return true;
        } else {
            //原生页面跳转转发
            Uri uri = Uri.parse(url);
            if (uri != null && ZRouter.isExist(uri.getScheme() + "://" + uri.getHost() + uri.getPath())) {
                Logger.debug("原生页面跳转：" + url);
                ZRouter.open(url);
                return true;
            }
        }
        // The two payment-related URL patterns are loaded by the WebView itself (false) after
        // lastUrl and currentUrl shift.
        if (url.contains("wx.tenpay") || url.contains("/mobilePay")) {
            webFragment.lastUrl = webFragment.currentUrl;
            webFragment.currentUrl = url;
            return false;
        } else if (url.startsWith("tel:")) {
            Logger.debug("WebUrlLoading Tel：" + url);
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            webFragment.startActivity(intent);
            return true;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                // When the fragment's overrideUrlLoading returns true, the WebView loads the URL
                // itself, and onUrlLoading and the URL history update are skipped. An exception
                // from either hook is only logged.
                if (webFragment.overrideUrlLoading(view, url)) {
                    return false;
                }
                webFragment.onUrlLoading(url);
            } catch (Throwable throwable) {
                Logger.error("WebUrlLoading Custom Error：" + throwable.getMessage());
            }
            webFragment.lastUrl = webFragment.currentUrl;
            webFragment.currentUrl = url;
            // For URLs flagged by ZmasUrlUtil, the navigation is cancelled (true) and the URL is
            // loaded again through view.loadUrl.
            if (ZmasUrlUtil.needsIntercept(url)) {
                Logger.info("加载链接拦截：" + url);
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            // Any other scheme goes to the system as ACTION_VIEW. If no app can handle it, the
            // failure is logged and the URL is still consumed.
            Logger.debug("Scheme跳转：" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                webFragment.startActivity(intent);
                Logger.info("Scheme跳转成功");
            } catch (ActivityNotFoundException e) {
                Logger.error("Scheme跳转异常：" + e.getMessage());
            }
            return true;
        }
    }

    /**
     * Same local-file handling as the request overload. Other URLs go to interceptUrl with the
     * plain string.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Logger.debug("WebInterceptRequest：" + url);
        Uri uri = Uri.parse(url);
        if (TextUtils.equals("ztb.web.app", uri.getHost()) && FileTypeUtil.isServable(uri.getPath())) {
            String filePath = uri.getPath();
            try {
                FileInputStream fileInputStream = new FileInputStream(filePath);
                String extension = FileTypeUtil.isImage(filePath) ? "image/png" : "video/mp4";
                return new WebResourceResponse(extension, "UTF-8", fileInputStream);
            } catch (FileNotFoundException e) {
                Logger.error("WebInterceptRequest Error：" + e.getMessage());
            }
        }
        return ResourceInterceptor.interceptUrl(url, WebFragment.getOfflineResourceDir(webFragment));
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Logger.debug("onReceivedError2--" + failingUrl);
        //忽略googleapis.com的错误
        if (failingUrl != null && failingUrl.contains("googleapis.com")) {
            return;
        }
        // From API 23 (M) on, this overload returns here and the WebResourceRequest overload
        // records errors instead. Below 23, every error reaching this point marks the load as
        // failed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        this.errorCode = errorCode;
        this.errorDescription = description;
        pageLoadSucceeded = false;
        try {
            WebFragment.reportLoadError(webFragment, String.valueOf(errorCode), description, description, failingUrl);
        } catch (Exception e) {
            WebFragment.reportException(webFragment, e);
        }
    }


}
