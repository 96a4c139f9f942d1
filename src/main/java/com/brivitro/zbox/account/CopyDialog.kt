package com.brivitro.zbox.account

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.app.AlertDialog
import toast.ZBoxToast

/** The profile page's copy menu: one "复制" entry that puts the row's text on the clipboard. */
class CopyDialog(private val context: Context, private val activity: Activity, private val text: String) {

    fun show() {
        if (activity.isFinishing) return
        AlertDialog.Builder(context)
            .setItems(arrayOf("复制")) { dialog, _ ->
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
                ZBoxToast.show("已复制")
                dialog.dismiss()
            }
            .show()
    }
}
