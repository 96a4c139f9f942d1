/*
 * Tests sending group messages through ZIMSDK.sendMessage. createGroup makes a group on the stub
 * server, and imConnection opens another member's long connection to receive pushes. The first
 * test checks the pushed envelope and that the stored message takes the id from the push. The
 * second test sends to a group the server does not know. It checks that the message, the chat and
 * a failure notification all carry sendStatus 1003.
 */
package com.brivitro.framework.zim.sdk.manager

import android.os.Looper
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.imConnection
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Group messages through ZIMSDK.sendMessage: the other member's connection gets them; a refused send is kept as failed. */
@RunWith(RobolectricTestRunner::class)
class ZIMMessageManagerTest {

    @Before
    fun setUp() {
        signInToIm("grp-owner", "组长")
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }


    /**
     * Builds the member list as a JSON array string; members a and b give ["a","b"].
     */
    private fun createGroup(name: String, vararg members: String): String {
        val created = CountDownLatch(1)
        var groupId = ""
        ZIMNetwork.post("api/v1/team/create_team", mapOf("name" to name, "member" to members.joinToString(",", "[", "]") { "\"$it\"" })) { data, _ ->
            groupId = JSONObject(data!!).getString("groupId")
            created.countDown()
        }
        assertTrue(created.await(10, TimeUnit.SECONDS))
        return groupId
    }

    @Test
    fun groupMessageReachesTheOtherMembersConnection() {
        val groupId = createGroup("项目组", "grp-member")
        // The member's connection is opened before the send, so the push is queued for poll.
        val inbox = imConnection("grp-member")

        // The chat id is the group id behind "1_", and type 1 marks it as a group message.
        val body = ZIMMessageBody.create(0, "1_$groupId", 1, "项目组", false, null, "明天九点站会")!!
        ZIMSDK.sendMessage(body)

        val pushed = inbox.poll(10, TimeUnit.SECONDS)
        assertNotNull("member got nothing", pushed)
        // The push wraps the message in "requestObject", while the sender name from sign-in sits
        // on the envelope.
        val envelope = JSONObject(pushed!!)
        val message = envelope.getJSONObject("requestObject")
        assertEquals("明天九点站会", message.getString("content"))
        assertEquals(groupId, message.getString("groupId"))
        assertEquals("组长", envelope.getString("senderName"))

        // After sendStatus reaches 1002, the one stored message has the msgId the server pushed.
        waitFor("not sent") { ZIMSDK.chatManager().findChatById("1_$groupId")?.sendStatus == 1002 }
        assertEquals(message.getLong("msgId"), ZIMSDK.messageManager().queryMessages("1_$groupId").single().messageId)
    }

    @Test
    fun refusedSendIsKeptAsFailedAndAnnounced() {
        val failures = mutableListOf<MessageInfoEntry>()
        // Registered before the send so the failure notice cannot be missed. The list is locked
        // because notices may arrive on another thread.
        ZIMSDK.notificationManager().addNotificationObserver(object : NotificationObserver {
            override fun onNotify(notificationName: String, userInfo: Any) {
                if (notificationName == "kZIMNotificationNameMessageSendFailure") synchronized(failures) { failures += userInfo as MessageInfoEntry }
            }
        })
        ZIMSDK.sendMessage(ZIMMessageBody.create(0, "1_no-such-group", 1, "旧群", false, null, "还在吗")!!)

        waitFor("no failure") { synchronized(failures) { failures.isNotEmpty() } }
        // 1003 marks the failure on the notified entry, the stored message and the chat alike.
        assertEquals(1003, failures.single().sendStatus)
        assertEquals(1003, ZIMSDK.messageManager().queryMessages("1_no-such-group").single().sendStatus)
        assertEquals(1003, ZIMSDK.chatManager().findChatById("1_no-such-group")!!.sendStatus)
    }
}
