/*
 * Drives the screen that checks picked schedule members for meeting conflicts, using ARouter and a
 * stub schedule service. Setup stores one meeting from t0 to t0 + hour with the busy user in it.
 * check() opens the screen with an invite window and a list of picked user ids, the two extras the
 * screen reads. Depending on the case, the tests wait for the conflict dialog or for the screen to
 * finish, then read its result code.
 */
package com.brivitro.chat.schedule.create

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.cloud.idleUntil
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
import stub.server.StubServer
import java.util.UUID

/**
 * The meeting-conflict check of picked schedule members, opened by its ARouter path as the member picker opens it:
 * members busy in the schedule's time are named and the user may go on or cancel; no conflict (or only the schedule
 * being edited) returns at once.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleMemberRouteActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * One hour in milliseconds.
     */
    private val hour = 3_600_000L
    private val t0 = 1_800_000_000_000L
    /**
     * Random ids keep the users and meeting of different tests apart at the shared service.
     */
    private val busy = "u-" + UUID.randomUUID()
    private val free = "u-" + UUID.randomUUID()
    private val meeting = "wp-" + UUID.randomUUID()

    @Before
    fun setUp() {
        StubServer.start()
        ARouter.init(app)
        // The stub server runs before this, since the meeting is stored there.
        ChatRoutes.putSchedule(meeting, "周会", t0, t0 + hour, mapOf(busy to "张三"))
    }

    private fun check(workPlanId: String?, vararg userIds: String): Activity {
        // The window runs from t0 + 0.5h to t0 + 2h and overlaps the stored meeting from t0 + 0.5h
        // to t0 + 1h. A null workPlanId means a new schedule, and each pick is a map holding only
        // its userId.
        val postcard = ARouter.getInstance().build("/chat/ScheduleMemberRouteActivity")
            .withSerializable("INVITE_MEMBER_DATA_KEY",
                hashMapOf<String, Any?>("startTime" to t0 + hour / 2, "endTime" to t0 + 2 * hour, "workPlanId" to workPlanId))
            .withSerializable("INVITE_MEMBER_SELECTED_RESULT_KEY", ArrayList(userIds.map { hashMapOf("userId" to it) }))
        LogisticsCenter.completion(postcard)
        return Robolectric.buildActivity(ScheduleMemberRouteActivity::class.java,
            Intent(app, postcard.destination).putExtras(postcard.extras)).setup().get()
    }

    @Test
    fun busyMemberIsNamedAndGoingOnReturnsTheSelection() {
        // Only the busy user is named in the dialog; the free one is left out.
        val activity = check(null, free, busy)
        // The dialog appears only after the conflict answer arrives, so this polls.
        idleUntil { ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing } }
        val dialog = ShadowDialog.getShownDialogs().single { it is AlertDialog } as AlertDialog
        assertEquals("选择人员中，张三有会议冲突，是否继续选择？", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // The positive button goes on with the selection, so the screen finishes with RESULT_OK.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun noConflictOrTheEditedScheduleItselfReturnsAtOnce() {
        val activity = check(null, free)
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // The busy user's only meeting is the schedule being edited, so no conflict is reported.
        val editing = check(meeting, busy)
        idleUntil { editing.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editing).resultCode)
        // Neither case shows a conflict dialog.
        assertTrue(ShadowDialog.getShownDialogs().none { it is AlertDialog })
    }

    @Test
    fun selectionWithoutInviteDataClosesTheScreen() {
        val postcard = ARouter.getInstance().build("/chat/ScheduleMemberRouteActivity")
            .withSerializable("INVITE_MEMBER_SELECTED_RESULT_KEY", arrayListOf(hashMapOf("userId" to free)))
        LogisticsCenter.completion(postcard)
        val activity = Robolectric.buildActivity(ScheduleMemberRouteActivity::class.java,
            Intent(app, postcard.destination).putExtras(postcard.extras)).setup().get()
        // Without the invite data the screen finishes during setup, without waiting on anything.
        assertTrue(activity.isFinishing)
    }
}
