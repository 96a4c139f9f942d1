package com.brivitro.chat.search

import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.chat.chat.model.CheckUserInfo
import com.brivitro.chat.search.optimize.group.ZBoxSearchPage
import com.brivitro.chat.search.task.ZBoxUserSearchTask
import com.brivitro.cloud.foundation.LoadingStatus
import com.brivitro.framework.zim.network.ZIMNetwork
import json.JsonUtils

/**
 * The user search of a search page: the keyword its host types (keyword), and the users found for it page by
 * page (searchResult, one page each; hasMore after each page). search() asks for the page set by setPage, then
 * the next one.
 */
class SearchVM : BaseViewModel() {

    private val keyword = MutableLiveData<String>()
    private val searchResult = MutableLiveData<List<CheckUserInfo>>()
    private val hasMore = MutableLiveData<Boolean>()
    val loadingStatus = MutableLiveData<LoadingStatus>()
    private var page = 1

    fun getKeyword(): MutableLiveData<String> = keyword

    fun getSearchResult(): MutableLiveData<List<CheckUserInfo>> = searchResult

    fun getHasMore(): MutableLiveData<Boolean> = hasMore

    fun setPage(page: Int) {
        this.page = page
    }

    /** The users of the company directory whose texts hold keyword (IM api, by pages); none for an empty keyword. */
    fun search(keyword: String?) {
        if (keyword.isNullOrEmpty()) {
            searchResult.value = emptyList()
            hasMore.value = false
            return
        }
        val asked = page
        ZIMNetwork.post("api/v1/search/user", mapOf("keyword" to keyword, "page" to asked, "pageSize" to ZBoxUserSearchTask.PAGE_SIZE)) { data, error ->
            val result = if (error == null) JsonUtils.fromJson(data, ZBoxSearchPage::class.java) else null
            if (keyword != this.keyword.value) return@post
            page = asked + 1
            searchResult.postValue(result?.list.orEmpty().map { CheckUserInfo(it.id, it.name, it.avatar, it.getParents()) })
            hasMore.postValue(result?.hasMore == true)
        }
    }
}
