/*
 * Forwards page events from the X5 WebView (console output, progress, titles, permissions, custom
 * views, file chooser) to the owning WebFragment. Progress drives JS-bridge injection: the first
 * progress of 80 or more injects the bridge once and dispatches any queued startup messages, and
 * one specific console error re-runs injection. On document URLs, console errors also pop the
 * fragment's waiting-JS list one entry at a time, so each error runs at most one further script.
 * Titles are filtered before they reach the page callback, and a title containing a configured
 * error word is reported as a page error.
 */
package com.brivitro.framework.webapp;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.brivitro.framework.webapp.R;
import com.brivitro.framework.webapp.bridge.DingDingDocJsInterface;
import com.brivitro.framework.webapp.bridge.Message;
import com.brivitro.framework.zmas.cat.constants.ErrorLevelEnum;

import logging.Logger;
import tools.TitleUtil;

public class WebFragmentChromeClient extends WebChromeClient {
    private final WebFragment webFragment;

    public WebFragmentChromeClient(WebFragment webFragment) {
        this.webFragment = webFragment;
    }

    /**
     * Runs the head of the fragment's waiting-JS list, but only when originalUrl is a configured
     * document URL and isInvokeJsCodeError accepts the message. The invoking flag is set before
     * the script loads, so the fragment sees a run in progress. The entry is removed before
     * loadJavaScript, so a load that throws does not leave it queued.
     */
    public final void updateDingdingDocTitle(String title) {
        Logger.error("updateDingdingDocTitle：" + title);
        if (!WebAppManager.getInstance().webConfig.isDingDingDocUrl(webFragment.originalUrl)) {
            return;
        }

        if (!DingDingDocJsInterface.Companion.isInvokeJsCodeError(title)) {
            return;
        }

        // An empty list means nothing is left to run, so the invoking flag is cleared and no
        // script is loaded.
        if (WebFragment.getWaitInvokeJsCode(webFragment).isEmpty()) {
            webFragment.setInvokingJsCode(false);
            Logger.error("updateDingdingDocTitle waitInvokeJsCode is empty");
            return;
        }

        if (webFragment.ztoBridgeWebView == null) {
            Logger.error("updateDingdingDocTitle ztoBridgeWebView is null");
            return;
        }

        try {
            webFragment.setInvokingJsCode(true);
            // Head-first order: with a list [a, b], this error runs a and leaves [b] for the next
            // error.
            String jsCode = WebFragment.getWaitInvokeJsCode(webFragment).get(0);
            WebFragment.getWaitInvokeJsCode(webFragment).remove(0);
            webFragment.ztoBridgeWebView.loadJavaScript(DingDingDocJsInterface.Companion.formatJsCode(jsCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only ERROR-level messages are offered to the waiting-JS list, while the injection-retry
        // check below runs at every level.
        if (consoleMessage != null) {
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                updateDingdingDocTitle(consoleMessage.message());
                Logger.error("ConsoleMessage：" + consoleMessage.message());
            } else {
                Logger.info("ConsoleMessage：" + consoleMessage.message());
            }
            //当JS注入失败时执行注入重试
            if (TextUtils.equals(consoleMessage.message(), "Uncaught TypeError: Cannot read property 'appendChild' of null")) {
                Logger.error("JsBridgeInjectRetry");
                webFragment.ztoBridgeWebView.jsBridgeInjectRetry();
            }
        }
        // The super result is returned in every case, whatever was logged or retried above.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onHideCustomView() {
        Logger.debug("HideCustomView！");
        webFragment.hideCustomView();
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Grants every requested resource only when the request origin matches the original URL in
        // scheme, host and port. Anything else is denied, including a null origin or an empty page
        // URL. A NullPointerException is logged and leaves the request neither granted nor denied.
        try {
            if (isSameOrigin(request.getOrigin(), webFragment.originalUrl)) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: an origin with scheme https, host h and port 8443 matches a page URL with the same
     * three parts. If the page URL omits the port, Uri.getPort() gives -1 and the check fails. An
     * origin with no host never matches, even when the page also lacks one.
     */
    private static boolean isSameOrigin(Uri origin, String pageUrl) {
        if (origin == null || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        return !TextUtils.isEmpty(origin.getHost())
                && TextUtils.equals(origin.getScheme(), page.getScheme())
                && TextUtils.equals(origin.getHost(), page.getHost())
                && origin.getPort() == page.getPort();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.debug("LoadProgressChanged：" + newProgress);
        if (WebFragment.getLoadListener(webFragment) != null) {
            WebFragment.getLoadListener(webFragment).onProgressChanged(view, newProgress);
        }
        if (WebFragment.getPageCallback(webFragment) != null) {
            WebFragment.getPageCallback(webFragment).onProgressChanged(newProgress);
        }
        // Injection happens once, gated by the jsBridgeInjected flag: startup messages queued
        // before injection are dispatched in order, then the list is cleared. injectedOnProgress
        // is true only on the call that injected; every later call, including one at 100, sets it
        // back to false.
        if (newProgress >= 80 && !WebFragment.isJsBridgeInjected(webFragment)) {
            webFragment.ztoBridgeWebView.jsBridgeInject();
            if (webFragment.ztoBridgeWebView.getStartupMessage() != null) {
                for (Message m : webFragment.ztoBridgeWebView.getStartupMessage()) {
                    webFragment.ztoBridgeWebView.dispatchMessage(m);
                }
                // Clearing the list ensures the startup messages go out only once.
                webFragment.ztoBridgeWebView.setStartupMessage(null);
            }
            WebFragment.setJsBridgeInjected(webFragment, true);
            WebFragment.setInjectedOnProgress(webFragment, true);
        } else {
            WebFragment.setInjectedOnProgress(webFragment, false);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        Logger.debug("WebPageTitle：" + title);
        Logger.debug("onReceivedTitle" + title);
        // Returns once the fragment is detached, because the title handling below reads the
        // fragment's resources.
        if (!webFragment.isAdded()) {
            return;
        }
        try {
            //标题为空或者以http开头或者包含127.0.0.1，就不使用标题
            if (TextUtils.isEmpty(title) || title.startsWith("http") || title.contains("127.0.0.1") || TitleUtil.isInvalidTitle(title)) {
                // A rejected title (empty, URL-like, containing the loopback address, or flagged
                // by TitleUtil) blanks the shown title and leaves pageTitle unchanged.
                if (WebFragment.getPageCallback(webFragment) != null) {
                    WebFragment.getPageCallback(webFragment).setTitle("");
                }
            } else {
                webFragment.pageTitle = title;
                if (WebFragment.getPageCallback(webFragment) != null) {
                    WebFragment.getPageCallback(webFragment).setTitle(title);
                }
                // Each web_page_error entry is a substring test. The first one found in the title
                // reports a single page error, passing the title for all three text arguments.
                String[] errorMeg = webFragment.getResources().getStringArray(R.array.web_page_error);
                //页面加载错误，包含错误字样
                for (String meg : errorMeg) {
                    if (title.contains(meg)) {
                        WebFragment.reportPageError(webFragment, title, title, title, view.getUrl(), ErrorLevelEnum.ERROR);
                        break;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any Throwable here, including a resource lookup failure, is reported instead of
            // propagating back into the WebView.
            WebFragment.reportException(webFragment, throwable);
        }
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        Logger.debug("ShowCustomView！");
        webFragment.showCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Logger.debug("ShowFileChooser！");
        // The callback is stored on the fragment before the chooser opens, so the fragment holds
        // it while the chooser is showing; the chooser's own return value is passed back to the
        // WebView.
        WebFragment.setFilePathCallback(webFragment, filePathCallback);
        return WebFragment.getFileChooser(webFragment).onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

}
