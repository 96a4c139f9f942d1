/*
 * Hosts one bridge-enabled web view in a fragment. onCreateView reads the "url" and
 * "isNestedScroll" arguments, builds the view into the binding's container and hands it to
 * initWebView, which installs the page and chrome clients, the script interfaces and the bridge
 * handlers before loading the url; a mini-app url gets its offline package first. The clients, the
 * white-screen check and the offline-package callback reach this fragment's private state through
 * the static accessors that take the fragment as their first argument, so load flags, the
 * white-screen monitor and waiting script all live here. Load results and errors go out to
 * whichever listeners the host set, while activity results come in and are routed by request code
 * to the handler that started them. Page params and the id-card listener take effect only if set
 * before onCreateView.
 */
package com.brivitro.framework.webapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitro.base.utils.ToastUtils;
import com.brivitro.framework.filepicker.FileSelectCallback;
import com.brivitro.framework.webapp.bridge.CallBackFunction;
import com.brivitro.framework.webapp.bridge.MediaChooser;
import com.brivitro.framework.webapp.bridge.WebDrawSizeInterface;
import com.brivitro.framework.webapp.bridge.ZMASWindowInterface;
import com.brivitro.framework.webapp.bridge.ZTOBridgeWebView;
import com.brivitro.framework.webapp.bridge.handler.JSBridgeHandler;
import com.brivitro.framework.webapp.bridge.handler.MediaHandler;
import com.brivitro.framework.webapp.bridge.handler.OpenWindowHandler;
import com.brivitro.framework.webapp.bridge.handler.SaveImageHandler;
import com.brivitro.framework.webapp.bridge.handler.SelectCallbackHandler;
import com.brivitro.framework.webapp.bridge.handler.ScanCodeHandler;
import com.brivitro.framework.webapp.databinding.FragmentWebBinding;
import com.brivitro.framework.webapp.restore.ZboxWebRestoreInfo;
import com.brivitro.framework.zmas.cat.constants.ErrorLevelEnum;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.check.IdCardScanListener;

import bb.PermissionManager;
import cg.ZMiniManager;
import logging.Logger;
import restore.WebRestoreManager;
import util.HandlerUtil;
import webview.WebViewChangeListener;
import webview.WebViewExtendListener;
import webview.WebViewTitleListener;

/**
 * 网页容器 Fragment：承载 ZTOBridgeWebView（参数 "url"，"isNestedScroll"），装上页面加载与 Chrome 客户端、JS 桥的处理类，
 * ZMini 页面先取离线包；页面加载的结果交给宿主设置的监听。JS 桥的处理类经 setFragment 取它的页面、监听、提示与权限申请。
 */
public class WebFragment extends Fragment {
    /** 白屏检查在页面加载完后等待的时间 */
    private static final long WHITE_SCREEN_CHECK_DELAY = 3000;

    /**
     * Set in onCreateView and null before it; getFileChooser builds its chooser on this activity.
     */
    public FragmentActivity activity;
    /**
     * Built in onCreateView and destroyed in onDestroyView; callJs, handleBackPressed and
     * recordPage all act on it.
     */
    public ZTOBridgeWebView ztoBridgeWebView;
    /**
     * The "url" argument as given, while currentUrl is the url initWebView last loaded; recordPage
     * stores both, and back navigation and onPageLoaded use currentUrl.
     */
    public String originalUrl;
    public String currentUrl;
    public String lastUrl;
    /**
     * Stored with the page by recordPage.
     */
    public String pageTitle;
    /** 网页可参与嵌套滚动（参数 isNestedScroll） */
    public boolean bridgeConfig;

    private FragmentWebBinding binding;
    private WebViewChangeListener webViewChangeListener;
    private WebViewExtendListener webViewExtendListener;
    private WebViewTitleListener webViewTitleListener;
    private ToastManager toastManager;

    private LoadListener loadListener;
    private PageCallback pageCallback;
    private LoadStateListener loadStateListener;
    private LoadFinishCallback loadFinishCallback;
    private RenderProcessGoneHandler renderProcessGoneHandler;
    /**
     * Starts as a fresh monitor and can be swapped through setWhiteScreenMonitor.
     */
    private WhiteScreenMonitor whiteScreenMonitor = new WhiteScreenMonitor();
    /**
     * The newest delayed white-screen check, kept so cancelWhiteScreenCheck can take it off the
     * handler again.
     */
    private WebFragmentWhiteScreenCheck whiteScreenCheck;
    /**
     * Turned off in onDestroyView; isWhiteScreenCheckEnabled also requires the fragment to be
     * added.
     */
    private boolean whiteScreenCheckEnabled = true;
    private boolean firstLoadDone;
    private boolean singleVisitUrlLoaded;
    /**
     * Reset to false on every initWebView, so each new load starts with the bridge script counted
     * as not yet injected.
     */
    private boolean jsBridgeInjected;
    private boolean injectedOnProgress;
    private boolean invokingJsCode;
    /**
     * Written by setOfflinePackageFile and read back through getOfflineResourceDir.
     */
    private String offlineResourceDir;
    private String blockedUrl;
    /**
     * Handed out as the live list by getWaitInvokeJsCode, so callers add and remove entries in
     * place.
     */
    private final List<String> waitInvokeJsCode = new ArrayList<>();
    private ValueCallback<Uri[]> filePathCallback;
    private MediaChooser fileChooser;
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Filled once and reused, so a second initWebView re-registers the same handler instances on
     * the new view instead of adding copies.
     */
    private final List<JSBridgeHandler<?, ?>> handlers = new ArrayList<>();
    private IdCardScanListener idCardScanListener;
    /** 打开者交给页面的参数（路由参数）：页面经 JS 桥回答其中的 selectCallback。 */
    private Map<String, Object> pageParams;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentWebBinding.inflate(inflater, container, false);
        activity = requireActivity();
        Bundle arguments = getArguments();
        // Without arguments the url is null; initWebView then sets the view up but loads nothing.
        originalUrl = arguments != null ? arguments.getString("url") : null;
        bridgeConfig = arguments != null && arguments.getBoolean("isNestedScroll", false);
        // The view gets the application as its context, and the nested-scroll flag is passed into
        // its constructor.
        ztoBridgeWebView = new ZTOBridgeWebView(activity.getApplication(), bridgeConfig);
        binding.b.addView(ztoBridgeWebView);
        // A listener set before this point learns of the view here, before any page starts
        // loading.
        if (idCardScanListener != null) {
            idCardScanListener.onWebViewCreated(ztoBridgeWebView);
        }
        initWebView(ztoBridgeWebView, originalUrl);
        return binding.getRoot();
    }

    /**
     * 设置网页与 JS 桥，然后加载页面（ZMini 页面先下载它的离线包）。
     */
    public void initWebView(ZTOBridgeWebView webView, String url) {
        webView.initSetting();
        // Both clients keep this fragment and work on its state through the static accessors
        // further down.
        webView.setWebViewClient(new WebFragmentViewClient(this));
        webView.setWebChromeClient(new WebFragmentChromeClient(this));
        // Sizes the page reports through "_WebDrawSize" are only logged, the first two values
        // joined by an "x".
        webView.addJavascriptInterface(new WebDrawSizeInterface(size ->
                Logger.debug("WebDrawSize：" + size[0] + "x" + size[1])), "_WebDrawSize");
        // The interface gets the method reference webView::getUrl, so it reads the view's url each
        // time it needs it rather than the url known at install time.
        webView.addJavascriptInterface(new ZMASWindowInterface(webView, activity, webView::getUrl), ZMASWindowInterface.NAME);
        if (handlers.isEmpty()) {
            handlers.add(new OpenWindowHandler());
            handlers.add(new SaveImageHandler());
            handlers.add(new ScanCodeHandler());
            handlers.add(new MediaHandler());
            // The select-callback handler is added only if pageParams already holds a
            // FileSelectCallback when the list is first filled; params set later do not add it.
            if (pageParams != null && pageParams.get("selectCallback") instanceof FileSelectCallback) {
                handlers.add(new SelectCallbackHandler((FileSelectCallback) pageParams.get("selectCallback")));
            }
        }
        // Each handler is given this fragment (for its page, listeners, toasts and permission
        // requests) and registered on the given view.
        for (JSBridgeHandler<?, ?> handler : handlers) {
            handler.setFragment(this);
            webView.registerHandler(handler);
        }
        // currentUrl is set even for an empty url, which then returns with the view set up but
        // blank.
        jsBridgeInjected = false;
        currentUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (ZMiniManager.getInstance().isZMiniUrl(url)) {
            // The callback is built before the load starts, so both outcomes of ZMiniManager reach
            // the same instance; a failure passes only its message, not its numeric code.
            WebFragmentOfflinePackageCallback callback = new WebFragmentOfflinePackageCallback(this, webView, url);
            ZMiniManager.getInstance().load(url, new ZMiniManager.ZMiniCallback() {
                @Override
                public void onFailure(int code, @NonNull String msg) {
                    callback.onFail(msg);
                }

                @Override
                public void onSuccess(@NonNull String path) {
                    callback.onSuccess(path);
                }
            });
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        // The pending check is removed and the flag turned off before the view is destroyed, so
        // isWhiteScreenCheckEnabled answers false from here on.
        cancelWhiteScreenCheck(this);
        whiteScreenCheckEnabled = false;
        if (ztoBridgeWebView != null) {
            ztoBridgeWebView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * 处理类启动的页面返回：交给按请求码启动它的处理类（处理类读的是结果码），或交给网页的文件选择。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first handler whose request code matches takes the result and stops the search, so
        // the file chooser only sees codes no handler claimed; handlers get just the result code
        // and data.
        for (JSBridgeHandler<?, ?> handler : handlers) {
            if (handler.getRequestCode() == requestCode) {
                handler.onActivityResult(resultCode, data);
                return;
            }
        }
        // The chooser is only asked once getFileChooser has created it.
        if (fileChooser != null) {
            fileChooser.getPhotoPath(requestCode, resultCode, data);
        }
    }

    /** 记下这个页面以便恢复（最近访问；addFloatingWindow 时也进浮窗列表），带上页面的截图。 */
    public void recordPage(boolean addFloatingWindow) {
        // Needs the view from onCreateView, since the view is read without a null check.
        ZboxWebRestoreInfo info = new ZboxWebRestoreInfo(originalUrl, currentUrl, pageTitle, null, null, ztoBridgeWebView);
        info.setAddFloatingWindow(addFloatingWindow);
        Bitmap snapshot = null;
        // A snapshot is drawn only once the view has been laid out; with zero width or height the
        // record carries a null bitmap. A 1080×1920 view gives an ARGB_8888 bitmap of 1080 × 1920
        // × 4 = 8,294,400 bytes.
        if (ztoBridgeWebView.getWidth() > 0 && ztoBridgeWebView.getHeight() > 0) {
            snapshot = Bitmap.createBitmap(ztoBridgeWebView.getWidth(), ztoBridgeWebView.getHeight(), Bitmap.Config.ARGB_8888);
            ztoBridgeWebView.draw(new Canvas(snapshot));
        }
        WebRestoreManager.record(info, snapshot);
    }

    /**
     * Must come before onCreateView to decide whether the select-callback handler is added.
     */
    public void setPageParams(Map<String, Object> pageParams) {
        this.pageParams = pageParams;
    }

    /** 扫码页等把网页盖在相机上的页面，想知道网页何时建好、加载完或失败。 */
    public void setIdCardScanListener(IdCardScanListener listener) {
        // Set before onCreateView, the listener also gets onWebViewCreated.
        this.idCardScanListener = listener;
    }

    /** 返回键：网页能后退时后退。 */
    public boolean handleBackPressed() {
        // The view decides with currentUrl; false leaves the back press to the caller.
        if (ztoBridgeWebView != null && ztoBridgeWebView.canGoBack(currentUrl)) {
            ztoBridgeWebView.goBack();
            return true;
        }
        return false;
    }

    // ---- 供子类扩展的页面回调 ----

    public void onPageLoadStarted(String url) {
    }

    public void onPageLoadFinished(String url) {
    }

    public void onUrlLoading(String url) {
    }

    /** 返回 true 时链接交给网页自己加载。 */
    public boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // Only one custom view is shown at a time; a second request is dismissed at once through
        // its own callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // Added to the same container as the web view, filling it, so it covers the page.
        binding.b.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hideCustomView() {
        // Calling this with nothing shown does nothing; the callback is cleared after notifying,
        // so it is told at most once.
        if (customView == null) {
            return;
        }
        binding.b.removeView(customView);
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    public void setInvokingJsCode(boolean invokingJsCode) {
        this.invokingJsCode = invokingJsCode;
    }

    // ---- 宿主设置的监听 ----

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public void setLoadStateListener(LoadStateListener loadStateListener) {
        this.loadStateListener = loadStateListener;
    }

    /** A host page's listener of this page: progress, load result and errors (through the load listeners). */
    public void setWebStateListener(webcallback.WebPageCallback listener) {
        // Calls both setters, so it replaces any load listener and load-state listener set before;
        // each progress value reaches the listener twice, through onLoadProgress and
        // onProgressChanged.
        setLoadListener(new LoadListener() {
            public void onPageStarted(WebView view, String url) {
            }

            public void onProgressChanged(WebView view, int progress) {
                listener.onLoadProgress(progress);
                listener.onProgressChanged(progress);
            }

            public void onPageFinished(WebView view, String url) {
            }

            public void onReceivedError(WebView view, int errorCode, String description) {
            }
        });
        setLoadStateListener(new LoadStateListener() {
            public void onLoadSuccess() {
                listener.onLoadResult(true);
            }

            // A failure first reports the result as false, then passes the code and description on
            // as an error.
            public void onLoadFailed(int errorCode, String description) {
                listener.onLoadResult(false);
                listener.onReceivedError(errorCode, description);
            }
        });
    }

    public WebViewChangeListener getWebViewChangeListener() {
        return webViewChangeListener;
    }

    public WebViewExtendListener getWebViewExtendListener() {
        return webViewExtendListener;
    }

    public WebViewTitleListener getWebViewTitleListener() {
        return webViewTitleListener;
    }

    public void toast(String msg) {
        ToastUtils.show(msg);
    }

    public void toast(int stringId) {
        ToastUtils.showRes(stringId);
    }

    public ToastManager getToastManager() {
        // Created on first use with requireContext, so the first call must come while the fragment
        // is attached.
        if (toastManager == null) {
            toastManager = new ToastManager(requireContext());
        }
        return toastManager;
    }

    public void requestPermissions(PermissionManager.Callback listener, String... permissions) {
        // requireActivity throws if the fragment is not attached.
        PermissionManager.getInstance().request(requireActivity(), listener, permissions);
    }

    /**
     * 调用页面的 JS 方法；页面未加载时不调用。
     */
    public void callJs(String method, Object data, CallBackFunction callBack) {
        // Does nothing before onCreateView has built the view.
        if (ztoBridgeWebView != null) {
            ztoBridgeWebView.callJsHandler(method, data, callBack);
        }
    }

    // ---- 页面客户端（WebFragmentViewClient / ChromeClient / 白屏检查 / 离线包回调）读写的状态 ----

    public static FragmentWebBinding getBinding(WebFragment f) {
        // Both getters return the same binding, null before onCreateView.
        return f.binding;
    }

    public static FragmentWebBinding getViewBinding(WebFragment f) {
        return f.binding;
    }

    public static void hideLoading(WebFragment f) {
        // Does nothing before the binding exists.
        if (f.binding != null) {
            f.binding.loading.setVisibility(View.GONE);
        }
    }

    public static WhiteScreenMonitor getWhiteScreenMonitor(WebFragment f) {
        return f.whiteScreenMonitor;
    }

    public static void setWhiteScreenMonitor(WebFragment f, WhiteScreenMonitor monitor) {
        f.whiteScreenMonitor = monitor;
    }

    public static boolean isWhiteScreenCheckEnabled(WebFragment f) {
        return f.whiteScreenCheckEnabled && f.isAdded();
    }

    public static void cancelWhiteScreenCheck(WebFragment f) {
        if (f.whiteScreenCheck != null) {
            // Drops the reference after removing it, so a second cancel does nothing.
            HandlerUtil.removeCallbacks(f.whiteScreenCheck);
            f.whiteScreenCheck = null;
        }
    }

    public static void delayCheckWhiteScreen(WebFragment f, WebView webView) {
        // Only the newest check is kept in the field, so cancelWhiteScreenCheck removes that one;
        // it runs 3000 ms after posting.
        f.whiteScreenCheck = new WebFragmentWhiteScreenCheck(f);
        HandlerUtil.postDelayed(f.whiteScreenCheck, WHITE_SCREEN_CHECK_DELAY);
    }

    public static void notifyPageLoaded(WebFragment f) {
        // The scan listener hears first, then the page callback gets the current url.
        if (f.idCardScanListener != null) {
            f.idCardScanListener.onWebViewLoadFinished();
        }
        if (f.pageCallback != null) {
            f.pageCallback.onPageLoaded(f.currentUrl);
        }
    }

    public static LoadFinishCallback getLoadFinishCallback(WebFragment f) {
        return f.loadFinishCallback;
    }

    public static LoadListener getLoadListener(WebFragment f) {
        return f.loadListener;
    }

    public static PageCallback getPageCallback(WebFragment f) {
        return f.pageCallback;
    }

    public static LoadStateListener getLoadStateListener(WebFragment f) {
        return f.loadStateListener;
    }

    public static RenderProcessGoneHandler getRenderProcessGoneHandler(WebFragment f) {
        return f.renderProcessGoneHandler;
    }

    public static boolean isFirstLoadDone(WebFragment f) {
        return f.firstLoadDone;
    }

    public static void setFirstLoadDone(WebFragment f, boolean done) {
        f.firstLoadDone = done;
    }

    public static boolean isSingleVisitUrlLoaded(WebFragment f) {
        return f.singleVisitUrlLoaded;
    }

    public static void setSingleVisitUrlLoaded(WebFragment f, boolean loaded) {
        f.singleVisitUrlLoaded = loaded;
    }

    public static boolean isJsBridgeInjected(WebFragment f) {
        return f.jsBridgeInjected;
    }

    public static void setJsBridgeInjected(WebFragment f, boolean injected) {
        f.jsBridgeInjected = injected;
    }

    public static void setInjectedOnProgress(WebFragment f, boolean injected) {
        f.injectedOnProgress = injected;
    }

    /**
     * The list itself, not a copy.
     */
    public static List<String> getWaitInvokeJsCode(WebFragment f) {
        return f.waitInvokeJsCode;
    }

    public static String getOfflineResourceDir(WebFragment f) {
        return f.offlineResourceDir;
    }

    public static void setOfflinePackageFile(WebFragment f, String file) {
        f.offlineResourceDir = file;
    }

    public static String getBlockedUrl(WebFragment f) {
        return f.blockedUrl;
    }

    public static void setFilePathCallback(WebFragment f, ValueCallback<Uri[]> callback) {
        f.filePathCallback = callback;
    }

    public static MediaChooser getFileChooser(WebFragment f) {
        // Created on first use with the fragment's activity, which onCreateView sets.
        if (f.fileChooser == null) {
            f.fileChooser = new MediaChooser(f.activity);
        }
        return f.fileChooser;
    }

    /** 页生命周期事件交给页面（emitEvent "lifecycle"）。 */
    public static void sendLifecycleEvent(WebFragment f, String event) {
        // Sent with no reply callback; nothing is sent before the view exists.
        f.callJs("lifecycle", event, null);
    }

    public static void reportLoadError(WebFragment f, String code, String desc, String detail, String url) {
        // Load errors always go out at the ERROR level.
        reportPageError(f, code, desc, detail, url, ErrorLevelEnum.ERROR);
    }

    public static void reportPageError(WebFragment f, String code, String desc, String detail, String url, ErrorLevelEnum level) {
        Logger.error("页面错误[" + level + "] " + code + " " + desc + " " + detail + " " + url);
        if (f.idCardScanListener != null) {
            // The scan listener needs a number: "404" becomes 404, while a non-numeric or null
            // code becomes -1; the page callback still gets the original string.
            int errorCode;
            try {
                errorCode = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                errorCode = -1;
            }
            f.idCardScanListener.onWebViewLoadFailed(errorCode, desc);
        }
        if (f.pageCallback != null) {
            f.pageCallback.onPageError(code, desc, url);
        }
    }

    public static void reportException(WebFragment f, Throwable throwable) {
        // Only logged; no listener is told.
        Logger.error("页面异常：" + throwable);
    }

    /** 页面开始、结束与白屏的记录。 */
    public static class WhiteScreenMonitor {
        /**
         * Times are System.currentTimeMillis values; finishedAt 0 means the current load has not
         * finished.
         */
        private long startedAt;
        private long finishedAt;
        /**
         * Boxed so that null can mean "not checked yet", apart from true and false.
         */
        private Boolean whiteScreen;

        public void markPageStarted() {
            // A new load clears the finish time and the verdict, so the last page's result does
            // not carry over.
            startedAt = System.currentTimeMillis();
            finishedAt = 0;
            whiteScreen = null;
        }

        public void markPageFinished() {
            finishedAt = System.currentTimeMillis();
        }

        public void setWhiteScreen(boolean whiteScreen) {
            this.whiteScreen = whiteScreen;
        }

        /** 白屏检查的结果；未检查时为 null。 */
        public Boolean isWhiteScreen() {
            return whiteScreen;
        }
    }

    /**
     * Raw web view events, passed through with the view they came from.
     */
    public interface LoadListener {
        void onPageStarted(WebView view, String url);

        void onProgressChanged(WebView view, int progress);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description);
    }

    /**
     * What a window shows for its page; WebActivity implements it and registers itself when its
     * fragment is created.
     */
    public interface PageCallback {
        void onProgressChanged(int progress);

        void setTitle(String title);

        void setLoadSuccess(boolean success);

        void setLoadError(int errorCode, String description);

        void setCanGoBack(boolean canGoBack);

        void onPageLoaded(String url);

        void onPageError(String code, String description, String url);
    }

    /**
     * Only the outcome of a load; setWebStateListener turns it into load results and errors.
     */
    public interface LoadStateListener {
        void onLoadSuccess();

        void onLoadFailed(int errorCode, String description);
    }

    public interface LoadFinishCallback {
        void onLoadFinished();
    }

    public interface RenderProcessGoneHandler {
        boolean handle();
    }
}
