package com.brivitro.chat.search.optimize.group

import androidx.annotation.Keep

/** The "msg" of a chat-record search result: the page that shows it. */
@Keep
class SearchMsgInfo {
    var url: String? = null
}
