package com.brivitro.chat.search.info

/** A business account the server relates to a node (网点), as the business search lists it. */
class SearchNodeRelatedItem {
    var id: String? = null
    var name: String? = null
    var avatar: String? = null
}
