package com.brivitro.cloud.core.api

import com.brivitro.cloud.core.ZBoxCloudSDK

/**
 * The cloud drive's API base of the environment the SDK was initialised with.
 */
object BaseUrlProvider {
    val baseUrl: String
        get() = ZBoxCloudSDK.cloudBaseUrl
}
