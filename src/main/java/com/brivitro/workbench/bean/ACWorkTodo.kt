package com.brivitro.workbench.bean

import androidx.annotation.Keep

/**
 * No-argument construction gives both flags true, with empty url and itemId.
 */
@Keep
data class ACWorkTodo(
    var enabled:Boolean = true,
    var new_todo_enabled:Boolean = true,
    var url:String = "",
    var itemId:String = ""
) {
    override fun toString(): String {
        return "ACWorkTodo(enabled=$enabled, new_todo_enabled=$new_todo_enabled, url=$url, itemId=$itemId)"
    }
}
