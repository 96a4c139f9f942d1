package com.brivitro.chat.search

import androidx.annotation.Keep

/** What the permission web page sends back: {"name":"ApplyPermissonResult","data":{"appId":…}}. */
@Keep
class ApplyPermissionResult {
    var name: String? = null
    var data: Data? = null

    @Keep
    class Data {
        var appId: Long? = null
    }
}
