package com.brivitro.zbox.module.main.maintask

import android.content.Context
import androidx.annotation.Keep
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.appcenter.ZIMZAppCenterManager
import com.brivitro.zbox.lib.common.task.ChainTask
import com.brivitro.zbox.lib.common.task.ZBoxChainTask
import com.brivitro.zbox.module.main.sidebar.OfflineListener
import com.brivitro.zbox.sso.sdk.SSOSdk

/** The IM session starts as the signed-in user, with the sign-in token. */
@Keep
class ZBoxMainIMChainTask(context: Context) : ZBoxChainTask(context) {

    public override fun getNextChainTask(): Class<out ChainTask> {
        return ZBoxMainConfigChainTask::class.java
    }

    override fun run() {
        ZIMSDK.login(SSOSdk.getUserId(), SSOSdk.getAccountManager().getAccessToken(), SSOSdk.getUserEntry()?.fullName.orEmpty())
        // one listener per IM session: a home started again while signed in does not add another
        if (ZIMSDK.offlinedListeners.none { it is OfflineListener }) ZIMSDK.offlinedListeners.add(OfflineListener())
        ZIMZAppCenterManager.setCurrentUser(SSOSdk.getUserId())
        runNextChainTask()
    }
}
