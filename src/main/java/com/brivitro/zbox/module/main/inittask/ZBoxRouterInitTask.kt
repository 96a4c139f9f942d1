package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.framework.webapp.WebProvider
import com.brivitro.router.ZRouter
import com.brivitro.router.core.Warehouse
import com.brivitro.zbox.lib.common.task.ZBoxInitTask

/**
 * The two routers: the app's own (ZRouter, its table registered as its register plugin would) and ARouter. ARouter
 * finds its generated tables by scanning the installed dex files; where there are none to scan they are registered
 * the way its register plugin does, then its services are set up again.
 */
class ZBoxRouterInitTask : ZBoxInitTask() {

    override fun init(application: Application) {
        ZRouter.init(application)
        // a web link that no route answers opens in the web page window, with what the opener hands the page
        Warehouse.setGlobalRouterFoundListener { url, client -> if (url.startsWith("http")) WebProvider.getInstance().openUrl(url, client?.params) }
        ARouter.init(application)
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        AROUTER_TABLES.forEach { register.invoke(null, it) }
        val afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit")
        afterInit.isAccessible = true
        afterInit.invoke(null)
    }

    companion object {
        private const val ROUTES = "com.alibaba.android.arouter.routes.ARouter$$"
        val AROUTER_TABLES = listOf(
            "${ROUTES}Root\$\$arouterapi", "${ROUTES}Providers\$\$arouterapi",
            "${ROUTES}Root\$\$app", "${ROUTES}Providers\$\$app"
        )
    }
}
