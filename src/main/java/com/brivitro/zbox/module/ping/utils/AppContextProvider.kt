package com.brivitro.zbox.module.ping.utils

import android.content.Context
import com.brivitro.zbox.module.ping.core.ZboxPingSDK

/** The application the ping SDK was started with. */
object AppContextProvider {
    fun get(): Context = ZboxPingSDK.application
}
