package com.brivitro.chat.search

import com.brivitro.chat.search.info.ZBoxSearchResultInfo

/** Receives a search task's answer. */
fun interface SearchResultCallback {
    fun onResult(result: ZBoxSearchResultInfo)
}
