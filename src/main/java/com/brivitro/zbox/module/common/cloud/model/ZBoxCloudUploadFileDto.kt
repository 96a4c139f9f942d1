/*
 * Read-only file path, which must be passed though it may be null, plus a tag defaulting to
 * "file".
 */
package com.brivitro.zbox.module.common.cloud.model

import androidx.annotation.Keep

@Keep
data class ZBoxCloudUploadFileDto(
    val filePath: String?,
    val fileTag: String? = "file"
)
