/*
 * Checks that a page's "ZMIMNetwork.request" call goes through ZMASWindowManager to the IM server
 * and that the reply comes back to the page's callback. setUp starts StubServer, initialises the
 * window manager and the IM SDK, and then logs in. tearDown logs out. pageCall builds the request
 * bean and passes it to the manager with a callback that stores the result and opens a latch. It
 * then runs the main looper until the latch opens. One test creates a team through ZIMNetwork and
 * reads it back through the page; the other checks how an HTTP failure reaches the page.
 */
package com.brivitro.framework.zim.network.zwindow

import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol
import com.brivitro.framework.zmas.window.result.ZMASWindowResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.server.StubServer

/** A page calls "ZMIMNetwork.request" through the window manager, as its JS does. */
@RunWith(RobolectricTestRunner::class)
class ZMIMNetworkTest {

    @Before
    fun setUp() {
        StubServer.start()
        ZMASWindowManager.init(RuntimeEnvironment.getApplication())
        ZIMSDK.init(RuntimeEnvironment.getApplication())
        ZIMSDK.login("u-window", "t1") // not the user of the tests before it: their late answers stay theirs
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    /**
     * Sends the given params as the bean's params under a fixed method and callbackId. It blocks
     * until the manager calls back, and returns that result without checking it.
     */
    private fun pageCall(params: Map<String, Any?>): ZMASWindowResult<Any?> {
        val latch = CountDownLatch(1)
        var result: ZMASWindowResult<Any?>? = null
        val bean = ZMASWindowRequestBean().apply {
            method = "ZMIMNetwork.request"
            callbackId = "cb"
            this.params = params
        }
        ZMASWindowManager.getInstance().call(RuntimeEnvironment.getApplication(), bean, object : ZMASCallProtocol<Any?>() {
            override fun call(r: ZMASWindowResult<Any?>) {
                result = r
                latch.countDown()
            }
        })
        // Under Robolectric the main looper runs only when it is idled. The loop idles it every 10
        // ms until the callback releases the latch or 30 seconds pass.
        val end = System.currentTimeMillis() + 30_000
        while (latch.count > 0 && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A zero wait only reads the latch, so a timeout fails here with "no reply" instead of at
        // the null result below.
        assertTrue("no reply", latch.await(0, TimeUnit.SECONDS))
        return result!!
    }

    @Test
    fun pageGetsTheImReplyWithTheUsersLogin() {
        val created = CountDownLatch(1)
        var groupId = ""
        // The team is created straight through ZIMNetwork, so the page call only has to read it.
        // Its id is taken from the "groupId" field of the reply.
        ZIMNetwork.post("api/v1/team/create_team", mapOf("name" to "周会", "member" to "[]")) { data, _ ->
            groupId = org.json.JSONObject(data!!).getString("groupId")
            created.countDown()
        }
        assertTrue(created.await(30, TimeUnit.SECONDS))

        // The page's params nest the request's own params, here team_id set to the id just
        // created.
        val result = pageCall(mapOf("url" to "api/v1/team/get_team_patch", "method" to "GET", "params" to mapOf("team_id" to groupId)))
        assertNull(result.error)
        // The page gets the whole reply as a fastjson JSONObject, with "status" beside "data".
        val reply = result.params as JSONObject
        assertEquals(true, reply.getBoolean("status"))
        assertEquals("周会", reply.getJSONObject("data").getString("name"))
    }

    @Test
    fun httpFailureReachesThePageAsAnError() {
        val result = pageCall(mapOf("url" to "api/v1/no/such/path", "method" to "GET"))
        // The HTTP status reaches the page as the error code, as the string "404".
        assertEquals("404", result.error.code)
    }
}
