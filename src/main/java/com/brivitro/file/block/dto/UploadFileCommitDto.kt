/*
 * Holds one uploaded file's id, MD5 and feedback, plus a settable upload result.
 */
package com.brivitro.file.block.dto

import androidx.annotation.Keep

@Keep
data class UploadFileCommitDto(
    val id: String?,
    val md5: String?,
    val feedback: String?,
    var uploadResult: String?
)
