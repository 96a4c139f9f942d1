package com.brivitro.zbox.sso.sdk

import com.brivitro.database.entry.UserEntry
import com.brivitro.zbox.face.FaceType
import com.brivitro.zbox.sso.SsoUserManager
import com.brivitro.zbox.sso.manager.AccountManager
import com.brivitro.zbox.sso.network.RiskCallback
import config.UrlConfig
import ys.PendantConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import appcontext.AppContextHolder

/**
 * The sign-in SDK's entry: session and account, the user, its settings, and the risk-control hand-over.
 * One object; Java calls it through its static members or INSTANCE.
 */
object SSOSdk {

    /** The sign-in service's base URL and the session state. */
    class Config {
        fun getBaseUrl(): String = UrlConfig.getBaseUrl()

        fun isLoggedIn(): Boolean = SSOSdk.isLoggedIn()
    }

    /** The app's client settings at the sign-in service. */
    class SdkConfig(private val appId: String?, private val host: String?) {
        fun getAppId(): String = appId ?: AppContextHolder.getContext().packageName

        fun getHost(): String = host ?: UrlConfig.getBaseUrl()
    }

    /** Which face service the certification uses. */
    class FaceConfig(private val faceType: FaceType) {
        fun getFaceType(): FaceType = faceType
    }

    /** The signed-in user as the certification pages read it. */
    class User {
        fun getPhone(): String = getUserManager().getUserEntry()?.mobile.orEmpty()

        /** Whether the user's real-name certification has passed, as the user info says. */
        fun isCertified(): Boolean = getUserManager().getUserEntry()?.certified == true
    }

    /** Reports the failed calls of the sign-in service. */
    interface ErrorListener {
        fun onError(url: String, method: String, params: Map<String, Any>?, response: String?, message: String?)
    }

    /** Told when the risk flow's fallback could not start. */
    interface UpgradeCallback {
        fun upgradeFailed()
    }

    /** Told of the app's states that hold the session (a live stream running forbids logging out). */
    interface SessionListener {
        val isLiving: Boolean
    }

    /** Set by the app that has such states; none by default. */
    @JvmStatic
    var listener: SessionListener? = null

    /** The risk flow in progress: cancel() ends it as failed. */
    class RiskHandler {
        fun cancel() {
            riskCallback?.onError("cancel", "canceled", "用户取消风控验证", null)
        }
    }

    private val manager: AccountManager by lazy { AccountManager() }
    private val config = Config()
    private var sdkConfig = SdkConfig(null, null)
    private var faceConfig = FaceConfig(FaceType.SENSE_TIME)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var enableTenant = false
    private var location = ""
    private var riskCallback: RiskCallback? = null
    private var riskHandler: RiskHandler? = null
    private var errorListener: ErrorListener? = null
    private var upgradeCallback: UpgradeCallback? = null
    private var pendantConfig: PendantConfig? = null

    /** Sets the app's client id and host, the face service and the tenant mode. */
    @JvmStatic
    fun init(appId: String?, host: String?, faceType: FaceType, enableTenant: Boolean) {
        sdkConfig = SdkConfig(appId, host)
        faceConfig = FaceConfig(faceType)
        this.enableTenant = enableTenant
    }

    @JvmStatic
    fun getAccountManager(): AccountManager = manager

    @JvmStatic
    fun getUserManager(): SsoUserManager = SsoUserManager.getInstance()

    /** The signed-in user, or null. */
    fun getUserEntry(): UserEntry? = getUserManager().getUserEntry()

    /** For callers that reach the SDK as an instance: SSOSdk.getInstance().isTestEnvironment(). */
    @JvmStatic
    fun getInstance(): SSOSdk = this

    /** The same, for Kotlin callers that write SSOSdk.instance.x(). */
    val instance: SSOSdk
        @JvmName("instanceOf") get() = this

    /** Whether the app runs against the test servers; nothing switches this build to them. */
    @JvmStatic
    fun isTestEnvironment(): Boolean = false

    /** Whether this device is a pre-production one; nothing in this build marks a device so. */
    val isPPEDevice: Boolean
        get() = false

    @JvmStatic
    fun getConfig(): Config = config

    @JvmStatic
    fun getSdkConfig(): SdkConfig = sdkConfig

    @JvmStatic
    fun getFaceConfig(): FaceConfig = faceConfig

    private val faceService = FaceService()

    /** The face check of the certification pages. */
    @JvmStatic
    fun getFaceService(): FaceService = faceService

    @JvmStatic
    fun getScope(): CoroutineScope = scope

    @JvmStatic
    fun isEnableTenant(): Boolean = enableTenant

    @JvmStatic
    fun getLocation(): String = location

    @JvmStatic
    fun setLocation(location: String) {
        this.location = location
    }

    /** Signed in: an access token is stored. */
    @JvmStatic
    fun isLoggedIn(): Boolean = manager.getAccessToken().isNotEmpty()

    /** The session can no longer be renewed: signed in, but no refresh token is left. */
    @JvmStatic
    fun isExpired(): Boolean = isLoggedIn() && manager.getRefreshToken().isEmpty()

    @JvmStatic
    fun getUserId(): String = manager.userId

    /** The box id calendars are shared under: the signed-in user's id. */
    fun getAuthBoxId(): String = getUserId()

    /** The signed-in user's account name ("" when signed out). */
    private val user = User()

    @JvmStatic
    fun getUser(): User = user

    @JvmStatic
    fun getUserName(): String = getUserManager().getUserEntry()?.userName ?: ""

    /** Ends the session: tokens, temporary tokens and the cached user are dropped. */
    @JvmStatic
    fun logout() {
        manager.clearSession()
        getUserManager().clearUser()
    }

    /** Readies a risk flow: the page that opens for it can cancel it through getRiskHandler(). */
    @JvmStatic
    fun prepare() {
        riskHandler = RiskHandler()
    }

    @JvmStatic
    fun getRiskHandler(): RiskHandler? = riskHandler

    @JvmStatic
    fun onRiskPageOpened() {
        if (riskHandler == null) riskHandler = RiskHandler()
    }

    @JvmStatic
    fun setRiskCallback(callback: RiskCallback?) {
        riskCallback = callback
        if (callback == null) riskHandler = null
    }

    @JvmStatic
    fun getRiskCallback(): RiskCallback? = riskCallback

    @JvmStatic
    fun errorListener(): ErrorListener? = errorListener

    @JvmStatic
    fun setErrorListener(listener: ErrorListener?) {
        errorListener = listener
    }

    @JvmStatic
    fun getUpgradeCallback(): UpgradeCallback? = upgradeCallback

    @JvmStatic
    fun setUpgradeCallback(callback: UpgradeCallback?) {
        upgradeCallback = callback
    }

    /** What the host app lets the profile page do (phone edit, honour page); null when it set nothing. */
    @JvmStatic
    fun getPendantConfig(): PendantConfig? = pendantConfig

    @JvmStatic
    fun setPendantConfig(config: PendantConfig?) {
        pendantConfig = config
    }
}
