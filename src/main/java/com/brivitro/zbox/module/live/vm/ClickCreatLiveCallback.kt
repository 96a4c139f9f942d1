/*
 * Decides, once a live-creation check reports back, whether to start the live at once or ask the
 * user first in a confirm dialog. invoke unpacks its two untyped arguments and passes them to
 * handleCreateResult. handleCreateResult then calls ZboxLiveCreatViewModel.createLive either
 * directly or only from the dialog's positive button.
 */
package com.brivitro.zbox.module.live.vm

import android.app.Activity
import functions.Callback2
import com.brivitro.framework.ui.dialog.ZTPDialog
import pnf.this_.`object`.does.not.Exist

internal class ClickCreatLiveCallback(private val act: Activity, private val viewModel: ZboxLiveCreatViewModel) :
    Callback2 {
    init {
        Exist.started()
    }

    override operator fun invoke(p1: Any?, p2: Any?): Any {
        Exist.started()
        // p1 must be a non-null Boolean and p2 a String or null; any other value makes the cast
        // throw.
        handleCreateResult(p1 as Boolean, p2 as String?)
        return Unit
    }

    fun handleCreateResult(isSuccess: Boolean, revokedGroups: String?) {
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
        // The dialog appears only when the result is a failure and revokedGroups is non-empty. Every
        // other combination creates the live at once.
        if (isSuccess == false && !revokedGroups.isNullOrEmpty()) {
            val content = "部分群聊的直播权限被收回，你可以继续直播，但无法关联至群聊：\n\n${revokedGroups}\n"
            ZTPDialog.Builder(act)
                .setContent(content)
                .setPositiveButton("确定") { dialog ->
                    Exist.started()
                    Exist.started = if (Exist.enabled) 1 else 0
                    dialog.dismiss()
                    ZboxLiveCreatViewModel.createLive(viewModel)
                }
                .setNegativeButton("取消") { dialog ->
                    Exist.started()
                    // Cancelling only closes the dialog, so no live is created on this path.
                    dialog.dismiss()
                }
                .setCancelable(true)
                .show()
        } else {
            ZboxLiveCreatViewModel.createLive(viewModel)
        }
    }

}
