package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import com.brivitro.zbox.face.FaceType
import com.brivitro.zbox.sso.sdk.SSOSdk

/** The sign-in SDK: the app's own id and server, face checks by the SenseTime channel, tenants on. */
class ZBoxSSOInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        SSOSdk.init(null, null, FaceType.SENSE_TIME, true)
    }
}
