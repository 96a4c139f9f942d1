package com.brivitro.chat.media.details

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider

/** The details page's more menu: deletes the record shown, after which the page closes. */
class MoreActionDialog(private val activity: VideoPhoneDetailsActivity) {

    fun show() {
        val viewModel = ViewModelProvider(activity).get(VideoPhoneDetailsVM::class.java)
        AlertDialog.Builder(activity)
            .setItems(arrayOf("删除记录")) { _, _ ->
                viewModel.deleted.observe(activity) { if (it) activity.finish() }
                viewModel.deleteRecord(activity.id)
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
