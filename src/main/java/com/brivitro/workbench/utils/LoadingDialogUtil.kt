package com.brivitro.workbench.utils

import android.app.Activity
import dialog.ZBoxLoadingDialog
import java.util.WeakHashMap

/** One loading dialog per page: shown with a text, dismissed when the work is done. */
object LoadingDialogUtil {

    private val dialogs = WeakHashMap<Activity, ZBoxLoadingDialog>()

    @JvmStatic
    fun show(activity: Activity, text: String) {
        dialogs.getOrPut(activity) { ZBoxLoadingDialog(activity) }.showLoading(text)
    }

    @JvmStatic
    fun dismiss(activity: Activity) {
        dialogs.remove(activity)?.hideLoading()
    }
}
