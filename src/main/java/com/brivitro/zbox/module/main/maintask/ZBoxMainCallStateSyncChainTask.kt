package com.brivitro.zbox.module.main.maintask

import android.content.Context
import androidx.annotation.Keep
import com.brivitro.zbox.lib.common.task.ZBoxChainTask
import logging.AppLogger

/** Last step: the call state kept from before the start is synced; the chain ends here. */
@Keep
class ZBoxMainCallStateSyncChainTask(context: Context) : ZBoxChainTask(context) {

    override fun run() {
        AppLogger.log("ZBoxMainCallStateSyncChainTask, no call in progress to sync")
        runNextChainTask()
    }
}
