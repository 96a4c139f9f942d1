package com.brivitro.chat.schedule.sidebar

import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.base.rows
import com.brivitro.chat.R
import com.brivitro.chat.schedule.ScheduleListVM
import com.brivitro.cloud.idleUntil
import com.brivitro.zbox.sso.SSOServiceManager
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.bean.TotpBean
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.server.ChatRoutes

/**
 * The calendar menu of the schedule page's side bar, in the page that holds it (its schedule page is in no file: a
 * plain activity stands in): the signed-in user's calendar, shown, then the calendars others share with them; a tap
 * shows or hides a calendar, the more icon opens the calendar's menu.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleMenuRightFragmentTest {

    @Before
    fun setUp() {
        SsoTestSupport.start()
        SsoTestSupport.signIn("13800000632")
        val user = SsoTestSupport.Outcome()
        SSOServiceManager().requestSSOUserInfo(false, TotpBean(), user)
        SsoTestSupport.await { user.done }
    }

    private fun show(): Pair<FragmentActivity, ScheduleMenuRightFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ScheduleMenuRightFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.updateEmptyState(true)
        return activity to fragment
    }

    private fun texts(list: RecyclerView) = rows(list).mapNotNull { it.findViewById<TextView>(R.id.tv_content)?.text?.toString() }

    @Test
    fun ownAndSharedCalendarsListedAndTappedOnesShown() {
        // 孙九 (6031) shares the calendar with 郑十 (6032), the signed-in user
        ChatRoutes.sharePermission("6031", "6032")
        val (activity, fragment) = show()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_content)!!
        // rows redrawn in place (no change animation) so that the list's children stay one per row
        list.itemAnimator = null
        idleUntil { texts(list).size == 3 }
        assertEquals(listOf("我的日历", "共享给我的日历", "孙九的日历"), texts(list))
        idleUntil { ViewModelProvider(activity).get(ScheduleListVM::class.java).selfCalendarChecked.value == true }
        assertEquals(arrayListOf("6032"), fragment.getCheckedIds())

        rows(list)[2].performClick()
        rows(list)[1].performClick()
        assertEquals(true, rows(list)[2].findViewById<CheckBox>(R.id.cb_checked)!!.isChecked)
        assertEquals(arrayListOf("6032", "6031"), fragment.getCheckedIds())
        rows(list)[0].performClick()
        assertEquals(arrayListOf("6031"), fragment.getCheckedIds())

        rows(list)[2].findViewById<android.view.View>(R.id.iv_more)!!.performClick()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(true, com.brivitro.base.texts(menu.window!!.decorView).contains("孙九的日历"))
    }

    @Test
    fun aFailedLoadListsNothingAndTheOwnCalendarCountsAsHidden() {
        SSOSdk.logout()
        val (activity, fragment) = show()
        val selfChecked = ViewModelProvider(activity).get(ScheduleListVM::class.java).selfCalendarChecked
        idleUntil { selfChecked.value != null }
        assertEquals(false, selfChecked.value)
        assertEquals(emptyList<String>(), fragment.getCheckedIds())
    }
}
