package com.brivitro.home.todo.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.home.todo.TodoApi
import com.brivitro.zbox.sso.bean.TodoDataBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Todos whose title or content holds the keyword, page by page; no keyword gives an empty list without asking. */
class TodoSearchVM : BaseViewModel() {

    private val api by lazy { TodoApi.create() }
    private var page = 1
    private var more = false
    private val todos = MutableLiveData<MutableList<TodoDataBean.TodoBean>>()
    private val error = MutableLiveData<String>()

    fun todoList(): LiveData<MutableList<TodoDataBean.TodoBean>> = todos

    fun errorMessage(): LiveData<String> = error

    fun hasMore(): Boolean = more

    /** The first page for [keyword], or with [loadMore] the next one added to those shown. */
    fun search(keyword: String?, loadMore: Boolean = false) {
        if (keyword.isNullOrBlank()) {
            more = false
            todos.value = mutableListOf()
            return
        }
        val next = if (loadMore) page + 1 else 1
        addDisposable(api.search(keyword.trim(), next)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                page = next
                more = data.hasMore
                val list = if (loadMore) (todos.value ?: mutableListOf()).toMutableList() else mutableListOf()
                list.addAll(data.list)
                todos.value = list
            }, { error.value = TodoApi.reason(it) }))
    }
}
