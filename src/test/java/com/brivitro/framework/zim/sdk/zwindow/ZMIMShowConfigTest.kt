/*
 * Checks that a page's "ZMIMShowConfig.get" call through ZMASWindowManager returns the signed-in
 * user's show config as a fastjson JSONObject. Two users are seeded with different configs, so the
 * values returned show that the lookup is per user. get() sends the request with a callback id,
 * collects every result and waits until one arrives.
 */
package com.brivitro.framework.zim.sdk.zwindow

import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol
import com.brivitro.framework.zmas.window.result.ZMASWindowResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.server.ImRoutes

/** A page asks for the IM show config through the window manager ("ZMIMShowConfig.get"), as its JS does. */
@RunWith(RobolectricTestRunner::class)
class ZMIMShowConfigTest {

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    private fun get(): List<ZMASWindowResult<Any?>> {
        val results = mutableListOf<ZMASWindowResult<Any?>>()
        val bean = ZMASWindowRequestBean().apply {
            method = "ZMIMShowConfig.get"
            callbackId = "cb-show-config"
        }
        ZMASWindowManager.getInstance().call(RuntimeEnvironment.getApplication(), bean, object : ZMASCallProtocol<Any?>() {
            override fun call(r: ZMASWindowResult<Any?>) {
                // The callback may run on another thread, so the list is guarded by its own lock
                // both here and in the wait.
                synchronized(results) { results += r }
            }
        })
        waitFor("page got nothing") { synchronized(results) { results.isNotEmpty() } }
        return results
    }

    @Test
    fun pageGetsTheUsersShowConfig() {
        ImRoutes.putShowConfig("show-u1", """{"searchConfig":{"enable":true,"url":"https://h5.example/search"}}""")
        ImRoutes.putShowConfig("show-u2", """{"searchConfig":{"enable":false}}""")
        signInToIm("show-u1")
        // The window manager is initialised after sign-in, then reached through getInstance() in
        // get().
        ZMASWindowManager.init(RuntimeEnvironment.getApplication())

        // Exactly one result is expected, and its params come back as a fastjson JSONObject, not
        // an org.json one.
        val config = get().single().params as JSONObject
        assertEquals("https://h5.example/search", config.getJSONObject("searchConfig").getString("url"))
        // The show-u2 config has enable false, so true here confirms that show-u1's config was
        // returned.
        assertEquals(true, config.getJSONObject("searchConfig").getBoolean("enable"))
    }
}
