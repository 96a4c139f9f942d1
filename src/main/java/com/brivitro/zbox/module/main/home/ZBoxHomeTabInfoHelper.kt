/*
 * Builds and persists the home screen's bottom navigation tabs. Tab lists are cached per user in
 * the shared store, under the KEY_BOTTOM_ROOT_TBS prefix followed by the SSO user id. getTabInfos
 * reads that cache and falls back to defaults when it is empty. Unless all tabs are requested, it
 * also removes ids listed in the remote config's hidden_tab_id_list. The network methods fetch or
 * submit the tab order, and a non-empty fetch result is written back to the cache. createFragments
 * turns a tab list into fragments, and each fragment carries its tab id in an "ID" argument so a
 * held fragment can be matched to its tab and reused.
 */
package com.brivitro.zbox.module.main.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.brivitro.base.utils.WorkFragmentFactory
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.parseFastJsonObject
import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.module.main.im.ZBoxChatListFragment
import com.brivitro.zbox.sso.sdk.SSOSdk
import logging.AppLogger
import store.ZBoxSharedStore

/**
 * 首页底部导航助手,提供base客户端中导航相关工具方法
 */
object ZBoxHomeTabInfoHelper {

    const val TAG = "ZBoxHomeTabInfoHelper"

    /**
     * 创建具体底部导航对应fragment
     */
    fun createFragments(tabInfos: List<ZBoxHomeTabInfo>, holdFragment: Fragment?): List<Fragment> {
        // The result keeps the order of tabInfos, but tabs whose fragment cannot be created are
        // skipped, so it can be shorter than the input and positions can shift.
        val fragments = ArrayList<Fragment>()
        tabInfos.forEach { tabInfo ->
            when {
                // The held fragment is reused only when its ID argument equals this tab's id; for
                // example, a held "message" fragment stands in for building a new chat list.
                holdFragment != null && tabInfo.tabId == getFragmentTabId(holdFragment) -> {
                    fragments.add(holdFragment)
                }
                else -> {
                    val fragment = createTabFragment(tabInfo)
                    if (fragment != null) {
                        fragments.add(fragment)
                    } else {
                        AppLogger.error("$TAG createFragments called but create fragment return null")
                    }
                }
            }
        }
        return fragments
    }

    fun getFragmentTabId(fragment: Fragment?): String {
        // Returns an empty string when the fragment is null, has no arguments or has no ID entry,
        // so such a fragment never matches a non-empty tab id.
        return if (fragment != null && fragment.arguments != null) fragment.arguments!!.getString("ID") ?: "" else ""
    }

    fun loadCachedTabInfos(): List<ZBoxHomeTabInfo> {
        // The key is the fixed prefix plus the current SSO user id, the same key cacheTabInfos
        // writes.
        return ZBoxHomeTabInfo.fromJson(ZBoxSharedStore.getInstance().getString("KEY_BOTTOM_ROOT_TBS" + SSOSdk.getUserId()))
    }

    /**
     * 首页底部导航列表,根据服务端缓存配置生成
     */
    fun getTabInfos(isAll: Boolean = false): List<ZBoxHomeTabInfo> {
        var cachedTabInfos = loadCachedTabInfos()

        // 没有获取到缓存,返回default默认数据
        if (cachedTabInfos.isEmpty()) {
            cachedTabInfos = ZBoxHomeTabInfo.defaultTabInfos()
        }

        // With isAll true, the hidden list is not applied; setTabInfos relies on this to refill
        // tabs missing from a short list.
        if (isAll) {
            return cachedTabInfos
        } else {
            // 获取隐藏集合
            val jsonArray: JSONArray =
                ZBoxZMASConfigManager.getJSONArray("com.brivitro.box.tab", "hidden_tab_id_list", JSONArray())
            // The config default is an empty JSONArray, so a missing or empty hidden list returns
            // the tabs unfiltered.
            if (jsonArray.isEmpty()) {
                return cachedTabInfos
            }
            AppLogger.info("$TAG getTabInfos called hideTabIds=$jsonArray")
            // Tab ids are compared by equality with the array's elements, and the remaining tabs
            // keep their order; for example, hidden ["news"] drops only the news tab.
            return cachedTabInfos.filterNot {
                jsonArray.contains(it.tabId)
            }
        }
    }

    /**
     * 从网络获取首页底部导航列表
     */
    fun getTabInfosFromNetwork(callback: ((List<ZBoxHomeTabInfo>?) -> Unit)? = null) {
        // The exception and response branches are checked independently, and the callback is
        // optional, so nothing is reported when both are null.
        ZIMNetwork.get(ZIMNetwork.imApiUrl.plus("user/profiles/tab_items"), null,
            isAbsoluteUrl = true) { response, exception ->
            exception?.let {
                AppLogger.error("$TAG getTabInfosFromNetwork called but failure msg=${exception.msg}")
                // On failure the callback receives null and the cache is left unchanged.
                callback?.invoke(null)
            }
            response?.let {
                val jsonObject = it.parseFastJsonObject()
                val jArray = jsonObject?.getJSONArray("items")
                val tabInfos = ZBoxHomeTabInfo.fromJsonArray(jArray)
                // Only a non-empty parsed list overwrites the cache; an empty parse result is
                // reported as null, not as an empty list.
                if (tabInfos.isNotEmpty()) {
                    cacheTabInfos(tabInfos)
                    callback?.invoke(tabInfos)
                } else {
                    callback?.invoke(null)
                }
            }
        }
    }

    /**
     * 缓存首页底部导航
     */
    fun cacheTabInfos(tabInfos: List<ZBoxHomeTabInfo>) {
        // Replaces the whole cached list for the current user with its serialized form.
        ZBoxSharedStore.getInstance().putString("KEY_BOTTOM_ROOT_TBS" + SSOSdk.getUserId(), tabInfos.toJsonString())
    }

    /**
     * 设置首页底部导航到网络
     */
    fun setTabInfosFromNetwork(tabIds: List<String>, callback: ((String?, String?) -> Unit)? = null) {
        val url = ZIMNetwork.imApiUrl.plus("user/profiles/set_tab_items")
        val params = HashMap<String, Any>()
        // Only tab ids are sent, in the order given.
        params["items"] = tabIds

        ZIMNetwork.post(url, params, isAbsoluteUrl = true) { response, exception ->
            exception?.let {
                AppLogger.error("$TAG setTabInfosFromNetwork called but failure msg=${exception.msg}")
                // Callback convention: (response, null) on success and (null, message) on failure.
                callback?.invoke(null, it.msg)
            }
            response?.let {
                callback?.invoke(response, null)
            }
        }
    }

    /**
     * 创建对应tabInfo分页fragment
     */
    fun createTabFragment(tabInfo: ZBoxHomeTabInfo): Fragment? {
        var fragment: Fragment? = null
        // Only these five ids get a fragment; any other id leaves it null, which createFragments
        // logs and skips.
        when (tabInfo.tabId) {
            "work" -> {
                // The as? casts also give null when the factory or router result is not a
                // Fragment.
                fragment = WorkFragmentFactory.create() as? Fragment
            }
            "message" -> {
                fragment = ZBoxChatListFragment()
            }
            "contact" -> {
                fragment = ZRouter.asFragment("https://portal.example/native/addressbook.html")
            }
            "cooperation" -> {
                fragment = ARouter.getInstance().build("/appbase/CloudHomeFragment").navigation() as? Fragment
            }
            "news" -> {
                fragment = ZRouter.asFragment("https://portal.example/native/news.html")
            }
        }

        // New arguments replace any the fragment already had; the ID entry is what
        // getFragmentTabId reads later.
        fragment?.let {
            val args = Bundle()
            args.putString("ID", tabInfo.tabId)
            args.putString("title", tabInfo.name)
            it.arguments = args
        }
        return fragment
    }
}
