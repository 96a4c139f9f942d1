package com.brivitro.zbox.module.common.zwindow

import com.brivitro.framework.voip.VoipCallBean

/**
 * The params of "ZTOCallSDKProjectController.voipCall": how to call (1 VoIP call, 2 cloud call, else the call page)
 * and the call the page asks for.
 */
class CloudCallPhoneInfo {
    var callWay: Int = 0
    var appId: String? = null
    var sceneCode: String? = null
    var callerNum: String? = null
    var calledNum: String? = null
    var calledName: String? = null

    fun createVoipCallBean(): VoipCallBean = createCloudCallBean().also { it.callType = 1 }

    fun createCloudCallBean(): VoipCallBean {
        val bean = VoipCallBean()
        bean.appId = appId
        bean.sceneCode = sceneCode
        bean.callerNum = callerNum
        bean.calledNum = calledNum
        bean.calledName = calledName
        return bean
    }
}
