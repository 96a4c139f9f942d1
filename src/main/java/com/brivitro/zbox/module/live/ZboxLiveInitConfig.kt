package com.brivitro.zbox.module.live

import android.app.Application

import androidx.annotation.Keep

/**
 * @description Live 初始化配置
 */
@Keep
data class ZboxLiveInitConfig(
    /** 宿主 Application，可为空 */
    val application: Application?,
    /** 环境标识 */
    val env: ZboxLiveEnv,
)
