package com.brivitro.cloud.core

import android.app.Activity
import android.view.View
import com.brivitro.cloud.model.CooperationAppConfig

/**
 * What the host app plugs into the cloud home page: the provider of the cooperation apps shown in its menu grid,
 * and the home plugin (a title, a view at the right of the title bar, a view at the foot). Nothing is plugged in
 * until the host registers it.
 */
object CloudPluginRegistry {

    /** The cooperation apps of the home menu: those held now, and a request for fresh ones. */
    interface AppConfigProvider {
        fun getAppConfigs(): List<CooperationAppConfig>?
        fun requestAppConfigs()
    }

    /** The host's parts of the home page; null leaves the page's own. */
    interface HomePlugin {
        fun getTitle(): String?
        fun getRightView(activity: Activity?): View?
        fun getFooterView(activity: Activity?): View?
    }

    private var appConfigProvider: AppConfigProvider? = null
    private var homePlugin: HomePlugin? = null

    @JvmStatic
    fun registerAppConfigProvider(provider: AppConfigProvider?) {
        appConfigProvider = provider
    }

    @JvmStatic
    fun registerHomePlugin(plugin: HomePlugin?) {
        homePlugin = plugin
    }

    @JvmStatic
    fun getAppConfigProvider(): AppConfigProvider? = appConfigProvider

    @JvmStatic
    fun getHomePlugin(): HomePlugin? = homePlugin
}
