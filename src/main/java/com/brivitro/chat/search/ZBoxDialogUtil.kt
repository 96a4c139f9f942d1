package com.brivitro.chat.search

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.brivitro.base.utils.ToastUtils

/** Small dialogs of the search pages. */
object ZBoxDialogUtil {

    /** Offers "复制" for a message's text, which puts it on the clipboard. */
    @JvmStatic
    fun showCopyDialog(anchor: View, activity: Activity, content: String?) {
        AlertDialog.Builder(activity).setItems(arrayOf("复制")) { _, _ ->
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("message", content ?: ""))
            ToastUtils.show("已复制")
        }.show()
    }
}
