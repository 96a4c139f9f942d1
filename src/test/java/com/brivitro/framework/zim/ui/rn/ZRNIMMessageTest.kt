/*
 * Drives ZRNIMMessage the way an RN page does, against the stub IM server. It checks what is
 * posted, what is stored locally and what the chat list shows. It also checks what is announced
 * when a message arrives over the socket. setUp signs in msg-u1 and builds the module, and
 * tearDown logs out. Replies queue in a synchronized list and reply takes the oldest one, so each
 * module call is followed by one read, in call order.
 */
package com.brivitro.framework.zim.ui.rn

import android.os.Looper
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.manager.NotificationObserver
import com.brivitro.framework.zrn.ShadowArguments
import com.brivitro.framework.zrn.TestReactContext
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.ImRoutes

/** An RN page sends and searches IM messages through ZRNIMMessage, as its JS does; messages come back over the socket. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ZRNIMMessageTest {

    private lateinit var module: ZRNIMMessage
    private val replies = mutableListOf<ReadableMap>()
    private val callback = Callback { args -> synchronized(replies) { replies += args[0] as ReadableMap } }

    @Before
    fun setUp() {
        signInToIm("msg-u1", "张三")
        module = ZRNIMMessage(TestReactContext(RuntimeEnvironment.getApplication()))
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }


    private fun reply(): ReadableMap {
        waitFor("no reply") { synchronized(replies) { replies.isNotEmpty() } }
        return synchronized(replies) { replies.removeAt(0) }
    }

    @Test
    fun sentMessageIsStoredPostedAndShownInTheChatList() {
        // Numbers go in as doubles, as RN passes them. A chatType of 0 and the contact id give the
        // chat id "0_msg-u2" that is looked up below.
        module.sendMessage(
            JavaOnlyMap.of("contactId", "msg-u2", "chatType", 0.0, "chatName", "李四", "messageType", 0.0, "content", "下午三点开会"),
            callback
        )
        // The reply may come before the send completes, so the test then waits for the chat's
        // sendStatus to reach 1002.
        assertEquals("0", reply().getString("code"))

        val chat = { ZIMSDK.chatManager().findChatById("0_msg-u2") }
        waitFor("not sent") { chat()?.sendStatus == 1002 }
        val posted = ImRoutes.messages().last { it.get("senderId").asString == "msg-u1" }
        assertEquals("下午三点开会", posted.get("content").asString)
        assertEquals("msg-u2", posted.get("receiverId").asString)
        assertEquals("张三", posted.get("senderName").asString)

        // single() shows that exactly one copy was stored, and it carries the msgId the server
        // assigned.
        val stored = ZIMSDK.messageManager().queryMessages("0_msg-u2").single()
        assertEquals(posted.get("msgId").asLong, stored.messageId)
        assertEquals("下午三点开会", chat()!!.content)
        assertEquals("李四", chat()!!.chatName)
        // A message the user sent leaves the unread count at 0.
        assertEquals(0, chat()!!.unreadCount)
    }

    @Test
    fun messageFromAnotherUserArrivesOverTheSocketIsStoredAndAnnounced() {
        waitFor("socket not connected") { ZIMSDK.socketManager().currentState() == 2 }
        val received = mutableListOf<MessageInfoEntry>()
        // The observer is registered before delivery is triggered, so the announcement cannot slip
        // past it.
        ZIMSDK.notificationManager().addNotificationObserver(object : NotificationObserver {
            override fun onNotify(notificationName: String, userInfo: Any) {
                // Only the message-receive notification is kept; its userInfo is cast to
                // MessageInfoEntry.
                if (notificationName == "kZIMNotificationNameMessageReceive") synchronized(received) { received += userInfo as MessageInfoEntry }
            }
        })

        assertTrue(ImRoutes.deliver("msg-u3", "王五", "msg-u1", 0, "报表发你了") > 0) // sockets of earlier tests may still be open
        waitFor("not received") { synchronized(received) { received.isNotEmpty() } }

        // single() fails if the message was announced more than once.
        val message = received.single()
        assertEquals("0_msg-u3", message.chatId)
        assertEquals("报表发你了", message.content)
        val chat = ZIMSDK.chatManager().findChatById("0_msg-u3")!!
        assertEquals("报表发你了", chat.content)
        assertEquals("王五", chat.chatName)
        // An incoming message raises the unread count to 1 and names the chat after the sender.
        assertEquals(1, chat.unreadCount)
        assertEquals(message.messageId, ZIMSDK.messageManager().queryMessages("0_msg-u3").single().messageId)

        // the page finds it by keyword in the local history
        module.queryMessageLog(JavaOnlyMap.of("keywords", "报表", "pageSize", 20.0), callback)
        // Each entry in messages is a JSON string of one message, parsed here to read its content.
        val found = reply().getMap("data")!!.getArray("messages")!!
        assertEquals(1, found.size())
        assertEquals("报表发你了", JSONObject(found.getString(0)).getString("content"))
    }

    @Test
    fun digestFollowsTheMessageType() {
        // The digest depends on messageType. Type 1 gives the picture placeholder, type 0 gives
        // the text itself, and a missing type gives the unsupported-type placeholder.
        module.getMessageDigest(JavaOnlyMap.of("messageType", 1.0, "content", "{\"name\":\"a.jpg\",\"width\":10,\"height\":10}"), callback)
        assertEquals("[图片]", reply().getMap("data")!!.getString("digest"))
        module.getMessageDigest(JavaOnlyMap.of("messageType", 0.0, "content", "早上好"), callback)
        assertEquals("早上好", reply().getMap("data")!!.getString("digest"))
        module.getMessageDigest(JavaOnlyMap.of("content", "x"), callback)
        assertEquals("[暂不支持该消息类型]", reply().getMap("data")!!.getString("digest"))
    }

    @Test
    fun unsupportedTypeOrMissingKeywordsAreRefused() {
        module.sendMessage(JavaOnlyMap.of("contactId", "msg-u2", "chatType", 0.0, "chatName", "李四", "messageType", 99.0, "content", "?"), callback)
        // messageType 99 is refused, and the reply's message says so.
        assertEquals("消息类型不支持", reply().getString("message"))
        module.queryMessageLog(JavaOnlyMap.of("chatIds", JavaOnlyArray.of("1"), "keywords", ""), callback)
        // Empty keywords are refused even when chatIds is given.
        assertEquals("参数不正确", reply().getString("message"))
        // The refused send stored nothing for the chat.
        assertTrue(ZIMSDK.messageManager().queryMessages("0_msg-u2").isEmpty())
    }
}
