package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import com.tencent.mmkv.MMKV

/** The key-value store (MMKV) under the app's files. */
class ZBoxMMKVInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        MMKV.initialize(application)
    }
}
