/*
 * Checks that ZIMChatTabModel.getChatTab returns the tabs seeded for one conversation, in order,
 * with their message-tab flag and mobile link, and an empty list for a conversation with none.
 * tabs() turns the callback into a return value: it stores the list and the error in an
 * AtomicReference and waits until it is set.
 */
package com.brivitro.framework.zim.sdk.model

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ImRoutes

/** The tabs on top of a conversation come from the IM server (chat/tab/get) through ZIMChatTabModel. */
@RunWith(RobolectricTestRunner::class)
class ZIMChatTabModelTest {

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    private fun tabs(chatId: String): Pair<List<ZIMChatTabInfo>?, ZIMApiException?> {
        // An AtomicReference, since the callback may run off the test thread; list and error are
        // set together as one pair.
        val answer = AtomicReference<Pair<List<ZIMChatTabInfo>?, ZIMApiException?>>()
        ZIMChatTabModel.getChatTab(chatId, 1) { list, e -> answer.set(list to e) }
        waitFor("no answer") { answer.get() != null }
        return answer.get()
    }

    @Test
    fun aConversationGetsTheTabsSetForItAndOthersNone() {
        // Seeded before sign-in, so the tabs are in place when the user first asks for them.
        ImRoutes.putChatTabs("1_tab-g1", """[{"chatTabName":"消息","isMessagetab":true},
            {"chatTabName":"排班表","mobileLinkUrl":"https://h5.example/roster","isMessagetab":false}]""")
        signInToIm("tab-u1")

        val (list, error) = tabs("1_tab-g1")
        assertNull(error)
        assertEquals(listOf("消息", "排班表"), list!!.map { it.chatTabName })
        assertTrue(list[0].isMessagetab)
        assertEquals("https://h5.example/roster", list[1].mobileLinkUrl)
        // A chat with no seeded tabs yields a non-null, empty list.
        assertTrue(tabs("1_tab-other").first!!.isEmpty())
    }
}
