package com.brivitro.chat.schedule.create

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.base.rows
import com.brivitro.chat.R
import com.brivitro.framework.zrn.EventDispatcher
import com.brivitro.framework.zrn.TestReactContext
import com.brivitro.router.GlobalRouterIntercept
import com.brivitro.router.core.Warehouse
import com.brivitro.zbox.sso.SSOServiceManager
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.bean.TotpBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The participants page of a schedule opened by its ARouter path as the schedule pages open it: the signed-in user
 * heads the list, the members handed over are listed; the member selector's result replaces them, manage mode removes
 * the selected ones after confirming, and closing hands the members back.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleMemberManagermentActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<String>()
    private val selector = GlobalRouterIntercept { url, _ ->
        url.startsWith("https://com.brivitro.im.handler.SelectMemberHandler").also { if (it) opened.add(url) }
    }

    @Before
    fun setUp() {
        SsoTestSupport.start()
        SsoTestSupport.signIn("13800000632")
        val user = SsoTestSupport.Outcome()
        SSOServiceManager().requestSSOUserInfo(false, TotpBean(), user)
        SsoTestSupport.await { user.done }
        ARouter.init(app)
        Warehouse.addGlobalPageIntercept(selector)
    }

    @After
    fun tearDown() {
        Warehouse.getGlobalPageIntercepts().remove(selector)
    }

    private fun member(id: String, name: String) = ScheduleMemberBean().apply { userId = id; userName = name; userAvatar = "" }

    private fun open(vararg members: ScheduleMemberBean): ScheduleMemberManagermentActivity {
        val postcard = ARouter.getInstance().build("/chat/ScheduleMemberManagermentActivity")
            .withBoolean("update", true).withParcelableArrayList("memberList", arrayListOf(*members))
        LogisticsCenter.completion(postcard)
        return Robolectric.buildActivity(ScheduleMemberManagermentActivity::class.java,
            Intent(app, postcard.destination).putExtras(postcard.extras)).setup().get()
    }

    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.tv_name)!!.text.toString() }

    @Test
    fun membersAreListedReplacedBySelectorAndRemovedInManageMode() {
        val activity = open(member("7001", "王一"), member("7002", "王二"), member("7003", "王三"))
        val list = activity.findViewById<RecyclerView>(R.id.rvMembers)!!
        assertEquals(listOf("郑十", "王一", "王二", "王三"), names(list))

        // the selector opens with the current members preselected; its result replaces the list
        activity.findViewById<View>(R.id.btAddMember)!!.performClick()
        // the limit is the config's (an earlier test may have set one): the selector is told it
        val limit = activity.getMaxMemberCount(activity.configModel!!)
        assertTrue(opened.single().contains("maxSelectCount=$limit&") && Uri.parse(opened.single()).getQueryParameter("selectMembers")!!.contains("\"id\":\"7002\""))
        // what the RN bridge hands the native listeners when the selector page posts its result (RNNotify.post)
        EventDispatcher.postContextNotify(TestReactContext(app), "selectMemberSuccess", hashMapOf("isCancel" to false,
            "members" to arrayListOf(hashMapOf("id" to "7002", "name" to "王二", "avatar" to ""),
                hashMapOf("id" to "7004", "name" to "王四", "avatar" to ""), hashMapOf("id" to "7005", "name" to "王五", "avatar" to ""))))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("郑十", "王二", "王四", "王五"), names(list))

        // manage mode: the rows select, the delete bar counts the signed-in user as a participant
        activity.findViewById<Switch>(R.id.swManagementStatus)!!.isChecked = true
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btAddMember)!!.visibility)
        rows(list)[2].performClick()
        rows(list)[3].performClick()
        val delete = activity.findViewById<TextView>(R.id.btDeleteMember)!!
        assertEquals("移除(2/4)", delete.text.toString())
        delete.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("郑十", "王二"), names(list))
        assertEquals("移除(0/2)", delete.text.toString())

        // back leaves manage mode first, then closes handing back the members
        activity.onBackPressed()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btAddMember)!!.visibility)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // the host's back on API 35 marks the page finishing without calling its finish(), where it hands back its members
        activity.finish()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val back = shadowOf(activity).resultIntent.getParcelableArrayListExtra<ScheduleMemberBean>("memberList")!!
        assertEquals(listOf("7002"), back.map { it.userId })
    }
}
