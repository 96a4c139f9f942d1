package com.brivitro.zbox.sso.bean

import androidx.annotation.Keep

/**
 * A page of the todo service's list (pending, suspended or a search): the todos, whether more pages follow, and how
 * many todos the user has suspended.
 */
@Keep
class TodoDataBean {
    var list: MutableList<TodoBean> = mutableListOf()
    var hasMore: Boolean = false
    var suspendCount: Int = 0

    /** One todo: who asks (requestor), what a tap on the card does (cardAction) and the buttons of its card (actions). */
    @Keep
    class TodoBean {
        var id: String = ""
        var title: String = ""
        var content: String = ""
        /** 0 unread, 1 read. */
        var isRead: Int = 0
        /** The list the todo is in: 1 pending, 4 suspended. */
        var todoType: Int = 0
        var requestor: RequestorBean = RequestorBean()
        var cardAction: ActionBean = ActionBean()
        var actions: MutableList<ActionBean> = mutableListOf()
    }

    /** The one who asks: a user (type 0), a group (1) or a service account (2); link, when set, is its own page. */
    @Keep
    class RequestorBean {
        var id: String = ""
        var name: String = ""
        var type: Int = 0
        var link: String? = null
    }

    /**
     * An action: openType 0 opens a page (url as given when direct is 0, else asked from the service; target 0 in the
     * app, else in a browser), any other openType has the service run value.
     */
    @Keep
    class ActionBean {
        var name: String = ""
        var openType: Int = 0
        var direct: Int = 0
        var url: String = ""
        var target: Int = 0
        var value: String? = null
    }
}
