package com.brivitro.attendance.ui.set

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.attendance.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The reminder remark editor opened by its ARouter path with the current remark: it shows the remark with its
 * length, counts as the user types and hands the edited remark back on save; back hands nothing back.
 */
@RunWith(RobolectricTestRunner::class)
class EditRemindActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun open(content: String): EditRemindActivity {
        // ARouter resolves the path and its parameters through the group table; the page is started with the
        // intent ARouter would build.
        ARouter.init(app)
        val postcard = ARouter.getInstance().build("/attendance/EditRemindActivity").withString("content", content)
        LogisticsCenter.completion(postcard)
        val intent = Intent(app, postcard.destination).putExtras(postcard.extras)
        return Robolectric.buildActivity(EditRemindActivity::class.java, intent).setup().get()
    }

    @Test
    fun editedRemarkIsHandedBackOnSave() {
        val activity = open("早会")
        val edit = activity.findViewById<EditText>(R.id.et_edit)!!
        val count = activity.findViewById<TextView>(R.id.tv_number)!!
        assertEquals("早会", edit.text.toString())
        assertEquals("2/20", count.text.toString())

        edit.setText("早会后打卡")
        assertEquals("5/20", count.text.toString())
        activity.findViewById<android.view.View>(R.id.iv_comit)!!.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(1010, shadowOf(activity).resultCode)
        assertEquals("早会后打卡", shadowOf(activity).resultIntent.getStringExtra("remark_centen"))
    }

    @Test
    fun backHandsNothingBack() {
        val activity = open("早会")
        activity.findViewById<EditText>(R.id.et_edit)!!.setText("改了")
        activity.findViewById<android.view.View>(R.id.iv_back)!!.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertNull(shadowOf(activity).resultIntent)
    }
}
