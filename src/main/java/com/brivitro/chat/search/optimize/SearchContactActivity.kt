/*
 * Builds the search screen from one fragment for combined results and four group fragments, all
 * stacked in one container, with one tab per fragment; only the selected tab's fragment is
 * visible. Typing stores the trimmed keyword and searches it on the selected tab. Switching to a
 * group tab searches again only if that group's keyword differs, while the all tab searches on
 * every switch. Every fragment shares one set of search tasks, and destroying the activity cancels
 * them. Tab 0 is the all tab and tab i is groups[i - 1], so the order of tabs and groups must
 * match.
 */
package com.brivitro.chat.search.optimize

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivitro.chat.R
import com.brivitro.chat.search.optimize.group.SearchBusinessFragment
import com.brivitro.chat.search.optimize.group.SearchContactGroupAllFragment
import com.brivitro.chat.search.optimize.group.SearchContactGroupBaseFragment
import com.brivitro.chat.search.optimize.group.SearchContactGroupTeamFragment
import com.brivitro.chat.search.optimize.group.SearchContactGroupUserFragment
import com.brivitro.chat.search.optimize.group.SearchOutletsFragment
import com.brivitro.chat.search.task.ZBoxChatGroupSearchTask
import com.brivitro.chat.search.task.ZBoxSearchAllTask
import com.google.android.material.tabs.TabLayout

/**
 * The contact search page: a keyword box over the "all" tab (every kind of result at once, chat records among them)
 * and one tab per result group (contacts, groups, nodes, business). The shown tab searches the keyword as it is
 * typed; a tab shown later searches it when it comes up. The "more" rows of the all tab open the group's tab.
 * Routed at the path its callers open (the cloud home's search button).
 */
@Route(path = "/chat/ChatSearchActivity")
class SearchContactActivity : AppCompatActivity() {

    /**
     * Shared by every tab, so the team mode set in switchTeamSearch and the cancel in onDestroy
     * reach all searches.
     */
    private val searchAllTask = ZBoxSearchAllTask()
    private val groups = ArrayList<SearchContactGroupBaseFragment>()
    /**
     * After recreation the fragment manager already holds this fragment under the tag "all".
     * Reusing it keeps a second copy out of the container.
     */
    private val allFragment: SearchContactGroupAllFragment by lazy {
        supportFragmentManager.findFragmentByTag("all") as? SearchContactGroupAllFragment ?: SearchContactGroupAllFragment()
    }
    private lateinit var tabLayout: TabLayout
    private var keyword: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_contact_layout)
        tabLayout = findViewById(R.id.tabLayout)!!
        // Must stay in the same order as the fragments on the next line, because titles[index]
        // labels groups[index].
        val titles = listOf(R.string.search_tab_contacts, R.string.group, R.string.outlets_name, R.string.search_tab_business)
        // Each group reuses the fragment the manager restored under the group's tag, else the new
        // instance. When a fragment is restored, the new instance serves only to supply its tag.
        groups.addAll(listOf(SearchContactGroupUserFragment(), SearchContactGroupTeamFragment(), SearchOutletsFragment(), SearchBusinessFragment())
            .map { supportFragmentManager.findFragmentByTag(it.getGroupTag()) as? SearchContactGroupBaseFragment ?: it })
        val transaction = supportFragmentManager.beginTransaction()
        tabLayout.addTab(tabLayout.newTab().setText(R.string.search_all))
        if (!allFragment.isAdded) transaction.add(R.id.flContainer, allFragment, "all") else transaction.show(allFragment)
        groups.forEachIndexed { index, fragment ->
            tabLayout.addTab(tabLayout.newTab().setText(titles[index]).setTag(fragment.getGroupTag()))
            if (!fragment.isAdded) transaction.add(R.id.flContainer, fragment, fragment.getGroupTag())
            // Every group starts hidden, so the all fragment is the only one visible under tab 0,
            // the tab selected first.
            transaction.hide(fragment)
        }
        // Runs the transaction at once, so the fragments are added before the listeners below can
        // select a tab and run showGroup's own transaction.
        transaction.commitNow()
        allFragment.setActionListener(object : SearchContactGroupAllFragment.OnSearchActionListener {
            // Tab positions are one more than group indexes: tab 1 is the user group and tab 4 the
            // business group.
            override fun onUserMore() = selectTab(1)
            override fun onTeamMore() = selectTab(2)
            override fun onOutletsMore() = selectTab(3)
            override fun onBusinessMore() = selectTab(4)
            override fun onSearchGroupClick() = switchTeamSearch(true)
            override fun onDepartmentMore() {}
            override fun onServiceMore() {}
            override fun onMessageMore() {}
            override fun onLabelMore() {}
            override fun onAppMore() {}
        })
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showGroup(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        findViewById<EditText>(R.id.etSearch)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Trimmed, so "  ab " and "ab" search the same; it is null when the Editable is
                // null.
                keyword = s?.toString()?.trim()
                searchShown()
            }
        })
    }

    /** The keyword searched on the tab shown (the all tab at 0, then the groups). */
    private fun searchShown() {
        val position = tabLayout.selectedTabPosition
        if (position == 0) allFragment.searchAll(keyword, searchAllTask = searchAllTask)
        else groups[position - 1].search(keyword, searchAllTask)
    }

    private fun selectTab(position: Int) {
        tabLayout.getTabAt(position)?.select()
    }

    private fun showGroup(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        if (position == 0) transaction.show(allFragment) else transaction.hide(allFragment)
        // Only groups[position - 1] is shown. For position 0 the index -1 matches no group, so
        // every group is hidden.
        groups.forEachIndexed { index, fragment -> if (index == position - 1) transaction.show(fragment) else transaction.hide(fragment) }
        transaction.commitNow()
        // A group searches only when its stored keyword is not the current one, so returning to a
        // tab keeps its results and the pages already loaded.
        if (position == 0) allFragment.searchAll(keyword, searchAllTask = searchAllTask)
        else if (groups[position - 1].getKeyword() != keyword) groups[position - 1].search(keyword, searchAllTask)
    }

    /** Shows the group tab searching the open groups (openTeam) or the user's own groups. */
    fun switchTeamSearch(openTeam: Boolean) {
        // The mode goes on the shared task before the search below, so this search and later team
        // searches both use it.
        searchAllTask.getTask(ZBoxChatGroupSearchTask::class.java).openTeam = openTeam
        val team = groups.first { it is SearchContactGroupTeamFragment } as SearchContactGroupTeamFragment
        team.setOpenTeam(openTeam)
        // indexOf(team) + 1 is the team's tab (2 in the current order). Selecting it runs
        // showGroup, which may already search. The call below searches again so the new mode
        // applies even when the keyword is unchanged.
        tabLayout.getTabAt(groups.indexOf(team) + 1)?.select()
        team.search(keyword, searchAllTask)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Marks each task cancelled, so answers that arrive after the screen is gone are dropped.
        searchAllTask.cancel()
    }
}
