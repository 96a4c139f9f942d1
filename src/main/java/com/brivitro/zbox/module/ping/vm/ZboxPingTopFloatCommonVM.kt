package com.brivitro.zbox.module.ping.vm

import androidx.databinding.ObservableField
import com.brivitro.zbox.module.ping.core.ZboxPingSDK
import com.brivitro.zbox.module.ping.model.ZboxPingFloatBtnConfig
import com.brivitro.zbox.module.ping.model.ZboxPingFloatMo

/** The common top float: what it shows, the reading seconds left and their text; its buttons open their links. */
class ZboxPingTopFloatCommonVM {
    private var countDownTime = 0L
    val floatMo = ObservableField<ZboxPingFloatMo?>()
    val countDownText = ObservableField<String>()

    fun getCountDownTime(): Long = countDownTime

    fun setCountDownTime(time: Long) {
        countDownTime = time
    }

    fun setFloatMo(mo: ZboxPingFloatMo?) {
        floatMo.set(mo)
    }

    fun setCountDownText(text: String) {
        countDownText.set(text)
    }

    fun onOperationClick(btn: ZboxPingFloatBtnConfig) {
        btn.router?.takeIf { it.isNotEmpty() }?.let { ZboxPingSDK.getAppBridge().openUrl(null, it) }
    }
}
