/*
 * Tests ZIMZAppCenterManager, the app centre that the IM SDK sets up. Each test signs in with
 * signInToIm. tearDown clears the manager's current user and then logs out. serverGroupApps
 * reaches the stub server's list of group apps by reflection, so a test can add or remove what the
 * server answers with. groupApps calls getGroupAppInfo and waits for its callback. The tests cover
 * three things: group apps still answer from the cache once the server has dropped them, caller
 * headers reach the server, and apps are ordered by a given id list or by a saved custom order.
 */
package com.brivitro.framework.zim.sdk.appcenter

import com.brivitro.framework.appcenter.AppCenterManager
import com.brivitro.framework.appcenter.ZACAppGroupInfo
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app centre set up by the IM SDK (ZIMZAppCenterManager): a group's apps come from the IM server once, then from the cache. */
@RunWith(RobolectricTestRunner::class)
class ZIMZAppCenterManagerTest {

    @After
    fun tearDown() {
        ZIMZAppCenterManager.clearCurrentUser()
        ZIMSDK.logout()
    }

    /**
     * Reads the static groupApps field of stub.server.ChatRoutes. The first test relies on changes
     * to this list changing what the server returns.
     */
    @Suppress("UNCHECKED_CAST")
    private fun serverGroupApps() = Class.forName("stub.server.ChatRoutes").getDeclaredField("groupApps")
        .apply { isAccessible = true }.get(null) as MutableList<JSONObject>

    /**
     * Returns only the list and drops the exception, so a failed call shows up as null and fails
     * at the caller's !!.
     */
    private fun groupApps(groupId: String): List<ZACAppGroupInfo>? {
        val answer = AtomicReference<Pair<List<ZACAppGroupInfo>?, Exception?>>()
        ZIMZAppCenterManager.getGroupAppInfo(groupId) { list, e -> answer.set(list to e) }
        // The callback may come on another thread, so the answer is held in an AtomicReference and
        // polled.
        waitFor("no answer") { answer.get() != null }
        return answer.get().first
    }

    @Test
    fun groupAppsComeFromTheImServerThenFromTheCache() {
        signInToIm("ac-u1")
        serverGroupApps().add(JSONObject().put("id", "ac-app1").put("groupId", "ac-g1").put("name", "报销"))
        // The app is added on the server, and the user signed in, before the manager is
        // initialised and given its current user.
        ZIMZAppCenterManager.initialize(RuntimeEnvironment.getApplication())
        ZIMZAppCenterManager.setCurrentUser("ac-u1")

        assertEquals(listOf("ac-app1"), groupApps("ac-g1")!!.map { it.id })
        // gone from the server: the cached list answers
        serverGroupApps().removeIf { it.optString("groupId") == "ac-g1" }
        // The same answer after the server entry is gone shows that the first call stored the
        // list.
        assertEquals(listOf("ac-app1"), groupApps("ac-g1")!!.map { it.id })
        // The cache can also be read straight through AppCenterManager, and it gives the same ids.
        assertEquals(listOf("ac-app1"), AppCenterManager.queryAppGroupInfosFromCache(listOf("ac-g1"))!!.map { it.id })
    }

    @Test
    fun theCallersHeadersGoOutBesideTheVersionHeader() {
        signInToIm("ac-u3")
        val answer = AtomicReference<String>()
        // The mutable map holds the caller's own header. A null response is stored as "" so that
        // waitFor still sees an answer.
        ZIMZACNetworkAdapterImpl().request("app/group/infos", "POST", mapOf("groupIds" to listOf("ac-g3")), false, false,
            mutableMapOf("x-ac-trace" to "t1"), false) { response, _ -> answer.set(response ?: "") }
        waitFor("no answer") { answer.get() != null }
        // StubServer.start() is called here to reach the running stub's record of requests. The
        // last request to the path is the one just sent.
        val sent = stub.server.StubServer.start().received().last { it.path == "/app/group/infos" }
        assertEquals("t1", sent.header("x-ac-trace"))
    }

    @Test
    fun appsFollowTheSavedOrderAndTheRestKeepTheirPlace() {
        signInToIm("ac-u2")
        val apps = listOf("a", "b", "c").map { ZACAppGroupInfo(id = it, groupId = "ac-g2") }
        // With ids c, x, a, c comes first and x matches no app. a follows, and b, which is not
        // listed, keeps its place after them, giving c, a, b.
        assertEquals(listOf("c", "a", "b"), ZIMZAppCenterManager.sortAppGroupsByIds(apps, listOf("c", "x", "a")).map { it.id })

        // the order is saved in the background: ask until a sort sees it
        ZIMZAppCenterManager.updateGroupAppCustomSortToCache("ac-g2", 1, 1, 0, listOf("b", "c"))
        // Holds the ids from the latest sort callback, which may arrive on another thread.
        val sorted = AtomicReference<List<String>>()
        val asked = java.util.concurrent.atomic.AtomicBoolean(false)
        // The asked flag allows only one sort request at a time. The callback stores the ids and
        // clears the flag, so the next poll asks again. The saved order is b, c, and a follows as
        // the unlisted app.
        waitFor("not sorted by the saved order") {
            if (asked.compareAndSet(false, true)) {
                ZIMZAppCenterManager.sortAppGroupInfosForGroup("ac-g2", apps) { list -> sorted.set(list.map { it.id!! }); asked.set(false) }
            }
            sorted.get() == listOf("b", "c", "a")
        }
    }
}
