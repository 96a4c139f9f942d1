/*
 * Opens SearchMessageListActivity the way callers do and reads its rvMessageList. The first test
 * uses the intent recorded from startSearch, and the second an intent carrying
 * SearchMessageListParams as JSON under EXTRA_DATA. In the NETWORK case the page asks the stub
 * server, so the messages are first delivered through ImRoutes. In the LOCAL case the messages are
 * handed in, and the server's /message/search request count must not change.
 */
package com.brivitro.chat.search.optimize.group.message.list

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.base.texts
import com.brivitro.chat.R
import com.brivitro.chat.search.optimize.group.message.SearchMessageType
import com.brivitro.chat.search.optimize.group.message.data.ChatMessage
import com.brivitro.chat.search.optimize.group.message.data.MessageInfo
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.ImRoutes

/** Chat-record search on the server: the found messages are listed with their sender and text. */
@RunWith(RobolectricTestRunner::class)
class SearchMessageListActivityTest {

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    @Test
    fun networkSearchListsTheServersMatches() {
        signInToIm("ms-owner")
        ImRoutes.deliver("ms-wang", "王五", "ms-owner", 0, "周五下午开会")
        // 赵六's message to the owner lacks "开会", so it must not be listed.
        ImRoutes.deliver("ms-zhao", "赵六", "ms-owner", 0, "周末加班")
        // This message holds "开会" but goes to ms-other, so it is not the owner's and must not be
        // listed.
        ImRoutes.deliver("ms-zhao", "赵六", "ms-other", 0, "明天开会")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val found = ChatMessage().apply {
            chatId = "ms-wang"
            // Only the chat id matters here; the two MessageInfo entries are left empty.
            messages = mutableListOf(MessageInfo(), MessageInfo())
        }

        SearchMessageListActivity.startSearch(host, "开会", found, SearchMessageType.NETWORK, beginTime = 0, endTime = 0)

        // startSearch only starts an activity from host; the recorded intent is what builds the
        // page.
        val intent = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(SearchMessageListActivity::class.java, intent).setup().visible().get()
        val list = page.findViewById<RecyclerView>(R.id.rvMessageList)!!
        // Both checks are needed, because getChildAt(0) below requires a row that has been laid
        // out, not just adapter data.
        waitFor("no messages listed") { list.adapter!!.itemCount > 0 && list.childCount > 0 }
        // only the owner's message that holds the keyword
        assertEquals(1, (list.adapter as com.brivitro.base.app.BaseBindAdapter<*>).data.size)
        val row = texts(list.getChildAt(0))
        assertEquals(true, row.contains("王五"))
        assertEquals(true, row.contains("周五下午开会"))
        assertEquals(View.GONE, page.findViewById<View>(R.id.emptyView)!!.visibility)
    }

    @Test
    fun localMatchesAreListedAsFoundWithoutAskingTheServer() {
        signInToIm("ms-local")
        val found = mutableListOf(
            MessageInfo().apply { msgId = "1"; senderName = "钱七"; content = "报销单已提交" },
            MessageInfo().apply { msgId = "2"; senderName = "钱七"; content = "报销单已审批" })
        // This baseline is taken before the page opens, so the final comparison covers only this
        // page's requests.
        val asked = stub.server.StubServer.start().received().count { it.path == "/message/search" }
        // the launch extra startSearch writes (startSearch itself is taken in the test above: its tap guard allows one open per half second)
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchMessageListActivity::class.java)
            .putExtra(SearchMessageListActivity.EXTRA_DATA, json.JsonParser.toJson(SearchMessageListParams("报销", found, SearchMessageType.LOCAL, null, null, null, null)))

        val page = Robolectric.buildActivity(SearchMessageListActivity::class.java, intent).setup().visible().get()
        val list = page.findViewById<RecyclerView>(R.id.rvMessageList)!!
        // Two laid-out children, one for each handed-in match.
        waitFor("local matches not listed") { list.childCount == 2 }
        assertEquals(true, texts(list.getChildAt(1)).contains("报销单已审批"))
        // An unchanged count shows the page sent no search request for local matches.
        assertEquals(asked, stub.server.StubServer.start().received().count { it.path == "/message/search" })
    }
}
