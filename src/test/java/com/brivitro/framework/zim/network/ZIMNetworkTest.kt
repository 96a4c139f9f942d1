/*
 * Checks ZIMNetwork's REST calls against the StubServer while a user is signed in to ZIMSDK. setUp
 * logs u1 in and waits for the socket state to reach 2, and tearDown logs out. The call helper
 * turns each callback-style request into a blocking pair of data string and ZIMApiException, so
 * each test reads its results in order. The tests cover group creation and member lists with the
 * x-im user headers, server errors mapped to codes, token-expiry reports, typed parsing, PUT and
 * DELETE with JSON bodies, and the base URLs.
 */
package com.brivitro.framework.zim.network

import com.brivitro.framework.zim.core.SocketStateObserver
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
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

@RunWith(RobolectricTestRunner::class)
class ZIMNetworkTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        ZIMSDK.init(RuntimeEnvironment.getApplication())
        // The login connects the IM socket in the background (its socket/token request). The test starts once it is
        // connected: a request still to go out when tearDown signs out is sent under no user, and its expired answer,
        // arriving after the next test's login of the same user, signed that user out (the app's IM task sets that).
        val connected = CountDownLatch(1)
        ZIMSDK.socketManager().addStateChangedObserver(object : SocketStateObserver {
            override fun onStateChanged(status: Int) {
                // Only status 2 releases the latch; other state changes are ignored.
                if (status == 2) connected.countDown()
            }
        })
        ZIMSDK.login("u1", "token-u1")
        assertTrue("socket not connected", connected.await(10, TimeUnit.SECONDS))
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    private fun call(block: ((String?, ZIMApiException?) -> Unit) -> Unit): Pair<String?, ZIMApiException?> {
        val latch = CountDownLatch(1)
        // Both halves start as null, and the assert below fails if the callback does not run
        // within 10 s.
        var result: Pair<String?, ZIMApiException?> = null to null
        block { r, e ->
            result = r to e
            latch.countDown()
        }
        assertTrue("no reply", latch.await(10, TimeUnit.SECONDS))
        return result
    }

    @Test
    fun createdGroupComesBackWithItsMembersAndTheUserHeaders() {
        // member is a JSON array sent as a string form value. The reply's data is JSON text
        // holding the new groupId.
        val (created, e) = call { ZIMNetwork.post("api/v1/team/create_team", mapOf("name" to "项目组", "member" to "[\"u2\"]", "type" to 2), callback = it) }
        assertNull(e)
        val groupId = JSONObject(created!!).getString("groupId")

        val (members, e2) = call { ZIMNetwork.get("api/v1/team/get_all_member_id", mapOf("team_id" to groupId), callback = it) }
        assertNull(e2)
        // The creator u1 comes first, followed by the listed member u2.
        assertEquals(JSONArray(listOf("u1", "u2")).toString(), JSONArray(members).toString())

        val sent = server.received().last { it.path == "/api/v1/team/get_all_member_id" }
        // The headers carry the user id and token given to ZIMSDK.login in setUp.
        assertEquals("u1", sent.header("x-im-userId"))
        assertEquals("token-u1", sent.header("x-im-token"))
        assertEquals("android", sent.header("x-im-platform"))
    }

    @Test
    fun statusFalseBecomesAnErrorWithTheServerCode() {
        val (result, e) = call { ZIMNetwork.post("api/v1/team/join_team", mapOf("team_id" to "missing"), callback = it) }
        assertNull(result)
        // A reply with status false yields null data and a ZIMApiException carrying the server's
        // code and message.
        assertEquals("40101", e!!.code)
        assertEquals("该群不存在或者已被解散", e.msg)
    }

    @Test
    fun expiredLoginIsReportedToTheTokenProvider() {
        // a user of its own: late expired answers to its login's requests must not reach the next test's user
        ZIMSDK.login("u-expired", "")
        var expired = 0
        // Each expired-token report bumps the counter. The hook is set back to null at the end so
        // later tests run without it.
        ZIMSDK.onTokenExpired = { expired++ }
        val (_, e) = call { ZIMNetwork.get("api/v1/team/get_team_patch", mapOf("team_id" to "1"), callback = it) }
        // 10004 is the code the server returns for the empty token of this login.
        assertEquals("10004", e!!.code)
        assertTrue(expired > 0) // other requests still in flight under the empty token may report too
        ZIMSDK.onTokenExpired = null
    }

    @Test
    fun typedFormParsesTheDataIntoTheCallersType() {
        val (created, _) = call { ZIMNetwork.post("api/v1/team/create_team", mapOf("name" to "a", "member" to "[\"u3\"]"), callback = it) }
        val groupId = JSONObject(created!!).getString("groupId")
        val latch = CountDownLatch(1)
        var ids: List<String>? = null
        // Given a full URL and a typed lambda, the data array is parsed into List<String> before
        // the callback runs.
        ZIMNetwork.get(ZIMNetwork.url + "api/v1/team/get_all_member_id", mapOf("team_id" to groupId)) { data: List<String>?, _: ZIMApiException? ->
            ids = data
            latch.countDown()
        }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        assertEquals(listOf("u1", "u3"), ids)
    }

    @Test
    fun putBodyAndDeleteBodySendTheirMethodWithTheJsonBody() {
        call { ZIMNetwork.putBody("api/v1/put-body-probe", mapOf("name" to "a"), callback = it) }
        call { ZIMNetwork.deleteBody("api/v1/delete-body-probe", mapOf("id" to "1"), callback = it) }
        val put = server.received().last { it.path == "/api/v1/put-body-probe" }
        assertEquals("PUT", put.method)
        assertEquals("a", JSONObject(put.text()).getString("name"))
        assertEquals("DELETE", server.received().last { it.path == "/api/v1/delete-body-probe" }.method)
    }

    @Test
    fun baseUrlsPointAtTheStubServer() {
        // All three base URLs resolve to the StubServer's base URL.
        assertEquals(server.baseUrl(), ZIMNetwork.url)
        assertEquals(server.baseUrl(), ZIMNetwork.getImApiUrl())
        assertEquals(server.baseUrl(), ZIMNetwork.fsUrl)
    }
}
