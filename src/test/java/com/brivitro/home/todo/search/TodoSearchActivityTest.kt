package com.brivitro.home.todo.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.brivitro.base.rows
import com.brivitro.base.texts
import com.brivitro.cloud.idleUntil
import com.brivitro.home.R
import com.brivitro.home.todo.TodoTestSupport.open
import com.brivitro.home.todo.TodoTestSupport.raise
import com.brivitro.zbox.sso.SsoTestSupport
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.TodoRoutes

/**
 * The todo search page opened by its ARouter path: a keyword finds the user's todos holding it; "more" finishes a
 * pending one at the service and the search runs again without it (then nothing is left: the empty state).
 */
@RunWith(RobolectricTestRunner::class)
class TodoSearchActivityTest {

    private val user = "1001" // the user id of 13800000001 in the sign-in data file

    @Before
    fun setUp() {
        SsoTestSupport.start()
        SsoTestSupport.signIn("13800000001")
    }

    private fun cards(list: androidx.recyclerview.widget.RecyclerView) = rows(list).filter { it.findViewById<View>(R.id.tvTitle) != null }

    @Test
    fun keywordFindsTheTodoAndMoreFinishesIt() {
        val trip = raise(user, 1, "差旅申请-上海", """{"content":"出差三天"}""")
        raise(user, 1, "加班申请-周六")

        val page = open("/home/TodoSearchActivity", TodoSearchActivity::class.java)
        val list = page.getBinding().rcvTodoSearch
        page.getBinding().searchView.setText("差旅")
        page.getBinding().searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { cards(list).size == 1 }
        assertEquals(listOf("差旅申请-上海", "出差三天"), texts(cards(list)[0]).filter { it == "差旅申请-上海" || it == "出差三天" })

        cards(list)[0].findViewById<View>(R.id.ivMore)!!.performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as TextView
        assertEquals("标记完成", menu.text.toString())
        menu.performClick()
        idleUntil { TodoRoutes.todo(user, trip)!!.get("status").asString == "done" }
        idleUntil { page.getBinding().loadView.visibility == View.VISIBLE && "暂无数据" in texts(page.getBinding().loadView) }
        assertEquals(0, cards(list).size)
    }
}
