package com.brivitro.chat.search.optimize.group.message

/** Where chat records are searched: the local database or the IM server. */
enum class SearchMessageType {
    LOCAL,
    NETWORK
}
