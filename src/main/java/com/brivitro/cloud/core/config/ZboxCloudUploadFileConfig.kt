/*
 * Mutable upload settings where every field is nullable but has a default value.
 */
package com.brivitro.cloud.core.config

data class ZboxCloudUploadFileConfig(
    var resourceId: Long? = 0,
    var fileTag: String? = "file",
    var imageTempPath: String? = "",
    var successText: String? = "上传成功，请到我的空间查看",
)
