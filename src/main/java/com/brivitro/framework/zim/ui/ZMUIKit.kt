/*
 * Shows shared error toasts for the IM screens.
 */
package com.brivitro.framework.zim.ui

import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import utils.ToastHelper

/**
 * IM 界面的公共提示。
 */
object ZMUIKit {

    /** 请求出错的提示：服务端给了说明就提示说明，否则提示网络异常 */
    fun errorTips(errorCode: Int, msg: String?) {
        ZIMLogger.error("ZMUIKit errorTips code=$errorCode msg=$msg")
        // A null or empty msg falls back to the fixed network-error text; any other text is shown
        // as it is.
        ToastHelper.instance().show(ZIMSDK.getContext(), if (msg.isNullOrEmpty()) "网络异常，请稍候重试" else msg)
    }
}
