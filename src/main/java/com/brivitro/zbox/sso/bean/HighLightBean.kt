package com.brivitro.zbox.sso.bean

import androidx.annotation.Keep

/**
 * The words of a search result to show highlighted.
 */
@Keep
class HighLightBean {
    var name: MutableList<String>? = null
}
