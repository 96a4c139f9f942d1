/*
 * Keeps a per-user contact search history in CacheStorage and publishes it through searchResults.
 * addHistory and clearHistory change the stored list and then call loadHistory. loadHistory reads
 * the list on an IO thread, drops app entries that are no longer among the user's applications,
 * writes the filtered list back and posts it. The filtering block locks the same monitor as the
 * @Synchronized methods, so a write and a filter pass never interleave on the cache.
 */
package com.brivitro.chat.search.optimize.history

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.chat.search.optimize.SearchContactGroupTag
import com.brivitro.workbench.bean.AppCenterBean
import com.brivitro.workbench.utils.WorkbenchStore
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean
import com.brivitro.zbox.sso.sdk.SSOSdk
import json.ZBoxJsonParser
import storage.CacheStorage

class SearchContactHistoryVM : BaseViewModel() {

    val searchResults = MutableLiveData<List<ChatSearchGroupItemBean>>()

    /** 本地缓存数据，key */
    val historyDataKey = "${SSOSdk.getUserId()}_CONTACT_SEARCH_HISTORY"

    /**
     * 加载数据
     */
    fun loadHistory() {

        // The application list is read on the calling thread before the background step; if it
        // parses to null, no app entries are filtered out later.
        val apps = ZBoxJsonParser.parseList(
            WorkbenchStore.getInstance().getString(
                "${SSOSdk.getUserManager().getUserCode()}all_application"
            ), AppCenterBean::class.java
        )

        addDisposable(
            Observable.just(historyDataKey)
                .compose(ResponseTransformer.transformer())
                .observeOn(Schedulers.io())
                .subscribe { key ->
                    // 过滤无效数据
                    synchronized(this@SearchContactHistoryVM) {
                        filterAndSaveHistory(
                            apps,
                            CacheStorage.getInstance().getList(key, ChatSearchGroupItemBean::class.java)
                        )
                    }
                })
    }


    /**
     * 数据添加历史记录
     */
    @Synchronized
    fun addHistory(bean: ChatSearchGroupItemBean?) {
        // Entries without an id are ignored, since the id is how repeated entries are found.
        if (bean == null || TextUtils.isEmpty(bean.id)) {
            return
        }
        val newSearchList = ArrayList<ChatSearchGroupItemBean>()
        val searchSharePreferencesList =
            CacheStorage.getInstance().getList(historyDataKey, ChatSearchGroupItemBean::class.java)
        searchSharePreferencesList?.let {
            for (search1 in it) {
                // Dropping any older entry with the same id and then inserting at index 0 moves a
                // repeated search to the top: adding B to [A, B, C] stores [B, A, C].
                if (!TextUtils.equals(bean.id, search1.id)) {
                    newSearchList.add(search1)
                }
            }
        }
        newSearchList.add(0, bean)
        CacheStorage.getInstance().putList(historyDataKey, newSearchList)
        // Reloading lets observers see the new order and runs the app filter on the stored list.
        loadHistory()
    }

    /**
     * 清除历史记录
     */
    @Synchronized
    fun clearHistory() {
        CacheStorage.getInstance().remove(historyDataKey)
        // The reload reads the removed key; if the cache gives null for it, an empty list is
        // posted.
        loadHistory()
    }

    /**
     * 检查历史数据是否存在，不存在的数据，则清
     */
    private fun filterAndSaveHistory(
        apps: List<AppCenterBean>?,
        latest: MutableList<ChatSearchGroupItemBean>?
    ) {
        latest?.let { historyList ->
            val newSearchList = ArrayList<ChatSearchGroupItemBean>()
            // Iterating over a copy lets the loop remove items from historyList without a
            // ConcurrentModificationException.
            historyList.toList().forEach {
                if (it.type == SearchContactGroupTag.APP.type()) {
                    // An app entry stays when the app list is unknown or when some app's itemId
                    // equals the entry's id.
                    if (apps == null || apps.any { app -> app.itemId == it.id }) {
                        newSearchList.add(it)
                    } else {
                        // 这个管道，判断过去应用是否存在于我的应用
                        historyList.remove(it)
                    }
                } else {
                    newSearchList.add(it)
                }
            }

            // 更新一下缓存
            CacheStorage.getInstance().putList(historyDataKey, newSearchList)
            // historyList has had the same entries removed, so the posted list matches what was
            // just stored.
            searchResults.postValue(historyList)
        } ?: kotlin.run {
            // With no cached list, observers get an empty list rather than nothing.
            searchResults.postValue(ArrayList<ChatSearchGroupItemBean>())
        }
    }
}
