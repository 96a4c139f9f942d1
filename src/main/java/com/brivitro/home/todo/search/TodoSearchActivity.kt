package com.brivitro.home.todo.search

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.brivitro.base.ui.BaseActivity
import com.brivitro.base.ui.widget.empty.EmptyView
import com.brivitro.base.ui.widget.input.SearchView
import com.brivitro.base.utils.H5ChatNavigator
import com.brivitro.home.R
import com.brivitro.home.databinding.ActivityTodoSearchLayoutBinding
import com.brivitro.home.todo.TodoAdapter
import com.brivitro.home.todo.TodoVM
import com.brivitro.im.enums.ConversationType
import com.brivitro.router.ZRouter
import com.brivitro.zbox.sso.bean.TodoDataBean

import keyboard.KeyboardUtils
import bus.RxBus
import rx.RxSchedulers
import popup.MorePopup
import navigation.Navigation

@Route(path = "/home/TodoSearchActivity")
class TodoSearchActivity :
    BaseActivity<ActivityTodoSearchLayoutBinding, TodoSearchVM>() {

    private var keyword: String? = null

    // Id of the todo opened in the web page; finished once the page reports TODO_FINISH
    private var pendingFinishId: String? = null

    /**
     * Second view model for per-item operations (mark read, finish, action URL, execute), created
     * with the application factory and scoped to this activity.
     */
    private val todoVM by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )[TodoVM::class.java]
    }
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_todo_search_layout
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initView() {
        super.initView()
        binding.searchView.setOnSearchListener {
            keyword = it
            viewModel.search(keyword)
        }
        binding.loadView.setOnRetryClickListener(::retryLoad)
        todoAdapter = TodoAdapter().apply {
            removeNumber(-1)
            isShowContent(true)
            // Buttons inside a card use the same dispatch as a tap on the card itself.
            setCallBack { title, id, action ->
                handleAction(title, id, action)
            }
        }
        todoAdapter.setOnItemClickListener(::openTodoItem)
        todoAdapter.setOnItemChildClickListener(::handleChildClick)
        todoAdapter.setLoadMoreView(SimpleLoadMoreView())
        // Load-more is bound to the RecyclerView, and its results come back through showTodoList
        // like a fresh search.
        todoAdapter.setOnLoadMoreListener({
            loadMoreTodos()
        }, binding.rcvTodoSearch)
        binding.rcvTodoSearch.adapter = todoAdapter
    }

    @SuppressLint("CheckResult")
    override fun initViewObservable() {
        super.initViewObservable()
        // Bus events are plain strings and are observed on the main thread, so handleEvent can
        // touch views and view-model state.
        RxBus.get().toObservable(this@TodoSearchActivity, String::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                handleEvent(it)
            }
        viewModel.todoList().observe(this, ::showTodoList)
        viewModel.errorMessage().observe(this, ::showError)
    }

    private lateinit var todoAdapter: TodoAdapter

    private fun retryLoad(view: View) {
        viewModel.search(keyword)
    }

    private fun openTodoItem(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val todoBean = todoAdapter.data[position]
        // Only unread items (isRead 0) send a mark-read request; the card action runs either way.
        if (todoBean.isRead == 0) {
            todoVM.markRead(todoBean.id)
        }
        handleAction(todoBean.title, todoBean.id, todoBean.cardAction)
    }

    private fun handleChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val todoBean = todoAdapter.data[position]
        when (view.id) {
            R.id.iv_head -> {
                // A requestor link takes priority. Otherwise type picks the target: 0 opens a user
                // profile, 1 a group chat and 2 a service chat, and any other type does nothing.
                if (TextUtils.isEmpty(todoBean.requestor.link).not()) Navigation.NavigationBuilder(this@TodoSearchActivity)
                    .setUrl(todoBean.requestor.link).create()
                    .open()
                else {
                    when (todoBean.requestor.type) {
                        0 -> {
                            ZRouter.open("https://h5.app.example/user/index.htm?userId=${todoBean.requestor.id}")
                        }
                        1 -> {
                            H5ChatNavigator.openChat(
                                "https://h5.app.example/im/message.htm",
                                todoBean.requestor.id,
                                ConversationType.Group.value.toString(),
                                ""
                            )
                        }
                        2 -> {
                            H5ChatNavigator.openChat(
                                "https://h5.app.example/im/message.htm",
                                todoBean.requestor.id,
                                ConversationType.Service.value.toString(),
                                ""
                            )
                        }
                    }
                }
            }
            R.id.ivMore -> {
                MorePopup(this@TodoSearchActivity).show(
                    binding.rcvTodoSearch,
                    todoBean.todoType == 1
                ) {
                    todoVM.finishTodo(todoBean.id)
                }
            }
        }
    }

    private fun loadMoreTodos() {
        viewModel.search(keyword, true)
    }

    private fun handleAction(title: String, id: String, cardAction: TodoDataBean.ActionBean) {
        // With openType 0 the card navigates. If direct is 0 the card's own url is used, and
        // target 0 shows it in-app (so it can later be finished) while any other target hands it
        // to the system. If direct is nonzero the URL is first fetched by id. Any other openType
        // sends cardAction.value to be executed.
        when (cardAction.openType) {
            0 -> {
                if (cardAction.direct == 0) {
                    when (cardAction.target) {
                        0 -> {
                            showDialog(id, title, cardAction.url)
                        }
                        else -> {
                            openUrl(cardAction.url)
                        }
                    }
                } else {
                    // A new LiveData is observed on every call, and it!! throws
                    // NullPointerException if the fetched URL is null.
                    todoVM.getActionUrl(id).observe(this, {
                        openAction(cardAction, it!!, title, id)
                    })
                }
            }
            else -> {
                todoVM.executeAction(id, cardAction.value)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On a press, the keyboard is hidden when isShouldHideInput returns true for the focused
        // view and event, then normal dispatch continues. Other events go to the window first and
        // fall back to the activity's onTouchEvent if it does not consume them.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(currentFocus, ev)) KeyboardUtils.hideSoftInput(this)
            return super.dispatchTouchEvent(ev)
        }
        if (window.superDispatchTouchEvent(ev)) return true
        return super.onTouchEvent(ev)
    }


    fun handleEvent(it: String) {
        when (it) {
            "TODO_FINISH" -> {
                // Acts only after showDialog has stored an id, and clearing the id makes a
                // repeated event do nothing.
                pendingFinishId?.let {
                    todoVM.finishTodo(it)
                    pendingFinishId = null
                }
            }
            "TODO_REFRESH" -> {
                viewModel.search(keyword)
            }
        }
    }

    private fun showTodoList(todos: MutableList<TodoDataBean.TodoBean>) {
        // Each emission replaces the adapter data. A non-empty list keeps paging open while
        // hasMore is true and ends it otherwise.
        todoAdapter.setNewData(todos)
        binding.loadView.showContent()
        if (todos.isNotEmpty()) {
            if (viewModel.hasMore()) {
                todoAdapter.loadMoreComplete()
            } else {
                todoAdapter.loadMoreEnd(false)
            }
        } else {
            // The empty state appears only once a keyword has been entered, so an empty list
            // before any search leaves the content view showing.
            if (TextUtils.isEmpty(keyword).not())
                binding.loadView.showEmpty()
        }
    }

    private fun showError(msg: String) {
        binding.loadView.showError()
        binding.loadView.setErrorText(msg)
    }

    private fun openAction(
        cardAction: TodoDataBean.ActionBean,
        url: String,
        title: String,
        id: String
    ) {
        // Applies the same target rule as the direct branch of handleAction, this time to the
        // fetched URL.
        if (cardAction.target == 0) {
            showDialog(id, title, url)
        } else {
            openUrl(url)
        }
    }

    private fun openUrl(url: String) {
        // Hands the URL to whichever app handles ACTION_VIEW; if none does, startActivity throws
        // ActivityNotFoundException.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun showDialog(id: String, title: String, url: String) {
        pendingFinishId = "" + id
        Navigation.NavigationBuilder(this)
            .setTitle(title)
            .setUrl(url)
            .create()
            .open()
    }
}
