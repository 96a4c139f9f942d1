package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.ZIMSQLCipher
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.brivitro.framework.zim.waitFor
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.server.StubServer

/** Group details through ZIMGroupManager: fetched from the IM server once, then read from the local copy; local changes stick. */
@RunWith(RobolectricTestRunner::class)
class ZIMGroupManagerTest {

    @Before
    fun setUp() {
        StubServer.start()
        appcontext.AppContextHolder.init(RuntimeEnvironment.getApplication())
        ZIMSQLCipher.setEnableEncrypted(false)
        ZIMSDK.init(RuntimeEnvironment.getApplication())
        ZIMSDK.login("gm-owner", "t")
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    private fun post(path: String, body: Map<String, Any>): String {
        val done = CountDownLatch(1)
        var result = ""
        ZIMNetwork.post(path, body) { data, _ ->
            result = data ?: ""
            done.countDown()
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result
    }

    private fun query(groupId: String): Pair<GroupInfoEntry?, ZIMApiException?> {
        var result: Pair<GroupInfoEntry?, ZIMApiException?>? = null
        ZIMSDK.groupManager().queryGroupWithId(groupId) { entry: GroupInfoEntry?, e: ZIMApiException? -> result = entry to e }
        waitFor("no answer") { result != null }
        return result!!
    }

    @Test
    fun groupIsFetchedOnceThenReadFromTheLocalCopy() {
        val groupId = JSONObject(post("api/v1/team/create_team", mapOf("name" to "财务群", "member" to "[\"gm-a\"]"))).getString("groupId")

        assertEquals("财务群", query(groupId).first!!.name)
        val dao = ZIMSDK.database()!!.getGroupInfoDao()
        waitFor("not stored") { dao.findByGroupId(groupId) != null }

        // renamed on the server: the local copy answers until it is refreshed
        post("api/v1/team/update_team", mapOf("team_id" to groupId, "name" to "财务二群"))
        assertEquals("财务群", query(groupId).first!!.name)

        // a local change (mute) is kept in the copy
        ZIMSDK.groupManager().updateMute(groupId, true)
        waitFor("mute not stored") { dao.findByGroupId(groupId)!!.mute }
        assertEquals(2, dao.findByGroupId(groupId)!!.numbers)
    }

    @Test
    fun emptyOrUnknownGroupIsAnError() {
        assertEquals("群id不能为空", query("").second!!.msg)
        assertEquals("40101", query("777777").second!!.code)
    }
}
