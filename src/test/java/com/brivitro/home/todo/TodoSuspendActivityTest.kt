package com.brivitro.home.todo

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brivitro.base.rows
import com.brivitro.base.texts
import com.brivitro.cloud.idleUntil
import com.brivitro.home.R
import com.brivitro.home.todo.TodoTestSupport.loadedUrl
import com.brivitro.home.todo.TodoTestSupport.open
import com.brivitro.home.todo.TodoTestSupport.raise
import com.brivitro.zbox.sso.SsoTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.SsoRoutes
import stub.server.TodoRoutes

/**
 * The suspended todos page opened by its ARouter path: the user's suspended todos with their count, a tapped unread
 * one marked read at the service and opened in the app; a card's button run by the service (the todo leaves), a page
 * asked from the service opened outside; an expired session shows the service's reason, and retry loads.
 */
@RunWith(RobolectricTestRunner::class)
class TodoSuspendActivityTest {

    private val user = "3001" // the user id of 13800000003 in the sign-in data file

    @Before
    fun setUp() {
        SsoTestSupport.start()
        SsoTestSupport.signIn("13800000003")
    }

    private fun rowOf(list: androidx.recyclerview.widget.RecyclerView, title: String): View? =
        rows(list).firstOrNull { title in texts(it) }

    @Test
    fun suspendedTodosListedAndATappedUnreadOneIsReadAndOpened() {
        val suspended = raise(user, 4, "报销审批-暂缓")
        raise(user, 1, "请假审批-待处理")

        val page = open("/home/TodoSuspendActivity", TodoSuspendActivity::class.java)
        val list = page.getBinding().rcvTodoSuspend
        idleUntil { rowOf(list, "报销审批-暂缓") != null }
        assertEquals(null, rowOf(list, "请假审批-待处理"))
        // Counts only rows that have a title view, which leaves out the header row carrying
        // tvSuspend; with one card shown, the header must read with 1.
        val shown = rows(list).count { it.findViewById<View>(R.id.tvTitle) != null }
        assertEquals("您有${shown}条暂缓任务", rows(list)[0].findViewById<TextView>(R.id.tvSuspend)!!.text.toString())

        rowOf(list, "报销审批-暂缓")!!.performClick()
        // The read mark goes to the service, so the wait checks the route's stored isRead rather
        // than the row.
        idleUntil { TodoRoutes.todo(user, suspended)!!.get("isRead").asInt == 1 }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("https://h5.app.example/todo/$suspended", loadedUrl(dialog))
        // The unread dot hides only after the read has reached the service, hence a wait and not
        // an immediate check.
        idleUntil { rowOf(list, "报销审批-暂缓")!!.findViewById<View>(R.id.vUnread)!!.visibility == View.GONE }
    }

    @Test
    fun cardButtonsRunAtTheServiceOrOpenTheServicesPageOutside() {
        // An action with openType 1; after its button is clicked, the route stores its value as
        // doneBy.
        val approve = raise(user, 4, "采购审批-按钮", """{"actions":[{"name":"同意","openType":1,"value":"agree"}]}""")
        // direct 1 and target 1 in this cardAction send the tap to an outside ACTION_VIEW intent
        // instead of the in-app dialog.
        val outside = raise(user, 4, "合同审批-外部",
            """{"cardAction":{"openType":0,"direct":1,"target":1,"url":"https://oa.example/contract"}}""")

        val page = open("/home/TodoSuspendActivity", TodoSuspendActivity::class.java)
        val list = page.getBinding().rcvTodoSuspend
        idleUntil { rowOf(list, "采购审批-按钮") != null }
        // The first child of llActions is the button for the first action.
        val button = rowOf(list, "采购审批-按钮")!!.findViewById<android.view.ViewGroup>(R.id.llActions)!!.getChildAt(0) as TextView
        assertEquals("同意", button.text.toString())
        button.performClick()
        idleUntil { TodoRoutes.todo(user, approve)!!.get("doneBy")?.asString == "agree" }
        idleUntil { rowOf(list, "采购审批-按钮") == null }

        rowOf(list, "合同审批-外部")!!.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // peekNextStartedActivity leaves the intent queued for nextStartedActivity below.
        idleUntil { app.peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertEquals("https://oa.example/contract?todoId=$outside&userId=$user", app.nextStartedActivity.dataString)
    }

    @Test
    fun expiredSessionShowsTheReasonAndRetryLoads() {
        raise(user, 4, "用印审批-重试")
        // With access tokens expired, the page's first load fails and shows the service's reason
        // text.
        SsoRoutes.expireAccessTokens()

        val page = open("/home/TodoSuspendActivity", TodoSuspendActivity::class.java)
        idleUntil { "登录已过期，请重新登录" in texts(page.getBinding().loadView) }

        // A fresh sign-in gives a valid token before the click on loadView starts the reload.
        SsoTestSupport.signIn("13800000003")
        page.getBinding().loadView.performClick()
        idleUntil { rowOf(page.getBinding().rcvTodoSuspend, "用印审批-重试") != null }
        // After a successful load, the load view is no longer visible.
        assertFalse(page.getBinding().loadView.visibility == View.VISIBLE)
    }
}
