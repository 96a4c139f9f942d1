package com.brivitro.chat.search

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.brivitro.base.utils.ToastUtils

/** Long press on a found message: its text is copied to the clipboard. */
object SearchContentPreviewer {

    @JvmStatic
    fun show(view: View, activity: Activity, content: String?) {
        if (content.isNullOrEmpty()) return
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("message", content))
        ToastUtils.show("已复制")
    }
}
