package com.brivitro.zbox.module.common.webfloating

import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.module.main.floating.ZBoxWebFloatingManager
import restore.WebRestoreManager

/**
 * The floating windows' settings: floating windows on (user switch), recent visits shown (user switch) and how many
 * are kept (config, else 10).
 */
object ZBoxWebFloatingProviderProxy {
    @JvmStatic var isEnable: Boolean
        get() = ZBoxWebFloatingManager.getFloatingEnabled()
        set(value) = ZBoxWebFloatingManager.setFloatingEnabled(value)

    @JvmStatic fun isShowLastVisit(): Boolean = WebRestoreManager.isLastVisitEnabled()

    @JvmStatic fun getLastVisitMaxCount(): Int =
        ZBoxZMASConfigManager.getConfig("box.config.new_features.switch", "web_last_visit_max_count", 10)
}
