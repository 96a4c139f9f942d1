package device

import android.os.Build
import appcontext.AppContextHolder
import com.brivitro.zbox.sso.utils.DeviceUtil

/** What does not change while the app runs: the device, its system and the app's version. */
object StaticInfoHelper {

    @JvmStatic
    fun getDeviceInfo(): Map<String, Any?> {
        val context = AppContextHolder.getContext()
        val pkg = context.packageManager.getPackageInfo(context.packageName, 0)
        val data = HashMap<String, Any?>()
        data["deviceId"] = DeviceUtil.getAndroidID()
        data["brand"] = Build.BRAND
        data["model"] = Build.MODEL
        data["osName"] = "Android"
        data["osVersion"] = Build.VERSION.RELEASE
        data["appVersion"] = pkg.versionName
        data["packageName"] = context.packageName
        return data
    }
}
