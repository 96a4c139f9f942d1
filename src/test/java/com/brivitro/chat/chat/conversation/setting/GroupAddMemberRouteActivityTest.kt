package com.brivitro.chat.chat.conversation.setting

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.chat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The "add members with a reason" page opened by its ARouter path, as the invite flow opens it. */
@RunWith(RobolectricTestRunner::class)
class GroupAddMemberRouteActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ARouter.init(app)
    }

    private fun open(): GroupAddMemberRouteActivity {
        val postcard = ARouter.getInstance().build("/chat/GroupAddMemberRouteActivity")
            .withSerializable("INVITE_MEMBER_DATA_KEY", hashMapOf("groupId" to "g1"))
            .withSerializable("INVITE_MEMBER_SELECTED_RESULT_KEY", arrayListOf(hashMapOf("userId" to "u2")))
        LogisticsCenter.completion(postcard)
        return Robolectric.buildActivity(GroupAddMemberRouteActivity::class.java,
            Intent(app, postcard.destination).putExtras(postcard.extras)).setup().get()
    }

    @Test
    fun reasonCountsAndOnlyANonBlankReasonEnablesConfirm() {
        val activity = open()
        val reason = activity.findViewById<EditText>(R.id.et_reason)!!
        val count = activity.findViewById<TextView>(R.id.tv_count)!!
        val confirm = activity.findViewById<Button>(R.id.btn_confirm)!!

        reason.setText("   ")
        assertEquals("3/50", count.text.toString())
        assertFalse(confirm.isEnabled)

        reason.setText("项目组需要")
        assertEquals("5/50", count.text.toString())
        assertTrue(confirm.isEnabled)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun pageStartedWithoutExtrasClosesAtOnce() {
        val activity = Robolectric.buildActivity(GroupAddMemberRouteActivity::class.java,
            Intent(app, GroupAddMemberRouteActivity::class.java)).setup().get()
        assertTrue(activity.isFinishing)
    }
}
