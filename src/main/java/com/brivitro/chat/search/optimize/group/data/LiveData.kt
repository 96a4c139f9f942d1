package com.brivitro.chat.search.optimize.group.data

import com.brivitro.framework.zim.network.core.ZIMApiException

/** One answer of a search: its rows, whether another page follows, or the error. */
class LiveData<T> {
    var data: T? = null
    var hasMore: Boolean = false
    var error: ZIMApiException? = null
}
