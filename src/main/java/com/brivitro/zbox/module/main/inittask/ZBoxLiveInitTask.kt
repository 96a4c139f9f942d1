package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import com.brivitro.zbox.module.live.utils.LiveSessionStore
import com.brivitro.zbox.sso.sdk.SSOSdk

/** Start-up init of the live module: the session listener tells the sign-in SDK that a live room is open (the room page keeps it in LiveSessionStore). */
class ZBoxLiveInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        SSOSdk.listener = object : SSOSdk.SessionListener {
            override val isLiving: Boolean get() = LiveSessionStore.getPendingContactId() != null
        }
    }
}
