package shortcut

import com.brivitro.router.ZRouter

/** Opens the page a home-screen shortcut or widget names (its targetActRouter) through the router. */
object ShortcutDispatcher {
    @JvmStatic fun dispatch(route: String?) {
        if (!route.isNullOrEmpty()) ZRouter.open(route)
    }
}
