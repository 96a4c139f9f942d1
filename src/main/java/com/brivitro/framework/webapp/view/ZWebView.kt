/*
 * Wraps an SDK WebView in a FrameLayout together with a loading panel and a failure panel, and
 * sends each URL down one of four paths: mini-app, ZMini package, authorization or direct load.
 * Every constructor runs initView, which inflates the layout, fills both panels from the
 * StatusLayout, then sets up bridges, user agent, settings, clients, cookies and APIs in that
 * order. The inner ZWebViewClient and ZWebChromeClient switch the panels through showLoading,
 * showContent and showError and forward events to optional host listeners. savePath, set when a
 * ZMini package downloads, is read later by request interception, and onDestroy tears the WebView
 * down, so the view is unusable afterwards.
 */
package com.brivitro.framework.webapp.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import bh.ViewLifecycle
import cg.ZMiniManager
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.brivitro.framework.webapp.R
import com.brivitro.framework.webapp.WebProvider
import com.brivitro.framework.webapp.api._ZWebApp
import com.brivitro.framework.webapp.bridge.WebDrawSizeInterface
import com.brivitro.framework.webapp.util.FileTypeUtil
import com.brivitro.framework.webapp.view.script.ZMASWindowInterface
import com.brivitro.framework.webapp.zt.ApiCallback
import com.brivitro.framework.webapp.zt.api.ChooseImages
import com.brivitro.framework.webapp.zt.api.ClearStorage
import com.brivitro.framework.webapp.zt.api.CloseWindow
import com.brivitro.framework.webapp.zt.api.DeviceInfo
import com.brivitro.framework.webapp.zt.api.GetStorage
import com.brivitro.framework.webapp.zt.api.GetStorageInfo
import com.brivitro.framework.webapp.zt.api.GetVersion
import com.brivitro.framework.webapp.zt.api.InvokeBrowser
import com.brivitro.framework.webapp.zt.api.OpenUrl
import com.brivitro.framework.webapp.zt.api.RemoveStorage
import com.brivitro.framework.webapp.zt.api.Request
import com.brivitro.framework.webapp.zt.api.SetStorage
import com.brivitro.framework.zmas.window.api.manager.ZMASWindowLifeCycle
import com.brivitro.router.ZRouter
import app.check.LoadStatusListener
import app.check.WebChromeListener
import app.check.WebDrawSizeListener
import app.check.WebViewClientListener
import gh.JsBridge
import gh.JsBridgeImpl
import json.JsonUtil2
import java.io.FileInputStream
import java.io.FileNotFoundException
import urlcheck.ZmasUrlUtil
import uf.MiniAppLoader
import uf.ResourceInterceptor
import vg.AuthUtil
import vg.MiniAppUtil
import vg.UrlParamUtil
import wg.JsEvaluator
import yg.OnScrollChangeListener
import logging.Logger2
import logging.LogUtil2
import ah.StatusLayout
import zg.DefaultStatusLayout

/**
 * Acts as JsEvaluator by passing scripts to the inner WebView, and as ViewLifecycle so a host can
 * forward Activity callbacks; all three constructors require a non-null Context.
 */
class ZWebView : FrameLayout, JsEvaluator, ViewLifecycle {

    /**
     * Assigned in initView from the inflated layout; internal so other code in the module can
     * reach the WebView directly.
     */
    internal lateinit var webView: ScrollWebView
    /**
     * Holds the StatusLayout loading view; showLoading makes it visible and onProgressChanged
     * passes it to StatusLayout.onProgress.
     */
    private lateinit var loadView: FrameLayout
    /**
     * Holds the StatusLayout failure view; showError makes it visible and hands it to
     * StatusLayout.onError with the message.
     */
    private lateinit var failView: FrameLayout

    private val logger = _ZWebApp.getInstance().getLogger()
    /**
     * One bridge per view: registerApis fills it, shouldOverrideUrlLoading asks it first, and
     * onDestroy clears it.
     */
    private val jsBridge: JsBridge = JsBridgeImpl()
    /**
     * Written by the default http branch of shouldOverrideUrlLoading and by onPageFinished.
     */
    private var pageUrl :String? = null
    /**
     * Local path of the downloaded ZMini package, set before that URL loads;
     * shouldInterceptRequest passes it to ResourceInterceptor on every request, and it stays null
     * until a download succeeds.
     */
    internal var savePath :String? = null
    /**
     * Last URL given to loadUrl2, kept so reload can repeat the whole routing rather than only
     * reloading the WebView.
     */
    private var currentUrl: String? = null
    private var context: Context

    private var webViewClient: WebViewClientListener? = null
    private var webChromeClient: WebChromeListener? = null
    private var loadStatusListener: LoadStatusListener? = null
    private var drawSizeListener: WebDrawSizeListener? = null
    /**
     * Supplies layout ids for the two panels plus progress and error hooks; setStatusLayout
     * replaces it and re-inflates both panels.
     */
    private var statusLayout: StatusLayout = DefaultStatusLayout()

    /**
     * The !! makes a null Context throw NullPointerException before initView runs.
     */
    constructor(context: Context?) : super(context!!) {
        this.context = context!!
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logger.debug("onActivityResult => requestCode=$requestCode resultCode=$resultCode")
    }

    override fun onCreate(bundle: Bundle?) {
        logger.debug("onCreate...")
    }

    /**
     * The window lifecycle hears of the dismissal and the bridge is cleared first; loading then
     * stops and JavaScript is switched off before history and views are cleared and the WebView is
     * destroyed, and finally this layout drops its children.
     */
    override fun onDestroy() {
        logger.debug("onDestroy...")
        ZMASWindowLifeCycle.viewWillDismiss(this)
        jsBridge.clear()
        webView.stopLoading()
        val settings = webView.settings
        settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.clearView()
        webView.removeAllViews()
        webView.destroy()
        removeAllViews()
    }

    /**
     * Lifecycle mapping: onPause gives viewWillDisappear, onStop viewDidDisappear, onStart
     * viewWillAppear and onResume viewDidAppear, each with this view.
     */
    override fun onPause() {
        logger.debug("onPause...")
        ZMASWindowLifeCycle.viewWillDisappear(this)
    }

    override fun onResume() {
        logger.debug("onResume...")
        ZMASWindowLifeCycle.viewDidAppear(this)
    }

    override fun onStart() {
        logger.debug("onStart...")
        ZMASWindowLifeCycle.viewWillAppear(this)
    }

    override fun onStop() {
        logger.debug("onStop...")
        ZMASWindowLifeCycle.viewDidDisappear(this)
    }

    /**
     * Returns the WebView's own settings object, so changes a caller makes apply to the WebView
     * directly.
     */
    override fun getSetting(): WebSettings? {
        return webView.settings
    }


    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        this.context = context!!
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        this.context = context!!
        initView()
    }

    /**
     * 同步Cookie
     */
    private fun flushCookies() {
        // The provider's cookie map is read twice, the first time only to log it as JSON.
        logger.debug("flush cookie => " + JsonUtil2.toJson(WebProvider.getInstance().getCookies()))
        val cookies = WebProvider.getInstance().getCookies()
        // A null map leaves the CookieManager untouched, including the accept flag.
        if (cookies != null) {
            CookieManager.getInstance().setAcceptCookie(true)
            // Each key is used as the cookie URL and each value as the cookie string; entries with
            // a null key or value are skipped, and flush still runs even if none were set.
            for ((key, value) in cookies) {
                if (value != null && key != null) {
                    CookieManager.getInstance().setCookie(key, value)
                }
            }
            CookieManager.getInstance().flush()
        }
    }

    /**
     * 初始化基本的控件
     */
    private fun initView() {
        logger.debug("initView...")
        // Inflated with a null parent, so layout params on the XML root are not applied when it is
        // added.
        val parentView = LayoutInflater.from(context)
            .inflate(R.layout.zmas_webapp_view_webapp_layout, null)
        addView(parentView)
        //加载WebView
        webView = parentView.findViewById<ScrollWebView>(R.id.webView)!!
        //加载视图
        loadView = parentView.findViewById<FrameLayout>(R.id.loadView)!!
        // Both panels start from DefaultStatusLayout, because setStatusLayout can only be called
        // after construction.
        loadView.addView(
            LayoutInflater.from(context).inflate(
                statusLayout.getLoadingLayoutId(),
                null
            )
        )
        //加载失败视图
        failView = parentView.findViewById<FrameLayout>(R.id.failView)!!
        failView.addView(
            LayoutInflater.from(context).inflate(
                statusLayout.getFailLayoutId(),
                null
            )
        )
        // Runs last because every setup step needs webView assigned.
        initWebView()
    }

    /**
     * 初始化WebView
     */
    private fun initWebView() {
        logger.debug("initWebView...")
        // All bridges and clients are in place before any URL can load; cookies are pushed here
        // once per view, so cookies added to WebProvider later are not pushed by this class.
        initJsBridge()
        initUserAgent()
        initWebSettings()
        initChromeClient()
        initClient()
        flushCookies()
        registerApis()
    }

    /**
     * 设置Chrome客户端
     */
    private fun initChromeClient() {
        webView.webChromeClient = ZWebChromeClient()
    }

    /**
     * 设置加载客户端
     */
    private fun initClient() {
        webView.webViewClient = ZWebViewClient()
    }

    /**
     * 初始化JsBridge
     */
    private fun initJsBridge() {
        // Removing by name first leaves exactly one object under each interface name.
        webView.removeJavascriptInterface("__zmas__window")
        webView.addJavascriptInterface(
            ZMASWindowInterface(
                this,
                context,
                ZMASWindowCallback(this)
            ), "__zmas__window"
        )
        webView.removeJavascriptInterface("_WebDrawSize")
        // onPageFinished makes the page call _WebDrawSize.onSize, which arrives here with width at
        // index 0 and height at index 1, and is forwarded only when a draw size listener is set.
        webView.addJavascriptInterface(WebDrawSizeInterface(object :
            WebDrawSizeInterface.DrawSizeListener {
            override fun onDrawSize(size: FloatArray) {
                logger.debug("WebDrawSizeInterface => width(${size[0]}),height(${size[1]})")
                drawSizeListener?.onDrawSize(size)
            }
        }), "_WebDrawSize")
    }


    /**
     * WebView初始化设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings() {
        //支持Javascript
        webView.settings?.javaScriptEnabled = true
        //自动打开窗口
        webView.settings?.javaScriptCanOpenWindowsAutomatically = true
        //允许访问文件
        webView.settings?.allowFileAccess = true
        //位置
        webView.settings?.setGeolocationEnabled(true)
        //开启DOM
        webView.settings?.domStorageEnabled = true
        //支持viewport
        webView.settings?.useWideViewPort = true
        //缩放至屏幕大小
        webView.settings?.loadWithOverviewMode = true
        //支持手势缩放
        webView.settings?.setSupportZoom(true)
        // Pinch zoom works through the built-in controls while displayZoomControls false keeps the
        // on-screen buttons hidden.
        webView.settings?.builtInZoomControls = true
        //隐藏缩放按钮
        webView.settings?.displayZoomControls = false
        //设置单列显示
        webView.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //跨域安全限制
        webView.settings?.setAllowUniversalAccessFromFileURLs(false)
        webView.settings?.allowFileAccess = true
        // File access stays on for the WebView, but pages loaded from file URLs may not read other
        // files or other origins.
        webView.settings?.setAllowFileAccessFromFileURLs(false)
        webView.settings?.setNeedInitialFocus(false)

        //视频自动播放
        webView.settings?.mediaPlaybackRequiresUserGesture = false
        //提高渲染优先级
        webView.settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        //混合内容模式设置（https/http）
        webView.settings?.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        //允许第三方Cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    private fun initUserAgent() {
        val ua = _ZWebApp.getInstance().getUserAgent()
        if (ua != null) {
            webView.settings?.run {
                // Appends the app suffix after a semicolon, so default "X" with suffix "Y" becomes
                // "X;Y"; a null suffix keeps the default.
                userAgentString = "$userAgentString;$ua"
            }
        }
    }

    /**
     * 加载url请求
     */
    fun loadUrl2(url: String?) {
        // Routing is tried in a fixed order: mini-app, then ZMini, then authorization, then direct
        // load. The loading panel is shown first so the asynchronous paths display it while they
        // wait, and currentUrl is stored even when url is null.
        logger.debug("loadUrl => $url")
        currentUrl = url
        showLoading()
        if (MiniAppUtil.isMiniApp(url)) {
            logger.debug("小程序加载")
            val appId = MiniAppUtil.getAppId(url)
            // The callback receives this view and the original url and takes over loading from
            // here.
            MiniAppLoader.getInstance().load(appId, MiniAppLoadCallback(this, url))
        } else if (ZMiniManager.getInstance().isZMiniUrl(url)) {
            logger.debug("ZMini加载")
            LogUtil2.d("ZWebView: ZMini资源包加载链接：${url}")
            // On success the download path is stored before loadUrl, so shouldInterceptRequest
            // already sees savePath for the page's first requests; on failure the fail panel shows
            // msg.
            ZMiniManager.getInstance().load(url, object : ZMiniManager.ZMiniCallback {
                override fun onFailure(code: Int, msg: String) {
                    LogUtil2.d("ZWebView: ZMini资源包加载失败：code($code),msg($msg)")
                    logger.debug("ZMini应用下载链接获取失败 => code($code),msg($msg)")
                    showError(msg)
                }

                override fun onSuccess(path: String) {
                    LogUtil2.d("ZWebView: ZMini资源包下载成功：${path}")
                    savePath = path //保存文件地址
                    webView.loadUrl(url)
                }
            })
        } else if (WebProvider.getInstance().getAuthHandler() != null
            && UrlParamUtil.getParam(url, "zmini_authorized")
                .let { TextUtils.isEmpty(it) || AuthUtil.needsAuthorization(it) }){
            logger.debug("授权加载")
            WebProvider.getInstance().getAuthHandler().authorize(url,AuthLoadCallback(this,url))
        } else {
            webView.loadUrl(url)
        }
    }

    /**
     * ZWebView加载请求处理
     */
    inner class ZWebViewClient : WebViewClient() {

        /**
         * 加载错误
         */
        var loadError: Boolean = false

        /**
         * Returns true when this class handles the URL and false to let the WebView load it. The
         * bridge gets the first look, then cases are tried in order: ZRouter routes, payment
         * pages, tel/mailto/geo, http(s), and any other scheme.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request yields the string "null", not a null value.
            val url = request?.url.toString()
            //自定义请求
            return if (jsBridge.shouldOverrideUrlLoading(context,view,url)) {
                return true
            } else {
                val uri = Uri.parse(url)
                when {
                    uri != null && ZRouter.isExist(uri.scheme + "://" + uri.host + uri.path) -> {
                        logger.debug("ZRouter open ：$url")
                        ZRouter.open(url)
                        true
                    }
                    url.contains("wx.tenpay") || url.contains("/mobilePay") -> {
                        logger.debug("pay open ：$url")
                        // Returning false lets the WebView load these payment pages itself.
                        return false
                    }
                    url.startsWith("tel:") ||
                            url.startsWith("mailto:") ||
                            url.startsWith("geo:0,0?q=") -> {
                        logger.debug("Scheme => $url")
                        // A missing handler app is only logged; true is still returned so the
                        // WebView does not try to load the scheme.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(url)
                            context.startActivity(intent)
                        } catch (ex: ActivityNotFoundException) {
                            logger.error("Scheme error => " + ex.message)
                        }
                        true
                    }
                    url.startsWith("tel:") -> {
                        logger.debug("Tel => $url")
                        val intent = Intent("android.intent.action.DIAL", Uri.parse(url))
                        context.startActivity(intent)
                        true
                    }
                    url.startsWith("http") || url.startsWith("https") -> {
                        // URLs matched by ZmasUrlUtil are loaded explicitly through view.loadUrl
                        // and reported handled; other http pages are remembered in pageUrl and
                        // left to the superclass default.
                        if (ZmasUrlUtil.isZmasUrl(url)) {
                            logger.debug("ZMAS shouldOverrideUrl => $url")
                            view?.loadUrl(url)
                            return true
                        } else {
                            pageUrl = url
                            logger.debug("shouldOverrideUrlLoading => $url")
                            super.shouldOverrideUrlLoading(view, request)
                        }
                    }
                    else -> {
                        // Any other scheme goes to an external activity; a missing handler is
                        // logged and true keeps the WebView from loading it.
                        logger.debug("Scheme => $url")
                        try {
                            val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                            context.startActivity(intent)
                        } catch (ex: ActivityNotFoundException) {
                            logger.error("Scheme error => " + ex.message)
                        }
                        return true
                    }
                }
            }
        }

        /**
         * 加载完成
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            logger.debug("onPageFinished => $url")
            pageUrl = url
            // Content is shown and the page measured only while loadError is false, so a failed
            // page keeps the fail panel.
            if (!loadError) {
                //未发生错误
                showContent()
                //获取绘制尺寸
                view?.evaluateJavascript(
                    "javascript:_WebDrawSize.onSize(document.body.scrollWidth, document.body.scrollHeight)",
                    null
                )
            }
            // The host listener is told even when the page failed.
            webViewClient?.onPageFinished(view, url)
        }

        /**
         * 开始加载
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            logger.debug("onPageStarted => $url")
            // Clearing the flag here ties it to the current navigation, so an error from an
            // earlier page cannot hide a later one.
            loadError = false
            showLoading()
            webViewClient?.onPageStarted(view, url, favicon)
        }

        /**
         * 加载发生错误
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Errors for this host are dropped before the main-frame check, so even a main-frame
            // failure there leaves the panels unchanged.
            if (request?.url?.host?.contains("googleapis.com") == true) return
            // Only main-frame errors set loadError and show the fail panel; failed subresources
            // are ignored.
            if (request?.isForMainFrame == true) {
                logger.debug("onReceivedError => code(${error?.errorCode}),desc(${error?.description})")
                loadError = true
                showError(error?.description?.toString())
            }
        }

        /**
         * 发生错误
         */
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            if (failingUrl?.contains("googleapis.com") == true) return
            // On API 23 and above this overload returns without acting, leaving errors to the
            // request-based one; below that every reported error counts as a page failure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return
            }
            logger.debug("onReceivedError => code($errorCode),desc($description)")
            loadError = true
            showError(description)
        }

        /**
         * Html: 资源请求
         *
         * 请求拦截
         */
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // The same "null" string handling as in shouldOverrideUrlLoading applies to a null
            // request.
            val url = request?.url.toString()
            logger.debug("shouldInterceptRequest => $url")
            val uri = Uri.parse(url)
            // Requests to this host with a servable path are answered from the file at that path:
            // isImage selects image/png, any other servable type is sent as video/mp4, and a
            // missing file falls back to the default.
            if (TextUtils.equals("ztb.web.app",uri.host) && FileTypeUtil.isServable(uri.path)){
                try {
                    val mimeType=if(FileTypeUtil.isImage(uri.path)){
                        "image/png"
                    }else{
                        "video/mp4"
                    }
                    return WebResourceResponse(mimeType, "UTF-8", FileInputStream(uri.path));
                } catch (e:FileNotFoundException) {
                    logger.error("shouldInterceptRequest Error：${e.message}")
                    return super.shouldInterceptRequest(view, request)
                }
            }
            // All other requests go to ResourceInterceptor with savePath; a null result falls back
            // to the default loader.
            return ResourceInterceptor.intercept(request,savePath) ?: return super.shouldInterceptRequest(view, request)
        }

    }

    /**
     * ZWeb 接收处理
     */
    inner class ZWebChromeClient : WebChromeClient() {

        /**
         * Grants every requested resource only when the origin passes ZmasUrlUtil.isZmasUrl and
         * denies all others, including a null origin; a NullPointerException is printed instead of
         * propagated.
         */
        override fun onPermissionRequest(request: PermissionRequest?) {
            try {
                val origin=request?.origin
                if (origin != null && ZmasUrlUtil.isZmasUrl(origin.toString())) {
                    request?.grant(request.resources)
                } else {
                    request?.deny()
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        override fun onProgressChanged(view: WebView, progress: Int) {
            super.onProgressChanged(view, progress)
            logger.debug("onProgressChanged => $progress")
            // Progress goes to the bridge and, with the loading panel, to the StatusLayout, so a
            // custom layout can draw its own indicator.
            jsBridge.onProgressChanged(view, progress)
            statusLayout.onProgress(this@ZWebView, loadView, progress)
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            // Only this exact console message triggers a new bridge injection; any other text,
            // even slightly different, is just passed on.
            if (TextUtils.equals(
                    consoleMessage.message(),
                    "Uncaught TypeError: Cannot read property 'appendChild' of null"
                )
            ) {
                logger.debug("JsBridgeInjectRetry")
                jsBridge.inject(webView)
            }
            return super.onConsoleMessage(consoleMessage)
        }


        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<out Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // A host WebChromeListener takes over the file chooser and its return value is used;
            // without one the superclass default runs.
            webChromeClient?.let {
                return it.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
    }

    /**
     * Passes straight through to the inner WebView; callback may be null when the result is not
     * needed.
     */
    override fun evaluateJavascript(js: String, callback: ValueCallback<String>?) {
        webView.evaluateJavascript(js, callback)
    }

    /**
     * 注册api
     */
    private fun registerApis() {
        /**
         * 设备信息
         */
        jsBridge.register(DeviceInfo())
        /**
         * 清缓存
         */
        jsBridge.register(ClearStorage())
        /**
         * 读取数据
         */
        jsBridge.register(GetStorage())
        /**
         * 获取缓存信息
         */
        jsBridge.register(GetStorageInfo())
        /**
         * 删除数据
         */
        jsBridge.register(RemoveStorage())
        /**
         * 设置数据
         */
        jsBridge.register(SetStorage())
        /**
         * 版本信息
         */
        jsBridge.register(GetVersion())
        /**
         * 浏览器打开
         */
        jsBridge.register(InvokeBrowser())
        /**
         * 新窗口打开
         */
        jsBridge.register(OpenUrl())
        /**
         * 选择本地图片或者视频
         */
        jsBridge.register(ChooseImages())
        /**
         * 请求
         */
        jsBridge.register(Request())
        /**
         * 关闭窗口
         */
        jsBridge.register(CloseWindow())
    }

    /**
     * 重新加载
     */
    fun reload() {
        // Runs loadUrl2 again with the stored URL, so ZMini and authorized URLs go through
        // ZMiniManager or the auth handler again; before any load this passes null.
        loadUrl2(currentUrl)
    }

    /**
     * 显示错误信息
     */
    internal fun showError(msg: String?) {
        // Does not change webView visibility; StatusLayout gets the panel and message before the
        // host listener does.
        loadView.visibility = GONE
        failView.visibility = VISIBLE
        statusLayout.onError(this@ZWebView, failView, msg)
        loadStatusListener?.onError(msg)
    }

    /**
     * 显示加载
     */
    private fun showLoading() {
        // Does not hide webView either; showContent is the only place that sets it visible.
        failView.visibility = GONE
        loadView.visibility = VISIBLE
        loadStatusListener?.onLoading()
    }

    /**
     * 显示内容
     */
    private fun showContent() {
        // Called only from onPageFinished when no main-frame error occurred.
        loadView.visibility = GONE
        failView.visibility = GONE
        webView.visibility = VISIBLE
        loadStatusListener?.onLoaded()
    }

    fun getLogger(): Logger2 {
        return logger
    }

    /**
     * 设置状态布局
     */
    fun setStatusLayout(statusLayout: StatusLayout?) {
        // A null argument keeps the current layout. Both panels are emptied and refilled but keep
        // their visibility, so a panel already shown displays the new layout at once.
        logger.debug("setStatusLayout...")
        statusLayout?.let {
            this.statusLayout = statusLayout
            loadView.removeAllViews()
            loadView.addView(LayoutInflater.from(context).inflate(this.statusLayout.getLoadingLayoutId(), null))
            failView.removeAllViews()
            failView.addView(LayoutInflater.from(context).inflate(this.statusLayout.getFailLayoutId(), null))
        }
    }


    /**
     * 状态监听器
     */
    fun setWebViewLoadStatusListener(loadStatusListener: LoadStatusListener) {
        // Each listener slot holds one listener; a later call replaces the earlier one.
        this.loadStatusListener = loadStatusListener
    }

    /**
     * 页面加载监听器
     */
    fun setWebViewClient(webViewClient: WebViewClientListener) {
        this.webViewClient = webViewClient
    }

    /**
     * Chrome客户端监听器
     */
    fun setWebChromeClient(webChromeClient: WebChromeListener) {
        this.webChromeClient = webChromeClient
    }

    /**
     * 绘制尺寸监听器
     */
    fun setWebViewDrawSizeListener(listener: WebDrawSizeListener?) {
        // Passing null stops forwarding draw sizes.
        this.drawSizeListener = listener
    }

    /**
     * 设置滚动监听
     */
    fun setWebViewScrollChangeListener(listener: OnScrollChangeListener) {
        // The listener is set on the inner ScrollWebView, not on this layout.
        webView.setOnScrollChangeListener(listener)
    }

    /**
     * 服务回调接口
     */
    fun invokeBridge(service: String?, data: Any?, callback: ApiCallback?) {
        // Data is serialized to JSON with JsonUtil2, then handed to the bridge with this view's
        // context and WebView.
        jsBridge.invoke(
            context,
            webView, service,
            JsonUtil2.toJson(data),
            callback
        )
    }

    /** 设置滚动*/
    fun setScrollEnabled(enable: Boolean = false) {
        // With the default argument, calling setScrollEnabled() with no value turns scrolling off.
        webView.setScrollEnabled(enable)
    }

}
