/*
 * Holds four nullable strings; being a data class, it also gets value equality, copy and toString.
 */
package com.brivitro.zbox.module.main.call

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class ZBoxCallGetUserInfo(
    val title: String?,
    /** 真实名称 */
    val realName: String?,
    /** 节点名称 */
    val nodeName: String?,
    val departmentName: String?
)
