package com.brivitro.cloud.core.config

import android.app.Application
import com.brivitro.cloud.core.ZboxCloudEnv

/**
 * Description : 验证参数模型类
 */
data class ZboxCloudInitConfig(
        val application: Application, //主app上下文
        val env: ZboxCloudEnv,//区分环境
        val faceOauth: Boolean = true,//是否重新进行人脸鉴权
)
