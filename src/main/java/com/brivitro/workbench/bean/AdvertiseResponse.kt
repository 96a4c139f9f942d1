/*
 * Groups an advertising type code, untyped extension values and a nullable list of content-subject
 * pairs.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class AdvertiseResponse(
    /**
     * 广告类型
     */
    var advertisingType: Int = 0,
    /**
     * 扩展字段
     */
    var extValues: Any? = null,
    /**
     * 广告列表
     */
    var advertisingList: List<AdvertisingItemContent>? = null
)
