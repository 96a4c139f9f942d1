/*
 * Shows the home screen as a row of equal-width text tabs above the child fragment of the chosen
 * tab. The view model supplies both the tab list and the tab fragments, and every new value of its
 * navigationTab rebuilds the bar and selects a tab again. A network refresh runs alongside the
 * first load, and only a non-null answer marks the tabs as changed.
 */
package com.brivitro.zbox.module.main.home

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.main.R

/**
 * Home: a bottom bar with the user's tabs (cached, refreshed from the server) and the page of the tab chosen. Tabs
 * without a page of their own are left out of the bar.
 */
class ZBoxHomeFragment : Fragment() {

    private lateinit var viewModel: ZBoxHomeViewModel
    private lateinit var tabBar: LinearLayout
    /**
     * Tab id to page, in the view model's fragment order; that order makes the first key the
     * fallback tab.
     */
    private val pages = LinkedHashMap<String, Fragment>()
    /**
     * Kept across rebuilds so showTabs can keep the user on the same tab.
     */
    private var current: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.zbox_home_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tabBar = view.findViewById<LinearLayout>(R.id.home_tab_bar)!!
        viewModel = ViewModelProvider(this)[ZBoxHomeViewModel::class.java]
        viewModel.navigationTab.observe(viewLifecycleOwner) { showTabs() }
        // Only a true value reloads; false leaves the tabs as they are.
        viewModel.tabsChanged.observe(viewLifecycleOwner) { changed -> if (changed) viewModel.loadTabs() }
        viewModel.loadTabs()
        // view.post moves the update onto the main thread before it touches the view model.
        ZBoxHomeTabInfoHelper.getTabInfosFromNetwork { tabInfos ->
            if (tabInfos != null) view.post { viewModel.updateTabsChanged() }
        }
        viewModel.checkSafetyList()
    }

    private fun showTabs() {
        // Rebuilt from scratch so pages the view model no longer returns do not linger.
        pages.clear()
        viewModel.getTabFragments().forEach { pages[ZBoxHomeTabInfoHelper.getFragmentTabId(it)] = it }
        tabBar.removeAllViews()
        // Buttons follow tabInfos order but only for ids with a page: with tabs message, contact
        // and work and pages for message and work, two buttons appear.
        viewModel.tabInfos.filter { pages.containsKey(it.tabId) }.forEach { tabInfo ->
            val tab = TextView(requireContext()).apply {
                text = tabInfo.name
                gravity = Gravity.CENTER
                tag = tabInfo.tabId
                setOnClickListener { selectTab(tabInfo.tabId) }
            }
            // Width 0 with weight 1 splits the bar evenly among the buttons.
            tabBar.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        // The previous tab is kept if it still has a page, else the first page; with no pages
        // nothing is selected.
        val first = current?.takeIf { pages.containsKey(it) } ?: pages.keys.firstOrNull()
        // Cleared so that currentTab() reports null when nothing could be selected.
        current = null
        first?.let { selectTab(it) }
    }

    fun selectTab(tabId: String) {
        // Unknown ids change neither the selection nor the colours.
        val page = pages[tabId] ?: return
        current = tabId
        for (i in 0 until tabBar.childCount) {
            val tab = tabBar.getChildAt(i) as TextView
            tab.setTextColor(if (tab.tag == tabId) Color.parseColor("#3D7BF7") else Color.parseColor("#666666"))
        }
        // commitAllowingStateLoss lets the swap run after state is saved, at the cost of losing it
        // if state is restored.
        childFragmentManager.beginTransaction().replace(R.id.home_tab_content, page, tabId).commitAllowingStateLoss()
    }

    /** The tab shown, or null before any. */
    fun currentTab(): String? = current

    /** A route handed to home: a tab id selects that tab, anything else is opened through the router. */
    fun handleRoute(route: String) {
        if (pages.containsKey(route)) selectTab(route) else ZRouter.open(route)
    }
}
