package com.brivitro.home.todo

import com.brivitro.zbox.sso.bean.TodoDataBean

/** A card's button on the suspended list: the page runs the button's action for the todo. */
class ItemSelectedListener(private val activity: TodoSuspendActivity) : TodoAdapter.OnItemSelectedListener {
    override fun onItemSelected(todo: TodoDataBean.TodoBean, action: TodoDataBean.ActionBean) {
        activity.dispatchAction(todo.title, todo.id, action)
    }
}
