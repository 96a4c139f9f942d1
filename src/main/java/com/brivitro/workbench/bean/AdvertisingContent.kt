/*
 * Describes one advertisement's image, subtitle, code and jump link. Every field is mutable and
 * defaults to zero or null.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class AdvertisingContent(
    /**
     * 广告类型
     */
    var advertisingType: Int = 0,
    /**
     * 广告图片地址
     */
    var advertisingImg: String? = null,
    /**
     * 副标题内容
     */
    var subtitlesContent: String? = null,
    /**
     * 广告编码
     */
    var advertisingCode: String? = null,
    /**
     * 广告跳转链接
     */
    var advertisingJumpUrl: String? = null
)
