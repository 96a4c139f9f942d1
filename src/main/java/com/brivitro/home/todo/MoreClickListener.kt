package com.brivitro.home.todo

import com.brivitro.zbox.sso.bean.TodoDataBean
import popup.MorePopup

/** The "more" menu of a card on the suspended list: finishing the todo. */
class MoreClickListener(private val activity: TodoSuspendActivity, private val todo: TodoDataBean.TodoBean) :
    MorePopup.OnMoreClickListener {
    override fun onFinish() {
        activity.getViewModel().finishTodo(todo.id)
    }
}
