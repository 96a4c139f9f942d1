/*
 * Holds one shared item's type code, path, thumbnail link, size and name.
 */
package com.brivitro.cloud.core.model

data class ZboxCloudShareInfo (
    val shareType: Int,
    val filePath: String?,
    val videoThumbUrl: String?,
    val size: Long?,
    val fileName: String?
)
