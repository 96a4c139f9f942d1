/*
 * Opens GroupAddMemberRouteActivity through its ARouter path with two serialized extras: the
 * invite data, which carries the group id, and the selected members, here only "u2". The tests
 * then check the reason field, the confirm button and the group's membership through the ZIM SDK.
 * tearDown logs out of IM so that a sign-in does not carry over into the next test.
 */
package com.brivitro.chat.chat.conversation.setting

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.chat.R
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import org.json.JSONObject
import org.junit.After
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

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    private fun open(groupId: String = "g1"): GroupAddMemberRouteActivity {
        // The two extras are a HashMap and an ArrayList of HashMaps because withSerializable needs
        // Serializable values.
        val postcard = ARouter.getInstance().build("/chat/GroupAddMemberRouteActivity")
            .withSerializable("INVITE_MEMBER_DATA_KEY", hashMapOf("groupId" to groupId))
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
        // The counter counts every character, spaces included: three spaces show as "3/50".
        assertEquals("3/50", count.text.toString())
        // Even though the counter counts them, a blank reason does not enable confirm.
        assertFalse(confirm.isEnabled)

        reason.setText("项目组需要")
        // "项目组需要" is five characters, so the counter shows "5/50".
        assertEquals("5/50", count.text.toString())
        assertTrue(confirm.isEnabled)
        assertFalse(activity.isFinishing)
    }

    /**
     * Turns the callback into a blocking call. A null body becomes "", so the wait still ends, and
     * JSONObject then fails to parse it rather than the test hanging.
     */
    private fun post(path: String, body: Map<String, Any>): JSONObject {
        var result: String? = null
        ZIMNetwork.post(path, body) { data, _ -> result = data ?: "" }
        waitFor("no answer to $path") { result != null }
        return JSONObject(result!!)
    }

    @Test
    fun confirmAddsTheSelectedMembersToTheGroupAndCloses() {
        signInToIm("ga-owner")
        // Creates a group owned by "ga-owner" with "ga-u1" as its member; the team is created with
        // the account signed in just before.
        val groupId = post("api/v1/team/create_team", mapOf("name" to "项目群", "member" to "[\"ga-u1\"]")).getString("groupId")

        val activity = open(groupId)
        activity.findViewById<EditText>(R.id.et_reason)!!.setText("项目组需要")
        activity.findViewById<Button>(R.id.btn_confirm)!!.performClick()
        // The page closes only after the add request finishes, so membership is queried after
        // that.
        waitFor("page not closed") { activity.isFinishing }

        var members: List<String>? = null
        ZIMSDK.groupManager().queryGroupUserIdsWithGroupId(groupId) { ids, _ -> members = ids }
        waitFor("no members") { members != null }
        // The exact order is compared: owner, existing member, then the added "u2".
        assertEquals(listOf("ga-owner", "ga-u1", "u2"), members)
    }

    @Test
    fun pageStartedWithoutExtrasClosesAtOnce() {
        // Without the route's extras the page has no group, so it finishes during setup.
        val activity = Robolectric.buildActivity(GroupAddMemberRouteActivity::class.java,
            Intent(app, GroupAddMemberRouteActivity::class.java)).setup().get()
        assertTrue(activity.isFinishing)
    }
}
