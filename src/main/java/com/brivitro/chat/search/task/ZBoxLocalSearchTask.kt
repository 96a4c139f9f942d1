/*
 * Runs a local search through the shared ZBoxLocalSearchManager and forwards its results to the
 * observer given in start. Results arrive on the manager's listener and are re-posted through
 * DelayedTaskRunner. They are dropped if the task has been cancelled by the time they run.
 */
package com.brivitro.chat.search.task

import com.brivitro.chat.search.SearchResultCallback
import com.brivitro.chat.search.ZBoxLocalSearchManager
import com.brivitro.chat.search.info.ZBoxSearchResultInfo
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean
import logging.AppLogger
import runner.DelayedTaskRunner

/**
 *  @desc 本地搜索类型
 */
class ZBoxLocalSearchTask : ZBoxSearchBaseTask() {

    /** 本地搜索结果回调 */
    private var searchObserver: SearchResultCallback? = null

    init {
        // The listener is a single field on the manager, so creating another task replaces it and
        // only the newest task receives results.
        ZBoxLocalSearchManager.resultListener = { onSearchResult(it) }
    }

    override fun start(key: String, searchType: Int, observer: SearchResultCallback) {
        this.searchObserver = observer
        AppLogger.info("<SEARCH>, ZBoxLocalSearchTask start key $key")
        ZBoxLocalSearchManager.search(key)
    }

    private fun onSearchResult(result: List<ChatSearchGroupItemBean>?) {
        DelayedTaskRunner.post { deliverResult(result) }
    }

    private fun deliverResult(result: List<ChatSearchGroupItemBean>?) {
        if (isCancelled()) {
            AppLogger.warn("<SEARCH>, ZBoxLocalSearchTask return cancel true")
            return
        }
        AppLogger.info("<SEARCH>, ZBoxLocalSearchTask result size ${result?.size}")
        searchObserver?.onResult(ZBoxSearchResultInfo(index = 1, list = result))
    }

    override fun cancel() {
        super.cancel()
        ZBoxLocalSearchManager.cancelSearch()
        // Clearing the observer keeps a result that is already queued in DelayedTaskRunner from
        // reaching it.
        searchObserver = null
    }
}
