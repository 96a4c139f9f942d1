package com.brivitro.home.todo

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.home.R
import com.brivitro.zbox.sso.bean.TodoDataBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * The todo cards: requestor, title, content (when shown), an unread mark, the "more" button, the suspended tag, and
 * one button per action of the todo, which reports (title, id, action) to the page. Load-more and its end are given
 * in BRVAH 2's terms.
 */
class TodoAdapter : BaseQuickAdapter<TodoDataBean.TodoBean, BaseViewHolder>(R.layout.adapter_todo_item), LoadMoreModule {

    /** Told when a button of a card is tapped. */
    fun interface OnItemSelectedListener {
        fun onItemSelected(todo: TodoDataBean.TodoBean, action: TodoDataBean.ActionBean)
    }

    private var todoType = 0
    private var suspend = false
    private var showContent = false
    private var limit = -1
    private var selectedListener: OnItemSelectedListener? = null
    private var callBack: ((String, String, TodoDataBean.ActionBean) -> Unit)? = null

    init {
        addChildClickViewIds(R.id.iv_head, R.id.ivMore)
    }

    /** The list the cards come from (1 pending, 4 suspended). */
    fun setTodoType(type: Int) {
        todoType = type
    }

    /** Cards of the suspended list carry the suspended tag. */
    fun setSuspend(suspend: Boolean) {
        this.suspend = suspend
    }

    /** At most [number] cards are shown; -1 shows all. */
    fun removeNumber(number: Int) {
        limit = number
    }

    fun isShowContent(show: Boolean) {
        showContent = show
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        selectedListener = listener
    }

    fun setCallBack(callBack: (title: String, id: String, action: TodoDataBean.ActionBean) -> Unit) {
        this.callBack = callBack
    }

    fun setLoadMoreView(view: BaseLoadMoreView) {
        loadMoreModule.loadMoreView = view
    }

    fun setOnLoadMoreListener(listener: () -> Unit, recyclerView: RecyclerView) {
        loadMoreModule.setOnLoadMoreListener { listener() }
    }

    fun loadMoreComplete() = loadMoreModule.loadMoreComplete()

    /** No more pages; with [gone] the footer goes away instead of saying so. */
    fun loadMoreEnd(gone: Boolean) = loadMoreModule.loadMoreEnd(gone)

    override fun getDefItemCount(): Int = if (limit >= 0) minOf(limit, data.size) else data.size

    override fun convert(holder: BaseViewHolder, item: TodoDataBean.TodoBean) {
        holder.setText(R.id.tv_requestor, item.requestor.name)
            .setText(R.id.tvTitle, item.title)
            .setText(R.id.tvContent, item.content)
        holder.setGone(R.id.tvContent, showContent && item.content.isNotEmpty())
        holder.setGone(R.id.vUnread, item.isRead == 0)
        holder.setGone(R.id.tvSuspendTag, suspend || item.todoType == 4)
        val actions = holder.getView<LinearLayout>(R.id.llActions)
        actions.removeAllViews()
        for (action in item.actions) {
            val button = View.inflate(context, R.layout.adapter_todo_action, null) as TextView
            button.text = action.name
            button.setOnClickListener {
                selectedListener?.onItemSelected(item, action)
                callBack?.invoke(item.title, item.id, action)
            }
            actions.addView(button)
        }
        holder.setGone(R.id.llActions, item.actions.isNotEmpty())
    }
}
