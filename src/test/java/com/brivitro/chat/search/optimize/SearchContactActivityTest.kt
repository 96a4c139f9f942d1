package com.brivitro.chat.search.optimize

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.base.texts
import com.brivitro.base.rows
import com.brivitro.chat.R
import com.brivitro.chat.search.optimize.group.SearchOutletsFragment
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.server.ChatRoutes
import stub.server.ImRoutes

/** Contact search: a typed keyword lists the matching contacts, and each tab (groups, nodes, business) its own matches. */
@RunWith(RobolectricTestRunner::class)
class SearchContactActivityTest {

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    /** The texts of the rows of the tab shown now. */
    private fun shownRows(page: SearchContactActivity): List<String> {
        val shown = page.supportFragmentManager.fragments.first { it.isVisible }
        return rows(shown.requireView().findViewById<RecyclerView>(R.id.rvResult)!!).flatMap { texts(it) }
    }

    @Test
    fun keywordListsMatchesOfEachTab() {
        signInToIm("scs-owner")
        ImRoutes.putUser("""{"id":"scs-zhang","true_name":"章晓岚","duty":"会计","node_name":"章江网点"}""")
        ImRoutes.putUser("""{"id":"scs-li","true_name":"李明","duty":"出纳"}""")
        var created: String? = null
        ZIMNetwork.post("api/v1/team/create_team", mapOf("name" to "章晓岚报销群", "member" to "[\"scs-li\"]")) { data, _ -> created = data ?: "" }
        ZIMNetwork.post("api/v1/team/create_team", mapOf("name" to "出纳群", "member" to "[\"scs-li\"]")) { _, _ -> }
        waitFor("group not created") { created != null }
        ChatRoutes.putNode("""{"id":"scs-n1","name":"章江网点","code":"SCS021"}""")

        val page = Robolectric.buildActivity(SearchContactActivity::class.java).setup().visible().get()
        page.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        page.findViewById<EditText>(R.id.etSearch)!!.setText("章晓")

        // contacts: the user whose name holds the keyword, not the other one
        waitFor("no contact listed") { shownRows(page).any { it.contains("章晓岚") } }
        assertTrue(shownRows(page).contains("会计 (网点: 章江网点)"))
        assertTrue(shownRows(page).none { it.contains("李明") })

        // groups tab: my group with that name, between the "my groups" head and the open-group entry
        page.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(2)!!.select()
        waitFor("no group listed") { shownRows(page).contains("章晓岚报销群") }
        assertTrue(shownRows(page).none { it == "出纳群" })
        assertTrue(shownRows(page).contains("搜索公开群：章晓"))

        // nodes and business: a new keyword, searched by each tab as it comes up (typed after the node tab came up,
        // the node tab's two searches could answer out of order)
        page.findViewById<EditText>(R.id.etSearch)!!.setText("章江")
        page.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(3)!!.select()
        waitFor("no node listed") { shownRows(page).contains("章江网点 (编码: SCS021)") }
        page.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(4)!!.select()
        waitFor("no business account listed") { shownRows(page).contains("章晓岚") }
        assertEquals(listOf("章晓岚"), shownRows(page))
    }

    @Test
    fun nodeTabLoadsTheNextPageAtTheEnd() {
        signInToIm("scs-owner")
        (1..25).forEach { ChatRoutes.putNode("""{"id":"scs-p$it","name":"分页网点$it","code":"P$it"}""") }
        val page = Robolectric.buildActivity(SearchContactActivity::class.java).setup().visible().get()
        page.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(3)!!.select()
        page.findViewById<EditText>(R.id.etSearch)!!.setText("分页网点")
        val nodes = (page.supportFragmentManager.findFragmentByTag(SearchContactGroupTag.NODE.tag()) as SearchOutletsFragment).getResultAdapter()
        waitFor("first page not listed") { nodes.data.size == 20 }

        nodes.loadMoreModule.loadMoreToLoading()
        waitFor("next page not listed") { nodes.data.size >= 25 }
        assertEquals((1..25).map { "分页网点$it" }, nodes.data.map { it.name })
    }
}
