package com.brivitro.zbox.sso.bean

import androidx.annotation.Keep

/**
 * One department above a contact search result, outermost first.
 */
@Keep
class ChatSearchGroupParentBean {
    @JvmField
    var id: String? = null
    @JvmField
    var name: String? = null
}
