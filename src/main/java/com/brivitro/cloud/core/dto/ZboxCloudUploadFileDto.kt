package com.brivitro.cloud.core.dto

/**
 * 上传文件参数
 */
data class ZboxCloudUploadFileDto constructor(
    val filePath: String?,
    val fileTag: String? = "file"
)
