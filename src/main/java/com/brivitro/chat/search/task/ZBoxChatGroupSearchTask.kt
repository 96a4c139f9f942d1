package com.brivitro.chat.search.task

import com.brivitro.chat.search.SearchResultCallback
import com.brivitro.chat.search.info.ZBoxSearchResultInfo
import com.brivitro.chat.search.info.ZBoxSearchType
import com.brivitro.chat.search.optimize.group.ZBoxSearchPage
import com.brivitro.framework.zim.network.ZIMNetwork
import json.JsonUtils
import runner.DelayedTaskRunner

/**
 * Group chats whose name, remark or members hold the key (IM api, by pages): the user's own groups, or, with
 * openTeam set, the open groups anyone may join.
 */
class ZBoxChatGroupSearchTask : ZBoxSearchBaseTask() {

    var openTeam = false

    fun searchTeams(key: String, page: Int, observer: SearchResultCallback) {
        ZIMNetwork.post("api/v1/search/team", mapOf("keyword" to key, "page" to page, "pageSize" to ZBoxUserSearchTask.PAGE_SIZE, "open" to openTeam)) { data, _ ->
            val list = JsonUtils.fromJson(data, ZBoxSearchPage::class.java)?.list
            DelayedTaskRunner.post { if (!isCancelled()) observer.onResult(ZBoxSearchResultInfo(ZBoxSearchType.GROUP_TYPE, 3, list)) }
        }
    }

    /** The next page of the same search. */
    fun loadMoreTeams(key: String, page: Int, observer: SearchResultCallback) = searchTeams(key, page, observer)

    override fun start(key: String, searchType: Int, observer: SearchResultCallback) {
        searchTeams(key, 1, observer)
    }
}
