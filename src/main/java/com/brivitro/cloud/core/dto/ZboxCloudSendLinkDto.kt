package com.brivitro.cloud.core.dto

/**
 * 发送请求参数
 */
data class ZboxCloudSendLinkDto constructor(
    val jsonContent: String,
    val digest: String?,
    val contentType: String?,
)
