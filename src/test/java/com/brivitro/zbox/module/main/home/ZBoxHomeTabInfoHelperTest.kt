/*
 * Checks how the home tabs are worked out, over three stages that share one login and one config
 * store. The built-in list comes first. A list is then saved to and read back from the IM server,
 * and the cache holds it. Finally a config group hides some tabs. The second test turns the
 * default tabs into fragments and reads each fragment's tab id back.
 */
package com.brivitro.zbox.module.main.home

import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.zbox.module.common.config.IZBoxConfigCallback
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.module.main.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ShellRoutes
import stub.server.StubServer

/** Home tabs: defaults, the user's list from the IM server (cached), hidden by config. */
@RunWith(RobolectricTestRunner::class)
class ZBoxHomeTabInfoHelperTest {

    /**
     * Runs before each test: starts the stub server, clears its routes and signs in user 1001, so
     * the tab calls below reach the server as that user.
     */
    @Before
    fun server() {
        StubServer.start()
        ShellRoutes.reset()
        ZIMSDK.login("1001", "token-1001")
    }

    /**
     * Compares tabs by id only and in order, so an order change fails the assert but other fields
     * are ignored.
     */
    private fun ids(tabs: List<ZBoxHomeTabInfo>) = tabs.map { it.tabId }

    @Test
    fun tabsComeFromTheServerAndAreCachedThenHiddenByConfig() {
        assertEquals(listOf("message", "contact", "work", "cooperation", "news"), ids(ZBoxHomeTabInfoHelper.getTabInfos()))

        var saved: String? = null
        // A null response is stored as "" so that saved still becomes non-null and the wait below
        // ends on failure too; the callback's second argument is not used.
        ZBoxHomeTabInfoHelper.setTabInfosFromNetwork(listOf("work", "message")) { response, _ -> saved = response ?: "" }
        assertTrue(waitFor { saved != null })
        var fetched: List<ZBoxHomeTabInfo>? = null
        ZBoxHomeTabInfoHelper.getTabInfosFromNetwork { fetched = it }
        assertTrue(waitFor { fetched != null })
        assertEquals(listOf("work", "message"), ids(fetched!!))
        // After the save and fetch, the cache holds the same two ids in the same order as the
        // server.
        assertEquals(listOf("work", "message"), ids(ZBoxHomeTabInfoHelper.loadCachedTabInfos()))

        // The hidden list has no effect until requestConfig below fetches this group; getTabInfos
        // reads it afterwards.
        ShellRoutes.setConfig("com.brivitro.box.tab", """{"hidden_tab_id_list":["work"]}""")
        var configured = false
        ZBoxZMASConfigManager.requestConfig("com.brivitro.box.tab", object : IZBoxConfigCallback {
            override fun onSuccess(code: String?) {
                configured = true
            }
        })
        assertTrue(waitFor { configured })
        // "work" is hidden, so ["work","message"] becomes ["message"], while isAll = true still
        // returns both.
        assertEquals(listOf("message"), ids(ZBoxHomeTabInfoHelper.getTabInfos()))
        assertEquals(listOf("work", "message"), ids(ZBoxHomeTabInfoHelper.getTabInfos(isAll = true)))
    }

    @Test
    fun tabsWithoutAPageOfTheirOwnAreLeftOut() {
        // The default list goes in with null as the second argument, and a tab yields a fragment
        // only if it has a page.
        val fragments = ZBoxHomeTabInfoHelper.createFragments(ZBoxHomeTabInfo.defaultTabInfos(), null)
        // message and cooperation (the cloud home) have their pages; contact and news have no route target
        assertEquals(listOf("message", "cooperation"), fragments.map { ZBoxHomeTabInfoHelper.getFragmentTabId(it) })
    }
}
