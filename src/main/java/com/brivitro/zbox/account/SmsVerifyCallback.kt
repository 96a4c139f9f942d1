/*
 * Handles a verification result during revocation: success opens the SMS verify web page with the
 * given mobile number and the revoke title, and an error shows its message as a toast.
 */
package com.brivitro.zbox.account

import com.brivitro.framework.ui.ui.R
import com.brivitro.router.ZRouter
import com.brivitro.zbox.account.CertInfoActivity
import toast.ZBoxToast
import xs.VerifyCallback

class SmsVerifyCallback(private val mobileCallback: CertInfoActivity.RevokeHandler.MobileCallback, private val mobileNo: String) :
        VerifyCallback {
    /**
     * The title is read through mobileCallback.parent.activity each time success runs.
     */
    override fun success() {
        // 打开短信验证页面
        ZRouter.open("https://sso.portal.example/sdk/sms/verify/index.html" + "?mobileNo=$mobileNo&titleName=${mobileCallback.parent.activity.getString(
                R.string.revoke_auth)}")
    }

    override fun onError(message: String) {
        ZBoxToast.show(message)
    }
}
