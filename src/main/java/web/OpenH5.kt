package web

import android.app.Activity
import com.brivitro.router.ZRouter

/** Opens the web page (or in-app link) url through the app's router; nothing when url is empty. */
fun Activity?.openH5(url: String?) {
    if (!url.isNullOrEmpty()) ZRouter.open(url)
}
