package com.brivitro.framework.zim.ui.chat.richtext

/**
 * 页面（RN 选人页等）把结果交回发起方的回调；data 为结果（选中成员的 JSON，含 id、name）。
 */
interface RNCallback {
    fun onResult(data: Any?) {}
}
