package com.brivitro.zbox.module.main.cloud

import androidx.annotation.Keep

/** What a mini-app asks of the file picker; the defaults are those of the cloud's select-file config (up to 30 files, several at once). */
@Keep
data class ZMPickFileSelectorBean(
    var rightTitle: String? = null,
    var fileIsMuilt: Boolean = true,
    var fileIsThridApp: Boolean = true,
    var selectMaxLimit: Int = 30
)
