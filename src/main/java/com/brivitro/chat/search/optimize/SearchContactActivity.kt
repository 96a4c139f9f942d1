package com.brivitro.chat.search.optimize

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.brivitro.chat.R
import com.brivitro.chat.search.optimize.group.SearchBusinessFragment
import com.brivitro.chat.search.optimize.group.SearchContactGroupBaseFragment
import com.brivitro.chat.search.optimize.group.SearchContactGroupTeamFragment
import com.brivitro.chat.search.optimize.group.SearchContactGroupUserFragment
import com.brivitro.chat.search.optimize.group.SearchOutletsFragment
import com.brivitro.chat.search.task.ZBoxChatGroupSearchTask
import com.brivitro.chat.search.task.ZBoxSearchAllTask
import com.google.android.material.tabs.TabLayout

/**
 * The contact search page: a keyword box over one tab per result group (contacts, groups, nodes, business). The
 * shown tab searches the keyword as it is typed; a tab shown later searches it when it comes up.
 */
class SearchContactActivity : AppCompatActivity() {

    private val searchAllTask = ZBoxSearchAllTask()
    private val groups = ArrayList<SearchContactGroupBaseFragment>()
    private lateinit var tabLayout: TabLayout
    private var keyword: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_contact_layout)
        tabLayout = findViewById(R.id.tabLayout)!!
        val titles = listOf(R.string.search_tab_contacts, R.string.group, R.string.outlets_name, R.string.search_tab_business)
        groups.addAll(listOf(SearchContactGroupUserFragment(), SearchContactGroupTeamFragment(), SearchOutletsFragment(), SearchBusinessFragment()))
        val transaction = supportFragmentManager.beginTransaction()
        groups.forEachIndexed { index, fragment ->
            tabLayout.addTab(tabLayout.newTab().setText(titles[index]).setTag(fragment.getGroupTag()))
            transaction.add(R.id.flContainer, fragment, fragment.getGroupTag())
            if (index > 0) transaction.hide(fragment)
        }
        transaction.commitNow()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showGroup(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        findViewById<EditText>(R.id.etSearch)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                keyword = s?.toString()?.trim()
                groups[tabLayout.selectedTabPosition].search(keyword, searchAllTask)
            }
        })
    }

    private fun showGroup(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        groups.forEachIndexed { index, fragment -> if (index == position) transaction.show(fragment) else transaction.hide(fragment) }
        transaction.commitNow()
        val fragment = groups[position]
        if (fragment.getKeyword() != keyword) fragment.search(keyword, searchAllTask)
    }

    /** Shows the group tab searching the open groups (openTeam) or the user's own groups. */
    fun switchTeamSearch(openTeam: Boolean) {
        searchAllTask.getTask(ZBoxChatGroupSearchTask::class.java).openTeam = openTeam
        val team = groups.first { it is SearchContactGroupTeamFragment } as SearchContactGroupTeamFragment
        team.setOpenTeam(openTeam)
        tabLayout.getTabAt(groups.indexOf(team))?.select()
        team.search(keyword, searchAllTask)
    }

    override fun onDestroy() {
        super.onDestroy()
        searchAllTask.cancel()
    }
}
