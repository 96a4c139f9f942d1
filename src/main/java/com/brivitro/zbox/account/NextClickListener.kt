package com.brivitro.zbox.account

import android.view.View
import toast.ZBoxToast

/** "下一步": takes the typed number and asks the user to confirm it before the code is sent. */
class NextClickListener(private val activity: RebindPhoneActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.isFastDoubleClick) return
        val number = activity.binding.etPhone.text.toString().trim()
        if (number.isEmpty()) {
            ZBoxToast.show(activity.getString(com.brivitro.framework.ui.ui.R.string.input_new_phone))
            return
        }
        activity.viewModel.phoneNumber.set(number)
        activity.showConfirmMobileDialog()
    }
}
