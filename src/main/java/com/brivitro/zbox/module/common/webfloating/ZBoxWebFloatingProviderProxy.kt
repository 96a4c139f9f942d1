package com.brivitro.zbox.module.common.webfloating

import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import restore.WebRestoreManager

/** The floating windows' settings: recent visits shown (user switch) and how many are kept (config, else 10). */
object ZBoxWebFloatingProviderProxy {
    @JvmStatic fun isShowLastVisit(): Boolean = WebRestoreManager.isLastVisitEnabled()

    @JvmStatic fun getLastVisitMaxCount(): Int =
        ZBoxZMASConfigManager.getConfig("box.config.new_features.switch", "web_last_visit_max_count", 10)
}
