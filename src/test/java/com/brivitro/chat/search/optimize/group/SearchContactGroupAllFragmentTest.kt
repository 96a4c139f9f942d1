/*
 * Drives the all tab of SearchContactActivity, and the SearchMessageVM behind its chat-record
 * section, against the stub IM socket and HTTP servers. Messages reach the local store through
 * receive, which waits for a socket connection, delivers through ImRoutes and polls until every
 * message is stored. Some tests type into etSearch and read each section's rows. Others call the
 * VM directly to check the sender filter, an empty keyword and rich text. Three tests reorder the
 * local chat-list search and the four server searches, holding one back with a latch or a swapped
 * ZBoxLocalSearchManager.resultListener.
 */
package com.brivitro.chat.search.optimize.group

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import callback.VoiceCallCallback
import com.brivitro.base.rows
import com.brivitro.base.texts
import com.brivitro.chat.R
import com.brivitro.chat.TransitionPeriodManager
import com.brivitro.chat.search.ZBoxLocalSearchManager
import com.brivitro.chat.search.optimize.SearchContactActivity
import com.brivitro.chat.search.optimize.group.message.SearchMessageVM
import com.brivitro.chat.search.optimize.group.message.data.ChatMessage
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import com.brivitro.im.enums.VoiceStatusType
import com.brivitro.im.enums.VoiceType
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import java.net.URL
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sender.SenderInfo
import stub.server.ImRoutes
import stub.server.ImSocketServer
import stub.server.StubServer

/** The all tab of the contact search: every kind of match at once, the chat records found in the local messages among them. */
@RunWith(RobolectricTestRunner::class)
class SearchContactGroupAllFragmentTest {

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    private fun receive(vararg messages: Pair<String, String>) {
        // Delivery is attempted only once the owner has a socket connection on the stub socket
        // server.
        waitFor("not connected") { ImSocketServer.start().connections("sa-owner") > 0 }
        // The sender name follows the sender id, and every message is sent as type 0.
        messages.forEach { (from, text) -> ImRoutes.deliver(from, if (from == "sa-wang") "王五" else "赵六", "sa-owner", 0, text) }
        // The two chats' counts must add up to the number sent. For three messages from sa-wang
        // and sa-zhao, 1 + 2 = 3 ends the wait.
        waitFor("not received") { ZIMSDK.messageManager().queryMessages("0_sa-wang").size + ZIMSDK.messageManager().queryMessages("0_sa-zhao").size == messages.size }
    }

    /**
     * Flattens the texts of every laid-out row of one section's list.
     */
    private fun section(page: SearchContactActivity, list: Int): List<String> =
        rows(page.findViewById<RecyclerView>(list)!!).flatMap { texts(it) }

    @Test
    fun keywordShowsChatRecords() {
        signInToIm("sa-owner")
        receive("sa-wang" to "周五对账会议", "sa-zhao" to "对账单已发", "sa-zhao" to "明天休息")

        val page = Robolectric.buildActivity(SearchContactActivity::class.java).setup().visible().get()
        page.findViewById<EditText>(R.id.etSearch)!!.setText("对账")

        // chat records: one row per chat, a single match shows its text
        waitFor("no chat records") { page.findViewById<View>(R.id.ll_msg)!!.visibility == View.VISIBLE && section(page, R.id.rv_msg).size >= 2 }
        assertTrue(section(page, R.id.rv_msg).contains("周五对账会议"))
        assertTrue(section(page, R.id.rv_msg).contains("对账单已发"))
        // "明天休息" is in sa-zhao's chat but lacks the keyword, so it must not become that chat's
        // shown text.
        assertTrue(section(page, R.id.rv_msg).none { it.contains("明天休息") })
        // the groups section offers the open-group search for the keyword (the other sections come as their searches answer)
        assertEquals("搜索公开群：对账", texts(page.findViewById<View>(R.id.search_group_view)!!).single())
    }

    @Test
    fun emptyKeywordClearsTheRecordsAndSenderFilterKeepsOnlyTheirs() {
        signInToIm("sa-owner")
        receive("sa-wang" to "报销单已提交", "sa-zhao" to "报销单已审批")
        val vm = SearchMessageVM()
        val found = mutableListOf<List<ChatMessage>?>()
        // Each answer is appended, so found.size counts the answers: the first search gives 1 and
        // the empty keyword gives 2.
        vm.searchResults.observeForever { found += it.data }

        // Both messages hold "报销单", so only the sender filter leaves sa-zhao's chat alone.
        vm.search("报销单", sendUsers = listOf(SenderInfo().apply { userId = "sa-zhao" }))
        waitFor("no result") { found.isNotEmpty() }
        assertEquals(listOf("sa-zhao"), found.last()!!.map { it.chatId })
        assertEquals("报销单已审批", found.last()!!.single().messages!!.single().content)

        vm.search("")
        // Waiting for a second answer, not for an empty list, shows that the empty keyword
        // produced its own emission.
        waitFor("not cleared") { found.size == 2 }
        assertTrue(found.last()!!.isEmpty())
    }

    @Test
    fun richTextRecordThatRepliesToNothingIsFound() {
        signInToIm("sa-owner")
        waitFor("not connected") { ImSocketServer.start().connections("sa-owner") > 0 }
        // Type 11 content is a JSON list of text parts, and the keyword equals one part.
        ImRoutes.deliver("sa-wang", "王五", "sa-owner", 11, """{"list":[{"text":"差旅单"},{"text":"已提交"}]}""")
        waitFor("not received") { ZIMSDK.messageManager().queryMessages("0_sa-wang").size == 1 }
        val vm = SearchMessageVM()
        var found: List<ChatMessage>? = null
        vm.searchResults.observeForever { found = it.data }

        vm.search("差旅单")
        waitFor("no result") { found != null }
        assertEquals(listOf("sa-wang"), found!!.map { it.chatId })
    }

    @Test
    fun callRecordTellsTheCallerItWasSent() {
        signInToIm("sa-owner")
        waitFor("not connected") { ImSocketServer.start().connections("sa-owner") > 0 }
        var sent = false
        // Only onSuccess sets the flag, so a failed send shows up as a timeout of the wait below.
        TransitionPeriodManager.sendVoiceMessage("sa-wang", "王五", 65, VoiceType.VOIP, VoiceStatusType.ANSWER, object : VoiceCallCallback {
            override fun onSuccess() { sent = true }
            override fun onFailure(errorCode: String?, msg: String?) {}
        })
        waitFor("caller not told") { sent }
    }

    @Test
    fun sameKeywordAgainWhileResultsArriveKeepsThem() {
        signInToIm("sa-owner")
        ImRoutes.putUser("""{"id":"sa-lin","true_name":"林晓岚"}""")
        val page = Robolectric.buildActivity(SearchContactActivity::class.java).setup().visible().get()
        val contacts = page.findViewById<RecyclerView>(R.id.rvContact)!!.adapter as BaseQuickAdapter<*, *>
        // The list reference is kept so that the identity check below detects the adapter getting
        // a new list.
        val before = contacts.data
        // the stub server answers nothing until let go, so the local search (the chat list) answers first
        val server = StubServer.start()
        // holding opens once the stub server is inside the held route, so the keyword is typed
        // while the server is busy.
        val holding = CountDownLatch(1)
        val letGo = CountDownLatch(1)
        server.route("GET", "/test/hold") { holding.countDown(); letGo.await(); StubServer.Reply.json("{}") }
        // The request blocks until letGo opens, so it runs on its own thread.
        thread { URL(server.baseUrl() + "test/hold").readText() }
        try {
            holding.await()
            page.findViewById<EditText>(R.id.etSearch)!!.setText("林晓")
            waitFor("no local answer") { contacts.data !== before }
            // The same keyword is set again after the local answer but before any server answer.
            page.findViewById<EditText>(R.id.etSearch)!!.setText("林晓")
        } finally {
            // Released in finally so that the server and the reader thread are freed even if a
            // wait above fails.
            letGo.countDown()
        }
        // After the held answers land, the user section must still become visible.
        waitFor("users not shown") { page.findViewById<View>(R.id.llUser)!!.visibility == View.VISIBLE }
    }

    @Test
    fun serverResultsThatComeBeforeTheLocalOnesAreShownWithThem() {
        signInToIm("sa-owner")
        ImRoutes.putUser("""{"id":"sa-min","true_name":"林晓敏"}""")
        val page = Robolectric.buildActivity(SearchContactActivity::class.java).setup().visible().get()
        // the local search (the chat list) answers only after the server's four searches
        val local = ZBoxLocalSearchManager.resultListener!!
        var found: List<ChatSearchGroupItemBean>? = null
        ZBoxLocalSearchManager.resultListener = { found = it }
        searchTillTheServerAnswered(page, "林晓敏") { found != null }
        ZBoxLocalSearchManager.resultListener = local
        // The local result reaches the page only now, after the server answers were let land.
        local(found!!)
        waitFor("users not shown") { page.findViewById<View>(R.id.llUser)!!.visibility == View.VISIBLE }
    }

    @Test
    fun sectionsDrawnBeforeTheBusinessAnswerAreNotDrawnAgain() {
        signInToIm("sa-owner")
        ImRoutes.putUser("""{"id":"sa-qiao","true_name":"乔语桐"}""")
        val page = Robolectric.buildActivity(SearchContactActivity::class.java).setup().visible().get()
        var draws = 0
        // Counts whole-list redraws only; range notifications go to other callbacks and are not
        // counted.
        page.findViewById<RecyclerView>(R.id.rvUser)!!.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { draws++ }
        })
        searchTillTheServerAnswered(page, "乔语桐") { draws > 0 }
        // Exactly one redraw: sections drawn earlier are not redrawn when the later answers
        // arrive.
        assertEquals(1, draws)
    }

    /** Types the keyword, waits till the server's four searches were asked and [done] holds, then lets their answers land. */
    private fun searchTillTheServerAnswered(page: SearchContactActivity, keyword: String, done: () -> Boolean) {
        val server = StubServer.start()
        // This baseline lets only the requests of this search be counted.
        val asked = server.received().size
        page.findViewById<EditText>(R.id.etSearch)!!.setText(keyword)
        // The wait needs exactly four new requests under /api/v1/search/ together with the
        // caller's condition.
        waitFor("not asked") { done() && server.received().drop(asked).count { it.path.startsWith("/api/v1/search/") } == 4 }
        // The pause lets the server answers arrive off the main thread, and idling the main looper
        // then runs what they posted.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
