package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.base.config.api.IConfigCoreService
import com.brivitro.base.config.impl.ConfigCoreService
import registry.ServiceRegistry

/** The mini-app (ZMAS) window manager, and the config component over the ZMAS configs. */
class ZBoxZMASInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        ZMASWindowManager.init(application)
        ServiceRegistry.register(IConfigCoreService::class.java, ConfigCoreService())
    }
}
