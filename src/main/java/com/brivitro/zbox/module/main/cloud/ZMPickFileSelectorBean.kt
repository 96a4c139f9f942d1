package com.brivitro.zbox.module.main.cloud

import androidx.annotation.Keep

/**
 * What a mini-app asks of the file picker; the defaults are those of the cloud's select-file config (up to 30 files,
 * several at once). One no-argument constructor: the window manager builds it from the page's params with fastjson,
 * which takes a Kotlin class by any other constructor only with kotlin-reflect.
 */
@Keep
class ZMPickFileSelectorBean {
    var rightTitle: String? = null
    var fileIsMuilt: Boolean = true
    var fileIsThridApp: Boolean = true
    var selectMaxLimit: Int = 30
}
