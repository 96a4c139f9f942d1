/*
 * Searches nodes through a paged POST. It answers either a raw callback with the bean and the
 * error, or, through start(), a section of node type.
 */
package com.brivitro.chat.search.task

import com.brivitro.chat.search.SearchResultCallback
import com.brivitro.chat.search.info.ZBoxSearchResultInfo
import com.brivitro.chat.search.info.ZBoxSearchType
import com.brivitro.chat.search.optimize.group.ZBoxNodeSearchResultBean
import com.brivitro.chat.search.optimize.group.ZBoxSearchPage
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import json.JsonUtils
import runner.DelayedTaskRunner

/** Nodes (网点) whose name or code holds the key (IM api, by pages). */
class ZBoxNodeSearchTask : ZBoxSearchBaseTask() {

    fun search(key: String, page: Int = 1, callback: (ZBoxNodeSearchResultBean?, ZIMApiException?) -> Unit) {
        ZIMNetwork.post("api/v1/search/node", mapOf("keyword" to key, "page" to page, "pageSize" to ZBoxUserSearchTask.PAGE_SIZE)) { data, error ->
            DelayedTaskRunner.post {
                // On error the bean is null and the error is passed on. A cancelled task answers
                // nothing.
                if (!isCancelled()) callback(if (error == null) ZBoxNodeSearchResultBean(JsonUtils.fromJson(data, ZBoxSearchPage::class.java)) else null, error)
            }
        }
    }

    override fun start(key: String, searchType: Int, observer: SearchResultCallback) {
        // The error is dropped here, so a failed search still answers, with a null list.
        search(key) { bean, _ -> observer.onResult(ZBoxSearchResultInfo(ZBoxSearchType.NODE_TYPE, 4, bean?.data?.list)) }
    }
}
