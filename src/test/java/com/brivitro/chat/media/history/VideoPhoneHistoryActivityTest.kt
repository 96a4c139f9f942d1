/*
 * Drives the call history screen under Robolectric with the sign-in helper, a stub call service
 * and ARouter. Setup signs in, clears the owner's call records, starts the router and adds a
 * global page intercept that records every im handler URL it catches. The first test seeds one
 * record of each kind and polls the resumed tab page's list until it shows the expected names. The
 * second test posts member-selection events before and after tapping the search icon, then checks
 * the recorded handler URLs in order.
 */
package com.brivitro.chat.media.history

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.base.rows
import com.brivitro.base.texts
import com.brivitro.chat.R
import com.brivitro.cloud.idleUntil
import com.brivitro.framework.zrn.EventDispatcher
import com.brivitro.framework.zrn.TestReactContext
import com.brivitro.router.GlobalRouterIntercept
import com.brivitro.router.core.Warehouse
import com.brivitro.zbox.sso.SsoTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.ChatRoutes

/**
 * The call history screen opened by its ARouter path: meetings and calls on two tabs from the call service; the member
 * search opens the selector, and the member picked there is called; a selection it did not start is ignored.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPhoneHistoryActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Call records are cleared and seeded under this id, and the meeting record also lists it as a
     * participant.
     */
    private val owner = "6002"
    /**
     * Handler URLs in the order the intercept caught them; the second test reads the selector URL
     * first and the call URLs after it.
     */
    private val opened = mutableListOf<String>()
    /**
     * The lambda's answer is the startsWith result, so it is true only for URLs under the im
     * handler prefix, and each of those is recorded.
     */
    private val handlers = GlobalRouterIntercept { url, _ ->
        url.startsWith("https://com.brivitro.im.handler.").also { if (it) opened.add(url) }
    }

    @Before
    fun setUp() {
        // The sign-in helper is started before signing in; the account is signed in before the
        // screen opens.
        SsoTestSupport.start()
        SsoTestSupport.signIn("13800000602")
        // Clearing first keeps records left by another test off the lists that are compared whole.
        ChatRoutes.clearCallRecords(owner)
        ARouter.init(app)
        // Added after ARouter.init so the intercept is in place before the first navigation.
        Warehouse.addGlobalPageIntercept(handlers)
    }

    /**
     * Null until open() runs, so tearDown destroys an activity only when one was built.
     */
    private var controller: org.robolectric.android.controller.ActivityController<VideoPhoneHistoryActivity>? = null

    @After
    fun tearDown() {
        // The intercept list lives outside this instance, so it is emptied here or later tests
        // would record into this list.
        Warehouse.getGlobalPageIntercepts().remove(handlers)
        controller?.destroy()
    }

    private fun open(): VideoPhoneHistoryActivity {
        val postcard = ARouter.getInstance().build("/chat/VideoPhoneHistoryActivity")
        // completion fills the postcard's destination from the route table, which gives the
        // activity class for the Intent.
        LogisticsCenter.completion(postcard)
        // setup() runs the lifecycle through resume, so the tabs and pager exist when this
        // returns.
        controller = Robolectric.buildActivity(VideoPhoneHistoryActivity::class.java, Intent(app, postcard.destination)).setup()
        return controller!!.get()
    }

    private fun names(activity: VideoPhoneHistoryActivity): List<String> {
        // The pager can keep a neighbouring tab's fragment created, so the page is matched on its
        // historyType and on being resumed. first throws when no page matches yet, and callers
        // wrap the call in runCatching so polling goes on.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<PhoneHistoryFragment>()
            .first { it.historyType == activity.binding.viewPager.currentItem && it.isResumed }
        val list = page.requireView().findViewById<com.brivitro.chat.widget.PullLayout>(R.id.pull_layout)!!.recyclerView
        // Rows without a name view are dropped rather than failing.
        return rows(list).mapNotNull { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() }
    }

    @Test
    fun meetingsAndCallsOnTheirTabs() {
        // Both records share one time, so only the tab decides which list each appears in.
        val t = System.currentTimeMillis()
        ChatRoutes.callRecord(owner, "AUDIO_CALL", "李四", 0, t, mapOf("u-li" to "李四"))
        ChatRoutes.callRecord(owner, "AUDIO_MEETING", "项目周会", 2, t, mapOf(owner to "周八", "u-li" to "李四"))
        val activity = open()
        assertEquals(listOf("会议", "通话"), texts(activity.binding.tab).filter { it.isNotEmpty() })
        // The meeting tab is selected on open, so its page shows only the meeting record.
        idleUntil { runCatching { names(activity) }.getOrNull() == listOf("项目周会") }

        activity.binding.tab.getTabAt(1)!!.select()
        // Idling the main looper runs the posted tab and pager change before the current item is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.binding.viewPager.currentItem)
        idleUntil { runCatching { names(activity) }.getOrNull() == listOf("李四") }
    }

    @Test
    fun theMemberPickedInTheSearchIsCalledOnce() {
        val activity = open()
        val members = hashMapOf("isCancel" to false, "members" to arrayListOf(hashMapOf("id" to "u-li", "name" to "李四")))
        // a selection the screen did not start opens nothing
        EventDispatcher.postContextNotify(TestReactContext(app), "selectMemberSuccess", members)
        assertEquals(emptyList<String>(), opened)

        // The search icon opens the member selector, which the intercept records as the first URL.
        activity.binding.rightIcon.performClick()
        assertEquals(true, opened.single().startsWith("https://com.brivitro.im.handler.SelectMemberHandler"))
        EventDispatcher.postContextNotify(TestReactContext(app), "selectMemberSuccess", members)
        EventDispatcher.postContextNotify(TestReactContext(app), "selectMemberSuccess", members)
        // Two equal events lead to a single call URL, so only the first selection after the search
        // icon is acted on; drop(1) skips the selector URL.
        assertEquals(listOf("https://com.brivitro.im.handler.PersonalCallHandler?userId=u-li"), opened.drop(1))
    }
}
