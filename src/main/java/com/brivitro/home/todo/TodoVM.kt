package com.brivitro.home.todo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import bus.RxBus
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.base.utils.ToastUtils
import com.brivitro.zbox.sso.bean.TodoDataBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A todo list of one type (pending 1, suspended 4) page by page, and what is done to a todo: mark read, ask the
 * page an action opens, run an action, finish. A todo that an action or finish has closed leaves the list, and
 * "TODO_REFRESH" is posted so that other lists showing it load again.
 */
class TodoVM : BaseViewModel() {

    /** What the list is asked for: the app's todos only when id (the app id) is set. */
    class RequestParams {
        var id: String? = null
        var page: Int = 1
    }

    private val api by lazy { TodoApi.create() }
    private val params = RequestParams()
    private var todoType = 1
    private var more = false
    private val todos = MutableLiveData<MutableList<TodoDataBean.TodoBean>>()
    private val suspendCount = MutableLiveData<Int>()
    private val errorMsg = MutableLiveData<String>()

    fun getRequestParams(): RequestParams = params

    fun setTodoType(type: Int) {
        todoType = type
    }

    fun getTodoType(): Int = todoType

    fun getTodoList(): LiveData<MutableList<TodoDataBean.TodoBean>> = todos

    fun getSuspendCount(): LiveData<Int> = suspendCount

    fun getErrorMsg(): LiveData<String> = errorMsg

    fun hasMore(): Boolean = more

    /** The first page, or with [loadMore] the next one added to those shown. */
    fun loadData(loadMore: Boolean = false) {
        val page = if (loadMore) params.page + 1 else 1
        addDisposable(api.list(todoType, params.id, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                params.page = page
                more = data.hasMore
                val list = if (loadMore) (todos.value ?: mutableListOf()).toMutableList() else mutableListOf()
                list.addAll(data.list)
                suspendCount.value = data.suspendCount
                todos.value = list
            }, { errorMsg.value = TodoApi.reason(it) }))
    }

    /** Takes the todo off the list shown. */
    fun removeTodo(id: String) {
        // a new list: the adapter keeps the one it was given and ignores that same one handed again
        val list = todos.value?.toMutableList() ?: return
        if (list.removeAll { it.id == id }) todos.value = list
    }

    fun markRead(id: String) {
        addDisposable(api.markRead(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val list = todos.value?.toMutableList() ?: return@subscribe
                list.firstOrNull { it.id == id }?.let {
                    it.isRead = 1
                    todos.value = list
                }
            }, { ToastUtils.show(TodoApi.reason(it)) }))
    }

    /** The address of the page the todo's action opens, as the service gives it. */
    fun getActionUrl(id: String): LiveData<String> {
        val url = MutableLiveData<String>()
        addDisposable(api.actionUrl(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ url.value = it["url"] as? String ?: "" }, { ToastUtils.show(TodoApi.reason(it)) }))
        return url
    }

    /** Has the service run the action [value] on the todo; the todo is then closed. */
    fun executeAction(id: String, value: String?) {
        addDisposable(api.execute(id, value)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ closed(id, it) }, { ToastUtils.show(TodoApi.reason(it)) }))
    }

    fun finishTodo(id: String) {
        addDisposable(api.finish(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ closed(id, it) }, { ToastUtils.show(TodoApi.reason(it)) }))
    }

    private fun closed(id: String, reply: Map<String, Any?>) {
        (reply["message"] as? String)?.takeIf { it.isNotEmpty() }?.let { ToastUtils.show(it) }
        removeTodo(id)
        RxBus.get().post("TODO_REFRESH")
    }
}
