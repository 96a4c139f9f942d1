package com.brivitro.framework.zim.sdk.file

import androidx.annotation.Keep

/**
 * 云盘文件信息：文件名与浏览器预览地址。
 */
@Keep
data class ZIMFileInfo(
    val fileName: String = "",
    val previewUriBrowser: String = "",
)
