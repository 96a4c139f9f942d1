package com.brivitro.cloud.utils

import android.content.Context

/** Sizes in dp as pixels of the context's screen. */
object ConvertUtil {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        return (dp * density + 0.5f).toInt()
    }
}
