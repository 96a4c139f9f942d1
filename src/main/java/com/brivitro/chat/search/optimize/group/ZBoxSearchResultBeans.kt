package com.brivitro.chat.search.optimize.group

import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean

/** One page of search results from the server, and whether more pages follow. */
class ZBoxSearchPage {
    var list: List<ChatSearchGroupItemBean>? = null
    var hasMore: Boolean = false
}

/** The user search's answer. */
class ZBoxUserSearchResultBean(val data: ZBoxSearchPage?)

/** The node (网点) search's answer. */
class ZBoxNodeSearchResultBean(val data: ZBoxSearchPage?)
