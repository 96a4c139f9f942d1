/*
 * Starts the React Native container at app start-up, in debug mode only for debuggable builds.
 */
package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import appbase.BuildInfo
import com.brivitro.framework.zrn.ZRN

/** The React Native container. */
class ZBoxZRNInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        ZRN.init(application, BuildInfo.isDebug())
    }
}
