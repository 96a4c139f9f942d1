/*
 * Wraps a Tencent X5 WebView (a ScrollX5WebView when scrolling is requested) in a FrameLayout and
 * runs a two-way JavaScript bridge over it, alongside null-guarded pass-throughs to the WebView.
 * Outgoing messages from send, callJsHandler and handler replies all pass through queueMessage,
 * which parks them in startupMessage while that list is non-null and otherwise serializes them
 * into a _handleMessageFromNative call on the main thread. Incoming traffic is pulled by
 * flushMessageQueue, whose result goes to processQueuedMessages. That method either completes a
 * pending native callback or routes a JS request to a registered or fallback BridgeHandler.
 * responseCallbacks ties the two directions together by id.
 */
package com.brivitro.framework.webapp.bridge;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brivitro.framework.webapp.bridge.bean.WebRequestBean;
import com.brivitro.framework.webapp.bridge.handler.BridgeHandler;
import com.brivitro.framework.webapp.bridge.handler.EmptyHandler;
import com.brivitro.framework.webapp.bridge.handler.IllegalityHandler;
import com.brivitro.framework.webapp.bridge.handler.JSBridgeHandler;
import com.brivitro.framework.webapp.bridge.handler.UnfoundApi;
import com.brivitro.framework.webapp.bridge.scroll.ScrollX5WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import extension.ProxyWebChromeClientExtension;
import extension.ProxyWebViewClientExtension;
import logging.WebLog;
import urlcheck.ZmasUrlUtil;

/**
 * @Description jsBridge
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZTOBridgeWebView extends FrameLayout implements WebViewJavascriptBridge {

    /**
     * Prefix of native callback ids. With uniqueId at 2 and a thread CPU time of 1520 ms, doSend
     * produces "JAVA_CB_3_1520".
     */
    private static final String JAVA_CB = "JAVA_CB";

    /**
     * Pending native callbacks, keyed either by a generated callback id from doSend or by the
     * function name parsed from a javascript: URL in loadUrl(url, callback). Entries are removed
     * once answered, so each callback fires at most once.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /**
     * Keyed by JSBridgeHandler.getName(). Registering a second handler under the same name
     * replaces the first.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();

    /**
     * Fallbacks picked in processQueuedMessages: emptyHandler when no handler name is given,
     * unfoundHandler for unregistered names, illegalityHandler when the current URL fails the
     * ZmasUrlUtil check.
     */
    private BridgeHandler emptyHandler;
    private BridgeHandler illegalityHandler;
    private BridgeHandler unfoundHandler;
    private WebView mWebView;

    /**
     * Pre-incremented in doSend, so the first callback id uses 1.
     */
    private long uniqueId = 0;
    /**
     * While non-null, queueMessage appends here instead of dispatching. Calling
     * setStartupMessage(null) switches the bridge to immediate dispatch.
     */
    private List<Message> startupMessage = new ArrayList<>();

    @SuppressLint("ClickableViewAccessibility")
    public ZTOBridgeWebView(@NonNull Application context, boolean isScroll) {
        // Built on an Application context. isScroll chooses the scroll-aware WebView subclass, and
        // the fallback handlers exist before any message can arrive.
        super(context);
        emptyHandler = new EmptyHandler();
        unfoundHandler = new UnfoundApi();
        illegalityHandler = new IllegalityHandler();
        if (isScroll) {
            mWebView = new ScrollX5WebView(context);
        } else {
            mWebView = new WebView(context);
        }
        // Routes every touch on the inner WebView straight into its own onTouchEvent, regardless
        // of the surrounding layout.
        mWebView.setOnTouchListener(this::forwardTouchEventToWebView);
        addView(mWebView);
    }

    /**
     * Fields are set only when present: empty data or handler name leave them unset. A callback id
     * is created and registered only when callBack is non-null, so without one JS has no id to
     * answer to.
     */
    private void doSend(String handlerName, String data, CallBackFunction callBack) {
        Message m = new Message();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (callBack != null) {
            // Combining the counter with thread time keeps ids distinct even if several callbacks
            // are pending at once.
            String callbackStr = String.format("%s_%s_%s", JAVA_CB, ++uniqueId, (SystemClock.currentThreadTimeMillis()));
            responseCallbacks.put(callbackStr, callBack);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    /**
     * web侧执行 js
     */
    private void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (null != mWebView) {
            mWebView.evaluateJavascript(script, resultCallback);
        }
    }

    /**
     * An empty id means the JS caller sent no callbackId, so the reply is dropped rather than
     * queued.
     */
    private void queueResponseMessage(String id, String responseData) {
        if (!TextUtils.isEmpty(id)) {
            Message m = new Message();
            m.setResponseId(id);
            m.setResponseData(responseData);
            queueMessage(m);
        }
    }

    /**
     * Receives the text returned by _fetchQueue. A parse failure or an empty or null list returns
     * without side effects.
     */
    private void processQueuedMessages(String messageQueueString) {
        List<Message> messages;
        try {
            messages = Message.toArrayList(messageQueueString);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (messages == null || messages.size() == 0) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            String responseId = message.getResponseId();
            // 是否是response  CallBackFunction
            if (!TextUtils.isEmpty(responseId)) {
                String responseData = message.getResponseData();
                CallBackFunction function = responseCallbacks.get(responseId);
                if (function != null) {
                    function.onCallBack(responseData);
                }
                responseCallbacks.remove(responseId);
            } else {
                final String callbackId = message.getCallbackId();
                String handlerName = message.getHandlerName();
                BridgeHandler handler;
                if (!TextUtils.isEmpty(handlerName)) {
                    if (messageHandlers.containsKey(handlerName)) {
                        // The URL check applies only to registered names. Unregistered names go to
                        // unfoundHandler whatever the page URL is.
                        if (ZmasUrlUtil.isIllegalUrl(getWebView().getUrl())) {
                            handler = illegalityHandler;
                        } else {
                            handler = messageHandlers.get(handlerName);
                        }
                    } else {
                        handler = unfoundHandler;
                    }
                } else {
                    handler = emptyHandler;
                }
                if (handler != null) {
                    // Captures callbackId, so a handler's reply goes back as a response message
                    // carrying that id. If the request had no callbackId, queueResponseMessage
                    // discards the reply.
                    CallBackFunction responseFunction = data -> queueResponseMessage(callbackId, data);
                    // JSBridgeHandler instances also receive the reply function through
                    // setCallBack before handler() runs.
                    if (handler instanceof JSBridgeHandler) {
                        JSBridgeHandler jsBridgeHandler = (JSBridgeHandler) handler;
                        jsBridgeHandler.setCallBack(responseFunction);
                    }
                    handler.handler(message.getData(), responseFunction);
                }
            }
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * webView 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != mWebView) {
            return mWebView.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    private boolean forwardTouchEventToWebView(View v, MotionEvent event) {
        // 实现不管在什么布局下,Touch事件都能传递给WebView处理
        return mWebView.onTouchEvent(event);
    }

    /**
     * Shared path for both requests and responses, so the startup buffering applies to replies as
     * well.
     */
    private void queueMessage(Message m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        if (null != mWebView) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    /**
     * Jumps straight back to the first history entry. At index 3 this calls goBackOrForward(-3).
     * At index 0 nothing happens.
     */
    public void backHome() {
        if (null != mWebView) {
            WebBackForwardList backForwardList = mWebView.copyBackForwardList();
            if (backForwardList.getCurrentIndex() > 0) {
                mWebView.goBackOrForward(-backForwardList.getCurrentIndex());
            }
        }
    }

    /**
     * 调用JS方法
     *
     * @param handlerName 方法名
     * @param data         调用参数
     * @param callBack     回调
     */
    public void callJsHandler(String handlerName, Object data, CallBackFunction callBack) {
        // Every call goes to the fixed JS handler "emitEvent", with the real handler name and data
        // carried inside the WebRequestBean's string form.
        doSend("emitEvent", new WebRequestBean(handlerName, data).toString(), callBack);
    }

    public boolean canGoBack(String url) {
        // URLs containing "wx.tenpay" or "/mobilePay" report false regardless of the WebView's
        // history.
        if (!TextUtils.isEmpty(url) && (url.contains("wx.tenpay") || url.contains("/mobilePay"))) {
            return false;
        }
        if (null != mWebView) {
            return mWebView.canGoBack();
        }
        return false;
    }

    /**
     * 是否存在放回历史
     */
    public boolean canGoBack() {
        if (null != mWebView) {
            return mWebView.canGoBack();
        }
        return false;
    }

    public void clearHistory() {
        if (null != mWebView) {
            mWebView.clearHistory();
        }
    }

    /**
     * Stops loading and disables JavaScript before clearing and destroying, so no script runs
     * during teardown. mWebView keeps its reference afterwards.
     */
    public void destroy() {
        if (null != mWebView) {
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    public void dispatchMessage(Message m) {
        // The JSON is placed inside a single-quoted JS string literal, so backslashes and double
        // quotes are escaped first.
        String messageJson = m.toJson();
        // First pass: a backslash followed by anything but u, t, r or n becomes three backslashes,
        // so \" turns into \\\". Second pass: a double quote preceded by a non-backslash gains one
        // backslash, so {"k":"v"} becomes {\"k\":\"v\"}. The quotes escaped in the first pass are
        // left alone because a backslash precedes them.
        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2").replaceAll("(?<=[^\\\\])(\")", "\\\\\\\""));
        // evaluateJavascript is called on the main thread, directly if already there, otherwise
        // posted to the main looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.evaluateJavascript(javascriptCommand, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> this.evaluateJavascript(javascriptCommand, null));
        }
    }

    public void flushMessageQueue() {
        // Calls from any other thread return without fetching, so the JS queue stays untouched
        // until a main-thread call.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        // loadUrl registers processQueuedMessages in responseCallbacks under the function name
        // parsed from this URL. handlerReturnData later passes the queue text to it when given a
        // return URL with that name.
        loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();", this::processQueuedMessages);
    }

    public String getHitTestResult() {
        if (null != mWebView) {
            WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
            // Only image hits yield a value (the image's extra, typically its URL). Any other hit
            // type, or no WebView, gives null.
            if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                return hitTestResult.getExtra();
            }
        }
        return null;
    }

    public String getOriginUrl() {
        // "" stands in for a missing WebView. Otherwise the WebView's own value is returned
        // unchanged.
        if (null == mWebView) {
            return "";
        }
        return mWebView.getOriginalUrl();
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    public String getUrl() {
        if (null == mWebView) {
            return "";
        }
        return mWebView.getUrl();
    }

    public String getUserAgentString() {
        if (null != mWebView) {
            return mWebView.getSettings().getUserAgentString();
        }
        return "";
    }

    public void goBack() {
        if (null != mWebView) {
            mWebView.goBack();
        }
    }

    /**
     * Looks the callback up by the function name in the return URL. A matching callback is invoked
     * once and then removed. Unknown names leave the map unchanged.
     */
    public void handlerReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        CallBackFunction function = responseCallbacks.get(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        if (function != null) {
            function.onCallBack(data);
            responseCallbacks.remove(functionName);
        }
    }

    /**
     * The constructor does not call this, so JavaScript stays disabled until initSetting runs.
     * File URLs may load but are denied universal and cross-file access. Third-party cookies are
     * accepted for this WebView.
     */
    public void initSetting() {
        if (null != mWebView) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setAllowFileAccess(true);//设置可以访问文件
            mWebView.getSettings().setGeolocationEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(false);
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setNeedInitialFocus(false);
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // mixed content: images and media only, no scripts
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
    }

    /**
     * Loads the bridge script through BridgeUtil. It must be in the page before _fetchQueue or
     * _handleMessageFromNative calls can work.
     */
    public void jsBridgeInject() {
        if (null != mWebView) {
            BridgeUtil.loadLocalJs(mWebView);
        }
    }

    public void jsBridgeInjectRetry() {
        if (null != mWebView) {
            BridgeUtil.loadLocalJs2(mWebView);
        }
    }

    /**
     * Prefixes "javascript:" and evaluates without a result callback, so any return value is
     * discarded.
     */
    public void loadJavaScript(String url) {
        if (null != mWebView) {
            WebLog.log("Load javascript:" + url);
            this.evaluateJavascript("javascript:" + url, null);
        }
    }

    public void loadUrl(String url) {
        if (null != mWebView) {
            WebLog.logTitle("------------------------- WebView Loading ---------------------------");
            WebLog.log("Load Url：" + url);
            mWebView.loadUrl(url);
        }
    }

    /**
     * Registers the callback before loading, replacing any pending callback with the same parsed
     * function name.
     */
    public void loadUrl(String url, CallBackFunction returnCallback) {
        if (null != mWebView) {
            this.responseCallbacks.put(BridgeUtil.parseFunctionName(url), returnCallback);
            mWebView.loadUrl(url);
        }
    }

    /**
     * A null handler is ignored.
     */
    public void registerHandler(JSBridgeHandler handler) {
        if (handler != null) {
            this.messageHandlers.put(handler.getName(), handler);
        }
    }

    public void reload() {
        if (null != mWebView) {
            mWebView.reload();
        }
    }

    public void removeJavascriptInterface(String name) {
        if (null != mWebView) {
            mWebView.removeJavascriptInterface(name);
        }
    }

    /**
     * Pass-throughs for saving and restoring the WebView's state through a Bundle.
     */
    public void restoreState(Bundle bundle) {
        mWebView.restoreState(bundle);
    }

    public void saveState(Bundle outState) {
        mWebView.saveState(outState);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    /**
     * 背景透明度
     */
    public void setAlpha(int alpha) {
        if (null != mWebView) {
            mWebView.getBackground().setAlpha(alpha);
        }
    }

    /**
     * 背景颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        if (null != mWebView) {
            mWebView.setBackgroundColor(color);
        }
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        if (null != mWebView) {
            mWebView.setDownloadListener(downloadListener);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void setNestedScrollingEnabled(boolean enabled) {
        if (null != mWebView) {
            mWebView.setNestedScrollingEnabled(enabled);
        }
    }

    /**
     * Passing null ends buffering, and passing a list resumes it. Messages already in the old list
     * are not dispatched here.
     */
    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void setUserAgentString(String ua) {
        if (null != mWebView) {
            mWebView.getSettings().setUserAgentString(ua);
        }
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        if (null != mWebView) {
            mWebView.setWebChromeClient(webChromeClient);
        }
    }

    public void setWebProxyWebChromeClientExtension() {
        // Installs the extension only when the X5 extension object is available. Otherwise the
        // call does nothing.
        if (null != mWebView && null != mWebView.getX5WebViewExtension()) {
            mWebView.getX5WebViewExtension().setWebChromeClientExtension(new ProxyWebChromeClientExtension());
        }
    }

    public void setWebViewBackgroundColor(@ColorInt int backgroundColor) {
        if (null != mWebView) {
            mWebView.setBackgroundColor(backgroundColor);
        }
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        if (null != mWebView) {
            mWebView.setWebViewClient(webViewClient);
        }
    }

    public void setWebViewClientExtension() {
        // Same availability guard as the chrome client extension. The proxy receives the WebView
        // instance.
        if (null != mWebView && null != mWebView.getX5WebViewExtension()) {
            mWebView.getX5WebViewExtension().setWebViewClientExtension(new ProxyWebViewClientExtension(mWebView));
        }
    }

    public void setWebViewLayerType(int layerType, Paint paint) {
        if (null != mWebView) {
            mWebView.setLayerType(layerType, paint);
        }
    }

    public void setWebViewOnLongClickListener(OnLongClickListener onLongClickListener) {
        if (null != mWebView) {
            mWebView.setOnLongClickListener(onLongClickListener);
        }
    }

    public void webViewInvalidate() {
        if (null != mWebView) {
            mWebView.invalidate();
        }
    }

    public void webViewPerformClick() {
        if (null != mWebView) {
            mWebView.performClick();
        }
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }
}
