package com.brivitro.base.utils

import android.content.Intent
import com.brivitro.base.bean.HomeParam
import com.brivitro.base.bean.ParamType

/** Reads a page's launch parameters from its intent. */
object H5ChatNavigator {

    /** For [ParamType.LAUNCH_HOME]: a [HomeParam] with the link (intent data or "url" extra) the app was opened with. */
    @JvmStatic
    fun parseParam(type: ParamType, intent: Intent?): Any = when (type) {
        ParamType.LAUNCH_HOME -> HomeParam(type.name, intent?.dataString ?: intent?.getStringExtra("url"))
    }
}
