/*
 * Bundles the Application and ZboxPingEnv needed to set up ping.
 */
package com.brivitro.zbox.module.ping.core

import android.app.Application

import androidx.annotation.Keep

@Keep
data class ZboxPingInitConfig(
    val application: Application,
    val env: ZboxPingEnv,
)
