package com.brivitro.zbox.sso.bean

import androidx.annotation.Keep

/**
 * @description :TrackingNumberContentResp
 */
@Keep
data class TrackingNumberContentResp(val content: String?, val url: String?) {
}
