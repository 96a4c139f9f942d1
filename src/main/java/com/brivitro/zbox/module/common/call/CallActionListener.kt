/*
 * Passes the outcome of a call placed through VoipManager to a callback, or opens a configured
 * page for status 4, and shows errors as a toast.
 */
package com.brivitro.zbox.module.common.call

import com.brivitro.framework.voip.VoipManager
import com.brivitro.framework.voip.model.CloudCallActionVo
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import functions.Callback2
import toast.ZBoxToast

class CallActionListener(private val callback: Callback2<CloudCallActionVo, String?, Unit>, private val entry: UserInfoEntry?) : VoipManager.ICustomCallActionListener {

    override fun callEnd(vo: CloudCallActionVo?) {
        if (vo == null){
            return
        }
        if (vo.callStatus == 4) {
            // For status 4 the callback is not invoked.
            ZRouter.open(ZBoxZMASConfigManager.getConfig("com.zbox.baohe_config", "call_pay", "https://miniapp.example/miniapp/billtTackMobile/index.html#/my-page/pay"))
        } else {
            // trueName is null when no entry was given.
            callback.invoke(vo, entry?.trueName)
        }
    }

    override fun callError(code: String?, message: String?) {
        // Errors only show a toast; the callback is not invoked here.
        ZBoxToast.show("code $code message $message")
    }
}
