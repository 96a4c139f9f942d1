package web

import android.content.Context
import com.brivitro.router.ZRouter

/** Opens a link from a page: the link goes to the app's router, which finds the page (or the web container) for it. */
object UrlOpener {
    @JvmStatic
    fun open(context: Context?, url: String): Boolean = ZRouter.open(url)
}

/** Opens a link in the signed-in user's name (the live module's pages): through the app's router. */
fun provider.CurrentUser.openUrl(url: String): Boolean = ZRouter.open(url)
