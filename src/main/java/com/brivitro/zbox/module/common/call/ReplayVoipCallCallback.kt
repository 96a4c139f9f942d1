package com.brivitro.zbox.module.common.call

import android.app.Activity
import com.brivitro.framework.voip.model.CloudCallActionVo
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import functions.Callback2

/** The user to call back, as the IM knows them: their number is asked for, then the VoIP call starts. */
class ReplayVoipCallCallback(
    private val activity: Activity,
    private val callback: Callback2<CloudCallActionVo, String?, Unit>
) : (UserInfoEntry?, ZIMApiException?) -> Unit {

    override fun invoke(user: UserInfoEntry?, error: ZIMApiException?) {
        if (user != null) {
            ZBoxVoipManage.questUserMobile(user, activity, callback)
        }
    }
}
