package com.brivitro.home.todo

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import bus.RxBus
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.brivitro.base.ui.BaseActivity
import com.brivitro.base.ui.initRefreshView
import com.brivitro.base.utils.H5ChatNavigator
import com.brivitro.home.R
import com.brivitro.home.databinding.ActivityTodoSuspendLayoutBinding
import com.brivitro.im.enums.ConversationType
import com.brivitro.router.ZRouter
import com.brivitro.zbox.sso.bean.TodoDataBean
import popup.MorePopup
import ui.dialog.DialogBuilder

/**
 * 代办挂起
 */
@Route(path = "/home/TodoSuspendActivity")
class TodoSuspendActivity : BaseActivity<ActivityTodoSuspendLayoutBinding, TodoVM>() {

    /**
     * The header is created in initView and receives the suspended count in showSuspendHint.
     * Because it is lateinit, that method needs initView to have run first.
     */
    private lateinit var suspendHeaderView: View
    private lateinit var todoAdapter: TodoAdapter
    private var acceptTodoId: String? = null

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_todo_suspend_layout
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initParams() {
        super.initParams()
        intent.extras?.apply {
            // The "appId" extra becomes the request id. With no extras, the request id is left
            // unchanged.
            viewModel.getRequestParams().id = this.getString("appId")
        }
        // The type must be set here because initView reads it back through getTodoType to
        // configure the adapter.
        viewModel.setTodoType(4)
    }

    override fun initData() {
        super.initData()
        viewModel.loadData()
    }

    @SuppressLint("InflateParams")
    override fun initView() {
        super.initView()
        initRefreshView(binding.swipeRefreshLayout)
        binding.swipeRefreshLayout.setOnRefreshListener(this::refresh)

        suspendHeaderView = LayoutInflater.from(this).inflate(R.layout.adapter_suspend_header_layout, null)

        val adapter = TodoAdapter()
        adapter.setTodoType(viewModel.getTodoType())
        adapter.setSuspend(true)
        adapter.setOnItemSelectedListener(ItemSelectedListener(this))
        adapter.setOnItemClickListener(this::handleItemClick)
        adapter.setOnItemChildClickListener(this::handleChildClick)
        adapter.setLoadMoreView(SimpleLoadMoreView())
        // The adapter calls this when the list scrolls to its end. It loads with the true flag,
        // while the first load, pull-to-refresh and retry all call loadData with no argument.
        adapter.setOnLoadMoreListener({ reloadTodos() }, binding.rcvTodoSuspend)
        adapter.addHeaderView(suspendHeaderView)

        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        emptyView.findViewById<TextView>(R.id.txt_empty_hint)!!.text = "放松一下，您暂无待处理的暂缓任务哦～"
        adapter.setEmptyView(emptyView)

        binding.rcvTodoSuspend.adapter = adapter
        todoAdapter = adapter

        binding.loadView.setOnRetryClickListener { retryLoad(it) }
        // The spinner stays visible until showTodos or showError replaces it.
        binding.loadView.showLoading()
    }

    @SuppressLint("CheckResult", "InflateParams")
    override fun initViewObservable() {
        super.initViewObservable()

        RxBus.get().toObservable(this@TodoSuspendActivity, String::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { event ->
                    if (TextUtils.equals(event, "TODO_FINISH")) {
                        // The block runs only when an id is pending, and inside it "this" is that
                        // id. Clearing the id afterwards means a second event removes nothing.
                        acceptTodoId?.apply {
                            viewModel.removeTodo(this)
                            acceptTodoId = null
                        }
                    }
                }

        viewModel.getTodoList().observe(this, Observer { showTodos(it) })
        viewModel.getSuspendCount().observe(this, Observer { showSuspendHint(it) })
        viewModel.getErrorMsg().observe(this, Observer { showError(it) })
    }

    private fun reloadTodos() {
        viewModel.loadData(true)
    }

    private fun refresh() {
        viewModel.loadData()
    }

    private fun retryLoad(v: View) {
        binding.loadView.showLoading()
        viewModel.loadData()
    }

    private fun showTodos(todo: MutableList<TodoDataBean.TodoBean>) {
        binding.swipeRefreshLayout.isRefreshing = false
        todoAdapter.run {
            // Each emission replaces all of the adapter's data rather than appending to it.
            setNewData(todo)
            if (viewModel.hasMore()) {
                loadMoreComplete()
            } else {
                // Passing true tells the adapter to hide its load-more footer entirely once no
                // more pages remain.
                loadMoreEnd(true)
            }
        }
        binding.loadView.showContent()
    }

    private fun showSuspendHint(count: Int?) {
        suspendHeaderView.findViewById<TextView>(R.id.tvSuspend)!!.text = getString(R.string.todo_suspend_hint, count)
    }

    private fun showError(msg: String?) {
        binding.swipeRefreshLayout.isRefreshing = false
        binding.loadView.showError()
        binding.loadView.setErrorText(msg)
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val todo = todoAdapter.data.get(position)

        // Only unread items (isRead == 0) trigger a markRead request, so clicking a read item
        // again sends nothing.
        if (todo.isRead == 0) {
            viewModel.markRead(todo.id)
        }

        dispatchAction(title = todo.title, todoId = todo.id, action = todo.cardAction)
    }

    private fun handleChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        val todo = todoAdapter.data.get(position)
        when (view.id) {
            R.id.iv_head -> {
                // A requestor link takes priority. Without one, type 0 opens a user page, type 1
                // opens a group chat and type 2 opens a service chat. Any other type does nothing.
                if (!TextUtils.isEmpty(todo.requestor.link)) {
                    DialogBuilder(this).setUrl(todo.requestor.link).build().show()
                } else {
                    when (todo.requestor.type) {
                        0 -> {
                            ZRouter.open("https://h5.m.app.example/user/index.htm?userId=${todo.requestor.id}")
                        }
                        1 -> {
                            H5ChatNavigator.openChat("https://h5.m.app.example/im/message.htm", todo.requestor.id,
                                    ConversationType.Group.value.toString(), "")
                        }
                        2 -> {
                            H5ChatNavigator.openChat("https://h5.m.app.example/im/message.htm", todo.requestor.id,
                                    ConversationType.Service.value.toString(), "")
                        }
                    }
                }
            }
            R.id.ivMore -> {
                val morePopup = MorePopup(this)
                morePopup.show(binding.rcvTodoSuspend, false, MoreClickListener(this, todo))
            }
        }
    }

    fun dispatchAction(title: String, todoId: String, action: TodoDataBean.ActionBean) {
        // openType 0 means a URL is opened, and direct 0 means action.url is used as given. Any
        // other openType sends action.value to executeAction and opens nothing.
        if (action.openType == 0) {
            if (action.direct == 0) {
                handleAction(action, title, todoId, action.url)
            } else {
                // the url to open is resolved by the view model
                viewModel.getActionUrl(todoId).observe(this, Observer {
                    // A new observer is added on every call, and handleAction runs each time that
                    // LiveData emits while the activity is alive.
                    handleAction(action, title, todoId, it)
                })
            }
        } else {
            viewModel.executeAction(todoId, action.value)
        }
    }

    private fun handleAction(action: TodoDataBean.ActionBean, title: String, todoId: String,
                             url: String) {
        // A target of 0 shows the page in an in-app dialog. Any other target hands the URL to an
        // ACTION_VIEW intent.
        if (action.target == 0) {
            openInApp(title, todoId, url)
        } else {
            openBrowser(url)
        }
    }

    private fun openBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    private fun openInApp(title: String, todoId: String, url: String) {
        acceptTodoId = todoId
        DialogBuilder(this)
                .setTitle(title)
                .setUrl(url).build().show()
    }

}
