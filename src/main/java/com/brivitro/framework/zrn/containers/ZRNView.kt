package com.brivitro.framework.zrn.containers

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import cl.UrlParamUtil
import com.brivitro.framework.zrn.ZRNLogger
import com.brivitro.framework.zrn.cache.ZRNBundleManager
import com.brivitro.framework.zrn.cache.ZRNException
import com.brivitro.framework.zrn.react.ZRNReactPackage
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.shell.MainReactPackage
import util.HandlerUtil

/**
 * A React Native page: resolves the page URL's bundle through ZRNBundleManager (route URL, then
 * the bundle file downloaded into the cache, or an asset bundle), then runs the URL's moduleName
 * from that bundle in a ReactRootView over its own ReactInstanceManager, with the container's
 * package (ZRNReactPackage). The page URL's query goes to the page as its initial properties.
 */
class ZRNView : FrameLayout {

    /** The host screen of the page. */
    interface ZRNViewCallback {
        /** The system is short of memory while the page is in the background. */
        fun onTrimMemory()

        /** Back presses go to the page's own navigation (true) or close the screen (false). */
        fun setBackNavEnabled(enabled: Boolean)
    }

    var callback: ZRNViewCallback? = null
    var errorListener: ErrorListener? = null

    var url: String = ""
        private set

    /** The bundle file (or asset://name) the page runs; null until resolved. */
    var bundlePath: String? = null
        private set
    var moduleName: String? = null
        private set

    private var activity: Activity? = null
    private var instanceManager: ReactInstanceManager? = null
    private var rootView: ReactRootView? = null

    /** Bumped on each load and on destroy, so answers for an older load are dropped. */
    private var loadToken = 0

    private val memoryCallbacks = object : ComponentCallbacks2 {
        override fun onTrimMemory(level: Int) {
            if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                callback?.onTrimMemory()
            }
        }

        override fun onConfigurationChanged(newConfig: Configuration) {}

        @Deprecated("Deprecated in Java")
        override fun onLowMemory() {
            callback?.onTrimMemory()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun attachActivity(activity: Activity) {
        this.activity = activity
        instanceManager?.onHostResume(activity, activity as? DefaultHardwareBackBtnHandler)
    }

    fun detachActivity(activity: Activity) {
        instanceManager?.onHostPause(activity)
    }

    fun getReactContext(): ReactContext? = instanceManager?.currentReactContext

    fun load(url: String) {
        this.url = url
        val token = ++loadToken
        ZRNLogger.info("ZRNView load url=$url")
        ZRNBundleManager.getStandardRouteUrl(url) { routeUrl, e ->
            if (routeUrl == null) {
                onMain(token) { fail(e ?: ZRNException(96, "无效的URL")) }
                return@getStandardRouteUrl
            }
            val downloadUrl = UrlParamUtil.getQueryParameter(routeUrl, "url") ?: ""
            ZRNBundleManager.getBundleDownloadFile(downloadUrl) { path, error ->
                onMain(token) {
                    if (path.isNullOrEmpty()) {
                        fail(error ?: ZRNException(96, "无效的URL"))
                    } else {
                        start(path, routeUrl)
                    }
                }
            }
        }
    }

    private fun onMain(token: Int, block: () -> Unit) {
        HandlerUtil.runOnUiThread {
            if (token == loadToken) {
                block()
            }
        }
    }

    private fun fail(e: ZRNException) {
        ZRNLogger.error("ZRNView load failed url=$url code=${e.errorCode} message=${e.errorMessage}")
        errorListener?.showError(e.errorCode, e.errorMessage)
    }

    private fun start(path: String, routeUrl: String) {
        val route = Uri.parse(routeUrl)
        val module = route.getQueryParameter("moduleName").takeUnless { it.isNullOrEmpty() } ?: DEFAULT_MODULE
        bundlePath = path
        moduleName = module
        val props = Bundle()
        for (name in route.queryParameterNames) {
            if (name != "url") {
                props.putString(name, route.getQueryParameter(name))
            }
        }
        ZRNLogger.info("ZRNView start module=$module bundle=$path")
        try {
            val host = activity
            val builder = ReactInstanceManager.builder()
                .setApplication(context.applicationContext as Application)
                .addPackage(MainReactPackage())
                .addPackage(ZRNReactPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(if (host != null) LifecycleState.RESUMED else LifecycleState.BEFORE_CREATE)
            if (path.startsWith(ASSET_PREFIX)) {
                builder.setBundleAssetName(path.removePrefix(ASSET_PREFIX))
            } else {
                builder.setJSBundleFile(path)
            }
            if (host != null) {
                builder.setCurrentActivity(host)
                builder.setDefaultHardwareBackBtnHandler(host as? DefaultHardwareBackBtnHandler)
            }
            release()
            val manager = builder.build()
            val root = ReactRootView(context)
            addView(root, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            instanceManager = manager
            rootView = root
            root.startReactApplication(manager, module, props)
        } catch (t: Throwable) {
            // Without a JS engine for this device (its native libraries) the page cannot run.
            ZRNLogger.error("ZRNView start failed module=$module: $t")
            release()
            errorListener?.showError(ERROR_ENGINE, "页面引擎加载失败（$t）")
        }
    }

    /** True when the page's JS took the back press. */
    fun onBackPressed(): Boolean {
        val manager = instanceManager ?: return false
        if (manager.currentReactContext == null) {
            return false
        }
        manager.onBackPressed()
        return true
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        instanceManager?.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        context.applicationContext.registerComponentCallbacks(memoryCallbacks)
    }

    override fun onDetachedFromWindow() {
        context.applicationContext.unregisterComponentCallbacks(memoryCallbacks)
        super.onDetachedFromWindow()
    }

    fun destroy() {
        loadToken++
        release()
        activity = null
    }

    private fun release() {
        try {
            rootView?.unmountReactApplication()
            instanceManager?.destroy()
        } catch (t: Throwable) {
            ZRNLogger.error("ZRNView release failed: $t")
        }
        rootView = null
        instanceManager = null
        removeAllViews()
    }

    companion object {
        private const val ASSET_PREFIX = "assets://"
        private const val DEFAULT_MODULE = "main"
        /** The page's bundle is there but no JS engine could be started for it. */
        const val ERROR_ENGINE = 97
    }
}
