package com.brivitro.zbox.account

import android.content.DialogInterface
import com.brivitro.base.ui.BaseActivity

/** Confirming the face timeout dialog starts the face check again. */
class TimeoutDialogListener(private val callback: IDUpLoadResultActivity.ApprovalCallback) : BaseActivity.ConfirmButtonListener {

    override fun onClick(dialog: DialogInterface?) {
        dialog?.dismiss()
        callback.activity.fetchApproval()
    }
}
