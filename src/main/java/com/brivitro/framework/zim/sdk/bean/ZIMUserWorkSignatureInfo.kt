package com.brivitro.framework.zim.sdk.bean

import androidx.annotation.Keep
import org.json.JSONObject

/**
 *
 * 用户签名实体类
 */
@Keep
data class ZIMUserWorkSignatureInfo(
    // origin
    var originWorkSignature: String? = null,
    var workSignature: JSONObject? = null
)
