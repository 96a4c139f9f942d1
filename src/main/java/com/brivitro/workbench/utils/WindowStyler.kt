package com.brivitro.workbench.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager

/** Shows an activity as a dialog over the page behind it: a clear window background and that page dimmed. */
object WindowStyler {
    @JvmStatic
    fun apply(activity: Activity) {
        activity.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.setDimAmount(0.5f)
    }
}
