/*
 * Drives AddRemindActivity through the ARouter route the app uses, then checks what the attendance
 * endpoint on StubServer holds afterwards. Each test builds the route's postcard, lets
 * LogisticsCenter resolve its destination and extras, and starts the activity with that intent.
 * The "title" extra is either a plain heading, which gives a new reminder, or a reminder as JSON,
 * which gives the "修改提醒" edit page filled from it. Saves are checked by reading the whole reminder
 * list back over HTTP with reminders(). For that reason setUp must start the server and initialise
 * ARouter before any page opens.
 */
package com.brivitro.attendance.ui.set

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.attendance.R
import com.brivitro.cloud.idleUntil
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.net.URL

/**
 * The attendance reminder page opened by its ARouter path: weekdays picked in the dialog, the remark from the
 * remark editor, and the reminder saved to the attendance server; no weekday or a refused save keeps the page open.
 */
@RunWith(RobolectricTestRunner::class)
class AddRemindActivityTest {

    /**
     * Robolectric's application for this test: ARouter is initialised on it and it is the context
     * of every launch intent.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // reminders() calls start() again, but only to read baseUrl.
        StubServer.start()
        // Must run before start() builds a postcard, because build() and completion need an
        // initialised ARouter.
        ARouter.init(app)
    }

    /**
     * Gives the resumed activity; tests that recreate the page use start() so that they keep the
     * controller.
     */
    private fun open(title: String): AddRemindActivity = start(title).get()

    private fun start(title: String): ActivityController<AddRemindActivity> {
        val postcard = ARouter.getInstance().build("/attendance/AddRemindActivity").withString("title", title)
        // Looks the path up in ARouter's route tables and fills in the destination class and
        // extras that the plain intent below copies.
        LogisticsCenter.completion(postcard)
        val intent = Intent(app, postcard.destination).putExtras(postcard.extras)
        // setup() takes the activity through create, start and resume, so the views and the extras
        // are already bound when it returns.
        return Robolectric.buildActivity(AddRemindActivity::class.java, intent).setup()
    }

    /**
     * Reads the server's current "data" array on every call, so a count taken before a save and
     * one taken after it can be compared.
     */
    private fun reminders(): JSONArray =
        org.json.JSONObject(URL(StubServer.start().baseUrl() + "api/v1/attendance/remind/common").readText()).getJSONArray("data")

    @Test
    fun newReminderIsSavedWithItsDaysTimeAndRemark() {
        val activity = open("添加提醒")
        assertEquals("添加提醒", activity.findViewById<TextView>(R.id.tv_text)!!.text.toString())

        activity.findViewById<android.view.View>(R.id.iv_commit)!!.performClick()
        // A commit with no weekday picked only toasts; this happens before any dialog has been
        // opened.
        assertEquals("请填写星期!", ShadowToast.getTextOfLatestToast())

        activity.findViewById<TextView>(R.id.tv_week_list)!!.performClick()
        // The week picker is shown as a DialogFragment, which is not attached at once after the
        // click, so the test waits for the fragment manager to hold it.
        idleUntil { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        val dialog = (activity.supportFragmentManager.fragments.first { it is DialogFragment } as DialogFragment).dialog as AlertDialog
        // Positions 0 and 2 tick the first and third entries. After the positive button, these
        // show as "周一 周三" and are saved as "1,3" (position + 1).
        dialog.listView.performItemClick(dialog.listView, 0, 0)
        dialog.listView.performItemClick(dialog.listView, 2, 2)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the main-looper work queued by the positive button, so the label is updated before
        // it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("周一 周三", activity.findViewById<TextView>(R.id.tv_week_list)!!.text.toString())

        activity.findViewById<TextView>(R.id.tv_remark_centen)!!.performClick()
        // The remark row starts the editor for a result; the page's text changes only through the
        // result handed back.
        val editor = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EditRemindActivity::class.java.name, editor.intent.component!!.className)
        // Feeds RESULT_OK with the "remark_centen" extra, and the page shows that value as the
        // remark.
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, Intent().putExtra("remark_centen", "外勤打卡"))
        assertEquals("外勤打卡", activity.findViewById<TextView>(R.id.tv_remark_centen)!!.text.toString())

        // Counted before the commit, so the assertion below checks that exactly one reminder was
        // added.
        val before = reminders().length()
        activity.findViewById<android.view.View>(R.id.iv_commit)!!.performClick()
        // The page finishes only after the save succeeds, so a finishing page marks the point at
        // which the server list can be read.
        idleUntil { activity.isFinishing }
        val saved = reminders()
        assertEquals(before + 1, saved.length())
        // last() takes the newest entry with this remark, in case the list already holds others
        // with the same text.
        val reminder = (0 until saved.length()).map { saved.getJSONObject(it) }.last { it.getString("remark") == "外勤打卡" }
        assertEquals("1,3", reminder.getString("weekDays"))
        // The time picker is never touched, yet a time is still sent in two-digit HH:mm form.
        assertTrue(reminder.getString("time").matches(Regex("\\d{2}:\\d{2}")))
    }

    @Test
    fun editedReminderSavedWithoutTouchingThePickersKeepsItsTime() {
        // Creates the reminder on the server first, so that it has a real
        // attendanceRemindCommonSettingId to edit.
        val stored = com.brivitro.cloud.postToCloud("api/v1/attendance/remind/common", "application/json",
            "{\"weekDays\":\"2,5\",\"time\":\"03:07\",\"remark\":\"夜班\"}".toByteArray())
        // The stored reply, with its id, passed as JSON text opens the page in edit mode.
        val activity = open(stored.toString())
        activity.findViewById<android.view.View>(R.id.iv_commit)!!.performClick()
        idleUntil { activity.isFinishing }

        val saved = reminders()
        val reminder = (0 until saved.length()).map { saved.getJSONObject(it) }
            .single { it.getInt("attendanceRemindCommonSettingId") == stored.getInt("attendanceRemindCommonSettingId") }
        // With neither picker touched, the stored "03:07" must come back unchanged.
        assertEquals("03:07", reminder.getString("time"))
    }

    @Test
    fun editedReminderTheServerRefusesKeepsThePageOpen() {
        // The id 987654 is used only here, and the page is filled entirely from the JSON it is
        // opened with.
        val activity = open("{\"attendanceRemindCommonSettingId\":987654,\"weekDays\":\"2,5\",\"time\":\"08:30\",\"remark\":\"早班\"}")
        assertEquals("修改提醒", activity.findViewById<TextView>(R.id.tv_text)!!.text.toString())
        // The stored weekDays "2,5" are shown as "周二 周五" before anything is picked.
        assertEquals("周二 周五", activity.findViewById<TextView>(R.id.tv_week_list)!!.text.toString())
        assertEquals("早班", activity.findViewById<TextView>(R.id.tv_remark_centen)!!.text.toString())

        activity.findViewById<android.view.View>(R.id.iv_commit)!!.performClick()
        // The server's refusal comes back as the toast "提醒不存在", and waiting for that toast means
        // the save has been answered.
        idleUntil { ShadowToast.getTextOfLatestToast() == "提醒不存在" }
        // A refused save must leave the page open, unlike the successful saves above.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun weekDialogOpenWhenThePageIsRecreatedKeepsItsDaysAndSetsTheNewPage() {
        val controller = start("{\"attendanceRemindCommonSettingId\":987654,\"weekDays\":\"2,5\",\"time\":\"08:30\",\"remark\":\"早班\"}")
        controller.get().findViewById<TextView>(R.id.tv_week_list)!!.performClick()
        idleUntil { controller.get().supportFragmentManager.fragments.any { it is DialogFragment } }
        val shown = (controller.get().supportFragmentManager.fragments.first { it is DialogFragment } as DialogFragment).dialog as AlertDialog
        // Ticks position 0 on top of the stored 2 and 5 before the page is recreated, so the
        // pending choice must survive recreation.
        shown.listView.performItemClick(shown.listView, 0, 0)
        val activity = controller.recreate().get()
        // After recreate() the fragment manager restores the DialogFragment on the new activity,
        // so the dialog is read again from there.
        val dialog = (activity.supportFragmentManager.fragments.first { it is DialogFragment } as DialogFragment).dialog as AlertDialog
        // The restored dialog still lists all seven weekdays.
        assertEquals(7, dialog.listView.count)
        dialog.listView.performItemClick(dialog.listView, 2, 2)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Position 2 ticked on the restored dialog, plus the position-0 tick and the stored 2 and
        // 5, gives days 1, 2, 3 and 5; these are written to the new page's label.
        assertEquals("周一 周二 周三 周五", activity.findViewById<TextView>(R.id.tv_week_list)!!.text.toString())
    }
}
