package router

import androidx.fragment.app.FragmentActivity
import com.brivitro.router.ZRouter

/** Opens the Wi-Fi sign-in page that the map's "url" names, through the app's router. */
object AuthPageRouter {
    @JvmStatic
    fun openPage(activity: FragmentActivity, map: Map<String, Any>?, fromWifi: Boolean) {
        val url = map?.get("url") as? String ?: return
        if (!activity.isFinishing) ZRouter.open(url)
    }
}
