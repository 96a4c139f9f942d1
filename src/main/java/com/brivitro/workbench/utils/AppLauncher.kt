package com.brivitro.workbench.utils

import android.app.Activity
import com.brivitro.router.ZRouter
import com.brivitro.workbench.bean.AppCenterBean

/** Opens a workbench app: its routing address through the app's router. */
object AppLauncher {

    /** keyword: the search the app was found by (empty when opened otherwise). */
    @JvmStatic
    fun openApp(activity: Activity, bean: AppCenterBean, keyword: String) {
        val address = bean.bboxRoutingAddress
        if (!address.isNullOrEmpty()) ZRouter.open(address)
    }
}
