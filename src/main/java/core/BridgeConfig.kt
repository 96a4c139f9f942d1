package core

import appcontext.AppContextHolder
import com.brivitro.zbox.sso.sdk.SSOSdk
import config.UrlConfig
import kotlinx.coroutines.CoroutineScope

/**
 * The sign-in SDK's basic config as the JS bridges hand it to pages, and the scope their background work runs in.
 * The app id and API base come from the SDK; the secret, logo and position are what the host app set.
 */
object BridgeConfig {

    class Config(
        val appId: String,
        val appSecret: String,
        val appName: String,
        val appLogo: String,
        val baseUrlOfAPI: String,
        val latitude: Double?,
        val longitude: Double?
    )

    private var appSecret = ""
    private var appLogo = ""
    private var latitude: Double? = null
    private var longitude: Double? = null

    @JvmStatic
    fun getConfig(): Config {
        val context = AppContextHolder.getContext()
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        return Config(SSOSdk.getSdkConfig().getAppId(), appSecret, appName, appLogo, UrlConfig.getBaseUrl(), latitude, longitude)
    }

    /** The host app's own secret and logo, given at its start. */
    @JvmStatic
    fun setApp(secret: String, logo: String) {
        appSecret = secret
        appLogo = logo
    }

    /** The device's last known position. */
    @JvmStatic
    fun setLocation(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
    }

    @JvmStatic
    fun getCoroutineScope(): CoroutineScope = SSOSdk.getScope()
}
