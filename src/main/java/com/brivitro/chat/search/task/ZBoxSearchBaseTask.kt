package com.brivitro.chat.search.task

import com.brivitro.chat.search.SearchResultCallback

/** One kind of search: start() looks the key up and answers the observer; after cancel() nothing more is answered. */
abstract class ZBoxSearchBaseTask {

    @Volatile
    private var cancelled = false

    abstract fun start(key: String, searchType: Int, observer: SearchResultCallback)

    fun isCancelled(): Boolean = cancelled

    open fun cancel() {
        cancelled = true
    }
}
