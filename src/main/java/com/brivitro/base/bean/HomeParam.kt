package com.brivitro.base.bean

import androidx.annotation.Keep

/** The launch parameters of the home screen: the link the app was opened with, if any. */
@Keep
data class HomeParam(
    var type: String = ParamType.LAUNCH_HOME.name,
    var url: String? = null
)
