/*
 * Carries one HTTP upload request: target URL, method, headers, and OkHttp multipart parts or
 * body.
 */
package com.brivitro.file

import androidx.annotation.Keep
import okhttp3.MultipartBody
import okhttp3.RequestBody

@Keep
data class MuiltFileUploadDto(
    val type: String?,
    val url: String?,
    val method: String?,
    val headers: Map<String, String>,
    val partList: List<MultipartBody.Part>?,
    val requestBody: RequestBody?

)
