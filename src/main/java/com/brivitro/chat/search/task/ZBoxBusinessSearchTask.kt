/*
 * Searches business accounts through a paged POST and maps the answer to result rows tagged with
 * the business type; start() always asks for page 1.
 */
package com.brivitro.chat.search.task

import com.brivitro.chat.search.SearchResultCallback
import com.brivitro.chat.search.info.SearchNodeRelatedItem
import com.brivitro.chat.search.optimize.SearchContactGroupTag
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean
import com.brivitro.zbox.sso.bean.HighLightBean
import runner.DelayedTaskRunner

/** Business accounts related to the nodes whose name holds the key (IM api, by pages). */
class ZBoxBusinessSearchTask : ZBoxSearchBaseTask() {

    fun search(key: String, page: Int, observer: SearchResultCallback) {
        // The observer is wrapped so the answer goes through DelayedTaskRunner and is dropped once
        // this task is cancelled. The start callback receives this task and the key, and handles
        // the response.
        ZIMNetwork.post(
            "api/v1/search/business", mapOf("keyword" to key, "page" to page, "pageSize" to ZBoxUserSearchTask.PAGE_SIZE),
            callback = ZBoxBusinessSearchTaskStartCallback(SearchResultCallback { DelayedTaskRunner.post { if (!isCancelled()) observer.onResult(it) } }, this, key)
        )
    }

    /** The accounts as result rows, with the key to highlight. */
    fun buildResultList(list: List<SearchNodeRelatedItem>, key: String): List<ChatSearchGroupItemBean> = list.map {
        ChatSearchGroupItemBean().apply {
            id = it.id
            name = it.name
            avatar = it.avatar
            type = SearchContactGroupTag.BUSINESS.type()
            // Only the name highlights the key, and as the whole key, not its separate words.
            highlight = HighLightBean().apply { name = mutableListOf(key) }
        }
    }

    override fun start(key: String, searchType: Int, observer: SearchResultCallback) {
        search(key, 1, observer)
    }
}
