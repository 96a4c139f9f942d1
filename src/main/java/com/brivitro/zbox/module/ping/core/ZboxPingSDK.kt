package com.brivitro.zbox.module.ping.core

import android.app.Activity
import android.app.Application
import android.content.Context
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.ping.TopFloatActivity
import com.brivitro.zbox.module.ping.core.task.SimpleActivityLifecycleCallbacks
import com.brivitro.zbox.module.ping.core.task.ZboxPingScreenAlertsManager
import com.brivitro.zbox.module.ping.core.task.ZboxPingTaskManager
import com.brivitro.zbox.sso.sdk.SSOSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The ping SDK: set up once by the host app ([init]); holds the float task queue, the screen-alerts (forced-read)
 * manager, the servers' addresses and the host's side (user, link opening). When the app comes to the foreground with
 * a signed-in IM user (or a user signs in) it asks the ping server for the user's current screen alert.
 */
object ZboxPingSDK {

    lateinit var application: Application
        private set

    @JvmField
    val logger = ZboxPingLogger()

    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var initConfig: ZboxPingInitConfig? = null
    private var taskManager = ZboxPingTaskManager()
    private var screenAlertsManager = ZboxPingScreenAlertsManager(taskManager)
    private val appBridge = ZboxPingAppBridge()
    private val linkLog = ZboxPingLinkLog()
    private val levelConfig = ZboxPingLevelConfig()
    private var foregroundCallbacks: ForegroundCallbacks? = null

    fun init(config: ZboxPingInitConfig) {
        taskManager.release()
        foregroundCallbacks?.let { application.unregisterActivityLifecycleCallbacks(it) }
        TopFloatActivity.clear()
        initConfig = config
        application = config.application
        taskManager = ZboxPingTaskManager()
        screenAlertsManager = ZboxPingScreenAlertsManager(taskManager)
        taskManager.registerLifecycleCallbacks(config.application)
        config.application.registerActivityLifecycleCallbacks(ForegroundCallbacks().also { foregroundCallbacks = it })
        logger.log("<PING>", "ZboxPingSDK init env=${config.env}")
    }

    fun getLogger(): ZboxPingLogger = logger

    /** The host's side; the cache helper reads the current user from it. */
    fun getConfig(): ZboxPingAppBridge = appBridge

    fun getAppBridge(): ZboxPingAppBridge = appBridge

    fun getLinkLog(): ZboxPingLinkLog = linkLog

    fun getLevelConfig(): ZboxPingLevelConfig = levelConfig

    fun getScreenAlertsManager(): ZboxPingScreenAlertsManager = screenAlertsManager

    internal fun getTaskManager(): ZboxPingTaskManager = taskManager

    private fun isTest() = initConfig?.env == ZboxPingEnv.TEST

    /** The ping server (screen alerts, ping create). */
    fun getPingBaseUrl(): String =
        System.getProperty("zbox.server") ?: if (isTest()) "https://ping-api.test.example/" else "https://ping-api.example/"

    /** The box gateway (the sign-in service's host: ping status, attachments). */
    fun getZboxBaseUrl(): String = SSOSdk.getConfig().getBaseUrl() + "/"

    /** The IM API (message status). */
    fun getBaseUrl(): String = ZIMNetwork.imApiUrl

    /** The host app's side: the IM user the ping module acts for, and links opened through the app's router. */
    class ZboxPingAppBridge {
        fun getUserId(): String = ZIMNetwork.userId

        @Suppress("UNUSED_PARAMETER")
        fun openUrl(context: Context?, url: String) {
            ZRouter.open(url)
        }
    }

    /** Click tracking of the ping pages, written to the ping log. */
    class ZboxPingLinkLog {
        fun log(event: String) {
            logger.log("<PING>", "link $event")
        }
    }

    /** Float levels; the forced-read float stands above the others. */
    class ZboxPingLevelConfig {
        fun getForceLevel(): Int = 100
    }

    /**
     * Fetches the screen alert each time the app comes to the foreground with a signed-in IM user, and once when a
     * user has signed in since (the start-up chain signs in to IM after the first page shows).
     */
    private class ForegroundCallbacks : SimpleActivityLifecycleCallbacks() {
        private var started = 0
        private var fetchedFor: String? = null

        override fun onActivityStarted(activity: Activity) {
            started++
            if (started == 1) fetchedFor = null
            fetchIfSignedIn()
        }

        override fun onActivityResumed(activity: Activity) {
            fetchIfSignedIn()
        }

        override fun onActivityStopped(activity: Activity) {
            started--
        }

        private fun fetchIfSignedIn() {
            val user = ZIMNetwork.userId
            if (ZIMNetwork.loggedIn && user.isNotEmpty() && user != fetchedFor) {
                fetchedFor = user
                ZboxPingApiManager().requestScreenAlerts()
            }
        }
    }
}
