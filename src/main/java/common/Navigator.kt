/*
 * Opens a page address by passing it to ZRouter.open and returning its result.
 */
package common

import com.brivitro.router.ZRouter

/** 打开页面地址：交给 App 的路由。 */
object Navigator {

    @JvmStatic
    fun openUrl(url: String): Boolean = ZRouter.open(url)
}
