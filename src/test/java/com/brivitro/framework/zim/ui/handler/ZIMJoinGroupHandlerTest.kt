/*
 * Opens join-group links through ZRouter against the stub server and checks the three outcomes. A
 * plain group gains a member and is stored locally. A group that asks for approval receives an
 * application. An unknown group gives a toast. setUp starts the server, turns off database
 * encryption and then initialises the app context, the router and the SDK. groupBy creates the
 * group in the owner's session through ZIMNetwork and then signs in jg-user, the user who opens
 * every link here.
 */
package com.brivitro.framework.zim.ui.handler

import android.os.Looper
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.waitFor
import com.brivitro.framework.zim.sdk.db.ZIMSQLCipher
import com.brivitro.router.ZRouter
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.ImRoutes
import stub.server.StubServer

/** A join-group link opened through the app's router: ZIMJoinGroupHandler → ZIMGroupManager → IM server. */
@RunWith(RobolectricTestRunner::class)
class ZIMJoinGroupHandlerTest {

    @Before
    fun setUp() {
        StubServer.start()
        appcontext.AppContextHolder.init(RuntimeEnvironment.getApplication())
        ZIMSQLCipher.setEnableEncrypted(false)
        ZRouter.init(RuntimeEnvironment.getApplication())
        ZIMSDK.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }


    /**
     * Blocks for up to ten seconds for the ZIMNetwork callback and returns its data, or an empty
     * string when the data is null. Any error is ignored, so a failed call shows up as a JSON
     * parse error or a failed assertion in the caller.
     */
    private fun call(path: String, body: Map<String, Any>, get: Boolean = false): String {
        val done = CountDownLatch(1)
        var result = ""
        val callback = { data: String?, _: com.brivitro.framework.zim.network.core.ZIMApiException? ->
            result = data ?: ""
            done.countDown()
        }
        if (get) ZIMNetwork.get(path, body, callback = callback) else ZIMNetwork.post(path, body, callback = callback)
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result
    }

    /** The owner makes a group (asking for approval or not); then the joining user signs in. */
    private fun groupBy(owner: String, validation: Boolean): String {
        ZIMSDK.login(owner, "t")
        // The new group's id is read from the groupId field of the response. member is an empty
        // JSON array, so the owner starts as the only member.
        val groupId = JSONObject(call("api/v1/team/create_team", mapOf("name" to "采购群", "member" to "[]"))).getString("groupId")
        // Turning validation on makes a join become an application rather than membership.
        if (validation) call("api/v1/team/update_team", mapOf("team_id" to groupId, "validation" to true))
        ZIMSDK.logout()
        ZIMSDK.login("jg-user", "t")
        return groupId
    }

    @Test
    fun linkJoinsTheGroupAndStoresIt() {
        val groupId = groupBy("jg-owner", validation = false)
        assertTrue(ZRouter.open("https://baohe.brivitro.com/action/join_team?team_id=$groupId&code=qr"))

        val dao = ZIMSDK.database()!!.getGroupInfoDao()
        waitFor("group not stored") { dao.findByGroupId(groupId) != null }
        assertEquals("采购群", dao.findByGroupId(groupId)!!.name)
        val members = JSONArray(call("api/v1/team/get_all_member_id", mapOf("team_id" to groupId), get = true))
        // The member ids come back in join order: the owner first, then the user who joined.
        assertEquals(listOf("jg-owner", "jg-user"), (0 until members.length()).map { members.getString(it) })
    }

    @Test
    fun groupAskingForApprovalGetsAnApplication() {
        val groupId = groupBy("jg-owner2", validation = true)
        assertTrue(ZRouter.open("https://baohe.brivitro.com/action/join_team?team_id=$groupId&code=qr&from=scan"))

        waitFor("no application") { ImRoutes.applicants(groupId) == listOf("jg-user") }
        waitFor("no toast") { ShadowToast.getTextOfLatestToast() == "入群申请已发送，等待群主或管理员同意" }
        // While the application is pending, no group row is stored locally.
        assertEquals(null, ZIMSDK.database()!!.getGroupInfoDao().findByGroupId(groupId))
    }

    @Test
    fun unknownGroupIsReported() {
        ZIMSDK.login("jg-user", "t")
        // No group with this id was created, so the join ends in a toast.
        assertTrue(ZRouter.open("https://baohe.brivitro.com/action/join_team?team_id=404404&code=qr"))
        waitFor("no toast") { ShadowToast.getTextOfLatestToast() == "该群不存在或者已被解散" }
    }
}
