/*
 * Tests ZIMChatManager.deleteMessages on a one-to-one chat. setUp signs in and sends three
 * messages one at a time, waiting for each to show as the chat's content with sendStatus 1002.
 * Deleting the newest message makes the chat show the one before it. An empty id list clears all
 * messages and leaves the chat with no message id and no content.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Deleting messages of a conversation on this phone: the conversation then shows the newest one left, or none. */
@RunWith(RobolectricTestRunner::class)
class ZIMChatManagerDeleteTest {

    private val chatId = "0_del-peer"

    @Before
    fun setUp() {
        signInToIm("del-user", "删消息的人")
        for (text in listOf("第一条", "第二条", "第三条")) {
            ZIMSDK.sendMessage(ZIMMessageBody.create(0, chatId, 0, "对方", false, null, text)!!)
            // Waiting for each message to be sent before the next keeps them in order, so later
            // queries list them newest first.
            waitFor("not sent: $text") { ZIMSDK.chatManager().findChatById(chatId)?.let { it.content == text && it.sendStatus == 1002 } == true }
        }
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    @Test
    fun deletingTheLastMessageShowsThePreviousOne() {
        // queryMessages lists newest first, so the first two results are the third and second
        // messages.
        val (third, second) = ZIMSDK.messageManager().queryMessages(chatId)
        ZIMSDK.chatManager().deleteMessages(chatId, listOf(third.messageId))

        waitFor("last message not replaced") { ZIMSDK.chatManager().findChatById(chatId)?.messageId == second.messageId }
        assertEquals("第二条", ZIMSDK.chatManager().findChatById(chatId)!!.content)
        assertEquals(listOf("第二条", "第一条"), ZIMSDK.messageManager().queryMessages(chatId).map { it.content })
    }

    @Test
    fun noIdsClearsTheConversation() {
        // An empty list clears every message, not none.
        ZIMSDK.chatManager().deleteMessages(chatId, emptyList())

        waitFor("not cleared") { ZIMSDK.messageManager().queryMessages(chatId).isEmpty() }
        // The chat entry itself remains, with a null messageId.
        waitFor("chat still shows a message") { ZIMSDK.chatManager().findChatById(chatId)?.messageId == null }
        assertNull(ZIMSDK.chatManager().findChatById(chatId)!!.content)
    }
}
