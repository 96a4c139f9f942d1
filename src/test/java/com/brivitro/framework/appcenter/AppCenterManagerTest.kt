/*
 * Exercises the app centre's manager against the stub server through a loopback HTTP client.
 * Badges and group apps are loaded when a user is set, cached per user, and read back from that
 * cache when the server is down. setUp empties the stub server's badge and group-app lists and
 * runs the manager's background work inline, so results are ready as soon as setUserId or a query
 * returns. The last test reaches the same data through the window call API, both synchronously and
 * through a protocol callback delivered on the main looper.
 */
package com.brivitro.framework.appcenter

import org.robolectric.RuntimeEnvironment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol
import com.brivitro.framework.zmas.window.result.ZMASWindowResult
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executor

/**
 * The app centre's badges and group apps against the stub server: loaded for the current user, cached per user,
 * observers told of their own group only.
 */
@RunWith(RobolectricTestRunner::class)
class AppCenterManagerTest {

    /** Posts the params as JSON to the stub server, as the host's network adapter does. */
    private class LoopbackClient(var down: Boolean = false) : HttpClient {
        /**
         * When down is set, the request fails at once with an IOException and the server is not
         * touched. Otherwise the params are posted as a JSON body to the server's base URL plus
         * the path, with null params sent as an empty object.
         */
        override fun request(
            pathOrUrl: String, method: String, params: Map<String, Any?>?, useCache: Boolean, isFullUrl: Boolean,
            headers: MutableMap<String, Any>?, isRetry: Boolean, callback: (String?, Exception?) -> Unit
        ) {
            if (down) {
                callback(null, java.io.IOException("offline"))
                return
            }
            val connection = URL(StubServer.start().baseUrl() + pathOrUrl).openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(JSONObject(params ?: emptyMap<String, Any?>()).toString().toByteArray()) }
            // The response is read synchronously and handed back on the calling thread, so the
            // caller gets its result before request returns.
            callback(connection.inputStream.bufferedReader().readText(), null)
        }
    }

    /**
     * Kept as a field so a test can set down partway through to simulate an unreachable server.
     */
    private val client = LoopbackClient()

    @Before
    fun setUp() {
        StubServer.start()
        // The stub lists are static and shared, so each test starts from empty and seeds only what
        // it needs.
        stubBadges().clear()
        stubGroupApps().clear()
        AppCenterManager.clearUser()
        AppCenterManager.setApplication(RuntimeEnvironment.getApplication())
        AppCenterManager.setThreadAdapter(object : ThreadAdapter {
            // The executor runs each task in place, which is why the assertions can follow
            // setUserId or queryGroupApp with no waiting.
            override fun getExecutor() = Executor { it.run() }
        })
        AppCenterManager.setNetworkAdapter(client)
    }

    @After
    fun tearDown() {
        AppCenterManager.clearUser()
    }

    @Suppress("UNCHECKED_CAST")
    private fun stubBadges() = field("badges") as MutableList<JSONObject>

    @Suppress("UNCHECKED_CAST")
    private fun stubGroupApps() = field("groupApps") as MutableList<JSONObject>

    /**
     * Reads a static field of the stub server's ChatRoutes class by reflection. get(null) works
     * because the field is static, and the lists it returns are the data the server answers with.
     */
    private fun field(name: String): Any =
        Class.forName("stub.server.ChatRoutes").getDeclaredField(name).apply { isAccessible = true }.get(null)

    @Test
    fun badgesOfTheUserComeFromTheServerAndStayCachedForThatUser() {
        // The badge carries both an appId and a bizId, and the lookups below find it by either
        // one.
        stubBadges().add(JSONObject().put("appId", "a1").put("appKey", "k1").put("bizId", "todo_1").put("badge", 3).put("type", 2))

        AppCenterManager.setUserId("u1")

        assertEquals(3, AppCenterManager.getBadgeInfo("a1")!!.badge)
        assertEquals(2, AppCenterManager.getBadgeInfo("todo_1")!!.type)
        assertNull(AppCenterManager.getBadgeInfo("other"))

        // the server is gone: the same user still sees the cached badges, another user sees none
        AppCenterManager.clearUser()
        client.down = true
        // With the client down, the badges for "u1" can only come from that user's cache.
        AppCenterManager.setUserId("u1")
        assertEquals(3, AppCenterManager.getBadgeInfo("a1")!!.badge)
        // Switching to "u2", which has no cache and cannot reach the server, leaves no badge for
        // "a1".
        AppCenterManager.setUserId("u2")
        assertNull(AppCenterManager.getBadgeInfo("a1"))
    }

    @Test
    fun withoutUserNothingIsAskedAndGroupQueriesFail() {
        var error: Exception? = null
        // No user has been set, so the query fails through its callback with "应用中心未初始化" instead of
        // making a request.
        AppCenterManager.queryGroupApp("g1") { _, e -> error = e }

        assertEquals("应用中心未初始化", error!!.message)
        assertNull(AppCenterManager.getBadgeInfo("a1"))
        // Without a user, registering a badge listener returns an empty key.
        assertEquals("", AppCenterManager.addBadgeListener("a1") { })
    }

    @Test
    fun groupAppsAreLoadedCachedAndToldToTheirGroupsObserversOnly() {
        stubGroupApps().add(JSONObject().put("id", "app1").put("groupId", "g1").put("name", "审批"))
        stubGroupApps().add(JSONObject().put("id", "app2").put("groupId", "g2").put("name", "考勤"))
        AppCenterManager.setUserId("u1")
        val told = mutableListOf<String>()
        // The returned key is what removeGroupAppListener takes later. The g2 observer is
        // registered only to show that it is never told.
        val key = AppCenterManager.addGroupAppListener("g1") { groupId, apps -> told.add("$groupId:${apps.map { it.id }}") }
        AppCenterManager.addGroupAppListener("g2") { groupId, _ -> told.add(groupId) }

        var result: List<ZACAppGroupInfo>? = null
        AppCenterManager.queryGroupApp("g1") { list, _ -> result = list }

        assertEquals(listOf("app1"), result!!.map { it.id })
        assertEquals(listOf("g1:[app1]"), told)
        assertEquals("审批", AppCenterManager.getGroupApp("g1")!![0].name)
        // Group g2 is on the server but was never queried, so it has no local copy.
        assertNull(AppCenterManager.getGroupApp("g2"))

        AppCenterManager.removeGroupAppListener(key)
        AppCenterManager.queryGroupApp("g1") { _, _ -> }
        // After the g1 observer is removed, a second query of g1 tells nobody, and the list keeps
        // its single entry.
        assertEquals(1, told.size)

        // a new session of the same user reads the group from storage before any request
        AppCenterManager.clearUser()
        AppCenterManager.setUserId("u1")
        assertNotNull(AppCenterManager.queryAppGroupInfosFromCache(listOf("g1")))
        // A group that was never loaded gives null rather than an empty list.
        assertTrue(AppCenterManager.queryAppGroupInfosFromCache(listOf("g3")) == null)
    }

    /**
     * Every request uses the same jsContext and reuses the method name as its callbackId.
     */
    private fun windowRequest(method: String, params: Map<String, Any?>) = ZMASWindowRequestBean().apply {
        this.method = method
        this.params = params
        this.jsContext = "page1"
        this.callbackId = method
    }

    @Test
    fun pageReadsBadgesAndGroupAppsThroughTheWindowApi() {
        stubBadges().add(JSONObject().put("appId", "a1").put("appKey", "k1").put("badge", 5).put("type", 1))
        stubGroupApps().add(JSONObject().put("id", "app1").put("groupId", "g1").put("name", "审批"))
        AppCenterManager.setUserId("u1")
        val app = RuntimeEnvironment.getApplication()
        ZMASWindowManager.init(app)
        val manager = ZMASWindowManager.getInstance()

        // getBadge returns its result directly. The badge is read from the data map under "badge".
        val badge = manager.call<Any>(app, windowRequest("ZBoxCenterApp.getBadge", mapOf("id" to "a1")))
        assertNull(badge.error)
        assertEquals(5, (badge.data as Map<*, *>)["badge"])
        val none = manager.call<Any>(app, windowRequest("ZBoxCenterApp.getBadge", mapOf("id" to "nobody")))
        // An unknown id gives a badge of 0 in the data instead of an error.
        assertEquals(0, (none.data as Map<*, *>)["badge"])

        val results = mutableListOf<ZMASWindowResult<Any>>()
        val protocol = object : ZMASCallProtocol<Any>() {
            override fun call(result: ZMASWindowResult<Any>) {
                results.add(result)
            }
        }
        // queryGroupApp answers through the protocol. The main looper is idled so both answers are
        // delivered before they are counted.
        manager.call(app, windowRequest("ZBoxCenterApp.queryGroupApp", mapOf("id" to "g1")), protocol)
        manager.call(app, windowRequest("ZBoxCenterApp.queryGroupApp", mapOf("id" to "")), protocol)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, results.size)
        assertTrue(results[0].params.toString().contains("审批"))
        // An empty id is rejected with the error "id不能为空", and no lookup is made.
        assertEquals("id不能为空", results[1].error.message)
    }
}
