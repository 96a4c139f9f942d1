/*
 * Selection settings that default to at most 30 files, with multi-select and third-party file
 * paths enabled.
 */
package com.brivitro.zbox.module.common.cloud.model

import androidx.annotation.Keep

@Keep
data class ZBoxCloudSelectFileConfig(
    var maxFilesLimit: Int = 30,
    var isMuiltSelect: Boolean = true,
    var showThirdAppFilePath: Boolean = true,
    var rightTitle: String? = null
)
