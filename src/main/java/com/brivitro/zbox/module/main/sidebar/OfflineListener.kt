/*
 * Reacts to an onOfflined callback by logging the current ZIMSDK user id and then calling
 * SSOSdk.logout(), in that order.
 */
package com.brivitro.zbox.module.main.sidebar

import com.brivitro.framework.zim.core.OnOfflinedListener
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.zbox.sso.sdk.SSOSdk

import logging.AppLogger

class OfflineListener : OnOfflinedListener {
    override fun onOfflined() {
        AppLogger.info("ZBoxRNSidebarViewModel onOfflined called userId=${ZIMSDK.getUserId()}")

        SSOSdk.logout()
    }
}
