package com.brivitro.cloud.select

import androidx.annotation.Keep

/**
 *文件bean
 */
@Keep
data class SelectFileBean(
    val fileSize: Long,
    val fileTime: String,
    val fileName: String,
    val filePath: String,
    val fileNum: Int,
    val canRead: Boolean,
    val canWrite: Boolean,
    var selected: Boolean,
    val isHidden: Boolean,
    val modifiedData: Long,
    val isDir: Boolean,
    val isFile: Boolean,
    var isSelectDir: Boolean = false,
    var isDirEnable: Boolean = true
)
