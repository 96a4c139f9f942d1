/*
 * Places PhoneHistoryFragment of one type in a bare FragmentActivity and reads its list once the
 * call records seeded through ChatRoutes for the signed-in owner have loaded. setUp signs in the
 * SSO account and clears the owner's records, so each test sees only the records it seeds. One
 * test follows a tapped row into VideoPhoneDetailsActivity and deletes a record there. Another
 * signs out first, so that the load fails.
 */
package com.brivitro.chat.media.history

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.base.rows
import com.brivitro.chat.R
import com.brivitro.cloud.idleUntil
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.sdk.SSOSdk
import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.brivitro.base.initARouter
import com.brivitro.base.ui.widget.layout.TitleBarLayout
import com.brivitro.chat.media.details.VideoPhoneDetailsActivity
import com.brivitro.framework.zim.signInToIm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.ImRoutes
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.server.ChatRoutes

/**
 * The call history page of one type: the signed-in user's calls (or meetings) the call service recorded, newest
 * first; a failed load says so over the list.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneHistoryFragmentTest {

    /** The account's user (stub accounts file). */
    private val owner = "6002"

    @Before
    fun setUp() {
        SsoTestSupport.start()
        SsoTestSupport.signIn("13800000602")
        ChatRoutes.clearCallRecords(owner)
    }

    private fun show(type: Int): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PhoneHistoryFragment.newInstance(type)
        // commitNow attaches the fragment synchronously, so requireView() has a view to return.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    private fun names(list: RecyclerView): List<String> {
        // Rows without a tv_name are skipped, so for a list mixing rows with and without that
        // view, a name's position here can differ from its child index.
        return rows(list).mapNotNull { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() }
    }

    @Test
    fun recentCallsListedNewestFirstWithoutMeetings() {
        val t = System.currentTimeMillis()
        // 李四's call is 60 000 ms (one minute) older than 王五's, so newest first gives 王五 then 李四.
        ChatRoutes.callRecord(owner, "AUDIO_CALL", "李四", 0, t - 60_000, mapOf("u-li" to "李四"))
        ChatRoutes.callRecord(owner, "AUDIO_CALL", "王五", 1, t, mapOf("u-wang" to "王五"))
        // An AUDIO_MEETING record; it must be missing from the recent-call list and be the only
        // row of the meeting list.
        ChatRoutes.callRecord(owner, "AUDIO_MEETING", "项目周会", 2, t, mapOf(owner to "周八", "u-li" to "李四"))

        val root = show(PhoneHistoryFragment.TYPE_RECENT_CALL)
        assertEquals("最近通话", root.findViewById<TextView>(R.id.recent_count_text)!!.text.toString())
        val list = root.findViewById<com.brivitro.chat.widget.PullLayout>(R.id.pull_layout)!!.recyclerView
        idleUntil { names(list).isNotEmpty() }
        assertEquals(listOf("王五", "李四"), names(list))

        val meetings = show(PhoneHistoryFragment.TYPE_MEETING)
        assertEquals("最近会议", meetings.findViewById<TextView>(R.id.recent_count_text)!!.text.toString())
        val meetingList = meetings.findViewById<com.brivitro.chat.widget.PullLayout>(R.id.pull_layout)!!.recyclerView
        idleUntil { names(meetingList).isNotEmpty() }
        assertEquals(listOf("项目周会"), names(meetingList))
    }

    @Test
    fun aTappedCallOpensItsDetailsWhereItCanBeDeleted() {
        val app = RuntimeEnvironment.getApplication()
        // The tap on a row navigates through ARouter, which must use this test's Application for
        // the intent to be recorded below.
        initARouter(app)
        // The details page reads the name and duty from this user's profile.
        ImRoutes.putUser("""{"id":"u-zhao","true_name":"赵九","duty":"调度主管"}""")
        signInToIm(owner, "周八")
        val t = System.currentTimeMillis()
        // The two calls are 3 600 000 ms (one hour) apart; after the delete, only the later one
        // must be gone.
        val earlier = ChatRoutes.callRecord(owner, "AUDIO_CALL", "赵九", 0, t - 3_600_000, mapOf("u-zhao" to "赵九"))
        val latest = ChatRoutes.callRecord(owner, "AUDIO_CALL", "赵九", 1, t, mapOf("u-zhao" to "赵九"))

        val root = show(PhoneHistoryFragment.TYPE_RECENT_CALL)
        val list = root.findViewById<com.brivitro.chat.widget.PullLayout>(R.id.pull_layout)!!.recyclerView
        idleUntil { names(list).isNotEmpty() }
        // Drops intents started earlier, so the next one taken is the tap's.
        shadowOf(app).clearNextStartedActivities()
        // The index from names() is used as a child index, which holds while every row has a
        // tv_name.
        list.getChildAt(names(list).indexOf("赵九")).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VideoPhoneDetailsActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(VideoPhoneDetailsActivity::class.java, Intent(intent)).setup().get()
        val name = activity.findViewById<TextView>(R.id.tv_name)!!
        idleUntil { name.text.toString() == "赵九" }
        assertEquals("调度主管", activity.findViewById<TextView>(R.id.tv_duty)!!.text.toString())
        assertEquals("发起通话", activity.findViewById<TextView>(R.id.tv_start_call)!!.text.toString())
        val records = activity.findViewById<RecyclerView>(R.id.rlv_records)!!
        // itemCount minus one counts the records, so 2 means both calls with 赵九 are listed, plus
        // the one further item the adapter holds.
        idleUntil { rowCount(records) == 2 }

        val bar = activity.findViewById<TitleBarLayout>(R.id.title_bar)!!
        (0 until bar.childCount).map { bar.getChildAt(it) }.last { it is android.widget.ImageView }.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The first menu entry deletes, and the page closes once the server has removed the
        // record.
        shadowOf(dialog.listView).performItemClick(0)
        idleUntil { activity.isFinishing }
        assertFalse(ChatRoutes.callRecordIds(owner).contains(latest))
        assertEquals(true, ChatRoutes.callRecordIds(owner).contains(earlier))
    }

    private fun rowCount(list: RecyclerView): Int {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return list.adapter?.itemCount?.minus(1) ?: 0
    }

    @Test
    fun aFailedLoadShowsItsMessage() {
        // Signing out makes the load fail, so the page shows the error text instead of rows.
        SSOSdk.logout()
        val root = show(PhoneHistoryFragment.TYPE_RECENT_CALL)
        val pull = root.findViewById<com.brivitro.chat.widget.PullLayout>(R.id.pull_layout)!!
        idleUntil { (0 until pull.childCount).any { (pull.getChildAt(it) as? TextView)?.visibility == View.VISIBLE } }
        // single() requires the error text to be the only TextView directly inside the pull
        // layout.
        val message = (0 until pull.childCount).mapNotNull { pull.getChildAt(it) as? TextView }.single()
        assertEquals("加载失败，请下拉重试", message.text.toString())
    }
}
