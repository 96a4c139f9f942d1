/*
 * Holds nullable id, md5 and feedback values; only uploadResult can be reassigned after
 * construction.
 */
package com.brivitro.cloud.upload.block.dto

import androidx.annotation.Keep

@Keep
data class UploadFileCommitDto(
    val id: String?,
    val md5: String?,
    val feedback: String?,
    var uploadResult: String?
)
