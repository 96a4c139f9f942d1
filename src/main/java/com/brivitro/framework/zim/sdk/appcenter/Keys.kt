package com.brivitro.framework.zim.sdk.appcenter

/** 本地存储用到的名字 */
object Keys {
    /** 通用的存储分区 */
    const val USER_DEFAULTS_SUITE_NAME_COMMON = "com.brivitro.im.common"
}
