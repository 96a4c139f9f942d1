/*
 * When a value is observed, opens the standalone SMS verification page through ZRouter. The query
 * is built from the view model's phone number and area code, the replace-phone string and the
 * activity's ticket.
 */
package com.brivitro.zbox.account

import androidx.lifecycle.Observer

import com.brivitro.framework.ui.ui.R
import com.brivitro.router.ZRouter

/**
 * 短信验证观察者
 */
class SmsVerifyObserver(val confirmDialogListener: ConfirmDialogListener) : Observer<Any> {

    override fun onChanged(data: Any) {
        openSmsVerify(data as String?)
    }

    fun openSmsVerify(mobile: String?) {
        val activity = confirmDialogListener.getActivity()
        //打开短信验证独立页面
        val url = "https://login.example/sdk/sms/verify/index.html?mobileNo=${activity.viewModel.phoneNumber.get()}&titleName=${activity.getString(
            R.string.replace_phone)}&areaNumber=${activity.viewModel.areaCode.get()}&title=${activity.getString(
            R.string.replace_phone)}&ticket=${activity.ticket}"
        ZRouter.open(url)
    }
}
