/*
 * Tests recalling one's own message and marking a conversation read over the long connection.
 * setUp signs in, records every notification in a locked list, and waits until the stub socket
 * server sees the user's connection. A recall of the user's own message sets messageStatus -1 in
 * the local message, the chat and the server. A recall of someone else's message is refused with
 * 40201. Marking a chat read clears the unread count and sets the read position locally and on the
 * server.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ImRoutes
import stub.server.ImSocketServer

/** Recalling one's own message and marking a conversation read, through the long connection. */
@RunWith(RobolectricTestRunner::class)
class ZIMMessageRecallReadTest {

    /**
     * Written by the observer thread and read by the polls, always under the list's own lock.
     */
    private val notices = mutableListOf<Pair<String, Any>>()

    @Before
    fun setUp() {
        signInToIm("recall-user", "撤回人")
        ZIMSDK.notificationManager().addNotificationObserver(object : NotificationObserver {
            override fun onNotify(notificationName: String, userInfo: Any) {
                synchronized(notices) { notices += notificationName to userInfo }
            }
        })
        // The test waits until the connection exists, so recall and read requests can go over it.
        waitFor("not connected") { ImSocketServer.start().connections("recall-user") > 0 }
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    /**
     * Takes the newest userInfo for that notification name, or null if none has come.
     */
    private fun notice(name: String): Any? = synchronized(notices) { notices.lastOrNull { it.first == name }?.second }

    @Test
    fun ownMessageIsRecalled() {
        ZIMSDK.sendMessage(ZIMMessageBody.create(0, "0_recall-peer", 0, "对方", false, null, "发错了")!!)
        waitFor("not sent") { ZIMSDK.chatManager().findChatById("0_recall-peer")?.sendStatus == 1002 }
        // The chat's last message is the one just sent.
        val messageId = ZIMSDK.chatManager().findChatById("0_recall-peer")!!.messageId!!

        // No callback is given here; the result is checked through the notice and the stored
        // statuses.
        ZIMSDK.messageManager().sendMessageRecallWithChatId("0_recall-peer", messageId)

        waitFor("no recall notice") { notice("kZIMNotificationNameMessageMyselfRecall") != null }
        // The recall notice carries a map whose "messageId" is the recalled id.
        assertEquals(messageId, (notice("kZIMNotificationNameMessageMyselfRecall") as Map<*, *>)["messageId"])
        // -1 marks the recall on the message, the chat and the server record alike.
        assertEquals(-1, ZIMSDK.messageManager().queryMessages("0_recall-peer").single().messageStatus)
        assertEquals(-1, ZIMSDK.chatManager().findChatById("0_recall-peer")!!.messageStatus)
        assertEquals(-1, ImRoutes.messages().single { it.get("msgId").asLong == messageId }.get("status").asInt)
    }

    @Test
    fun othersMessageIsNotRecalled() {
        // The stub server pushes a message from recall-other to this user, so it is not the user's
        // own.
        ImRoutes.deliver("recall-other", "别人", "recall-user", 0, "我的消息")
        waitFor("not received") { ZIMSDK.chatManager().findChatById("0_recall-other") != null }
        val messageId = ZIMSDK.chatManager().findChatById("0_recall-other")!!.messageId!!
        var error: ZIMApiException? = null

        // The recall is refused through the callback. waitFor polls until the error is set.
        ZIMSDK.messageManager().sendMessageRecallWithChatId("0_recall-other", messageId) { _, e -> error = e }

        waitFor("no answer") { error != null }
        assertEquals("40201", error!!.code)
        // The message stays unrecalled, with status 0.
        assertEquals(0, ZIMSDK.messageManager().queryMessages("0_recall-other").single().messageStatus)
    }

    @Test
    fun conversationIsMarkedRead() {
        ImRoutes.deliver("read-peer", "同事", "recall-user", 0, "在吗")
        ImRoutes.deliver("read-peer", "同事", "recall-user", 0, "看下文档")
        // Waiting for an unread count of 2 makes sure both messages arrived before the read.
        waitFor("not received") { ZIMSDK.chatManager().findChatById("0_read-peer")?.unreadCount == 2 }
        val last = ZIMSDK.chatManager().findChatById("0_read-peer")!!.messageId!!

        ZIMSDK.messageManager().sendMessageAllOnReadWithChatId("0_read-peer", last)

        // The read notice's userInfo is the chat id itself.
        waitFor("no read notice") { notice("kZIMNotificationNameMessageAllOnRead") == "0_read-peer" }
        val chat = ZIMSDK.chatManager().findChatById("0_read-peer")!!
        // The chat's read position becomes the last message id, locally and on the server, and its
        // unread count drops to 0.
        assertEquals(0, chat.unreadCount)
        assertEquals(last, chat.lastReadMsgId)
        assertEquals(last, ImRoutes.readPosition("recall-user", "0_read-peer"))
    }
}
