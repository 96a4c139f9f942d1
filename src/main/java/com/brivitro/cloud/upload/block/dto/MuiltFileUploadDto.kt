/*
 * Bundles a request's URL, headers, optional type and method, and optional multipart parts or
 * body.
 */
package com.brivitro.cloud.upload.block.dto

import androidx.annotation.Keep
import okhttp3.MultipartBody
import okhttp3.RequestBody

@Keep
data class MuiltFileUploadDto(
    val type: String?,
    val url: String,
    val method: String?,
    val headers: Map<String, String>,
    val partList: List<MultipartBody.Part>?,
    var requestBody: RequestBody?,
    @Transient
    var partEtag: String = ""
)
