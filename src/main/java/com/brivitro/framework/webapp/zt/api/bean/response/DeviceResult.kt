/*
 * Carries a device's brand, model and id plus window and bar sizes; unset sizes stay zero.
 */
package com.brivitro.framework.webapp.zt.api.bean.response

import androidx.annotation.Keep

@Keep
data class DeviceResult(
    var brand: String? = null,
    var model: String? = null,
    var deviceId: String? = null,
    var windowWidth: Int = 0,
    var windowHeight: Int = 0,
    var barHeight: Int = 0
)
