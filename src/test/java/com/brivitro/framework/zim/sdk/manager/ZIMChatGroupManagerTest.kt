/*
 * Tests ZIMChatGroupManager's conversation groups, which are kept on the IM server and in a local
 * copy for each user. await runs a manager call, turns its callback into a return value and polls
 * until that value arrives. The first test creates, renames and orders groups, puts a conversation
 * into one, switches groups on and sets a collapse time. It checks both the local and the server
 * state, and then the local state again after a new login. The second test checks that refused
 * changes leave the local list unchanged, and what remains after the last group is deleted.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.model.ZIMChatGroupInfo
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

/** Conversation groups through ZIMChatGroupManager: kept on the IM server and in the user's local copy, which outlives a new login. */
@RunWith(RobolectricTestRunner::class)
class ZIMChatGroupManagerTest {

    /**
     * A getter, so every use asks ZIMSDK again and gets the manager for whoever is logged in now.
     */
    private val manager get() = ZIMSDK.chatGroupManager()

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    /** Runs a manager call and waits for its answer. */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        // Many callbacks here answer null on success. The Unset sentinel tells "no answer yet"
        // apart from a null answer.
        val answer = AtomicReference<Any?>(Unset)
        call { answer.set(it) }
        waitFor("no answer") { answer.get() !== Unset }
        @Suppress("UNCHECKED_CAST")
        return answer.get() as T
    }

    private object Unset

    /**
     * Reads the manager's local list synchronously, with no server call.
     */
    private fun names() = manager.getChatGroups().map { it.chatGroupName }

    @Test
    fun groupsAreMadeRenamedSortedAndKeptForTheNextLogin() {
        signInToIm("cg-u1")
        // Groups are loaded before any change, and a null error means the load succeeded.
        assertNull(await<Any?> { done -> manager.getChatGroupInfo { _, e -> done(e) } })

        val customers = await<ZIMChatGroupInfo?> { done -> manager.addChatGroup("客户") { g, _ -> done(g) } }!!
        val suppliers = await<ZIMChatGroupInfo?> { done -> manager.addChatGroup("供应商") { g, _ -> done(g) } }!!
        assertNull(await<ZIMApiException?> { done -> manager.renameChatGroup(suppliers.chatGroupId, "合作伙伴", done) })
        // The order is one comma-joined string of ids. Suppliers come first, so the names read
        // 合作伙伴, 客户.
        assertNull(await<ZIMApiException?> { done -> manager.sortingChatGroup("${suppliers.chatGroupId},${customers.chatGroupId}", done) })
        // Places conversation "0_cg-u9" into the customers group. The server's conversations map
        // then records that group id.
        assertNull(await<ZIMApiException?> { done -> manager.addConversations("0_cg-u9", 0, customers.chatGroupId) { e -> done(e) } })
        assertNull(await<ZIMApiException?> { done -> manager.setChatGroupStatus(true) { e -> done(e) } })
        // The callback echoes the 30 that was set, and the label then reads "30分钟".
        assertEquals(30L, await<Long?> { done -> manager.collapseReadChatTime(30) { t, _ -> done(t) } })

        assertEquals(listOf("合作伙伴", "客户"), names())
        assertTrue(manager.isCustomChatGroup(customers.chatGroupId))
        assertTrue(manager.getEnableChatGroup())
        assertEquals("30分钟", manager.getConversationTimeLabel())
        // Reads what the stub server holds for cg-u1, to compare it with the local list.
        val server = ImRoutes.chatGroups("cg-u1")
        assertEquals(listOf("合作伙伴", "客户"), server.names())
        assertEquals(customers.chatGroupId, server.conversations["0_cg-u9"])
        assertTrue(server.enabled())

        // the next login reads the local copy before asking the server
        ZIMSDK.logout()
        signInToIm("cg-u1")
        // Checked before any wait, right after sign-in, so the names come from the stored copy.
        assertEquals(listOf("合作伙伴", "客户"), names())
        assertEquals("30分钟", manager.getConversationTimeLabel())
    }

    @Test
    fun aRefusedChangeLeavesTheLocalGroupsAsTheyWere() {
        signInToIm("cg-u2")
        assertNull(await<Any?> { done -> manager.getChatGroupInfo { _, e -> done(e) } })
        val family = await<ZIMChatGroupInfo?> { done -> manager.addChatGroup("家人") { g, _ -> done(g) } }!!

        // An unknown id is refused with code 40601. The error comes straight back through done.
        val error = await<ZIMApiException?> { done -> manager.deleteChatGroup("no-such-group", done) }
        assertEquals("40601", error!!.code)
        // A blank name is refused with this message, and only 家人 stays in the list.
        assertEquals("分组名称不能为空", await<ZIMApiException?> { done -> manager.addChatGroup(" ") { _, e -> done(e) } }!!.msg)
        assertEquals(listOf("家人"), names())

        assertNull(await<ZIMApiException?> { done -> manager.deleteChatGroup(family.chatGroupId, done) })
        assertTrue(names().isEmpty())
        // cg-u2 never set a collapse time, so the label is "立刻".
        assertEquals("立刻", manager.getConversationTimeLabel())
    }
}
