/*
 * Upload settings that default to resourceId 0, fileTag "file", an empty imageTempPath and a fixed
 * success message.
 */
package com.brivitro.zbox.module.common.cloud.model

import androidx.annotation.Keep

@Keep
data class ZBoxCloudUploadFileConfig(
    var resourceId: Long? = 0,
    var fileTag: String? = "file",
    var imageTempPath: String? = "",
    var successText: String? = "上传成功，请到我的空间查看"
)
