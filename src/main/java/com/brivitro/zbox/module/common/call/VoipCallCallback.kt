package com.brivitro.zbox.module.common.call

import com.brivitro.framework.voip.VoipManager
import com.brivitro.framework.voip.model.CloudCallActionVo
import com.brivitro.framework.zmas.window.data.ZMASError
import functions.Callback2

/** Hands how a call page's call ended to the caller: the call's result, or the error with its code and message. */
class VoipCallCallback(private val callback: Callback2<CloudCallActionVo?, ZMASError?, Unit>) : VoipManager.ICustomCallActionListener {

    override fun callEnd(vo: CloudCallActionVo?) {
        callback.invoke(vo, null)
    }

    override fun callError(code: String?, message: String?) {
        callback.invoke(null, ZMASError().code(code).message(message))
    }
}

/** A cloud call's page reports the same way. */
typealias CloudCallCallback = VoipCallCallback
