package com.brivitro.framework.zrn

import android.app.Application
import com.brivitro.framework.zrn.cache.bean.RNCachePolicyInfo
import com.brivitro.framework.zrn.react.LegoReactProcessor
import com.brivitro.framework.zrn.react.NavigationController

/**
 * The React Native container: started once by the app, keeps its settings and the bundles the
 * app registered per app key.
 */
object ZRN {
    @JvmField
    val zrnContext = ZRNContext()

    /** How pages open other pages. */
    @JvmField
    val router: ZRNRouter = ZRNRouter.getInstance()

    private var debug = false
    private var autoRelease = true
    private var titleBarHeight = 44f
    private var errorHint: String? = null
    private val cachePolicies = HashMap<String, RNCachePolicyInfo>()

    /** Loads the module registrars; debug builds rebuild the module map on each start. */
    @JvmStatic
    @JvmOverloads
    fun init(application: Application, debug: Boolean = false) {
        this.debug = debug
        zrnContext.attach(application)
        NavigationController.init(application)
        LegoReactProcessor.init(application)
    }

    fun isDebug(): Boolean = debug

    /** Whether a page's React instance is released when the page closes. */
    @JvmStatic
    fun isAutoReleaseEnabled(): Boolean = autoRelease

    @JvmStatic
    fun setAutoReleaseEnabled(enabled: Boolean) {
        autoRelease = enabled
    }

    /** Height of the container's title bar in dp. */
    @JvmStatic
    fun getTitleBarHeight(): Float = titleBarHeight

    /** The hint the container's error page shows instead of its own, if the app set one. */
    @JvmStatic
    fun getErrorHint(): String? = errorHint

    @JvmStatic
    @Synchronized
    fun addCachePolicy(appKey: String, info: RNCachePolicyInfo) {
        cachePolicies[appKey] = info
    }

    @JvmStatic
    @Synchronized
    fun getCachePolicyInfo(appKey: String): RNCachePolicyInfo? = cachePolicies[appKey]
}
