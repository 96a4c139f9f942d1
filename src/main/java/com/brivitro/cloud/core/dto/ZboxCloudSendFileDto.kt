/*
 * Immutable value holder pairing a JSON content string with a nullable digest and a nullable
 * content type.
 */
package com.brivitro.cloud.core.dto

data class ZboxCloudSendFileDto constructor(
    val jsonContent: String,
    val digest: String?,
    val contentType: String?,
)
