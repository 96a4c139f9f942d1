package com.brivitro.zbox.account

import android.content.DialogInterface
import com.brivitro.base.ui.BaseActivity

/** The number is confirmed: the code is sent to it, then the SMS-verify page opens for it. */
class ConfirmDialogListener(private val activity: RebindPhoneActivity) : BaseActivity.ConfirmButtonListener {

    fun getActivity(): RebindPhoneActivity = activity

    override fun onClick(dialog: DialogInterface) {
        dialog.dismiss()
        activity.viewModel.rebind().observe(activity, SmsVerifyObserver(this))
    }
}
