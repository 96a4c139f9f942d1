/*
 * Searches directory users through a paged POST. PAGE_SIZE here is also the page size of the other
 * search tasks and the result adapter's last-page threshold.
 */
package com.brivitro.chat.search.task

import com.brivitro.chat.search.SearchResultCallback
import com.brivitro.chat.search.info.ZBoxSearchResultInfo
import com.brivitro.chat.search.info.ZBoxSearchType
import com.brivitro.chat.search.optimize.group.ZBoxSearchPage
import com.brivitro.chat.search.optimize.group.ZBoxUserSearchResultBean
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import json.JsonUtils
import runner.DelayedTaskRunner

/** Users of the company directory whose name, job, department, email or job number hold the key (IM api, by pages). */
class ZBoxUserSearchTask : ZBoxSearchBaseTask() {

    fun search(key: String, page: Int, callback: (ZBoxUserSearchResultBean?, ZIMApiException?) -> Unit) {
        ZIMNetwork.post("api/v1/search/user", mapOf("keyword" to key, "page" to page, "pageSize" to PAGE_SIZE)) { data, error ->
            DelayedTaskRunner.post {
                // On error the bean is null and the error is passed on. Once the task is cancelled
                // the callback is never called.
                if (!isCancelled()) callback(if (error == null) ZBoxUserSearchResultBean(JsonUtils.fromJson(data, ZBoxSearchPage::class.java)) else null, error)
            }
        }
    }

    override fun start(key: String, searchType: Int, observer: SearchResultCallback) {
        // Only page 1 is asked for. Errors are dropped, and a failure answers the user section
        // with a null list.
        search(key, 1) { bean, _ -> observer.onResult(ZBoxSearchResultInfo(ZBoxSearchType.USER_TYPE, 2, bean?.data?.list)) }
    }

    companion object {
        /**
         * Changing this changes every paged search and when a result list stops loading more: a
         * change that adds fewer than 20 rows ends loading.
         */
        const val PAGE_SIZE = 20
    }
}
