/*
 * Opens a shared space's role page through its ARouter route and checks its members and how they
 * are changed. The page loads the members seeded for the role on the stub server. In edit mode,
 * rows are selected and the remove button shows a counter, and confirming the dialog removes the
 * members on the server. A member picker result posted through the SDK bridge adds members. Each
 * step is checked both in the list and in the server's stored set.
 */
package com.brivitro.cloud.main.shared.role

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import bridge.ZBoxSdkBridge
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.base.rows
import com.brivitro.cloud.R
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.idleUntil
import com.brivitro.cloud.startCloud
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stub.server.ChatRoutes

/**
 * A shared space's role page opened by its ARouter path: the role's members from the cloud server; in edit mode the
 * selected members are removed after confirming, and the member picker's result adds members.
 */
@RunWith(RobolectricTestRunner::class)
class RoleManagementActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val role = "role-631"

    @Before
    fun setUp() {
        startCloud()
        ZBoxCloudSDK.withAdapter(object : ZBoxSdkBridge {
            override fun userId() = "6031"
            override fun openUrl(activity: Activity?, url: String?) {}
        })
        // A linked set keeps insertion order, so the server returns 6031 before 6002 and the rows
        // are expected in that order.
        ChatRoutes.roleMembers[role] = linkedSetOf("6031", "6002")
        ARouter.init(app)
    }

    private fun open(): RoleManagementActivity {
        // The creator id passed here is 6031, the same id the bridge adapter returns as the
        // current user.
        val postcard = ARouter.getInstance().build("/mycloud/RoleManagementActivity")
            .withString("SHARED_SPACE_ROLE_ID", role).withString("SHARED_SPACE_ROLE_NAME", "可编辑")
            .withString("SHARED_SPACE_ROLE_CODE", "WriterShare").withString("SHARED_SPACE_CREATOR_ID", "6031")
        LogisticsCenter.completion(postcard)
        val intent = Intent(app, postcard.destination).putExtras(postcard.extras)
        return Robolectric.buildActivity(RoleManagementActivity::class.java, intent).setup().get()
    }

    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.tv_name)!!.text.toString() }

    @Test
    fun selectedMembersAreRemovedAndPickedMembersAdded() {
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        idleUntil { names(list) == listOf("孙九", "周八") }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_layout)!!.visibility)

        // The manage button switches to edit mode and its label changes; the removal below
        // switches it back.
        activity.findViewById<View>(R.id.manage)!!.performClick()
        assertEquals("完成", activity.findViewById<TextView>(R.id.manage)!!.text.toString())
        // Both rows are tapped, yet the counter reads 1/1 and only 6002 is removed below, so the
        // row for 6031 (creator and current user here) is not counted.
        rows(list)[0].performClick()
        rows(list)[1].performClick()
        assertEquals("移除(1/1)", activity.findViewById<TextView>(R.id.delete_member)!!.text.toString())

        activity.findViewById<View>(R.id.delete_member)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { names(list) == listOf("孙九") }
        assertEquals(setOf("6031"), ChatRoutes.roleMembers[role])
        assertEquals("管理", activity.findViewById<TextView>(R.id.manage)!!.text.toString())

        // Posting a selectMember event with isCancel false stands in for the member picker
        // returning 6002; the page is expected to add it on the server.
        ZBoxSdkBridge.post("selectMember", mapOf("isCancel" to false, "members" to arrayListOf(mapOf("id" to "6002"))))
        idleUntil { names(list) == listOf("孙九", "周八") }
        assertEquals(setOf("6031", "6002"), ChatRoutes.roleMembers[role])
    }
}
