package com.brivitro.zbox.lib.common.task

import android.content.Context
import logging.AppLogger

/** A step of the shell's start-up chain; logs when it starts. */
abstract class ZBoxChainTask(context: Context) : ChainTask(context) {

    internal fun start() {
        AppLogger.log("ZBoxChainTask, ${javaClass.simpleName} run")
        run()
    }
}
