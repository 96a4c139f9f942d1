package com.brivitro.base.utils

import androidx.annotation.StringRes
import appcontext.AppContextHolder

/** App resources read through the application context. */
object ResUtils {
    @JvmStatic fun getString(@StringRes id: Int): String = AppContextHolder.getContext().getString(id)
}
