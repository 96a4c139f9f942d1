package com.brivitro.cloud.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 人脸重新授权: whether files of the secured level need a new face check, and when this answer was synced.
 */
data class CloudFaceOauthBean(
    @SerializedName("need_oauth")
    var needOauth: Boolean = false,
    @SerializedName("sync_time")
    var syncTime: Long = 0
) : Serializable {

    fun isNeedOauth(): Boolean = needOauth

    /** Stamps the sync time with now and returns this bean, to be stored. */
    fun syncTime(): CloudFaceOauthBean {
        syncTime = System.currentTimeMillis()
        return this
    }
}
