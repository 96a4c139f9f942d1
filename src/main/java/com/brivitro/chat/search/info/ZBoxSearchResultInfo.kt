package com.brivitro.chat.search.info

import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean

/**
 * One search task's answer: the section it fills, its place (index) among the sections of the all-results page,
 * and the items found (null or empty when nothing matched).
 */
class ZBoxSearchResultInfo(
    val type: ZBoxSearchType = ZBoxSearchType.CONTACT_TYPE,
    val index: Int = 0,
    val list: List<ChatSearchGroupItemBean>? = null,
    val priority: Int = 0
)
