package com.brivitro.base.ui.widget.page

import androidx.recyclerview.widget.RecyclerView
import com.brivitro.base.app.BaseBindAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

/** A list of search results loaded page by page: the next page is asked for when the list is scrolled to its end. */
abstract class PageSearchAdapter<T>(layoutResId: Int, data: MutableList<T>) : BaseBindAdapter<T>(layoutResId, data), LoadMoreModule {

    fun bindToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = this
    }

    fun setOnLoadMoreListener(listener: () -> Unit) {
        loadMoreModule.setOnLoadMoreListener { listener() }
    }

    fun loadMoreComplete() = loadMoreModule.loadMoreComplete()

    fun loadMoreEnd() = loadMoreModule.loadMoreEnd()

    /** A new search: loading more starts again. */
    fun resetLoadMore() {
        loadMoreModule.loadMoreComplete()
    }
}
