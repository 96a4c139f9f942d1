/*
 * Tests the contact search fragment inside a plain FragmentActivity. The test signs in to IM,
 * registers three users on the stub IM routes and adds the fragment with search_type 1. It then
 * drives the fragment only through the keyword LiveData of the SearchVM scoped to the host
 * activity. The keyword "立" must list 孙立新 and 钱立 but not 周强, and an empty keyword must drop the
 * rows again.
 */
package com.brivitro.chat.search

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.base.rows
import com.brivitro.base.texts
import com.brivitro.chat.R
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.server.ImRoutes

/** The contact search list of a search page: the keyword its host types lists the matching users; an empty one none. */
@RunWith(RobolectricTestRunner::class)
class SearchContactFragmentTest {

    @After
    fun tearDown() {
        // Logging out after each test keeps the IM session of one test from carrying into the
        // next.
        ZIMSDK.logout()
    }

    @Test
    fun hostKeywordListsMatchingUsers() {
        signInToIm("scf-owner")
        ImRoutes.putUser("""{"id":"scf-sun","true_name":"孙立新","duty":"司机"}""")
        ImRoutes.putUser("""{"id":"scf-qian","true_name":"钱立","duty":"调度"}""")
        ImRoutes.putUser("""{"id":"scf-zhou","true_name":"周强","duty":"司机"}""")
        // the host: a search page opened for a chat, the fragment as its plain search (type 1)
        val host = Robolectric.buildActivity(FragmentActivity::class.java, Intent().putExtra("isConversation", true)).setup().get()
        // The arguments are set before the fragment is added, because commitNow creates its view
        // at once.
        val fragment = SearchContactFragment().apply { arguments = android.os.Bundle().apply { putInt("search_type", 1) } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The keyword is set on the SearchVM scoped to the host activity, the instance the
        // fragment is expected to observe.
        val keyword = ViewModelProvider(host).get(SearchVM::class.java).getKeyword()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!

        keyword.value = "立"
        // The wait needs both names, because rows can arrive before every match is bound.
        waitFor("no users listed") { list.adapter!!.itemCount > 0 && rows(list).flatMap { texts(it) }.containsAll(listOf("孙立新", "钱立")) }
        // 周强 holds no "立" in name or duty, so he must be absent even though his duty equals 孙立新's.
        assertTrue(rows(list).flatMap { texts(it) }.none { it == "周强" })

        keyword.value = ""
        // An empty keyword must clear the earlier matches rather than list every user.
        waitFor("list not cleared") { rows(list).flatMap { texts(it) }.none { it == "孙立新" } }
    }
}
