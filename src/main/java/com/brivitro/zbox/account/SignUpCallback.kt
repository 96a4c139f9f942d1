package com.brivitro.zbox.account

import callbacks.AccountListener
import com.brivitro.router.ZRouter
import toast.ZBoxToast

/**
 * ARouter path of the brand (node) selection page, which answers with node_id and node_name.
 */
const val Interal_Path_UserCenter_NodeSelect_Index = "/account/nodeSelect/index"

/**
 * Outcome of the sign-up confirm page: a confirmed certification closes the page; an employee of category 1 goes
 * on to the ID certification, others are done; errors are shown.
 */
class SignUpCallback(private val activity: SignUpUserInfoConfirmActivity) : AccountListener {

    override fun success() {
        activity.finish()
    }

    override fun onError(errorMsg: String) {
        ZBoxToast.show(errorMsg)
    }

    override fun onCategoryOne() {
        ZRouter.open("https://sso.brivitro.com/sdk/id/recognition/index.html")
        activity.finish()
    }

    override fun onOtherCategory() {
        activity.finish()
    }
}
