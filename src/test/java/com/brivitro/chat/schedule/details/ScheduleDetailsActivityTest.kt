/*
 * Drives the schedule details page and the pages it opens, with the sign-in helper, both routers
 * and a stub schedule service. Each test creates a schedule at the service with 6061 as caller. It
 * then signs in as a member or the caller and opens the details link through ZRouter, building the
 * page from the Intent the router starts. Because a signed-in user with loaded info decides what
 * the page offers, each switch of account calls signIn() before a fresh page is opened. The tests
 * go on to the more menu, the invitation details tabs or the sign-in page and wait for the results
 * at the service or on screen.
 */
package com.brivitro.chat.schedule.details

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brivitro.base.initARouter
import com.brivitro.base.rows
import com.brivitro.chat.R
import com.brivitro.chat.widget.PullLayout
import com.google.android.material.tabs.TabLayout
import com.brivitro.router.ZRouter
import com.brivitro.zbox.sso.SSOServiceManager
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.bean.TotpBean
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
import stub.server.ChatRoutes
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The invitation details: opened from a schedule's details page, its tabs count the members by their answer and list them.
 *
 * A schedule created at the schedule service opened by its details link through the app's router: its name, times,
 * place and caller show; a member who is not the caller may not cancel it; the caller cancels it from the more menu
 * after confirming, and the page closes. A member signs in from the page's sign-in entry; the caller's entry lists who did.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleDetailsActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Parses local wall-clock times for the schedule's start and end; the page is expected to show
     * them back unchanged.
     */
    private val day = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

    @Before
    fun setUp() {
        SsoTestSupport.start()
        ZRouter.init(app)
        // ZRouter resolves the details link, and ARouter serves the pages the details page opens.
        initARouter(app)
    }

    private fun signIn(phone: String) {
        // Signing in alone is not enough: the user info is then requested and awaited, so the page
        // opens with that user's details already loaded.
        SsoTestSupport.signIn(phone)
        val user = SsoTestSupport.Outcome()
        SSOServiceManager().requestSSOUserInfo(false, TotpBean(), user)
        SsoTestSupport.await { user.done }
    }

    private fun open(id: String): ScheduleDetailsActivity {
        // open must return true, meaning the router found a target; the started Intent is then
        // taken from the shadow application.
        assertTrue(ZRouter.open("https://h5.m.app.example/schedule/detail.htm?workPlanId=$id"))
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(ScheduleDetailsActivity::class.java, intent).setup().get()
    }

    private fun text(activity: ScheduleDetailsActivity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun createdScheduleIsShownAndItsCallerCancelsIt() {
        // The caller creates the schedule with one invitee and a place.
        val id = ChatRoutes.createSchedule("6061", "钱一", "项目评审", day.parse("2026-12-21 14:00")!!.time,
            day.parse("2026-12-21 15:30")!!.time, "三楼会议室", mapOf("6062" to "钱二"))

        // a member sees the schedule with its caller's name; cancelling is the caller's alone
        signIn("13800000662")
        val member = open(id)
        // The content text is empty until the schedule has loaded, so this waits for it.
        SsoTestSupport.await { text(member, R.id.tvScheduleContent).isNotEmpty() }
        assertEquals("14:00", text(member, R.id.tvBeginTime))
        assertEquals("12月21日 周一", text(member, R.id.tvBeginDate))
        // A start of 14:00 and an end of 15:30 give 90 minutes, shown as one hour and thirty
        // minutes.
        assertEquals("1小时30分钟", text(member, R.id.tvDuration))
        assertEquals("三楼会议室", text(member, R.id.tvScheduledAddress))
        // A member sees the caller's name.
        assertEquals("钱一", text(member, R.id.tvCreater))
        assertEquals(View.GONE, member.findViewById<View>(R.id.emptyView)!!.visibility)

        signIn("13800000661")
        val caller = open(id)
        SsoTestSupport.await { text(caller, R.id.tvScheduleContent) == "项目评审" }
        // The caller's own page leaves the caller field empty.
        assertEquals("", text(caller, R.id.tvCreater))
        // the title bar's more button opens the menu; the caller may cancel
        (caller.binding.lyTitle as ViewGroup).getChildAt(3).performClick()
        // The more menu shows the cancel entry to the caller.
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        val cancel = menu.findViewById<TextView>(R.id.tvCancel)!!
        assertEquals(View.VISIBLE, cancel.visibility)
        cancel.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        SsoTestSupport.await { caller.isFinishing }
        // After the cancel, the service's status for the schedule reads 1.
        assertEquals(1, ChatRoutes.schedule(id).getInt("status"))
    }

    @Test
    fun invitationDetailsCountAndListTheMembersByAnswer() {
        // No place is given, and there are two invitees.
        val id = ChatRoutes.createSchedule("6061", "钱一", "周例会", day.parse("2026-12-22 09:00")!!.time,
            day.parse("2026-12-22 10:00")!!.time, null, mapOf("6062" to "钱二", "6064" to "钱四"))
        // One invitee declines, the other does not answer.
        ChatRoutes.answerSchedule(id, "6062", false)

        signIn("13800000661")
        val details = open(id)
        SsoTestSupport.await { text(details, R.id.tvScheduleContent) == "周例会" }
        details.findViewById<View>(R.id.tvScheduledInvitation)!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(InvitationDetailsActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(InvitationDetailsActivity::class.java, intent).setup().get()
        val tabs = page.findViewById<TabLayout>(R.id.tlTab)!!
        // The counts arrive asynchronously, so the wait is on the refused tab; the accepted count
        // of one is the caller.
        SsoTestSupport.await { tabs.getTabAt(1)!!.text == "已拒绝(1)" }
        assertEquals("已接受(1)", tabs.getTabAt(0)!!.text)
        assertEquals("未响应(1)", tabs.getTabAt(2)!!.text)
        // Each fragment's root is taken to be a PullLayout, and its list is keyed by the
        // fragment's class.
        val lists = page.supportFragmentManager.fragments.associate { it.javaClass as Class<*> to (it.requireView() as PullLayout).recyclerView }
        // each tab lists its members once its own answer has come (until then it shows its empty view)
        SsoTestSupport.await { lists.values.all { list -> rows(list).let { r -> r.isNotEmpty() && r.all { it.findViewById<TextView>(R.id.tvName) != null } } } }
        // Names are read only after every list has rows that carry a name view.
        val names = lists.mapValues { (_, list) -> rows(list).map { it.findViewById<TextView>(R.id.tvName)!!.text.toString() } }
        assertEquals(listOf("钱一"), names[InvitationDetailsAcceptFragment::class.java as Class<*>])
        assertEquals(listOf("钱二"), names[InvitationDetailsRefuseFragment::class.java as Class<*>])
        assertEquals(listOf("钱四"), names[InvitationDetailsUnCheckFragment::class.java as Class<*>])
    }

    @Test
    fun memberSignsInFromTheDetailsAndTheCallerSeesIt() {
        val id = ChatRoutes.createSchedule("6061", "钱一", "晨会", day.parse("2026-12-23 08:30")!!.time,
            day.parse("2026-12-23 09:00")!!.time, null, mapOf("6062" to "钱二"))
        // The sign-in entry starts a LaunchFragmentActivity, built here from the started Intent.
        fun signInPage(details: ScheduleDetailsActivity): android.app.Activity {
            details.findViewById<View>(R.id.tvSignIn)!!.performClick()
            val intent = shadowOf(app).nextStartedActivity
            return Robolectric.buildActivity(com.brivitro.base.ui.LaunchFragmentActivity::class.java, intent).setup().get()
        }

        signIn("13800000662")
        val details = open(id)
        SsoTestSupport.await { text(details, R.id.tvScheduleContent) == "晨会" }
        val page = signInPage(details)
        // The member signs in.
        page.findViewById<View>(android.R.id.button1)!!.performClick()
        // The text changes only after the service answers.
        SsoTestSupport.await { page.findViewById<TextView>(android.R.id.text1)!!.text.startsWith("已签到 ") }
        // After signing in, the button stays disabled.
        assertEquals(false, page.findViewById<View>(android.R.id.button1)!!.isEnabled)

        signIn("13800000661")
        val caller = open(id)
        SsoTestSupport.await { text(caller, R.id.tvScheduleContent) == "晨会" }
        val review = signInPage(caller)
        // The caller's page counts the members who signed in and names them.
        SsoTestSupport.await { review.findViewById<TextView>(android.R.id.text1)!!.text.toString() == "已签到(1)：钱二" }
    }
}
