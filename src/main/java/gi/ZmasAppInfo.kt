package gi

import util.ActivityFinisher

/** The app as the ZMAS servers know it: its package (bundle id) and version name. */
object ZmasAppInfo {
    @JvmStatic
    fun getBundleId(): String = ActivityFinisher.getPackageName()

    @JvmStatic
    fun getVersion(): String? = ActivityFinisher.getVersionName()
}
