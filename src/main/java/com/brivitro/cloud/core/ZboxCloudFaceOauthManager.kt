/*
 * Tracks, per user, the last face-authorization sync value and asks the server to push a new face
 * authorization when a file needs one. cloudFacePush reads the CloudValueStore entry that
 * cloudFaceOauth writes, and both key it by the adapter's userId().
 */
package com.brivitro.cloud.core

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivitro.cloud.bean.CloudFaceOauthBean
import com.brivitro.cloud.bean.CloudFileBean
import com.brivitro.cloud.core.api.CloudUrlUtils
import com.brivitro.cloud.core.api.ZboxCloudApiService

/**
 * 人脸重新授权管理类
 */
class ZboxCloudFaceOauthManager : BaseCloudManager() {

    override fun release() {
    }

    fun cloudFaceOauth() {
        // An empty response, or one that decodes to nothing, saves null; a failed request saves
        // nothing.
        ZboxCloudApiService.get("sec-resource/face-oauth", onSuccess = {
            val bean = if (it.isNullOrEmpty()) {
                null
            } else {
                val type = object : TypeToken<CloudFaceOauthBean>() {}.type
                val json = CloudUrlUtils.decode(it)
                if (json.isNullOrEmpty()) null else Gson().fromJson<CloudFaceOauthBean?>(json, type)
            }
            CloudValueStore.save("CLOUD_FACE_OAUTH_${ZBoxCloudSDK.adapter.userId()}", bean?.syncTime())
        }, onError = { })
    }

    fun cloudFacePush(businessInfo: CloudFileBean?, callback: (() -> Unit)? = null): Boolean {
        val key = "CLOUD_FACE_OAUTH_${ZBoxCloudSDK.adapter.userId()}"
        val lastSyncTimeBean = CloudValueStore.load(key) as CloudFaceOauthBean?
        val result = businessInfo != null && businessInfo.isNeedOauth(lastSyncTimeBean)
        if (result) {
            // The callback runs on both success and error, but only when a push is sent; when this
            // returns false it is never called.
            ZboxCloudApiService.post("sec-resource/face-oauth/push", onSuccess = { callback?.invoke() }, onError = { callback?.invoke() })
        }
        return result
    }

}
