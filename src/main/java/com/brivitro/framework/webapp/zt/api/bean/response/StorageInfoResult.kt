/*
 * Pairs a stored data string with a key list; both default to null.
 */
package com.brivitro.framework.webapp.zt.api.bean.response

import androidx.annotation.Keep

@Keep
data class StorageInfoResult(
    var data: String? = null, var keys: List<String>? = null
)
