/*
 * Holds the home screen's tab state and exposes it through LiveData. tabInfos is the in-memory
 * list: loadTabs fills it from the helper's filtered cache, and setTabInfos replaces it with a
 * given list. Fragment creation and position lookups read this list, so they return nothing useful
 * until one of those two has run. updateTabsChanged compares the list with the current filtered
 * cache and posts whether the ids or their order differ.
 */
package com.brivitro.zbox.module.main.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.brivitro.zbox.lib.common.base.ZBoxBaseViewModel
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk

class ZBoxHomeViewModel : ZBoxBaseViewModel() {

    // 首页底部导航信息
    val navigationTab = MutableLiveData<ZBoxNavigationTabInfo>()

    //  首页底部导航缓存
    val tabInfos = mutableListOf<ZBoxHomeTabInfo>()

    // 首页底部导航缓存发生变化
    val tabInfosLiveData = MutableLiveData<List<ZBoxHomeTabInfo>>()

    // 首页底部导航是否变化
    val tabsChanged = MutableLiveData<Boolean>()

    val safetyCheckNeeded = MutableLiveData<Boolean>()

    private var safetyCheckStarted: Boolean = false

    fun checkSafetyList() {
        // The flag is set before the request and never reset, so later calls do nothing even if
        // the first request failed.
        if (safetyCheckStarted) return
        safetyCheckStarted = true
        val url = "${SSOSdk.getConfig().getBaseUrl()}/oauth2/need_check_safety_list"
        SSONetwork.get(url) { response, exception ->
            if (exception == null && response != null) {
                // The response text posts true only when it equals "true", ignoring case; errors
                // post nothing.
                safetyCheckNeeded.postValue(response.toString().toBoolean())
            }
        }
    }

    fun getTabFragments(holdFragment: Fragment? = null): List<Fragment> {
        return ZBoxHomeTabInfoHelper.createFragments(tabInfos, holdFragment)
    }

    fun getTabIdAt(position: Int): String? {
        if (tabInfos.isEmpty()) {
            return null
        }
        // Out-of-range positions, such as -1 or size, return null instead of throwing.
        return if (position in 0 until tabInfos.size) {
            tabInfos[position].tabId
        } else {
            null
        }
    }

    fun indexOfTab(tabId: String): Int {
        if (tabInfos.isEmpty()) {
            return -1
        }
        tabInfos.forEachIndexed { index, tabInfo ->
            if (tabInfo.tabId == tabId) {
                // Returns the first matching index, or -1 when the id is absent.
                return index
            }
        }
        return -1
    }

    fun loadTabs(showBack: Boolean = false, showHome: Boolean = false) {
        if (tabInfos.isNotEmpty()) {
            tabInfos.clear()
        }
        tabInfos.addAll(ZBoxHomeTabInfoHelper.getTabInfos())
        // Setting value directly must happen on the main thread, as LiveData requires.
        navigationTab.value = ZBoxNavigationTabInfo(tabInfos, showBack, showHome)
    }

    fun createTabFragment(tabInfo: ZBoxHomeTabInfo): Fragment? {
        return ZBoxHomeTabInfoHelper.createTabFragment(tabInfo)
    }

    /**
     * 设置缓存底部导航
     */
    fun setTabInfos(list: List<ZBoxHomeTabInfo>) {
        if (tabInfos.isNotEmpty()) {
            tabInfos.clear()
        }
        tabInfos.addAll(list)
        // Observers get the list exactly as given, while the cache below may hold more tabs.
        tabInfosLiveData.value = tabInfos
        val persistList = ArrayList<ZBoxHomeTabInfo>()
        persistList.addAll(list)
        // 获取后端数据少于5个, 需要从本地获取补全
        if (list.size < 5) {
            val tabIds = persistList.map {
                it.tabId
            }
            // Cached or default tabs not in the new list are appended in cache order, hidden ones
            // included; for example, [message, work] with cache [work, message, contact] persists
            // [message, work, contact].
            val hideTabInfos = ZBoxHomeTabInfoHelper.getTabInfos(true).filterNot {
                tabIds.contains(it.tabId)
            }
            if (hideTabInfos.isNotEmpty()) {
                persistList.addAll(hideTabInfos)
            }
        }
        ZBoxHomeTabInfoHelper.cacheTabInfos(persistList)
    }

    fun updateTabsChanged() {
        var isChanged = false
        val tabs = ZBoxHomeTabInfoHelper.getTabInfos()
        // A different count, or a different id at any position, counts as a change; the same ids
        // in another order count too.
        if (tabInfos.size != tabs.size) {
            isChanged = true
        } else {
            val size = tabInfos.size
            for (i in 0 until size) {
                if (tabInfos[i].tabId != tabs[i].tabId) {
                    isChanged = true
                    break
                }
            }
        }
        tabsChanged.postValue(isChanged)
    }
}
