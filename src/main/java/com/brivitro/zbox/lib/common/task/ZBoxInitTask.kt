package com.brivitro.zbox.lib.common.task

import android.app.Application

/** One start-up init job of the Application, run by [ZBoxInitTaskManager] in the order it was added. */
abstract class ZBoxInitTask {

    abstract fun init(application: Application)
}
